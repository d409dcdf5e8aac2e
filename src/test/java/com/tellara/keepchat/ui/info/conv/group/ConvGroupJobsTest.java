/*
 * Drives the group chat screens under Robolectric against the server AppHarness talks to. Each
 * test builds a group through AppHarness.api, logs one member in with GroupFixture and opens
 * ConvGroupActivity. It then checks either what the screen shows or which frames the other
 * members' AppHarness.Peer sockets receive. Accounts and the group id are set anew by group() or
 * by the test itself before any screen opens, so no test reuses another's group. Peers are opened
 * before the action they must observe and closed at the end.
 */
package com.tellara.keepchat.ui.info.conv.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui2.im.ImGroupSettingActivity;
import com.tellara.keepchat.view.conv.ConvBottomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testing.AppHarness;
import testing.GroupFixture;

/** Opening a group chat, sending in it (with @-mentions) and searching its history. */
@RunWith(RobolectricTestRunner.class)
public class ConvGroupJobsTest {

    /**
     * Set afresh by every test; the app runs as a in all tests but the mute one, where it runs as
     * c.
     */
    private AppHarness.Account a;
    private AppHarness.Account b;
    private AppHarness.Account c;
    private long groupId;

    /** B makes a group with A and C; the app is A. */
    private void group() {
        a = GroupFixture.account("a");
        b = GroupFixture.account("b");
        c = GroupFixture.account("c");
        // The 3202 call uses b's token and lists only a and c, yet the title below reads
        // "trail(3)", so the calling account counts as a member too; the reply's group_id is kept
        // for sending into the group.
        groupId = AppHarness.api("apicode", 3202, "token", b.token, "name", "trail", "uids", Arrays.asList(a.uid, c.uid)).get("group_id").getAsLong();
        GroupFixture.login(a);
    }

    @Test
    public void theGroupOpensWithItsMembersAndMessages() throws Exception {
        group();
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        // B speaks before A opens the chat, so the wait below must allow for the message reaching
        // the list after the screen is up.
        GroupFixture.say(peerB, groupId, "morning all");
        // The argument matches the group's member count in each test here: 3 for a, b and c, and 2
        // for the group of a and c.
        ConvGroupActivity chat = GroupFixture.openGroup(3);
        assertEquals("trail(3)", GroupFixture.title(chat));
        // Only the last row is checked, so B's message must be the newest row, after the opening
        // notice at position 0.
        AppHarness.waitFor("B's message", () -> GroupFixture.messages(chat).getItemCount() > 0
                && GroupFixture.messages(chat).getItem(GroupFixture.messages(chat).getItemCount() - 1).getContent().equals("morning all"));
        // The notice that starts the chat (type 101) speaks to a group, not to a new friend.
        String greeting = GroupFixture.messages(chat).getItem(0).getContent();
        assertEquals(101, GroupFixture.messages(chat).getItem(0).getType());
        assertFalse(greeting, greeting.contains("friends"));
        peerB.close();
    }

    @Test
    public void aMessageWithAMentionReachesTheGroup() throws Exception {
        group();
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        AppHarness.Peer peerC = new AppHarness.Peer(c);
        ConvGroupActivity chat = GroupFixture.openGroup(3);
        ConvBottomView bottom = chat.findViewById(R.id.conv_bottom_view);
        bottom.getEdtCenterText().setText("see you ");
        // The mention goes in as its raw "@(name:account,id:uid)" form after "see you ", and the
        // assertion below shows it reaches the wire unchanged.
        bottom.insertText("@(name:" + b.account + ",id:" + b.uid + ")", false);
        bottom.findViewById(R.id.txv_right_send).performClick();

        // Both peers get a 2016 frame naming only b in toUserIds, so c, though not mentioned,
        // still receives the message.
        JsonObject toB = peerB.next(2016);
        assertEquals(String.valueOf(b.uid), toB.get("toUserIds").getAsString());
        assertEquals("see you @(name:" + b.account + ",id:" + b.uid + ")", toB.getAsJsonObject("msg").get("content").getAsString());
        // c's copy carries the same toUserIds, b's uid alone.
        assertEquals(String.valueOf(b.uid), peerC.next(2016).get("toUserIds").getAsString());
        peerB.close();
        peerC.close();
    }

    @Test
    public void theGroupsHistoryIsSearched() throws Exception {
        group();
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        GroupFixture.say(peerB, groupId, "the map is in the car");
        GroupFixture.say(peerB, groupId, "leaving at nine");
        ConvGroupActivity chat = GroupFixture.openGroup(3);
        AppHarness.waitFor("both messages", () -> GroupFixture.messages(chat).getItemCount() >= 2);

        // The settings screen is built straight from an intent that holds the group id, as a
        // string, under "convId".
        ImGroupSettingActivity settings = Robolectric.buildActivity(ImGroupSettingActivity.class,
                new android.content.Intent().putExtra("convId", String.valueOf(groupId))).setup().get();
        settings.binding.searchLayout.performClick();
        // The search screen is launched from the intent GroupFixture.started returns for the
        // settings screen after its search row was clicked.
        GroupConvContentSearchActivity search = Robolectric.buildActivity(GroupConvContentSearchActivity.class, GroupFixture.started(settings, GroupConvContentSearchActivity.class)).setup().get();
        search.binding.edtSearch.setText("map");
        // "map" occurs only in the first of the two messages, so exactly one hit is expected.
        AppHarness.waitFor("one hit", () -> search.adapter.getItemCount() == 1);
        assertEquals("the map is in the car", search.adapter.getItem(0).getContent());
        // The hit names its sender.
        androidx.recyclerview.widget.RecyclerView list = search.binding.recyclerView;
        // The hit's row may not be laid out yet, so the test waits for its view holder before
        // reading the name.
        AppHarness.waitFor("the hit's row", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(b.account, ((com.tellara.keepchat.ui2.im.ImSingleSearchAdapter.SearchViewHolder)
                list.findViewHolderForAdapterPosition(0)).binding.nameText.getText().toString());
        peerB.close();
    }

    @Test
    public void aMutedMemberCannotSend() {
        a = GroupFixture.account("a");
        c = GroupFixture.account("c");
        // Here a creates the group and c is its only other member, giving two members.
        groupId = AppHarness.api("apicode", 3202, "token", a.token, "name", "quiet", "uids", Arrays.asList(c.uid)).get("group_id").getAsLong();
        // The 3207 call names c's uid, the member whose screen is checked below.
        AppHarness.api("apicode", 3207, "token", a.token, "type", "android", "group_id", groupId, "user_id_list", Arrays.asList(String.valueOf(c.uid)));
        // c logs in, not a, so the screen opens on the listed member's side.
        GroupFixture.login(c);
        ConvGroupActivity chat = GroupFixture.openGroup(2);
        TextView hint = chat.findViewById(R.id.txv_enable_send);
        // The hint view must be shown and hold the sxw_key_266 string.
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(chat.getString(R.string.sxw_key_266), hint.getText().toString());
    }
}
