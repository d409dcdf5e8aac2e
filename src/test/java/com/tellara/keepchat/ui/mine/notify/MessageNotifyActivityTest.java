/*
 * Checks the message notification switch against the push service. Turning the switch on shows a
 * LocationDialog question; agreeing stores 1 under key 13 and sets the alias "u_" plus stored
 * value 5. Turning the switch off stores 0 and clears the alias. Alias calls are seen as broadcast
 * intents recorded on the application's shadow, which lastAlias scans from the newest. Broadcasts
 * are cleared once the screen opens, so only the switch's calls count.
 */
package com.tellara.keepchat.ui.mine.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineLogin;
import com.tellara.keepchat.ui.start.LocationDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.prefs.PrefsStore;
import cn.jpush.android.api.JPushInterface;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MessageNotifyActivityTest {

    @Before
    public void setUp() {
        AppHarness.server();
    }

    /** The alias of the last alias call handed to the push service ("" when it was removed). */
    private static String lastAlias() {
        // The list holds every broadcast sent so far, in order. Walking backwards returns the
        // newest alias call; null means no alias call was sent at all, which is distinct from ""
        // for a removed alias.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(sent.get(i).getAction())) {
                String alias = sent.get(i).getStringExtra("alias");
                return alias == null ? "" : alias;
            }
        }
        return null;
    }

    @Test
    public void notificationsTurnOnWithTheUsersAliasAndOff() {
        String name = AppHarness.unique("n");
        MineLogin.register(name);
        MainActivity main = MineLogin.main(name).get();
        MineLogin.mine(main).binding.txvMessageNotify.performClick();
        MessageNotifyActivity notify = Robolectric.buildActivity(MessageNotifyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Drops whatever login and the main screen broadcast, so lastAlias only sees what the
        // switch sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

        notify.binding.switchMessageNotify.setChecked(true);
        // A one-element array lets the lambda hand the dialog it found back to the test after the
        // wait.
        LocationDialog[] ask = new LocationDialog[1];
        // The wait needs both the fragment and its binding, since the click below goes through
        // that binding.
        AppHarness.waitFor("push question", () -> (ask[0] = (LocationDialog) notify.getSupportFragmentManager()
                .findFragmentByTag(LocationDialog.class.getName())) != null && ask[0].binding != null);
        ask[0].binding.txvAgree.performClick();
        assertEquals(1, PrefsStore.getIntValue(13, 0));
        assertEquals("u_" + PrefsStore.getStringValue(5, ""), lastAlias());

        notify.binding.switchMessageNotify.setChecked(false);
        // The default of 1 keeps the wait from passing before 0 has been written.
        AppHarness.waitFor("turned off", () -> PrefsStore.getIntValue(13, 1) == 0);
        assertEquals("", lastAlias());
    }
}
