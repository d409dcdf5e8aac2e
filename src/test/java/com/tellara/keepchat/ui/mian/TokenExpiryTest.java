/*
 * Checks the API path of token expiry: once the server treats the token as expired, MainActivity's
 * requests are rejected, the app starts IMLoginActivity and preference keys 3 and 1 are emptied.
 * The test starts the server, registers and logs in an account, and makes ChatService and
 * TalkingService bindable. It then sets the server's token lifetime to zero and builds
 * MainActivity. Finally it drains started activities until the login screen appears, and restores
 * the lifetime whatever the outcome.
 */
package com.tellara.keepchat.ui.mian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.tellara.keepchat.ui2.talking.TalkingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefsStore;
import app.util.Md5Utils;
import server.ChatServer;
import testing.AppHarness;

/** Token expiry by the API path: a request answered "token expired" ends the session. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {

    /**
     * Robolectric does not bind services by itself. This creates the service, takes the binder its
     * onBind returns and registers it for this intent, so a bindService call from the app receives
     * that binder.
     */
    private static void bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.setupService(type);
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
    }

    @Test
    public void expiredTokenSendsTheUserBackToLogin() {
        AppHarness.server();
        AppHarness.freshViewModelFactory();
        bindable(ChatService.class);
        bindable(TalkingService.class);
        String name = AppHarness.unique("late");
        AppHarness.login(AppHarness.register(name, Md5Utils.makeKey(name, "secret123")));
        ChatServer server = AppHarness.chatServer();
        // A lifetime of 0 makes the token expired for every request from here on, including the
        // first one MainActivity sends.
        server.tokenTtlMillis = 0;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // A one-element array lets the lambda hand the matching intent out of the wait.
            Intent[] login = new Intent[1];
            AppHarness.waitFor("the login screen", () -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && i.getComponent() != null
                        && IMLoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                    login[0] = i;
                }
                return login[0] != null;
            });
            assertEquals("", PrefsStore.getStringValue(3, ""));
            assertEquals("", PrefsStore.getStringValue(1, ""));
        } finally {
            // Seven days in milliseconds (7 × 24 × 3600 × 1000 = 604,800,000). It is restored in
            // finally so a failed wait does not leave the server issuing expired tokens.
            server.tokenTtlMillis = 7L * 24 * 3600 * 1000;
        }
    }
}
