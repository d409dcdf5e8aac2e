/*
 * Drives the invite screen end to end against the test server. It registers and logs in a fresh
 * user, opens the invite screen from the Me tab, and checks that the shown code matches the one
 * the server returns. It then checks that tapping the code copies it to the clipboard, that a QR
 * image is set, and that the head's right text copies a download link built from the server
 * address and the code. The main screen must store its config before the invite screen can read
 * it, so the test waits for that first.
 */
package com.tellara.keepchat.ui.mine.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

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
public class FriendInviteActivityTest {

    @Before
    public void setUp() {
        // AppHarness.server() also yields the base address the expected download link is built
        // from at the end of the test.
        AppHarness.server();
    }

    @Test
    public void showsTheServersInviteCodeAndLinkAndCopiesThem() {
        String name = AppHarness.unique("i");
        MineLogin.register(name);
        MainActivity main = MineLogin.main(name).get();
        // The main screen stores the server's config (5001), where the invite link comes from.
        AppHarness.waitFor("the app config", () -> !PrefsStore.getStringValue(18, "").isEmpty());
        // The expected code is fetched straight from the server with the app's stored value 3 as
        // the token, so the test never depends on a fixed code.
        String code = AppHarness.api("apicode", 5002, "token", PrefsStore.getStringValue(3, "")).get("invite_code").getAsString();

        MineLogin.mine(main).binding.txvFriendInvite.performClick();
        // The click only records an intent on the main activity's shadow; building the activity
        // from that intent is what opens the invite screen.
        FriendInviteActivity invite = Robolectric.buildActivity(FriendInviteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The expected text is the label string, a full-width colon and the code, exactly as the
        // screen joins them.
        String shown = invite.getString(R.string.sxw_key_431) + "：" + code;
        AppHarness.waitFor("invite code", () -> shown.equals(invite.binding.inviteIdText.getText().toString()));

        invite.binding.inviteIdText.performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertNotNull(invite.binding.inviteQrcode.getDrawable());
        invite.binding.headBinding.rightText.performClick();
        assertEquals(AppHarness.server() + "static/html/download.html?inviteCode=" + code,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
