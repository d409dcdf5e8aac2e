/*
 * Shows the settings page of a group conversation whose id arrives as the "convId" extra and is
 * kept across recreation through the saved state. onResume asks ImGroupSettingViewModel to load
 * the group. The LiveData observers set up in initViewModel then push the group into bindGroup,
 * friend lookups into openFriendChat, loading state into the loading dialog and exit messages into
 * showMessageAndGoMain. Click handlers either open other screens with the conversation id, call
 * view model actions directly, or start ForwardToFriendActivity through the result launcher, whose
 * answer onEditResult hands back to the view model. The view model, adapter and launcher are all
 * created in onCreate, so they exist before the first onResume load.
 */
package com.tellara.keepchat.ui2.im;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;
import app.call.VibrationHelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImGroupSettingBinding;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.ui.info.conv.group.GroupConvContentSearchActivity;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.universal.UniversalModifyActivity;
import com.tellara.keepchat.ui2.im.dialog.EditGroupHeadDialog;
import com.tellara.keepchat.ui2.im.dialog.GroupQrCodeDialog;
import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

public class ImGroupSettingActivity extends BaseActivity {

    //页面viewBinding实例
    public ActivityImGroupSettingBinding binding;

    //ViewModel实例
    public ImGroupSettingViewModel viewModel;

    //群成员适配器
    public ImGroupUserAdapter adapter;

    //会话ID
    public String convId;
    //activity结果回调管理器
    public ActivityResultLauncher<Intent> launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImGroupSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViewModel runs before readConvIdFromIntent without harm, because no load starts
        // until onResume. registerResultLauncher has to run here in onCreate, since the Activity
        // Result API only accepts registrations before the activity is started.
        initTitleBar();
        initUserList();
        initViewModel();
        readConvIdFromIntent();
        registerResultLauncher();
        initClickListeners();
        initSwitchListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The LiveData observers are bound to this lifecycle and are removed once it is destroyed,
        // so no observer touches the cleared binding afterwards.
        binding = null;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onStart and before onResume, so the restored id is in place before
        // onResume calls loadGroup.
        convId = savedInstanceState.getString("convId");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The group reloads on every return to the front, not only once. Screens such as
        // UniversalModifyActivity and ImGroupNoticeActivity are started without the result
        // launcher, so this reload is the only step here that refreshes the page after them.
        viewModel.loadGroup(convId);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("convId", convId);
    }

    //初始化标题栏
    public final void initTitleBar() {
        initStatusHeight(binding.titleBar.statusView);
        binding.titleBar.titleText.setText(R.string.chat_key_1);
        binding.titleBar.rightView.setVisibility(View.GONE);
    }

    //初始化群成员列表
    public final void initUserList() {
        // A tile tap hands its ConvGroupUser to onUserClick, which branches on the user's type
        // code.
        adapter = new ImGroupUserAdapter(this::onUserClick);
        binding.rvUsers.setLayoutManager(new GridLayoutManager(this, 5));
        binding.rvUsers.setItemAnimator(null);
        binding.rvUsers.setAdapter(adapter);
    }


    //初始化ViewModel
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ImGroupSettingViewModel.class);
        // The observers follow this activity's lifecycle, so updates posted while the page is
        // stopped arrive as the latest value only when it starts again.
        viewModel.getGroupData().observe(this, this::bindGroup);
        viewModel.getFriendData().observe(this, this::openFriendChat);
        viewModel.getLoadingState().observe(this, this::showLoadingDialog);
        viewModel.getExitMessage().observe(this, this::showMessageAndGoMain);
    }

    //读取传递的会话ID
    public final void readConvIdFromIntent() {
        convId = getIntent().getStringExtra("convId");
    }

    //注册Activity回调处理器
    public final void registerResultLauncher() {
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onEditResult
        );
    }

    //初始化点击事件
    public final void initClickListeners() {
        binding.titleBar.backView.setOnClickListener(this::onBackClick);
        binding.exitButton.setOnClickListener(this::showExitGroupDialog);
        binding.disbandButton.setOnClickListener(this::showDisbandDialog);
        binding.groupNameLayout.setOnClickListener(this::editGroupName);
        binding.searchLayout.setOnClickListener(this::openContentSearch);
        binding.moreUsers.setOnClickListener(this::openGroupUserList);
        binding.nicknameLayout.setOnClickListener(this::editNickname);
        binding.qrCodeLayout.setOnClickListener(this::showQrCode);
        binding.inviteUrlLayout.setOnClickListener(this::copyInviteUrl);
        binding.manageLayout.setOnClickListener(this::openManage);
        binding.noticeLayout.setOnClickListener(this::openNotice);
    }

    //初始化开关监听
    public final void initSwitchListeners() {
        binding.switchTop.setOnCheckedChangeListener(this::onTopSwitchChanged);
        binding.switchNotRemind.setOnCheckedChangeListener(this::onRemindSwitchChanged);
    }

    public final void onTopSwitchChanged(SwitchButton v, boolean checked) {
        if (viewModel != null) {
            // The switch state is sent as an int, 1 for on and 0 for off. The viewModel null check
            // covers calls made before initViewModel has run.
            viewModel.setTop(convId, checked ? 1 : 0);
        }
    }

    public final void onRemindSwitchChanged(SwitchButton v, boolean checked) {
        if (viewModel != null) {
            // This uses the same 1/0 mapping as the pin switch, applied to the do-not-remind flag.
            viewModel.setNotRemind(convId, checked ? 1 : 0);
        }
    }

    public final void onEditResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String intentData = data.getStringExtra("data");
                // A result without a "type" extra falls back to 4 and is treated as an invite.
                // Types other than 4 and 5 are ignored, as are results that are not RESULT_OK and
                // results with no data.
                int type = data.getIntExtra("type", 4);
                switch (type) {
                    case 4:
                        viewModel.inviteUsers(intentData);
                        break;
                    case 5:
                        viewModel.sendOwnerCard(intentData);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public final void bindGroup(ConvGroup group) {
        // Group managers (is_group_manager == 1) count as owners here, which unlocks the owner
        // panel and avatar editing and lowers the preview cap. Because && binds tighter than ||,
        // an owner passes even when getOwnUser() is null.
        boolean isOwner = group.isOwner() || group.getOwnUser() != null && group.getOwnUser().getIs_group_manager() == 1;
        // The preview cap is 18 members for owners and managers and 19 for everyone else. For
        // example, an owner of a 25-member group sees the first 18 plus the more-members entry. A
        // plain member of a 19-member group sees all 19 and no entry.
        int max = isOwner ? 18 : 19;
        if (group.getUsers().size() > max) {
            // subList returns a view backed by the group's user list, not a copy.
            adapter.setUsers(isOwner, group.getUsers().subList(0, max));
            binding.moreUsers.setVisibility(View.VISIBLE);
        } else {
            binding.moreUsers.setVisibility(View.GONE);
            adapter.setUsers(isOwner, group.getUsers());
        }

        binding.groupNameText.setText(group.getName());
        binding.switchTop.setChecked(group.getIs_top() == 1);
        binding.switchNotRemind.setChecked(group.getIs_not_remind() == 1);
        // The displayed nickname falls back to the account's own nickname when there is no member
        // record or its group nickname is empty.
        String nickName = group.getOwnUser() == null ? "" : group.getOwnUser().getNickname_group();
        binding.nicknameText.setText(TextUtils.isEmpty(nickName) ? viewModel.getUserInfo().getNickname() : nickName);
        // The invite link is the configured base URL, a literal "?", then the group id; group 1001
        // gives base + "?1001". copyInviteUrl copies this displayed text as it stands.
        String url = viewModel.getAppConfig().getGroup_invite_url() + "?" + group.getGroup_id();
        binding.inviteUrlText.setText(url);
        binding.ownerPanel.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // The notice line is hidden both when there is no notice object and when its text is
        // empty.
        if (group.getGroupNotice() == null || TextUtils.isEmpty(group.getGroupNotice().getNotice())) {
            binding.noticeText.setVisibility(View.GONE);
        } else {
            binding.noticeText.setVisibility(View.VISIBLE);
            binding.noticeText.setText(group.getGroupNotice().getNotice());
        }

        binding.groupAvatar.loadHeadImage(String.valueOf(group.getGroup_id()), group.getName(), group.getAvatar());
        // Owners and managers get the avatar editor on tap, while other members can only open the
        // picture large.
        if (isOwner) {
            binding.groupAvatar.setClickListener(this::onAvatarClicked, null);
        } else {
            binding.groupAvatar.setEnableClickShowBigImage(true);
        }
        // The feature row depends only on the view model's invite-enable value being 1, not on
        // isOwner.
        binding.featureLayout.setVisibility(viewModel.getGroupInviteEnable() == 1 ? View.VISIBLE : View.GONE);
    }

    private void onAvatarClicked(Object groupHead) {
        showEditGroupHeadDialog();
    }

    public final void showEditGroupHeadDialog() {
        // convId is parsed as a long, so a non-numeric id throws NumberFormatException here. After
        // an edit the listener reloads the group so the new avatar is drawn.
        EditGroupHeadDialog.showEditor(this, getSupportFragmentManager(), Long.parseLong(convId), new EditGroupHeadDialog.OnDoneListener() {
            @Override
            public void onDone() {
                viewModel.loadGroup(convId);
            }
        }, isActivityResumed());
    }

    public final void openFriendChat(ConvFriend friend) {
        if (friend == null) return;
        // The loaded group is required because the isNotShowID extra comes from its ban-show-id
        // flag.
        ConvGroup group = viewModel.getGroupData().getValue();
        if (group == null) return;
        // Clearing the value stops the chat from opening again when LiveData redelivers its last
        // value to a new observer, for example after recreation.
        viewModel.getFriendData().setValue(null);
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", friend.getUid());
        intent.putExtra("isStranger", friend.getFriendStatus() == 0);
        intent.putExtra("isNotShowID", group.getIs_ban_showid() == 1);
        intent.putExtra("groupId", Long.parseLong(convId));
        startActivity(intent);
    }

    public final void openContentSearch(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        Intent intent = new Intent(this, GroupConvContentSearchActivity.class);
        intent.putExtra("convId", convId);
        startActivity(intent);
    }

    //退出群聊
    public final void showExitGroupDialog(View v) {
        // ClickDelayUtils drops repeated taps on the same view. quitGroup is called only from the
        // dialog's confirm button, after which the dialog dismisses itself.
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        RemindDialog.RemindInfo info = new RemindDialog.RemindInfo();
        info.setTitle(getString(R.string.quit_group_title));
        info.setMessage(getString(R.string.chat_key_12));
        info.setCancelText(getString(R.string.login_key_14));
        info.setConfirmText(getString(R.string.chat_key_15));

        RemindDialog.show(this, info, new RemindDialog.RemindConfirmListener() {
            @Override
            public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo info) {
                if (viewModel != null) {
                    viewModel.quitGroup(convId);
                }
                dialog.dismissSafely(isActivityResumed());
            }
        }, isActivityResumed());

    }

    public final void showDisbandDialog(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        RemindDialog.RemindInfo info = new RemindDialog.RemindInfo();
        info.setTitle(getString(R.string.contacts_key_27));
        info.setMessage(getString(R.string.own_key_44));
        info.setCancelText(getString(R.string.login_key_14));
        info.setConfirmText(getString(R.string.wallet_key_94));

        RemindDialog.show(this, info, new RemindDialog.RemindConfirmListener() {
            @Override
            public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo info) {
                if (viewModel != null) {
                    viewModel.quitGroup(convId);
                }
                dialog.dismissSafely(isActivityResumed());
            }
        }, isActivityResumed());
    }

    public final void editGroupName(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        // Only owners and managers can rename the group; taps from other members do nothing. The
        // old name is read from the displayed text, and code 2 tells UniversalModifyActivity which
        // field is being edited.
        if (!viewModel.isOwner() && !viewModel.isManager()) return;
        Intent intent = new Intent(this, UniversalModifyActivity.class);
        String oldName = binding.groupNameText.getText().toString();
        intent.putExtra("code", 2);
        intent.putExtra("oldContent", oldName);
        intent.putExtra("modifyId", String.valueOf(viewModel.getGroupData().getValue().getGroup_id()));
        startActivity(intent);
    }

    public final void openGroupUserList(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        Intent intent = new Intent(this, ImGroupUserActivity.class);
        intent.putExtra("convId", convId);
        startActivity(intent);
    }

    public final void forwardGroupInvite() {
        ConvGroup group = viewModel.getGroupData().getValue();
        if (group != null) {
            Intent intent = new Intent(this, ForwardToFriendActivity.class);
            // This opens the friend picker for multiple selection with code 4 and an empty
            // payload. Its result returns through the launcher to onEditResult, where type 4
            // passes the returned data to inviteUsers.
            intent.putExtra("isisMultiple", true);
            intent.putExtra("code", 4);
            intent.putExtra("data", "");
            intent.putExtra("conv_id", convId);
            launcher.launch(intent);
        }
    }

    public final void forwardOwnerCard() {
        ConvGroup group = viewModel.getGroupData().getValue();
        if (group != null) {
            Intent intent = new Intent(this, ForwardToFriendActivity.class);
            intent.putExtra("isisMultiple", true);
            intent.putExtra("code", 5);
            // The picker opens the same way with code 5 and the owner's uid as payload. A type 5
            // result is passed to sendOwnerCard.
            intent.putExtra("data", group.getOwner_uid());
            intent.putExtra("conv_id", convId);
            launcher.launch(intent);
        }
    }

    public final void editNickname(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        // The loaded group is needed for its id. Code 4 marks a nickname edit, as opposed to the
        // group-name edit, which uses code 2.
        if (viewModel.getGroupData().getValue() == null) return;
        Intent intent = new Intent(this, UniversalModifyActivity.class);
        String oldNickname = binding.nicknameText.getText().toString();
        intent.putExtra("code", 4);
        intent.putExtra("oldContent", oldNickname);
        intent.putExtra("modifyId", String.valueOf(viewModel.getGroupData().getValue().getGroup_id()));
        startActivity(intent);
    }

    public final void showQrCode(View v) {
        GroupQrCodeDialog.showDialog(this, Long.parseLong(convId), isActivityResumed());
    }

    public final void copyInviteUrl(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        String url = binding.inviteUrlText.getText().toString();
        // The copied text is exactly what bindGroup displayed, followed by vibration and a toast
        // as feedback.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, url);
        clipboardManager.setPrimaryClip(clipData);
        VibrationHelper.vibratePattern(this, -1, new long[]{0L, 200L});
        ToastUtils.show(this, getString(R.string.wallet_key_79));
    }

    public final void openManage(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        Intent intent = new Intent(this, ImGroupManageActivity.class);
        intent.putExtra("convId", convId);
        startActivity(intent);
    }

    public final void openNotice(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        if (viewModel.getGroupData().getValue() == null) return;
        Intent intent = new Intent(this, ImGroupNoticeActivity.class);
        intent.putExtra("convId", convId);
        startActivity(intent);
    }

    public final void onBackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        onBackPressed();
    }

    public final void onUserClick(ConvGroupUser user) {
        // Type 0 is a member tile, type 1 starts the invite forward and type 2 the owner-card
        // forward; any other code does nothing. Tapping yourself opens ImFriendActivity directly
        // as a non-stranger. Other members are looked up by loadFriend and opened from
        // openFriendChat when friendData updates.
        if (user.getTypeCode() == 0) {
            if (TextUtils.equals(String.valueOf(user.getUser_id()), viewModel.getSelfUid())) {
                Intent intent = new Intent(ImGroupSettingActivity.this, ImFriendActivity.class);
                intent.putExtra("conv_id", String.valueOf(user.getUser_id()));
                intent.putExtra("isStranger", false);
                startActivity(intent);
            } else {
                viewModel.loadFriend(String.valueOf(user.getUser_id()));
            }
        } else if (user.getTypeCode() == 1) {
            forwardGroupInvite();
        } else if (user.getTypeCode() == 2) {
            //转发分享群主名片
            forwardOwnerCard();
        }
    }

    public final void showMessageAndGoMain(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, every activity
        // above it, this page included, is finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
