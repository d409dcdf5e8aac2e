/*
 * Logs in on the login screen, against the harness server, with an account registered in setUp.
 * The outcome is checked through the view model's loading state, the session kept in PrefsStore
 * and the next screen started. type fills both fields and ticks the privacy box, and outcome waits
 * for the login to settle before a test reads the result.
 */
package com.tellara.keepchat.ui2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.mian.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PrefsStore;
import app.util.Md5Utils;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class IMLoginActivityTest {

    private String name;
    private IMLoginActivity activity;

    @Before
    public void setUp() {
        // Each test registers a unique account, so no two tests share one, and the login screen is
        // built fresh after it.
        AppHarness.server();
        AppHarness.freshViewModelFactory();
        name = AppHarness.unique("login");
        AppHarness.register(name, Md5Utils.makeKey(name, "secret123"));
        activity = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
    }

    private void type(String account, String password) {
        activity.binding.edtAccount.setText(account);
        activity.binding.edtPassword.setText(password);
        // Ticking the box here leaves only the two fields to decide whether login is enabled.
        activity.binding.checkBoxPrivacyPolicy.setChecked(true);
    }

    /** Where the login's loading dialog ended (2 done, 3 failed), once its callback ran. */
    private LoadingDialog.DialogState outcome() {
        // State 1 never ends the wait, so it stops only on a settled outcome. Idling then lets
        // observers of that state run, such as the start of the next screen.
        AppHarness.waitFor("the login's outcome", () -> activity.viewModel.getLoadingState().getValue() != null
                && activity.viewModel.getLoadingState().getValue().getState() != 1);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.viewModel.getLoadingState().getValue();
    }

    @Test
    public void loginWithAccountAndPasswordOpensMain() {
        type(name, "secret123");
        activity.binding.btnLogin.performClick();

        assertEquals(2, outcome().getState());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The session the server handed out is the one the app keeps.
        String token = PrefsStore.getStringValue(3, "");
        assertEquals(name, AppHarness.api("apicode", 4101, "token", token)
                .getAsJsonObject("data").get("account").getAsString());
        // The value under key 1 holds the logged-in account's name.
        assertTrue(PrefsStore.getStringValue(1, "").contains(name));
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreToldApart() {
        type(name, "wrong-password");
        activity.binding.btnLogin.performClick();

        LoadingDialog.DialogState state = outcome();
        assertEquals(3, state.getState());
        assertEquals(activity.getString(R.string.sxw_key_269), state.message);
        // A failed login keeps no session, so key 3 stays empty.
        assertEquals("", PrefsStore.getStringValue(3, ""));

        // Past the guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(AppHarness.unique("nobody"), "secret123");
        activity.binding.btnLogin.performClick();
        String unknown = activity.getString(R.string.sxw_key_270);
        // The wait watches the message, not the state, because the state is already 3 from the
        // first attempt.
        AppHarness.waitFor("the unknown account's outcome", () -> unknown.equals(activity.viewModel.getLoadingState().getValue().message));
    }

    @Test
    public void emptyFieldKeepsLoginOff() {
        type(name, "");
        // The privacy box was ticked by type, so only the empty password keeps the button off.
        assertFalse(activity.binding.btnLogin.isEnabled());
        activity.binding.edtPassword.setText("secret123");
        assertTrue(activity.binding.btnLogin.isEnabled());
    }

    @Test
    public void consentLinksOpenTheAgreementAndThePrivacyPolicy() {
        android.text.Spanned text = (android.text.Spanned) activity.binding.checkBoxPrivacyPolicy.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        java.util.Arrays.sort(links, java.util.Comparator.comparingInt(text::getSpanStart));
        // The first 《…》 in the text is the user agreement, the second the privacy policy.
        links[0].onClick(activity.binding.checkBoxPrivacyPolicy);
        assertEquals(app.api.ServerUrls.getInstance().getAgreementUrl(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // One second of main-looper time passes between the clicks, as it does for the login
        // button's double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        links[1].onClick(activity.binding.checkBoxPrivacyPolicy);
        assertEquals(app.api.ServerUrls.getInstance().getPrivacyPolicyUrl(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
