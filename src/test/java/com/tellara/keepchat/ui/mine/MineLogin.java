/*
 * Shared by the Me-tab tests. register stores the server-side key Md5Utils.makeKey(name,
 * PASSWORD), and main then logs in with the raw PASSWORD, so main must follow register with the
 * same name. main resets the view model factory and event bus, goes through loginScreen and login
 * to get MainActivity's intent, builds the activity and waits on the Me tab. Tests reach the
 * fragment through mine, and they read reports shown in the loading dialog through loadingText.
 */
package com.tellara.keepchat.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui2.login.IMLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.PrefsStore;
import app.util.Md5Utils;
import testing.AppHarness;

/**
 * The way to the Me tab for the jobs that start there: a new account logs in through the login
 * screen, and MainActivity is built from the intent it starts and switched to its 4th tab.
 */
public final class MineLogin {
    public static final String PASSWORD = "secret1";

    private MineLogin() {
    }

    public static AppHarness.Account register(String name) {
        return AppHarness.register(name, Md5Utils.makeKey(name, PASSWORD));
    }

    /** The login screen after a tap on its login button with these inputs. */
    public static IMLoginActivity loginScreen(String account, String password) {
        // Called for its effect before the login screen is built; the ChatService it returns is
        // not kept.
        AppHarness.device();
        IMLoginActivity login = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
        login.binding.edtAccount.setText(account);
        login.binding.edtPassword.setText(password);
        login.binding.checkBoxPrivacyPolicy.setChecked(true);
        login.binding.btnLogin.performClick();
        return login;
    }

    /** Logs in with the login screen; the MainActivity intent it starts. */
    public static Intent login(String account, String password) {
        IMLoginActivity login = loginScreen(account, password);
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent and accepts it only when it targets MainActivity;
        // other starts are overwritten on the next poll.
        AppHarness.waitFor("login", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return next[0];
    }

    /** MainActivity after login, on the Me tab once that shows the user and the web config is in. */
    public static ActivityController<MainActivity> main(String account) {
        AppHarness.freshViewModelFactory();
        AppHarness.freshEventBus();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, login(account, PASSWORD)).setup();
        // Index 3 is the Me tab; the tap goes through the tab's view, so the tab selection runs as
        // it does for a user.
        main.get().binding.tabLayout.getTabAt(3).view.performClick();
        // Returns only once the fragment has a view and a non-empty user name and preference key
        // 17 is set, so callers can tap Me-tab items straight away.
        AppHarness.waitFor("the Me tab", () -> mine(main.get()) != null
                && mine(main.get()).binding.txvUserName.getText().length() > 0
                && !PrefsStore.getStringValue(17, "").isEmpty());
        return main;
    }

    public static MineFragment mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A MineFragment without a view counts as absent, so callers get null until its
            // binding views exist.
            if (f instanceof MineFragment && f.getView() != null) {
                return (MineFragment) f;
            }
        }
        return null;
    }

    /** The text of the last loading/result dialog shown (it closes by itself), or null. */
    public static String loadingText() {
        // ShadowDialog keeps the latest dialog after it closes, so its text can still be read. The
        // result is null when no dialog was shown or the dialog has no txv_load_dialog view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.txv_load_dialog);
        return text == null ? null : text.getText().toString();
    }
}
