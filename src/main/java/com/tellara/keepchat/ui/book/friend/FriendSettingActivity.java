/*
 * Profile screen for one contact, identified by the "userId" extra. FriendSettingViewModel reloads
 * the contact on each onResume and publishes it through getFriendLiveData, which showFriend
 * renders; each click handler reads the latest value from that LiveData and does nothing while it
 * is null. From here the user can open a chat, view the avatar at full size, edit the remark in
 * FriendRemarkActivity, edit switches in FriendPermissionActivity, delete the contact after
 * confirming, or long-press the account to copy it. Operations started on the view model report
 * through getLoadingState, and the integer payload on each state decides whether the screen
 * closes.
 */
package com.tellara.keepchat.ui.book.friend;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;
import app.call.VibrationHelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityFriendSettingBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.ui.dialog.BigImgDialog;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import json.GsonHelper;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class FriendSettingActivity extends BaseActivity {

    /**
     * Contact id from the intent, used for every refresh and for the delete request.
     */
    public String userId;
    public ActivityFriendSettingBinding binding;
    public FriendSettingViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFriendSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        readIntent();
        initViewModel();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume, not only in onCreate, means that returning from the remark or
        // permission screen shows their changes. viewModel is already set here because onCreate
        // runs initViewModel before the first onResume.
        viewModel.refreshFriend(userId);
    }

    public final void readIntent() {
        userId = getIntent().getStringExtra("userId");
    }

    public final void initView() {
        initStatusHeight(binding.titleBar.statusBar);
        binding.titleBar.rightButton.setVisibility(View.GONE);
        // The title bar stays empty; the contact's name is shown in showNameText instead.
        binding.titleBar.title.setText("");
    }

    public final void bindListeners() {
        binding.titleBar.back.setOnClickListener(this::onBackClick);
        binding.sendMessageButton.setOnClickListener(this::onSendMessageClick);
        binding.avatarItem.setOnClickListener(this::onAvatarClick);
        binding.remarkItem.setOnClickListener(this::onRemarkClick);
        binding.permissionItem.setOnClickListener(this::onPermissionClick);
        binding.deleteItem.setOnClickListener(this::onDeleteClick);
        binding.accountText.setOnLongClickListener(this::onAccountLongClick);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(FriendSettingViewModel.class);
        viewModel.getFriendLiveData().observe(this, this::showFriend);
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    @Override
    public void showLoadingDialogWithCallback(LoadingDialog.DialogState state) {
        LoadingDialog.showWithCallback(this, state, new LoadingDialog.OnStateSelectedListener() {
            @Override
            public void onStateSelected(LoadingDialog.DialogState state) {
                // The payload identifies which operation produced the state. With payload 2 the
                // screen closes on state 2, and with payload 1 it closes on state 3; every other
                // combination only shows the dialog.
                int flag = (Integer) state.getPayload();
                if (flag == 2) {
                    if (state.getState() == 2) {
                        onBackPressed();
                    }
                } else if (flag == 1) {
                    if (state.getState() == 3) {
                        onBackPressed();
                    }
                }
            }
        }, isActivityResumed());
    }

    private void onBackClick(View view) {
        super.onBackPressed();
    }

    public final void onSendMessageClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        FriendBean friendBean = viewModel.getFriendLiveData().getValue();
        if (friendBean != null) {
            Intent intent = new Intent(this, ConvSingleActivity.class);
            // With CLEAR_TOP, an existing chat activity in the task is brought forward with the
            // activities above it removed; this screen then closes itself as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ConvBean convBean = new ConvBean();
            convBean.setUid(viewModel.getUid());
            // Chat type 1 with the contact's uid as conversation id and the signed-in uid as
            // owner; the bean travels as JSON in the "data" extra.
            convBean.setChatType(1);
            convBean.setConvId(friendBean.getUid());
            intent.putExtra("data", GsonHelper.toJson2(convBean, false));
            startActivity(intent);
            onBackPressed();
        }
    }

    private boolean onAccountLongClick(View view) {
        copyAccount(view);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    public final void onAvatarClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        FriendBean friendBean = viewModel.getFriendLiveData().getValue();
        if (friendBean != null) {
            // An empty avatar path opens nothing.
            if (!TextUtils.isEmpty(friendBean.getAvatar())) {
                Bundle b = new Bundle();
                b.putString("imagePath", friendBean.getAvatar());
                BigImgDialog.show(this, getSupportFragmentManager(), b, isActivityResumed());
            }
        }
    }

    public final void onRemarkClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        FriendBean friendBean = viewModel.getFriendLiveData().getValue();
        if (friendBean != null) {
            Intent intent = new Intent(this, FriendRemarkActivity.class);
            intent.putExtra("userUid", friendBean.getUid());
            // The current remark and phones prefill the edit screen. Its result is not read here;
            // the changes appear through the onResume refresh.
            intent.putExtra("remark", friendBean.getComment());
            intent.putExtra("mobile", friendBean.getPhones());
            startActivity(intent);
        }
    }

    public final void onPermissionClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // Permission editing and deletion are both blocked by this same isFriend() check.
        if (viewModel.isFriend()) {
            return;
        }
        FriendBean friendBean = viewModel.getFriendLiveData().getValue();
        if (friendBean != null) {
            Intent intent = new Intent(this, FriendPermissionActivity.class);
            intent.putExtra("userUid", friendBean.getUid());
            // FriendPermissionActivity parses this JSON to preset its switches, so the bean must
            // include the four flag fields.
            intent.putExtra("data", GsonHelper.toJson2(friendBean, false));
            startActivity(intent);
        }
    }

    public final void onDeleteClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (viewModel.isFriend()) {
            return;
        }
        FriendBean friendBean = viewModel.getFriendLiveData().getValue();
        if (friendBean != null) {
            RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
            remindInfo.setTitle(getString(R.string.chat_key_15));
            remindInfo.setMessage(getString(R.string.contacts_key_12));
            remindInfo.setCancelText(getString(R.string.login_key_14));
            remindInfo.setConfirmText(getString(R.string.chat_key_8));
            RemindDialog.show(this, remindInfo, new RemindDialog.RemindConfirmListener() {
                @Override
                public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo info) {
                    if (viewModel != null) {
                        // Deletes by the intent's userId, not by the bean's uid. The dialog is
                        // dismissed right after the request starts, and the outcome arrives later
                        // as a loading state.
                        viewModel.deleteFriend(userId);
                    }
                    dialog.dismissSafely(isActivityResumed());
                }
            }, isActivityResumed());
        }
    }

    public final void copyAccount(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (viewModel.getFriendLiveData().getValue() == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String account = viewModel.getFriendLiveData().getValue().getAccount();
        // The label is null and the account is copied as plain text.
        ClipData mClipData = ClipData.newPlainText(null, account);
        cm.setPrimaryClip(mClipData);
        // A short vibration, then a toast, confirm the copy.
        VibrationHelper.vibratePattern(FriendSettingActivity.this, -1, new long[]{0, 200});
        // The toast shows the label and the copied account joined by a full-width colon.
        ToastUtils.show(this, getString(R.string.wallet_key_79) + "：" + account);
    }

    public final void showFriend(FriendBean friendBean) {
        binding.showNameText.setText(friendBean.getShowName());
        String nickname = getString(R.string.register_key_3) + "：" + friendBean.getNickname();
        binding.nicknameText.setText(nickname);
        String account = getString(R.string.login_key_1) + "：" + friendBean.getAccount();
        binding.accountText.setText(account);
        // Whether mGetShowAvatar is empty decides which of the two avatar views is visible;
        // exactly one of them shows.
        boolean hasAvatar = !TextUtils.isEmpty(friendBean.mGetShowAvatar());
        binding.avatarText.setVisibility(hasAvatar ? View.GONE : View.VISIBLE);
        binding.avatarImage.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
        if (hasAvatar) {
            Glide.with(binding.avatarImage)
                    .load(ImageUrlUtils.buildUrl(friendBean.mGetShowAvatar()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.ic_head_normal)
                    .error(R.drawable.ic_head_normal)
                    .into(binding.avatarImage);
        } else {
            if (!TextUtils.isEmpty(friendBean.getShowName())) {
                // Letter fallback: the first character of the show name, e.g. "Mia" gives "M".
                // With an empty show name, avatarText keeps whatever text it already had.
                binding.avatarText.setText(friendBean.getShowName().substring(0, 1));
            }
        }
    }
}
