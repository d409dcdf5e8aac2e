/*
 * Tests logging out from the user info screen. setUp makes the chat and talking services bindable
 * so the screens that bind them can start. The test logs a user in through the harness, starts the
 * main screen, switches to the Me tab and opens user info from the user card, then confirms the
 * log-out reminder. It expects the login screen to open, a loading state of 2, an emptied stored
 * value 3, and a given server answer code for the old token.
 */
package com.tellara.keepchat.ui.mine.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineFragment;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.tellara.keepchat.ui2.talking.TalkingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefsStore;
import app.util.Md5Utils;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() {
        AppHarness.server();
        AppHarness.freshViewModelFactory();
        // The services the screens bind, created as the system would.
        bindable(ChatService.class);
        bindable(TalkingService.class);
    }

    /**
     * Creates the service through Robolectric's lifecycle and registers its binder for an intent
     * naming that class, so a bindService call with an equal intent connects to this instance.
     */
    private static void bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.setupService(type);
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
    }

    /**
     * Polls the application's started activities and consumes and drops intents for other screens,
     * so the result is the first start of the given class.
     */
    private static Intent next(Class<?> screen) {
        Intent[] found = new Intent[1];
        AppHarness.waitFor(screen.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        String name = AppHarness.unique("bye");
        // Registers with an Md5Utils key made from the name and "secret123", then logs in through
        // the harness before the main screen is built.
        AppHarness.Account me = AppHarness.login(AppHarness.register(name, Md5Utils.makeKey(name, "secret123")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3 is the Me tab; the wait looks for a MineFragment whose view exists, because its
        // binding is used next.
        main.binding.tabLayout.getTabAt(3).view.performClick();
        MineFragment[] mine = new MineFragment[1];
        AppHarness.waitFor("the Me tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment && f.getView() != null) {
                    mine[0] = (MineFragment) f;
                }
            }
            return mine[0] != null;
        });
        mine[0].binding.cardUser.performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next(UserInfoActivity.class)).setup().get();

        // cancellationText is the view the code binds to the log-out handler.
        info.binding.cancellationText.performClick();
        AppHarness.waitFor("the reminder", () -> info.getSupportFragmentManager()
                .findFragmentByTag(RemindDialog.class.getName()) != null);
        ((RemindDialog) info.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName()))
                .binding.confirmText.performClick();

        next(IMLoginActivity.class);
        // Reads the view model's loading state once log-out has led to the login screen; the test
        // expects state 2.
        assertEquals(2, info.viewModel.getLoadingState().getValue().getState());
        assertEquals("", PrefsStore.getStringValue(3, ""));
        // Queries the server with the old token after log-out and checks the answer code it
        // returns.
        assertEquals("00001", AppHarness.api("apicode", 4101, "token", me.token).get("code").getAsString());
    }
}
