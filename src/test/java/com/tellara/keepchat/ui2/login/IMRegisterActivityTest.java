/*
 * Registers accounts on the register screen, reached from the login screen, against the harness
 * server. setUp opens the register screen through the login screen's link and keeps the
 * start-for-result intent, so a finished registration can be handed back to the login screen. It
 * also waits for the server's registration config before any field is filled. fill types a full
 * form and taps register, and outcome waits for the loading state to settle. One test changes the
 * server's invite-code flag and restores it in a finally block.
 */
package com.tellara.keepchat.ui2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.mian.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiErrorHandler;
import app.prefs.PrefsStore;
import app.util.Md5Utils;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class IMRegisterActivityTest {

    private IMLoginActivity login;
    private IMRegisterActivity register;
    private Intent registerIntent;

    @Before
    public void setUp() {
        AppHarness.server();
        AppHarness.freshViewModelFactory();
        login = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
        login.binding.txvRegister.performClick();
        // getNextStartedActivityForResult keeps the request the login screen made, so
        // receiveResult later reaches the login screen's result handler.
        registerIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        register = Robolectric.buildActivity(IMRegisterActivity.class, registerIntent).setup().get();
        // The config decides whether an invite code is required, so the form is filled only after
        // it arrives.
        AppHarness.waitFor("register config", () -> register.viewModel.getConfigLive().getValue() != null);
    }

    private void fill(String name, String inviteCode) {
        fill(name, inviteCode, "secret123");
    }

    private void fill(String name, String inviteCode, String passwordAgain) {
        register.binding.cbPrivacy.setChecked(true);
        register.binding.etUsername.setText(name);
        register.binding.etNickname.setText("Nick " + name);
        register.binding.etPassword.setText("secret123");
        register.binding.etPasswordAgain.setText(passwordAgain);
        register.binding.etInviteCode.setText(inviteCode);
        // Checking the button before the click makes a form that fails the screen's own checks
        // stop the test here, instead of a click that does nothing.
        assertTrue(register.binding.btnRegister.isEnabled());
        register.binding.btnRegister.performClick();
    }

    /** Where the screen's loading dialog ended (2 done, 3 failed), once its callback ran. */
    private static LoadingDialog.DialogState outcome(BaseViewModel model) {
        // State 1 never ends the wait, and idling afterwards runs the callbacks that observe the
        // final state.
        AppHarness.waitFor("the loading dialog's outcome", () -> model.getLoadingState().getValue() != null
                && model.getLoadingState().getValue().getState() != 1);
        shadowOf(Looper.getMainLooper()).idle();
        return model.getLoadingState().getValue();
    }

    @Test
    public void registerWithInviteCodeThenLogIn() {
        String inviter = AppHarness.unique("inviter");
        AppHarness.Account host = AppHarness.register(inviter, Md5Utils.makeKey(inviter, "secret123"));
        // The inviter's code comes from the server, asked with the inviter's own token.
        String code = AppHarness.api("apicode", 5002, "token", host.token).get("invite_code").getAsString();
        String name = AppHarness.unique("newbie");

        fill(name, code);
        assertEquals(2, outcome(register.viewModel).getState());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();

        // Back on the login screen, the new account is logged in with what registering saved.
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, result);
        // The login screen logs the new account in from the returned result alone, with nothing
        // typed, and starts the main screen.
        assertEquals(2, outcome(login.viewModel).getState());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String token = PrefsStore.getStringValue(3, "");
        assertEquals(name, AppHarness.api("apicode", 4101, "token", token)
                .getAsJsonObject("data").get("account").getAsString());
    }

    @Test
    public void unknownInviteCodeShowsTheServersError() {
        fill(AppHarness.unique("newbie"), "NOSUCH");
        LoadingDialog.DialogState state = outcome(register.viewModel);
        assertEquals(3, state.getState());
        // The expected text is the app's own message for the server's code 10022, as
        // ApiErrorHandler maps it.
        assertEquals(RuntimeEnvironment.getApplication().getString(ApiErrorHandler.codeToMessageRes("10022")),
                state.message);
        // Without RESULT_OK, the login screen gets no result to log in with.
        assertNotEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @Test
    public void inviteCodeIsRequiredWhenTheServerSaysSo() {
        AppHarness.chatServer().inviteCodeNeed = 1;
        try {
            // The screen is rebuilt after the flag changes so it fetches the config again. The
            // hint then switches to the required wording: two strings, the second in parentheses.
            register = Robolectric.buildActivity(IMRegisterActivity.class, registerIntent).setup().get();
            String required = register.getString(R.string.sxw_key_430) + "(" + register.getString(R.string.sxw_key_156) + ")";
            AppHarness.waitFor("the server's config", () -> required.contentEquals(register.binding.etInviteCode.getHint()));
            register.binding.cbPrivacy.setChecked(true);
            register.binding.etUsername.setText("someone");
            register.binding.etNickname.setText("Someone");
            register.binding.etPassword.setText("secret123");
            register.binding.etPasswordAgain.setText("secret123");
            // Every field but the invite code is filled, so only the missing code keeps register
            // off.
            assertFalse(register.binding.btnRegister.isEnabled());
            register.binding.etInviteCode.setText("ANY");
            assertTrue(register.binding.btnRegister.isEnabled());
        } finally {
            // The flag goes back to 0 so later tests find the invite code optional again.
            AppHarness.chatServer().inviteCodeNeed = 0;
        }
    }

    @Test
    public void tickingThePrivacyBoxLastEnablesRegister() {
        register.binding.etUsername.setText("someone");
        register.binding.etNickname.setText("Someone");
        register.binding.etPassword.setText("secret123");
        register.binding.etPasswordAgain.setText("secret123");
        // All four fields are filled, so the unticked privacy box is what keeps register off.
        assertFalse(register.binding.btnRegister.isEnabled());
        register.binding.cbPrivacy.setChecked(true);
        assertTrue(register.binding.btnRegister.isEnabled());
    }

    @Test
    public void mismatchedPasswordsAreNotSent() {
        fill(AppHarness.unique("newbie"), "", "secret124");
        AppHarness.waitFor("remind dialog", () -> register.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName()) != null);
        RemindDialog dialog = (RemindDialog) register.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName());
        assertEquals("The two passwords do not match", dialog.binding.contentText.getText().toString());
        // The loading state is still null, so no request was started and the mismatch was caught
        // on the screen.
        assertNull(register.viewModel.getLoadingState().getValue());
    }

    @Test
    public void privacyLinkOpensThePrivacyPolicy() {
        android.text.Spanned text = (android.text.Spanned) register.binding.cbPrivacy.getText();
        // The screen's own privacy span is clicked directly instead of being found among the
        // text's spans.
        register.privacySpan.onClick(register.binding.cbPrivacy);
        assertEquals(app.api.ServerUrls.getInstance().getPrivacyPolicyUrl(),
                shadowOf(register).getNextStartedActivity().getStringExtra("url"));
        // It is the span on the second 《…》, the privacy policy's.
        assertEquals(text.toString().lastIndexOf('《'), text.getSpanStart(register.privacySpan));
    }
}
