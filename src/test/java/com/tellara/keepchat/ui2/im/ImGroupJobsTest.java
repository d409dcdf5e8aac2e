/*
 * Runs the group settings screen, and the screens it opens, against the harness server with the
 * app logged in as the group's owner or as a plain member. settingsAs builds the same fixture for
 * every test: four fresh accounts, a group that A creates through the API with B and C, and the
 * settings screen reached by tapping the head of the group's chat. Changes are mostly checked on
 * the server through another member's token, with member picking out a single member record. That
 * shows a change reached the group and not only the screen.
 */
package com.tellara.keepchat.ui2.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.universal.UniversalModifyActivity;
import com.tellara.keepchat.ui.universal.UniversalModifyViewModel;
import com.tellara.keepchat.ui2.im.dialog.GroupQrCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testing.AppHarness;
import testing.GroupFixture;

/**
 * Group settings, inviting and removing members, the notice, management, quitting or disbanding,
 * and a plain member's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ImGroupJobsTest {

    /**
     * These are recreated by every settingsAs call, so each test works with accounts and a group
     * of its own.
     */
    private AppHarness.Account a;
    private AppHarness.Account b;
    private AppHarness.Account c;
    private AppHarness.Account d;
    private long groupId;
    /**
     * The controller is kept so a test can pause and resume the settings screen, which reloads the
     * group when it comes back to the front.
     */
    private ActivityController<ImGroupSettingActivity> settingsScreen;

    /** A owns a group with B and C; the app is the given one of them. */
    private ImGroupSettingActivity settingsAs(String who) {
        a = GroupFixture.account("a");
        b = GroupFixture.account("b");
        c = GroupFixture.account("c");
        d = GroupFixture.account("d");
        // D is made A's friend so A can pick D when inviting; D is not in the group at first.
        AppHarness.befriend(d, a);
        // The group is created with A's token and B and C as members, so it starts with three
        // members, and the call's answer carries the new group's id.
        groupId = AppHarness.api("apicode", 3202, "token", a.token, "name", "trail", "uids", Arrays.asList(b.uid, c.uid)).get("group_id").getAsLong();
        // Any name other than "a" or "b" logs the app in as C.
        GroupFixture.login(who.equals("a") ? a : who.equals("b") ? b : c);
        ConvGroupActivity chat = GroupFixture.openGroup(3);
        // Tapping the head in the chat's title bar starts the settings screen.
        // GroupFixture.started returns that start's intent, so the screen is built with the same
        // extras.
        chat.findViewById(R.id.inc_head).findViewById(R.id.view_user_head).performClick();
        settingsScreen = Robolectric.buildActivity(ImGroupSettingActivity.class, GroupFixture.started(chat, ImGroupSettingActivity.class)).setup();
        ImGroupSettingActivity settings = settingsScreen.get();
        // At least three rows means the members have loaded; the owner's screen shows more rows
        // than there are members.
        AppHarness.waitFor("members", () -> settings.adapter.getItemCount() >= 3);
        return settings;
    }

    @Test
    public void theOwnerChangesTheGroupsSettings() {
        ImGroupSettingActivity settings = settingsAs("a");
        // The owner sees five rows: the three members plus the row at index 3 that invites and the
        // last row that removes, both used in membersAreInvitedAndRemoved.
        assertEquals(5, settings.adapter.getItemCount());

        settings.binding.switchTop.toggle(false);
        // Pinning is checked with the app's own token from GroupFixture. The renaming below is
        // checked with B's token, to show the new name reaches other members.
        AppHarness.waitFor("pinned", () -> GroupFixture.group(GroupFixture.token(), groupId).get("is_top").getAsInt() == 1);

        settings.binding.groupNameLayout.performClick();
        UniversalModifyActivity rename = Robolectric.buildActivity(UniversalModifyActivity.class, GroupFixture.started(settings, UniversalModifyActivity.class)).setup().get();
        ((EditText) rename.findViewById(R.id.edt_content)).setText("trail two");
        rename.findViewById(R.id.inc_head).findViewById(R.id.txv_head_right).performClick();
        AppHarness.waitFor("renamed", () -> GroupFixture.group(b.token, groupId).get("name").getAsString().equals("trail two"));

        settings.binding.nicknameLayout.performClick();
        UniversalModifyActivity nickname = Robolectric.buildActivity(UniversalModifyActivity.class, GroupFixture.started(settings, UniversalModifyActivity.class)).setup().get();
        ((EditText) nickname.findViewById(R.id.edt_content)).setText("trail boss");
        nickname.findViewById(R.id.inc_head).findViewById(R.id.txv_head_right).performClick();
        LiveData<LoadingDialog.DialogState> saving = new ViewModelProvider(nickname).get(UniversalModifyViewModel.class).getLoadingState();
        // The save runs in the background. The server's member record is read only once the modify
        // screen's loading state reaches 2.
        AppHarness.waitFor("nickname saved", () -> saving.getValue().getState() == 2);
        assertEquals("trail boss", member(a.uid).get("nickname_group").getAsString());
        // Back on the settings screen, which reloads the group when it comes to the front.
        settingsScreen.pause().resume();
        AppHarness.waitFor("nickname shown", () -> "trail boss".contentEquals(settings.binding.nicknameText.getText()));

        settings.binding.inviteUrlLayout.performClick();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the invite row copies a join link made of the server's address, group/join? and
        // the group id.
        assertEquals(AppHarness.server() + "group/join?" + groupId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        settings.binding.qrCodeLayout.performClick();
        // The QR dialog exists before its view does, and the image is set later still, so all
        // three are checked in one wait.
        AppHarness.waitFor("the QR code", () -> {
            GroupQrCodeDialog qr = (GroupQrCodeDialog) settings.getSupportFragmentManager().findFragmentByTag(GroupQrCodeDialog.class.getName());
            return qr != null && qr.binding != null && qr.binding.imvQrCode.getDrawable() != null;
        });
    }

    @Test
    public void membersAreInvitedAndRemoved() {
        ImGroupSettingActivity settings = settingsAs("a");
        // Row 3, right after the three members, starts the friend picker; picking D invites D,
        // whose own token then finds the group.
        GroupFixture.clickRow(settings.binding.rvUsers, 3, R.id.view_image_head);
        GroupFixture.pick(settings, d.uid);
        AppHarness.waitFor("D joined", () -> GroupFixture.group(d.token, groupId) != null);
        AppHarness.waitFor("D shown", () -> settings.adapter.getItemCount() == 6);

        // The last row removes a member. Once C's token no longer finds the group, B sees three
        // members: A, B and D.
        GroupFixture.clickRow(settings.binding.rvUsers, settings.adapter.getItemCount() - 1, R.id.view_image_head);
        GroupFixture.pick(settings, c.uid);
        AppHarness.waitFor("C removed", () -> GroupFixture.group(c.token, groupId) == null);
        assertEquals(3, GroupFixture.group(b.token, groupId).getAsJsonArray("group_user").size());
    }

    @Test
    public void theNoticeIsEdited() {
        ImGroupSettingActivity settings = settingsAs("a");
        settings.binding.noticeLayout.performClick();
        ImGroupNoticeActivity notice = Robolectric.buildActivity(ImGroupNoticeActivity.class, GroupFixture.started(settings, ImGroupNoticeActivity.class)).setup().get();
        // The right-hand heading text opens the editor, whose view model must have loaded the
        // group before the save is tapped.
        notice.binding.includedHead.rightText.performClick();
        ImGroupNoticeEditActivity edit = Robolectric.buildActivity(ImGroupNoticeEditActivity.class, GroupFixture.started(notice, ImGroupNoticeEditActivity.class)).setup().get();
        AppHarness.waitFor("the group", () -> edit.viewModel.getGroupLiveData().getValue() != null);
        edit.binding.noticeEdit.setText("meet at the gate");
        edit.binding.includedHead.saveButton.performClick();
        // The notice is kept as a JSON string, so the wait looks for the quoted text. The string
        // is then parsed to check the text and its nickname field, which holds A's account name.
        AppHarness.waitFor("the notice", () -> GroupFixture.group(c.token, groupId).get("notice").getAsString().contains("\"meet at the gate\""));
        JsonObject saved = JsonParser.parseString(GroupFixture.group(c.token, groupId).get("notice").getAsString()).getAsJsonObject();
        assertEquals("meet at the gate", saved.get("notice").getAsString());
        assertEquals(a.account, saved.get("nickname").getAsString());
    }

    @Test
    public void theOwnerManagesAdminsMutesAndIds() {
        ImGroupSettingActivity settings = settingsAs("a");
        settings.binding.manageLayout.performClick();
        ImGroupManageActivity manage = Robolectric.buildActivity(ImGroupManageActivity.class, GroupFixture.started(settings, ImGroupManageActivity.class)).setup().get();
        AppHarness.waitFor("the group", () -> manage.viewModel.getGroupLiveData().getValue() != null);

        manage.binding.txvGroupManager.performClick();
        ImGroupManagerActivity admins = Robolectric.buildActivity(ImGroupManagerActivity.class, GroupFixture.started(manage, ImGroupManagerActivity.class)).setup().get();
        AppHarness.waitFor("admins", () -> admins.adapter.getItemCount() > 0);
        // The last row of the admin list starts the picker, and picking B makes B the group's only
        // admin.
        GroupFixture.clickRow(admins.binding.recyclerView, admins.adapter.getItemCount() - 1, R.id.view_image_head);
        GroupFixture.pick(admins, b.uid);
        AppHarness.waitFor("B is an admin", () -> GroupFixture.group(b.token, groupId).getAsJsonArray("group_admin").size() == 1);

        manage.binding.txvProhibitGroupUser.performClick();
        GroupFixture.pick(manage, c.uid);
        AppHarness.waitFor("C is muted", () -> member(c.uid).get("is_ban_chat").getAsInt() == 1);
        // The screen has shown the result and may be used again.
        AppHarness.waitFor("muting done", () -> manage.viewModel.getLoadingState().getValue().state == 2
                && manage.binding.switchHideUserId.isEnabled());

        manage.binding.switchHideUserId.toggle(false);
        AppHarness.waitFor("ids hidden", () -> GroupFixture.group(b.token, groupId).get("is_ban_showid").getAsInt() == 1);

        manage.binding.txvLeaderGroupUser.performClick();
        GroupFixture.pick(manage, b.uid);
        // Handing over the group needs the confirm dialog. B's uid then shows as the owner,
        // compared as a string.
        GroupFixture.confirm(manage);
        AppHarness.waitFor("B owns it", () -> GroupFixture.group(b.token, groupId).get("owner_uid").getAsString().equals(String.valueOf(b.uid)));
    }

    @Test
    public void aMuteUndoneBeforeASearchStaysUndone() {
        ImGroupSettingActivity settings = settingsAs("a");
        settings.binding.manageLayout.performClick();
        ImGroupManageActivity manage = Robolectric.buildActivity(ImGroupManageActivity.class, GroupFixture.started(settings, ImGroupManageActivity.class)).setup().get();
        AppHarness.waitFor("the group", () -> manage.viewModel.getGroupLiveData().getValue() != null);
        manage.binding.txvProhibitGroupUser.performClick();
        GroupFixture.pick(manage, c.uid);
        // C is muted first, so C is already selected when the picker opens the second time.
        AppHarness.waitFor("muting done", () -> manage.viewModel.getLoadingState().getValue().state == 2);

        manage.binding.txvProhibitGroupUser.performClick();
        // The launching intent is kept so the picker's result can be handed back to the manage
        // screen by hand. Robolectric does not pass results between activities built separately.
        Intent launched = GroupFixture.started(manage, ForwardToFriendActivity.class);
        ForwardToFriendActivity picker = Robolectric.buildActivity(ForwardToFriendActivity.class, launched).setup().get();
        // Rows 2 and 3 of the picker hold B and C, and clicking row 3 unselects C before the
        // search narrows the list.
        AppHarness.waitFor("C starts selected", () -> picker.adapter.getSelectedFriends().size() == 2);
        FriendBean rowB = picker.adapter.getItem(2);
        FriendBean rowC = picker.adapter.getItem(3);
        GroupFixture.clickRow(picker.binding.recyclerView, 3, R.id.view_item);
        // Searching for C's nickname leaves one row, and the selection C lost before the search
        // must not come back.
        picker.binding.searchEdit.setText(rowC.getNickname());
        AppHarness.waitFor("C alone", () -> picker.adapter.getItemCount() == 1);
        // The index bar's letters point into the rows shown.
        assertNull(picker.adapter.getFirstSpellIndex(rowB.getFirstSpell()));
        assertEquals(Integer.valueOf(0), picker.adapter.getFirstSpellIndex(rowC.getFirstSpell()));

        picker.binding.headBinding.rightText.performClick();
        // The picker's result code and intent are fed to the manage screen. It unmutes C because C
        // was left unselected.
        shadowOf(manage).receiveResult(launched, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHarness.waitFor("C may speak", () -> member(c.uid).get("is_ban_chat").getAsInt() == 0);
    }

    private JsonObject member(long uid) {
        // Members are read as B sees the group, and null is returned when no member has the uid.
        for (com.google.gson.JsonElement e : GroupFixture.group(b.token, groupId).getAsJsonArray("group_user")) {
            if (e.getAsJsonObject().get("user_id").getAsLong() == uid) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void aMemberQuits() {
        ImGroupSettingActivity settings = settingsAs("b");
        settings.binding.exitButton.performClick();
        // Idling lets the confirm dialog's fragment be added before it is looked up by its
        // class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        RemindDialog ask = (RemindDialog) settings.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName());
        assertEquals(settings.getString(R.string.quit_group_title), ask.binding.titleText.getText().toString());
        GroupFixture.confirm(settings);
        // With the app logged in as B, the app's token no longer finds the group, while C's token
        // still does.
        AppHarness.waitFor("B left", () -> GroupFixture.group(GroupFixture.token(), groupId) == null);
        assertNotNull(GroupFixture.group(c.token, groupId));
    }

    @Test
    public void theOwnerDisbands() {
        ImGroupSettingActivity settings = settingsAs("a");
        settings.binding.disbandButton.performClick();
        GroupFixture.confirm(settings);
        // The group list the server gives C's token is empty once the group is disbanded, and the
        // settings screen then starts the main screen.
        AppHarness.waitFor("the group is gone", () -> AppHarness.api("apicode", 3201, "token", c.token).getAsJsonArray("data").size() == 0);
        AppHarness.waitFor("back to the main screen", () -> GroupFixture.started(settings, MainActivity.class) != null);
    }

    @Test
    public void aPlainMemberManagesNothing() {
        ImGroupSettingActivity settings = settingsAs("c");
        // C is a plain member: the owner panel is hidden, there is one row fewer than the owner's
        // five, and tapping the group name starts no rename screen.
        assertEquals(View.GONE, settings.binding.ownerPanel.getVisibility());
        assertEquals(4, settings.adapter.getItemCount());
        settings.binding.groupNameLayout.performClick();
        assertNull(GroupFixture.started(settings, UniversalModifyActivity.class));
    }
}
