/*
 * Tests that follow a group's invite link into the app. followLink builds StartActivity from a
 * VIEW intent for the server's group/join link, then delivers the MainActivity intent that
 * StartActivity started to the main screen already running after login. The main screen then shows
 * either a GroupInviteDialog or a RemindDialog with an error, and invite finds the former by its
 * class-name tag.
 */
package com.tellara.keepchat.ui2.im.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testing.AppHarness;
import testing.GroupFixture;

/** Joining a group from its invite link. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteJobsTest {

    /** The app opens the group's invite link while its main screen is up, as a browser hands it over. */
    private MainActivity followLink(ActivityController<MainActivity> main, long groupId) {
        // This link carries the id under the groupid key.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHarness.server() + "group/join?groupid=" + groupId));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        // newIntent goes to the main activity already running after login, not to a second
        // instance, just as a link handed over while the app is open would.
        main.newIntent(GroupFixture.started(start, MainActivity.class));
        return main.get();
    }

    @Test
    public void aRemovedMemberRejoinsByTheLink() {
        AppHarness.Account a = GroupFixture.account("a");
        AppHarness.Account c = GroupFixture.account("c");
        long groupId = AppHarness.api("apicode", 3202, "token", a.token, "name", "trail", "uids", Arrays.asList(c.uid)).get("group_id").getAsLong();
        // A's second call, with type 2 and C's uid, runs before the link is followed, so C arrives
        // as the removed member the test describes.
        AppHarness.api("apicode", 3203, "token", a.token, "group_id", groupId, "type", 2, "uids", Arrays.asList(c.uid));
        MainActivity main = followLink(GroupFixture.login(c), groupId);

        // Waits for both the dialog and its binding, since the button is reached through the
        // binding.
        AppHarness.waitFor("the invitation", () -> invite(main) != null && invite(main).binding != null);
        invite(main).binding.btnJoinGroupChat.performClick();
        // GroupFixture.token() is C's session; the group lookup is non-null once C has rejoined.
        AppHarness.waitFor("C is back", () -> GroupFixture.group(GroupFixture.token(), groupId) != null);
        // Joining also opens the group's chat from the main screen.
        AppHarness.waitFor("the group's chat", () -> GroupFixture.started(main, ConvGroupActivity.class) != null);
    }

    @Test
    public void aDisbandedGroupCannotBeJoined() {
        AppHarness.Account a = GroupFixture.account("a");
        AppHarness.Account b = GroupFixture.account("b");
        AppHarness.Account d = GroupFixture.account("d");
        long groupId = AppHarness.api("apicode", 3202, "token", a.token, "name", "gone", "uids", Arrays.asList(b.uid)).get("group_id").getAsLong();
        // A's call with only the group id runs before D follows the link; the test expects this to
        // leave no group to join.
        AppHarness.api("apicode", 3206, "token", a.token, "group_id", groupId);
        MainActivity main = followLink(GroupFixture.login(d), groupId);

        AppHarness.waitFor("the error", () -> main.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName()) != null);
        RemindDialog error = (RemindDialog) main.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName());
        // The error dialog carries the string resource the test expects for a group that cannot be
        // joined.
        assertEquals(main.getString(R.string.sxw_key_281), RemindDialog.RemindInfo.getMessage(error.info).toString());
        // No invitation is offered when the lookup fails.
        assertNull(invite(main));
    }

    private static GroupInviteDialog invite(MainActivity main) {
        // Null when no invitation dialog is showing.
        return (GroupInviteDialog) main.getSupportFragmentManager().findFragmentByTag(GroupInviteDialog.class.getName());
    }
}
