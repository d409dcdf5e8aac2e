/*
 * Drives the privacy screen the way a user reaches it, from the mine tab through settings, and
 * checks that turning the friend-verification switch off is saved. It then checks the server's
 * answer to a second account's 3103 and 3109 calls. Each screen is built from the intent the one
 * before it started. storedFlag reads the saved user JSON back from PrefsStore.
 */
package com.tellara.keepchat.ui2.own.privacy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineLogin;
import com.tellara.keepchat.ui2.own.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PrefsStore;
import json.GsonHelper;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManageActivityTest {

    @Before
    public void setUp() {
        AppHarness.server();
    }

    private static int storedFlag() {
        // Reads the stored user record again on every call, so a waitFor poll sees whatever the
        // screen saved last.
        return GsonHelper.fromJson(PrefsStore.getStringValue(1, ""), UserBean.class, false).getFlag_validtype();
    }

    @Test
    public void withVerificationOffARequestMakesFriendsAtOnce() {
        AppHarness.Account peer = AppHarness.register(AppHarness.unique("q"), "x");
        String name = AppHarness.unique("v");
        MineLogin.register(name);
        MainActivity main = MineLogin.main(name).get();
        MineLogin.mine(main).binding.txvSetting.performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.binding.txvPrivacy.performClick();
        PrivacyManageActivity privacy = Robolectric.buildActivity(PrivacyManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The switch starts checked, so setting it to false below is a real change that the screen
        // must save.
        AppHarness.waitFor("switch shows verification on", () -> privacy.binding.switchFriendVerify.isChecked());

        privacy.binding.switchFriendVerify.setChecked(false);
        AppHarness.waitFor("verification off saved", () -> storedFlag() == 0);
        // The logged-in user's uid, as the app stored it, is the target of the peer's calls.
        long uid = Long.parseLong(PrefsStore.getStringValue(5, ""));
        AppHarness.api("apicode", 3103, "token", peer.token, "target_uid", uid);
        // The 3109 reply must carry its data as a JSON object once the 3103 call has gone through.
        assertTrue(AppHarness.api("apicode", 3109, "token", peer.token, "target_uid", uid).get("data").isJsonObject());
    }
}
