/*
 * Checks friend and group flows through the HTTP API, with a chat socket open for whichever
 * account's pushed frames are checked. Friend tests cover search, a request that needs acceptance,
 * one that makes friends at once when the target has verification off, and deletion; group tests
 * cover membership, removal only by managers, what a member gets after the owner's 3206 call, and
 * the mute list.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class SocialApiTest extends ServerTestBase {

    @Test
    public void friendRequestIsPushedAndAcceptedThenBothAreFriends() throws Exception {
        Account a = account("amy");
        Account b = account("ben");
        // b's socket is opened before the request so the 2006 push can reach it.
        Ws bChat = socket("chatServerAddress", b.token, "");
        JsonObject found = post("apicode", 3102, "token", a.token, "keyword", "ben").getAsJsonArray("data")
                .get(0).getAsJsonObject();
        // A new account has verification on, reported as the string "1".
        assertEquals("1", found.get("flag_validtype").getAsString());
        assertFalse(found.get("is_friend").getAsBoolean());

        // comment "Ben!" is a's note on b; it comes back on a's friend entry after acceptance.
        post("apicode", 3103, "token", a.token, "target_uid", String.valueOf(b.uid), "verify_info", "hi", "comment", "Ben!");
        JsonObject apply = bChat.next(2006);
        assertEquals(a.uid, apply.get("source_user_id").getAsLong());
        // While the request is pending, 3109 for this pair returns null data.
        assertTrue(post("apicode", 3109, "token", a.token, "target_uid", String.valueOf(b.uid)).get("data").isJsonNull());

        // b accepts by the id carried in the pushed request frame.
        assertEquals("1", post("apicode", 3104, "token", b.token, "id", apply.get("id").getAsLong()).get("code").getAsString());
        JsonObject reply = bChat.next(2112);
        assertEquals(b.uid, reply.get("target_user_id").getAsLong());
        JsonObject friend = post("apicode", 3101, "token", a.token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Ben!", friend.get("comment").getAsString());
        // is_online is true because b's chat socket is still open.
        assertTrue(friend.get("is_online").getAsBoolean());
        // A second request to someone already a friend is refused with 31032.
        assertEquals("31032", post("apicode", 3103, "token", a.token, "target_uid", String.valueOf(b.uid))
                .get("code").getAsString());
    }

    @Test
    public void withoutVerificationTheRequestMakesFriendsAtOnceAndDeleteTellsTheOther() throws Exception {
        Account a = account("cid");
        Account b = account("dee");
        // flag_validtype 0 turns b's verification off, so the 3103 request below makes them
        // friends with no 3104 step and a gets 2112 at once.
        post("apicode", 4102, "token", b.token, "flag_validtype", 0);
        Ws aChat = socket("chatServerAddress", a.token, "");
        post("apicode", 3103, "token", a.token, "target_uid", String.valueOf(b.uid));
        aChat.next(2112);
        assertEquals(1, post("apicode", 3101, "token", b.token).getAsJsonArray("data").size());

        // b removes a; a is told through 2005 naming b, and a's own list empties too, so the
        // removal holds on both sides.
        post("apicode", 3105, "token", b.token, "target_uid", String.valueOf(a.uid));
        assertEquals(b.uid, aChat.next(2005).get("source_user_id").getAsLong());
        assertEquals(0, post("apicode", 3101, "token", a.token).getAsJsonArray("data").size());
    }

    @Test
    public void groupKeepsOwnerAmongMembersAndOnlyManagersRemove() throws Exception {
        Account owner = account("own");
        Account m1 = account("m1");
        Account m2 = account("m2");
        Account stranger = account("str");
        Ws m1Chat = socket("chatServerAddress", m1.token, "");
        JsonArray uids = new JsonArray();
        uids.add(m1.uid);
        uids.add(m2.uid);
        long gid = post("apicode", 3202, "token", owner.token, "name", "Team", "uids", uids).get("group_id").getAsLong();
        // Members added at creation are pushed 2113 with the group id.
        assertEquals(gid, m1Chat.next(2113).get("groupId").getAsLong());

        JsonObject info = post("apicode", 3204, "token", m1.token, "group_id", gid).getAsJsonObject("data");
        assertEquals(String.valueOf(owner.uid), info.get("owner_uid").getAsString());
        // group_user has 3 entries: the two added uids plus the owner.
        assertEquals(3, info.getAsJsonArray("group_user").size());
        // A non-member gets null data from 3204 but still gets the group's name from 1106.
        assertTrue(post("apicode", 3204, "token", stranger.token, "group_id", gid).get("data").isJsonNull());
        assertEquals("Team", post("apicode", 1106, "token", stranger.token, "group_id", gid)
                .getAsJsonObject("data").get("name").getAsString());

        // Codes whose app text fits: 32021 "not a member", 40151 "not allowed".
        assertEquals("32021", post("apicode", 3206, "token", stranger.token, "group_id", gid).get("code").getAsString());
        JsonArray victim = new JsonArray();
        victim.add(String.valueOf(m2.uid));
        // m1 is a plain member, so removing m2 with type 2 is refused with 40151; once the owner's
        // 3210 type 1 call names m1, the same request succeeds and m1 gets 2114.
        assertEquals("40151", post("apicode", 3203, "token", m1.token, "type", 2, "group_id", gid, "uids", victim)
                .get("code").getAsString());
        JsonArray admin = new JsonArray();
        admin.add(m1.uid);
        post("apicode", 3210, "token", owner.token, "group_id", gid, "type", 1, "uids", admin);
        assertEquals("1", post("apicode", 3203, "token", m1.token, "type", 2, "group_id", gid, "uids", victim)
                .get("code").getAsString());
        m1Chat.next(2114);

        post("apicode", 3206, "token", owner.token, "group_id", gid);
        // After the owner's 3206 call, 3204 from a former member returns 32051.
        assertEquals("32051", post("apicode", 3204, "token", m1.token, "group_id", gid).get("code").getAsString());
    }

    @Test
    public void muteListReplacesMutedMembersAndPushesTheChange() throws Exception {
        Account owner = account("boss");
        Account m = account("mate");
        Ws mChat = socket("chatServerAddress", m.token, "");
        JsonArray uids = new JsonArray();
        uids.add(m.uid);
        long gid = post("apicode", 3202, "token", owner.token, "name", "G", "uids", uids).get("group_id").getAsLong();
        JsonArray muted = new JsonArray();
        muted.add(String.valueOf(m.uid));
        // is_ban_chat 0 with a list mutes the listed members, and m is pushed 2021 with type 2.
        post("apicode", 3207, "token", owner.token, "group_id", gid, "is_ban_chat", 0, "user_id_list", muted);
        assertEquals(2, mChat.next(2021).get("type").getAsInt());

        // is_ban_chat 1 with an empty list replaces the muted set; m is pushed 2021 with type 1
        // and then 2116, and the group info afterwards reports is_ban_chat 1.
        post("apicode", 3207, "token", owner.token, "group_id", gid, "is_ban_chat", 1, "user_id_list", new JsonArray());
        assertEquals(1, mChat.next(2021).get("type").getAsInt());
        mChat.next(2116);
        assertEquals(1, post("apicode", 3204, "token", m.token, "group_id", gid).getAsJsonObject("data")
                .get("is_ban_chat").getAsInt());
    }
}
