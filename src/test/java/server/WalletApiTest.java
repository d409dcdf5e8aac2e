/*
 * Checks money transfers through the wallet apicodes: a random group split claimed once per
 * member, a one-to-one transfer that only its target can claim, the return of an expired one to
 * the sender, and refusal of an amount above the balance. Each new account starts at 100.00, which
 * every balance below relies on. System notices arrive on the sender's chat socket and are checked
 * with assertNotice.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.junit.Test;

public class WalletApiTest extends ServerTestBase {

    @Test
    public void randomGroupPacketIsDebitedSplitAndClaimedOncePerMember() throws Exception {
        Account a = account("ra");
        Account b = account("rb");
        Account c = account("rc");
        JsonArray uids = new JsonArray();
        uids.add(b.uid);
        uids.add(c.uid);
        long gid = post("apicode", 3202, "token", a.token, "name", "G", "uids", uids).get("group_id").getAsLong();
        Ws aChat = socket("chatServerAddress", a.token, "");
        // type 3 with group_id and num 2 splits 10.00 into two shares; the sender is debited at
        // once, 100.00 to 90.00.
        long id = post("apicode", 5103, "token", a.token, "type", 3, "amount", "10.00", "group_id", gid, "num", 2,
                "comment", "luck").get("id").getAsLong();
        assertEquals("90.00", post("apicode", 5101, "token", a.token).get("balance").getAsString());

        assertEquals("1", post("apicode", 5104, "token", b.token, "id", id).get("code").getAsString());
        // Each claim pushes the sender a 2017 frame naming the claimer.
        assertEquals("rb", aChat.next(2017).get("user_name").getAsString());
        // A second claim by b gets 51043, as does the sender's claim once both shares are taken.
        assertEquals("51043", post("apicode", 5104, "token", b.token, "id", id).get("code").getAsString());
        assertEquals("1", post("apicode", 5104, "token", c.token, "id", id).get("code").getAsString());
        assertEquals("51043", post("apicode", 5104, "token", a.token, "id", id).get("code").getAsString());

        // Claimed by the viewer (4), all taken for the sender who got none (2).
        JsonObject detail = post("apicode", 5105, "token", c.token, "id", id).getAsJsonObject("data");
        assertEquals(4, detail.get("status").getAsInt());
        assertEquals(2, post("apicode", 5105, "token", a.token, "id", id).getAsJsonObject("data").get("status").getAsInt());
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < 2; i++) {
            BigDecimal share = new BigDecimal(detail.getAsJsonArray("detail").get(i).getAsJsonObject().get("amount").getAsString());
            // Each share is at least 0.01 and the two add up to exactly 10.00; compareTo ignores
            // scale, so 10.0 and 10.00 count as equal.
            assertTrue(share.compareTo(new BigDecimal("0.01")) >= 0);
            sum = sum.add(share);
        }
        assertEquals(0, sum.compareTo(new BigDecimal("10.00")));
        // c's first wallet record is the claim: type 3, the packet id as business_id, and the same
        // amount as my_amount.
        JsonObject record = post("apicode", 5102, "token", c.token, "time_start", "", "limit", 20)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(3, record.get("type").getAsInt());
        assertEquals(String.valueOf(id), record.get("business_id").getAsString());
        assertEquals(detail.get("my_amount").getAsString(), record.get("amount").getAsString());
    }

    @Test
    public void oneToOnePacketOnlyForTheTargetAndExpiredOneRefundsTheSender() throws Exception {
        Account a = account("sa");
        Account b = account("sb");
        Ws aChat = socket("chatServerAddress", a.token, "");
        // amount "5" comes back formatted to two decimals, 5.00, in the notice to the sender.
        long id = post("apicode", 5103, "token", a.token, "type", 1, "amount", "5", "target_user_id", b.uid, "num", 1,
                "comment", "").get("id").getAsLong();
        assertNotice(aChat.next(2003), 3, "content_sh", "5.00");
        // The sender cannot claim a one-to-one packet (51041); the target can, and the sender then
        // gets 2103 whose tempId is the packet id.
        assertEquals("51041", post("apicode", 5104, "token", a.token, "id", id).get("code").getAsString());
        assertEquals("1", post("apicode", 5104, "token", b.token, "id", id).get("code").getAsString());
        JsonObject status = aChat.next(2103);
        assertEquals(String.valueOf(id), status.get("tempId").getAsString());
        // b: 100.00 + 5.00 = 105.00.
        assertEquals("105.00", post("apicode", 5101, "token", b.token).get("balance").getAsString());

        long late = post("apicode", 5103, "token", a.token, "type", 1, "amount", "3", "target_user_id", b.uid, "num", 1,
                "comment", "").get("id").getAsLong();
        // ttlMillis 0 makes the packet already expired when b tries to claim it, so the claim
        // fails with 51042.
        server.wallet.ttlMillis = 0;
        assertEquals("51042", post("apicode", 5104, "token", b.token, "id", late).get("code").getAsString());
        // a: 100.00 - 5.00 - 3.00 + 3.00 returned = 95.00, and the packet's status reads 3.
        assertEquals("95.00", post("apicode", 5101, "token", a.token).get("balance").getAsString());
        assertEquals(3, post("apicode", 5105, "token", a.token, "id", late).getAsJsonObject("data").get("status").getAsInt());
        assertNotice(aChat.next(2003), 3, "content_sh", "3.00");
        // The send notice (type 3) comes first, then a type 6 notice for the same 3.00.
        assertNotice(aChat.next(2003), 6, "content_sh", "3.00");
    }

    /** A wallet notice: a message from the system sender 10000 with its type and body. */
    static void assertNotice(JsonObject frame, int noticeType, String bodyKey, String amount) {
        assertEquals("10000", frame.get("from").getAsString());
        JsonObject msg = frame.getAsJsonObject("msg");
        assertEquals(10000, msg.get("type").getAsInt());
        assertEquals(noticeType, msg.get("notice_type").getAsInt());
        assertEquals(amount, msg.getAsJsonObject(bodyKey).get("amount").getAsString());
    }

    @Test
    public void sendingMoreThanTheBalanceFailsWithAnHttpError() throws Exception {
        Account a = account("ta");
        Account b = account("tb");
        JsonObject reply = post("apicode", 5103, "token", a.token, "type", 1, "amount", "100.01", "target_user_id", b.uid,
                "num", 1, "comment", "");
        // Asking 100.01 from a 100.00 balance gives HTTP 400 with code 51032 and leaves the
        // balance as it was.
        assertEquals(400, reply.get("httpStatus").getAsInt());
        assertEquals("51032", reply.get("code").getAsString());
        assertEquals("100.00", post("apicode", 5101, "token", a.token).get("balance").getAsString());
    }
}
