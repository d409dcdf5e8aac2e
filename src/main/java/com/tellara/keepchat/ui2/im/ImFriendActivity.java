/*
 * Shows the profile of one chat partner, either as a friend or as a stranger, chosen by the
 * "isStranger" extra. readIntent stores the extras, then initViewModel starts loadConvFriend or
 * loadUserInfo with convId, and the LiveData results are drawn by showFriendInfo or
 * showStrangerInfo. Switches and rows either call ImFriendViewModel with the same convId or open
 * other screens. A remark edit goes out through resultLauncher and returns to onApplyResult, which
 * reloads the friend. A loading-dialog result with state 2 and payload "delete" sends the user
 * back to MainActivity.
 */
package com.tellara.keepchat.ui2.im;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;
import app.call.VibrationHelper;
import json.GsonHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImFriendBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.universal.UniversalModifyActivity;
import com.tellara.keepchat.ui2.dynamic.UserDynamicActivity;
import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

/**
 * 聊天的好友
 */
public class ImFriendActivity extends BaseActivity {

    /**
     * Inflated in onCreate and cleared in onDestroy. Handlers and render methods use it without a
     * null check, so they rely on running between those two points.
     */
    public ActivityImFriendBinding binding;
    public ImFriendViewModel viewModel;

    /**
     * Launched only by onRemarkClick; its results arrive in onApplyResult.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Conversation id from the "conv_id" extra. It is the target of the loads, toggles and
     * deletes, and of most screens opened from here.
     */
    public String convId;
    /**
     * When true, a stranger's account is masked and the add-friend button stays hidden.
     * showFriendInfo does not read it.
     */
    public boolean hideId;
    /**
     * Filled from getLongExtra, so it is never null; a missing extra gives 0, which onApplyClick
     * treats as no group.
     */
    public Long groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initHeader and readIntent both touch binding, so they must come after setContentView.
        initHeader();
        // readIntent also creates the view model and starts the first load, so convId and hideId
        // are set before any LiveData result is rendered.
        readIntent();
        // Registered while still in onCreate, because result launchers must be registered before
        // the activity is started.
        registerResultLauncher();

        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LiveData observers bound to this lifecycle stop delivering once it is destroyed, so
        // renderers are not called after binding is cleared.
        binding = null;
        resultLauncher = null;
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState dialogState) {
        super.onLoadingDialogResult(dialogState);
        // Only state 2 with the exact payload "delete" navigates; every other dialog result is
        // left to the base class.
        if (dialogState.getState() == 2
                && dialogState.getPayload() != null
                && TextUtils.equals("delete", (String) dialogState.getPayload())) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP closes the activities stacked above an existing MainActivity, which
            // includes this page.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Adapts the SwitchButton listener signature; the button argument is ignored.
     */
    private void onNotRemindChanged(SwitchButton button, boolean enable) {
        setNotRemind(enable);
    }

    private void onTopChanged(SwitchButton button, boolean enable) {
        setTop(enable);
    }

    /**
     * Returning true consumes the long press, so no click is delivered after it.
     */
    private boolean onLongClickAccount(View view) {
        copyAccount(view);
        return true;
    }

    /**
     * On RESULT_OK the friend record is reloaded, so showFriendInfo redraws the new remark. A
     * cancelled edit leaves the page unchanged.
     */
    public final void onApplyResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // 重新加载
            viewModel.loadConvFriend(convId);
        }
    }

    public final void bindListeners() {
        binding.titleBar.btnBack.setOnClickListener(this::onBackClick);// 返回
        binding.layoutRemark.setOnClickListener(this::onRemarkClick); // 备注
        binding.layoutClearChat.setOnClickListener(this::onDeleteClick);// 删除聊天记录
        binding.switchNotRemind.setOnCheckedChangeListener(this::onNotRemindChanged);// 消息免打扰
        binding.switchTop.setOnCheckedChangeListener(this::onTopChanged);// 置顶会话
        binding.layoutDeleteFriend.setOnClickListener(this::onBlockClick);// 删除好友
        binding.layoutSearchChat.setOnClickListener(this::onSearchClick);// 查找聊天内容
        binding.btnSendMessage.setOnClickListener(this::onChatClick);// 发起聊天
        binding.tvAccount.setOnLongClickListener(this::onLongClickAccount);// 复制id或者账号
        binding.btnAddFriend.setOnClickListener(this::onApplyClick);// 申请好友
        binding.layoutDynamic.setOnClickListener(this::onDynamicClick);// 动态
    }

    public final void readIntent() {
        Intent intent = getIntent();
        convId = intent.getStringExtra("conv_id");
        hideId = intent.getBooleanExtra("isNotShowID", false);
        groupId = intent.getLongExtra("groupId",0);

        // Not stored: it only selects which load runs in initViewModel.
        boolean isStranger = intent.getBooleanExtra("isStranger", false);

        initViewModel(isStranger);
    }

    public final void registerResultLauncher() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onApplyResult);
    }

    public final void initHeader() {
        initStatusHeight(binding.titleBar.statusBar);
        binding.titleBar.tvRight.setText(R.string.sxw_key_184);
        // The right title text is set but hidden straight away.
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.avatarView.setEnableClickShowBigImage(true);
    }

    public final void initViewModel(boolean isStranger) {
        viewModel = new ViewModelProvider(this).get(ImFriendViewModel.class);
        viewModel.getConvFriendLiveData().observe(this, this::showFriendInfo);
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);

        // Observers for both friend and stranger data are registered whatever isStranger is; which
        // one receives data depends on the load started below.
        viewModel.getUserLiveData().observe(this, this::showStrangerInfo);

        if (isStranger) {
            viewModel.loadUserInfo(convId);
        } else {
            viewModel.loadConvFriend(convId);
        }
    }

    /**
     * 设置置顶
     */
    public final void setTop(boolean enable) {
        if (null != viewModel) {
            // The switch state maps to 1 or 0; for example, turning it on calls setTop(convId, 1).
            viewModel.setTop(convId, enable ? 1 : 0);
        }
    }

    /**
     * 消息免打扰设置
     */
    public final void setNotRemind(boolean enable) {
        if (null != viewModel) {
            viewModel.setNotRemind(convId, enable ? 1 : 0);
        }
    }

    /**
     * 添加好友
     */
    public final void onApplyClick(View view) {
        // Throttles repeated taps on the same view; a rejected tap does nothing. The other
        // handlers use the same gate.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // Needs the stranger profile; until it has loaded, the tap is ignored.
        SUserBean sUserBean = viewModel.getUserLiveData().getValue();
        if (null == sUserBean) {
            return;
        }

        Intent intent = new Intent(this, ImFriendApplyActivity.class);
        intent.putExtra("target_uid", convId);
        // True only when flag_validtype is exactly "1". ImFriendApplyActivity then keeps submit
        // disabled until verify text is entered.
        intent.putExtra("isNeedVerify", TextUtils.equals("1", sUserBean.getFlag_validtype()));
        if (viewModel.getUserLiveData().getValue() != null) {
            // The profile travels as JSON and becomes applyData, which sendFriendApply parses back
            // into an SUserBean.
            intent.putExtra("data", GsonHelper.toJson(viewModel.getUserLiveData().getValue(), false));
        }
        // 0 means no group, so the extra is left out and the apply screen falls back to its own
        // default of 0.
        if(0!=groupId){
            intent.putExtra("groupId",groupId);
        }
        startActivity(intent);
    }

    /**
     * 删除聊天记录
     */
    public final void onDeleteClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.chat_key_8));
        remindInfo.setMessage(getString(R.string.chat_key_12));
        remindInfo.setCancelText(getString(R.string.login_key_14));
        remindInfo.setConfirmText(getString(R.string.chat_key_15));

        RemindDialog.show(this, remindInfo, new RemindDialog.RemindConfirmListener() {
            @Override
            public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo remindInfo) {
                // The record is cleared only from the confirm listener.
                if (null != viewModel) {
                    viewModel.clearChatRecord(convId);
                }
                dialog.dismissSafely(isActivityResumed());
            }
        }, isActivityResumed());
    }

    /**
     * 删除好友
     */
    public final void onBlockClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.chat_key_15));
        remindInfo.setMessage(getString(R.string.contacts_key_12));
        remindInfo.setCancelText(getString(R.string.login_key_14));
        remindInfo.setConfirmText(getString(R.string.chat_key_8));

        RemindDialog.show(this, remindInfo, new RemindDialog.RemindConfirmListener() {
            @Override
            public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo remindInfo) {
                if (null != viewModel) {
                    // This listener only starts the delete. Leaving the page is left to
                    // onLoadingDialogResult, when a "delete" result arrives.
                    viewModel.deleteFriend(convId);
                }
                dialog.dismissSafely(isActivityResumed());
            }
        }, isActivityResumed());

    }

    /**
     * 离开此页面
     */
    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    /**
     * 动态
     *
     */
    public final void onDynamicClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        Intent intent = new Intent(this, UserDynamicActivity.class);
        // The profile's convId is passed to UserDynamicActivity as "target_id".
        intent.putExtra("target_id", convId);
        startActivity(intent);
    }

    /**
     * 查找聊天内容
     */
    public final void onSearchClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        Intent intent = new Intent(this, ImSingleSearchActivity.class);
        intent.putExtra("convId", convId);
        startActivity(intent);
    }

    /**
     * 发起聊天
     */
    public final void onChatClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        Intent intent = new Intent(this, ConvSingleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ConvBean convBean = new ConvBean();
        // The ConvBean carries the session token as uid, chat type 1 and convId, and is passed as
        // JSON under "data".
        convBean.setUid(viewModel.getSessionToken());
        convBean.setChatType(1);
        convBean.setConvId(convId);

        intent.putExtra("data", GsonHelper.toJson(convBean, false));
        startActivity(intent);

        // Closes this profile page once the chat has been started.
        onBackPressed();
    }

    /**
     * 修改备注
     */
    public final void onRemarkClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // Remark editing needs a loaded ConvFriend; until one exists, the tap is ignored.
        ConvFriend convFriend = viewModel.getConvFriendLiveData().getValue();
        if (null == convFriend) {
            return;
        }

        Intent intent = new Intent(this, UniversalModifyActivity.class);
        // Passes code 3, the current comment and the friend's uid. The editor's result comes back
        // through resultLauncher.
        intent.putExtra("code", 3);
        intent.putExtra("oldContent", convFriend.getComment());
        intent.putExtra("modifyId", convFriend.getUid());
        resultLauncher.launch(intent);
    }

    /**
     * 复制账号
     */
    public final void copyAccount(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // Only a ConvFriend account is copied; when only a stranger profile has loaded, the long
        // press returns early.
        ConvFriend convFriend = viewModel.getConvFriendLiveData().getValue();
        if (null == convFriend) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String account = convFriend.getAccount();
        ClipData mClipData = ClipData.newPlainText(null, account);
        clipboardManager.setPrimaryClip(mClipData);

        // Copy feedback: a vibration with pattern {0, 200} and a toast showing the copied account.
        VibrationHelper.vibratePattern(this, -1, new long[]{0, 200});
        ToastUtils.show(this, getString(R.string.wallet_key_79) + "：" + account);
    }

    /**
     * 展示朋友信息
     */
    public final void showFriendInfo(ConvFriend convFriend) {
        // True when the session token equals the friend's uid. Viewing one's own entry then hides
        // all four settings groups.
        boolean isMyself = TextUtils.equals(viewModel.getSessionToken(), convFriend.getUid());

        binding.friendSettingsGroup.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        binding.chatSettingsGroup.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        binding.messageSettingsGroup.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        binding.chatRecordGroup.setVisibility(isMyself ? View.GONE : View.VISIBLE);

        // A friend never gets the add-friend button.
        binding.btnAddFriend.setVisibility(View.GONE);


        binding.tvShowName.setText(convFriend.getShowName());// 显示名称
        String name = getString(R.string.register_key_3) + "：" + convFriend.getNickname();// nickname
        binding.tvNickname.setText(name);
        String account = "ID：" + convFriend.getAccount();
        binding.tvAccount.setText(account);
        binding.tvRemark.setText(convFriend.getComment());// 备注
        binding.avatarView.loadHeadImage(convFriend.getUid(), convFriend.getShowName(),
                convFriend.getAvatar());
        // A switch is checked only when its flag is exactly 1; any other value shows as off.
        binding.switchNotRemind.setChecked(convFriend.getIs_not_remind() == 1);// 免打扰
        binding.switchTop.setChecked(convFriend.getIs_top() == 1);// 置顶

        // The delete row follows the view model's getAllowDelFriend() flag, and only the value 1
        // shows it.
        binding.deleteFriendContainer.setVisibility(viewModel.getAllowDelFriend() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 展示陌生人信息
     */
    public final void showStrangerInfo(SUserBean sUserBean) {
        // The stranger view hides all four settings groups, whatever the data.
        binding.chatSettingsGroup.setVisibility(View.GONE);
        binding.messageSettingsGroup.setVisibility(View.GONE);
        binding.chatRecordGroup.setVisibility(View.GONE);

        binding.friendSettingsGroup.setVisibility(View.GONE);
        binding.btnAddFriend.setVisibility(hideId ? View.GONE : View.VISIBLE);


        binding.tvShowName.setText(sUserBean.getNickname());// 显示名称
        String name = getString(R.string.register_key_3) + "：" + sUserBean.getNickname();// nickname
        binding.tvNickname.setText(name);
        // With hideId set, a fixed three-character placeholder follows "ID：" instead of the real
        // account.
        String account = "ID：" + (hideId ? "\ufe61\ufe61\ufe61" : sUserBean.getAccount());
        binding.tvAccount.setText(account);
        // The avatar is keyed by the stranger's id rather than by convId.
        binding.avatarView.loadHeadImage(sUserBean.getId(), sUserBean.getNickname(), sUserBean.getAvatar());
        binding.deleteFriendContainer.setVisibility(viewModel.getAllowDelFriend() == 1 ? View.VISIBLE : View.GONE);
    }
}
