/*
 * Drives the chat socket as two or three logged-in accounts, each test sending JSON frames keyed
 * by apicode and reading the answers with Ws.next, which skips frames of other codes. The tests
 * cover holding and flushing messages for an offline peer, delivering an unacknowledged frame
 * again, group fan-out followed by deletion, and relaying read, status and pin frames. Message
 * bodies come from text, and stored history is checked through the HTTP post helper.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ChatSocketTest extends ServerTestBase {

    /**
     * Builds the msg object nested in each send; fromUserName is always "me" whichever account
     * sends it, and the tests read back only content.
     */
    static JsonObject text(String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 1);
        msg.addProperty("terminalType", 2);
        msg.addProperty("fromUserName", "me");
        msg.addProperty("content", content);
        return msg;
    }

    @Test
    public void messageToAnOfflinePeerIsStoredFlushedOnConnectAndDroppedOnAck() throws Exception {
        Account a = account("al");
        Account b = account("bo");
        Ws aChat = socket("chatServerAddress", a.token, "");
        // b has no socket yet, so the server can only hold this message until b connects.
        aChat.send("apicode", 2001, "msgId", "m1", "chatType", 1, "from", String.valueOf(a.uid),
                "to", String.valueOf(b.uid), "time", 1, "msg", text("hello"));
        // The 2002 reply carries the time the server recorded, and the flushed copy below must
        // carry that same time.
        JsonObject sent = aChat.next(2002);
        assertEquals("1", sent.get("code").getAsString());

        Ws bChat = socket("chatServerAddress", b.token, "");
        JsonObject got = bChat.next(2003);
        // offline 1 marks a frame delivered from storage rather than live.
        assertEquals(1, got.get("offline").getAsInt());
        assertEquals(String.valueOf(a.uid), got.get("from").getAsString());
        assertEquals(String.valueOf(b.uid), got.get("to").getAsString());
        assertEquals(sent.get("time").getAsLong(), got.get("time").getAsLong());
        assertEquals("hello", got.getAsJsonObject("msg").get("content").getAsString());
        // The 2004 frame acknowledges m1 with offline 1 and the 2007 frame follows; the 300 ms
        // pause gives the server time to handle both before the socket closes.
        bChat.send("apicode", 2004, "msgId", "m1", "message", "SUCCESS", "offline", 1);
        bChat.send("apicode", 2007, "token", b.token, "time", 2);
        Thread.sleep(300);
        bChat.closeBlocking();

        Ws again = socket("chatServerAddress", b.token, "");
        // No frame within 500 ms after reconnecting shows the acknowledged message is not flushed
        // again, while the 3111 history query below still holds it.
        assertNull(again.frames.poll(500, TimeUnit.MILLISECONDS));
        // rows 100000 asks for one page big enough to hold every record.
        JsonObject record = post("apicode", 3111, "type", 1, "token", b.token, "to_id", String.valueOf(a.uid),
                "page", 1, "rows", 100000).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("m1", record.get("msg_id").getAsString());
        // The stored content is a JSON string whose msg object holds the original text, so it is
        // parsed again before reading.
        assertEquals("hello", JsonParser.parseString(record.get("content").getAsString()).getAsJsonObject()
                .getAsJsonObject("msg").get("content").getAsString());
    }

    @Test
    public void unackedFrameIsSentAgainAsOfflineAfterReconnect() throws Exception {
        Account a = account("cy");
        Account b = account("di");
        Ws aChat = socket("chatServerAddress", a.token, "");
        Ws bChat = socket("chatServerAddress", b.token, "");
        // This send leaves out from; b is online, so the live copy arrives without an offline
        // field.
        aChat.send("apicode", 2001, "msgId", "m2", "chatType", 1, "to", String.valueOf(b.uid), "time", 1, "msg", text("x"));
        assertEquals(false, bChat.next(2003).has("offline"));
        // Closing without a 2004 acknowledgement leaves the frame pending, so the next connection
        // receives it again marked offline 1.
        bChat.closeBlocking();
        assertEquals(1, socket("chatServerAddress", b.token, "").next(2003).get("offline").getAsInt());
    }

    @Test
    public void groupMessageReachesEveryOtherMemberAndDeleteForBothFollows() throws Exception {
        Account a = account("ed");
        Account b = account("flo");
        Account c = account("gus");
        JsonArray uids = new JsonArray();
        uids.add(b.uid);
        uids.add(c.uid);
        long gid = post("apicode", 3202, "token", a.token, "name", "G", "uids", uids).get("group_id").getAsLong();
        Ws aChat = socket("chatServerAddress", a.token, "");
        Ws bChat = socket("chatServerAddress", b.token, "");
        Ws cChat = socket("chatServerAddress", c.token, "");
        // toUserIds "-1" goes with a message to the whole group; each member's copy names that
        // member in to.
        aChat.send("apicode", 2101, "msgId", "g1", "chatType", 2, "groupId", String.valueOf(gid), "time", 1,
                "msg", text("all"), "toUserIds", "-1");
        assertEquals("1", aChat.next(2102).get("code").getAsString());
        JsonObject atB = bChat.next(2016);
        assertEquals(gid, atB.get("groupId").getAsLong());
        assertEquals(String.valueOf(b.uid), atB.get("to").getAsString());
        assertEquals(String.valueOf(c.uid), cChat.next(2016).get("to").getAsString());

        // Deleting g1 by msgId reaches b as 2106, and c's group history is empty afterwards, so
        // the stored record is gone for other members too.
        aChat.send("apicode", 2105, "msgId", "g1", "chatType", 2, "from", String.valueOf(a.uid),
                "groupId", String.valueOf(gid), "time", 2);
        assertEquals("g1", bChat.next(2106).get("msgId").getAsString());
        assertEquals(0, post("apicode", 3111, "type", 2, "token", c.token, "group_id", String.valueOf(gid),
                "page", 1, "rows", 100000).getAsJsonArray("data").size());
    }

    @Test
    public void readReceiptTypingAndPinAreRelayedToThePeer() throws Exception {
        Account a = account("hal");
        Account b = account("ida");
        Ws aChat = socket("chatServerAddress", a.token, "");
        Ws bChat = socket("chatServerAddress", b.token, "");
        // Each frame b sends is expected at a under a different apicode: 2012 arrives as 2015 with
        // b's time 77 kept, 2018 as 2121, and 2023 as 2024.
        bChat.send("apicode", 2012, "msgId", "m9", "chatType", 1, "from", b.uid, "to", a.uid, "time", 77);
        JsonObject read = aChat.next(2015);
        assertEquals(String.valueOf(b.uid), read.get("from").getAsString());
        assertEquals(77, read.get("time").getAsLong());
        bChat.send("apicode", 2018, "msgId", "t1", "chatType", 1, "status", 1, "from", b.uid, "to", a.uid, "time", 78);
        assertEquals(1, aChat.next(2121).get("status").getAsInt());
        bChat.send("apicode", 2023, "msgId", "m9", "chatType", 1, "from", b.uid, "to", a.uid, "status", 1, "time", 79);
        JsonObject pin = aChat.next(2024);
        assertEquals("m9", pin.get("msgId").getAsString());
        assertEquals(1, pin.get("status").getAsInt());
    }
}
