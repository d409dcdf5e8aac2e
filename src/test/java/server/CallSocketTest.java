/*
 * Checks that the talk socket groups connections by their rid query value: binary frames pass both
 * ways between the two sockets in r1, and a third socket in r2 receives none of them.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CallSocketTest extends ServerTestBase {

    @Test
    public void callRoomRelaysFramesOnlyBetweenTheTwoEndsOfOneCall() throws Exception {
        Account a = account("ca");
        Account b = account("cb");
        Account c = account("cc");
        // The extra string adds the rid to the socket query, r1 for both ends of the call and r2
        // for the outsider.
        Ws caller = socket("talkServerAddress", a.token, "&rid=r1");
        Ws callee = socket("talkServerAddress", b.token, "&rid=r1");
        Ws other = socket("talkServerAddress", c.token, "&rid=r2");
        caller.send(new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, callee.binary.poll(5, TimeUnit.SECONDS));
        callee.send(new byte[]{4});
        assertArrayEquals(new byte[]{4}, caller.binary.poll(5, TimeUnit.SECONDS));
        // Nothing arriving within 300 ms is taken as the r2 socket getting no frame from the r1
        // call.
        assertNull(other.binary.poll(300, TimeUnit.MILLISECONDS));
    }
}
