/*
 * These tests drive the group screens against the harness server. The first creates two groups
 * through the API, waits for both to appear in the list, searches them from the search screen, and
 * checks that closing that screen ends its list worker thread and that a row opens the group chat.
 * The second picks friends in ForwardToFriendActivity, names the group in CreateGroupActivity, and
 * checks through the API that both friends now belong to it. GroupFixture.started returns the
 * intent a screen launched and supplies the next screen's starting intent.
 */
package com.tellara.keepchat.ui.book.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui2.im.search.GroupSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testing.AppHarness;
import testing.GroupFixture;

/** My groups and their search, and creating a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobsTest {

    @Test
    public void myGroupsAreListedAndSearched() {
        AppHarness.Account a = GroupFixture.account("a");
        AppHarness.Account b = GroupFixture.account("b");
        GroupFixture.login(a);
        // Each call names a group with b as a member, and a is logged in, so a's list waits for
        // exactly two rows.
        AppHarness.api("apicode", 3202, "token", GroupFixture.token(), "name", "walkers", "uids", Arrays.asList(b.uid));
        AppHarness.api("apicode", 3202, "token", GroupFixture.token(), "name", "readers", "uids", Arrays.asList(b.uid));

        GroupChatActivity list = Robolectric.buildActivity(GroupChatActivity.class, new Intent()).setup().get();
        // Waiting for two rows means both server groups reached the list before the search starts.
        AppHarness.waitFor("my groups", () -> list.adapter.getItemCount() == 2);
        list.binding.incHead.rightView.performClick();
        Intent search = GroupFixture.started(list, GroupSearchActivity.class);
        // The baseline is counted before the search screen exists, so it already includes the list
        // screen's own worker.
        long workers = listWorkers();
        ActivityController<GroupSearchActivity> searchScreen = Robolectric.buildActivity(GroupSearchActivity.class, search).setup();
        GroupSearchActivity searching = searchScreen.get();
        searching.binding.searchEdit.setText("walk");
        // Only "walkers" contains "walk", so exactly one hit is expected.
        AppHarness.waitFor("one hit", () -> searching.adapter.getItemCount() == 1);
        // Closing the search ends its list's worker thread.
        searchScreen.pause().stop().destroy();
        // Comparing with <= against the baseline passes once the search screen's worker is gone
        // while the list's worker is still alive.
        AppHarness.waitFor("the worker ends", () -> listWorkers() <= workers);

        GroupFixture.clickRow(list.binding.recyclerView, 0, R.id.view_item);
        assertNotNull(GroupFixture.started(list, ConvGroupActivity.class));
    }

    /** Threads running a RecyclerViewAdapter's task loop. */
    private static long listWorkers() {
        // A thread counts once if any frame on its stack belongs to a class whose name ends in
        // RecyclerViewAdapter$TaskWorker, however many such frames it has.
        return Thread.getAllStackTraces().values().stream()
                .filter(trace -> Arrays.stream(trace).anyMatch(f -> f.getClassName().endsWith("RecyclerViewAdapter$TaskWorker")))
                .count();
    }

    @Test
    public void aGroupIsCreatedWithThePickedFriends() {
        AppHarness.Account a = GroupFixture.account("a");
        AppHarness.Account b = GroupFixture.account("b");
        AppHarness.Account c = GroupFixture.account("c");
        AppHarness.befriend(b, a);
        AppHarness.befriend(c, a);
        GroupFixture.login(a);

        Intent pick = new Intent().putExtra("isisMultiple", true).putExtra("code", 2);
        ForwardToFriendActivity picker = Robolectric.buildActivity(ForwardToFriendActivity.class, pick).setup().get();
        AppHarness.waitFor("friends", () -> picker.adapter.getItemCount() >= 2);
        for (int i = 0; i < picker.adapter.getItemCount(); i++) {
            // Rows with friend type 3 are left unclicked. Every other row is picked, and with two
            // friends added that means at least b and c.
            if (picker.adapter.getItem(i).getFriendType() != 3) GroupFixture.clickRow(picker.binding.recyclerView, i, R.id.view_item);
        }
        // Confirming the picks starts CreateGroupActivity, and its starting intent is taken from
        // the picker.
        picker.binding.headBinding.rightText.performClick();
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, GroupFixture.started(picker, CreateGroupActivity.class)).setup().get();
        create.binding.groupNameEdit.setText("hikers");
        create.binding.createButton.performClick();

        AppHarness.waitFor("the group's chat", () -> GroupFixture.started(create, ConvGroupActivity.class) != null);
        // Each member's 3201 list is read with that member's own token: b's first group must be
        // "hikers", and c must have exactly one group.
        JsonArray groups = AppHarness.api("apicode", 3201, "token", b.token).getAsJsonArray("data");
        assertEquals("hikers", groups.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, AppHarness.api("apicode", 3201, "token", c.token).getAsJsonArray("data").size());
    }
}
