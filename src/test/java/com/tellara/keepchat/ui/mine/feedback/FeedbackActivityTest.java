/*
 * Opens feedback from the Me tab and checks that submit is enabled only once there is text, and
 * that a submission reaches the server under the user's id.
 */
package com.tellara.keepchat.ui.mine.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PrefsStore;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        AppHarness.server();
    }

    @Test
    public void feedbackIsSubmittedOnlyWithText() {
        String name = AppHarness.unique("b");
        MineLogin.register(name);
        MainActivity main = MineLogin.main(name).get();
        MineLogin.mine(main).binding.txvFeedback.performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // With empty content the submit button stays disabled.
        assertFalse(feedback.binding.submitButton.isEnabled());

        feedback.binding.contentEdit.setText("More stickers");
        assertTrue(feedback.binding.submitButton.isEnabled());
        feedback.binding.submitButton.performClick();
        String thanks = feedback.getString(R.string.feedback_key_5);
        // Success shows feedback_key_5 in the loading dialog and finishes the activity; both must
        // hold.
        AppHarness.waitFor("sent", () -> thanks.equals(MineLogin.loadingText()) && feedback.isFinishing());
        // Key 5 holds the id the app sends as userid, and one entry in the server's feedback list
        // must match both the text and this id.
        String uid = PrefsStore.getStringValue(5, "");
        assertTrue(AppHarness.chatServer().feedback.stream().anyMatch(f ->
                f.get("text").getAsString().equals("More stickers") && f.get("userid").getAsString().equals(uid)));
    }
}
