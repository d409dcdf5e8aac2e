package app.api;

import static org.junit.Assert.assertFalse;

import com.tellara.keepchat.room.ConvContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {

    @Test
    public void aMessageWhoseFrameCannotBeBuiltIsNotKeptAsPending() {
        AppHarness.server();
        WebSocketClient client = new WebSocketClient(RuntimeEnvironment.getApplication());
        try {
            // A call message needs its talkCode; without it no frame can be built.
            ConvContent call = new ConvContent();
            call.setMsgId(AppHarness.unique("call"));
            call.setChatType(1);
            call.setType(9);
            call.setExtdata("{}");
            client.dispatchMessage(call);
            // Still pending, a retry of the same message would be dropped.
            assertFalse(client.pendingMessages.containsKey(call.getMsgId()));
        } finally {
            client.close();
        }
    }
}
