/*
 * Tests the change-password screen, reached from the Me tab through account safety. setUp
 * registers a user, opens account safety, waits for it to show the account name and then opens the
 * change-password screen; submit fills the old, new and confirm fields and presses the head's
 * right button. The tests cover a successful change followed by a login with the new password and
 * a refused one with the old. They also cover a wrong old password reported through the loading
 * message, and mismatched new passwords caught locally in a RemindDialog with no loading message
 * shown.
 */
package com.tellara.keepchat.ui.mine.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineLogin;
import com.tellara.keepchat.ui2.login.IMLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    private String name;
    private ModifyPasswordActivity modify;

    @Before
    public void setUp() {
        AppHarness.server();
        name = AppHarness.unique("p");
        MineLogin.register(name);
        MainActivity main = MineLogin.main(name).get();
        MineLogin.mine(main).binding.txvAccountSafe.performClick();
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the safety screen shows the account name, so its data has loaded before the
        // password entry is clicked.
        AppHarness.waitFor("account", () -> name.equals(safety.binding.txvAccountMsg.getText().toString()));
        safety.binding.txvPassword.performClick();
        modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
    }

    private void submit(String old, String next, String confirm) {
        modify.binding.edtOldPassword.setText(old);
        modify.binding.edtNewPassword.setText(next);
        modify.binding.edtConfirmPassword.setText(confirm);
        modify.binding.incHead.btnRight.performClick();
    }

    @Test
    public void newPasswordWorksAtNextLoginAndOldOneFails() {
        // MineLogin.PASSWORD is sent as the old password, which the test expects the server to
        // accept.
        submit(MineLogin.PASSWORD, "secret2", "secret2");
        String done = modify.getString(R.string.safety_key_16);
        // Success shows as the safety_key_16 loading text together with the screen finishing.
        AppHarness.waitFor("password changed", () -> done.equals(MineLogin.loadingText()) && modify.isFinishing());

        // The new password is tried first; the old one is then tried on a separate login screen
        // and must be refused.
        MineLogin.login(name, "secret2");
        IMLoginActivity old = MineLogin.loginScreen(name, MineLogin.PASSWORD);
        String wrong = old.getString(R.string.sxw_key_269);
        AppHarness.waitFor("login refused", () -> wrong.equals(MineLogin.loadingText()));
        // Drains every activity the refused login screen started, and none may be MainActivity. A
        // start with no component is compared as null.
        for (Intent started; (started = shadowOf(old).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void wrongOldPasswordIsReported() {
        submit("wrong11", "secret2", "secret2");
        String wrong = modify.getString(R.string.sxw_key_277);
        AppHarness.waitFor("old password refused", () -> wrong.equals(MineLogin.loadingText()));
    }

    @Test
    public void mismatchedNewPasswordsAreNotSent() {
        submit(MineLogin.PASSWORD, "secret2", "secret3");
        AppHarness.waitFor("remind dialog", () -> remindText() != null);
        assertEquals(modify.getString(R.string.wallet_key_47), remindText());
        // No loading message means no change request was sent for the mismatch.
        assertNull(MineLogin.loadingText());
    }

    private String remindText() {
        RemindDialog dialog = (RemindDialog) modify.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName());
        // Gives null while the dialog is absent or not yet bound, which is the condition the wait
        // polls on.
        return dialog == null || dialog.binding == null ? null : dialog.binding.contentText.getText().toString();
    }
}
