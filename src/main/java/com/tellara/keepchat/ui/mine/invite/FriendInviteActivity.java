/*
 * Shows the user's invite QR code and invite code, and copies either the code or the invite link
 * to the clipboard. The view model starts loading in its constructor, so the activity only
 * observes it. The invite LiveData fills the QR image and code text, and the error message opens a
 * remind dialog whose result closes the screen. The copy handlers read the latest LiveData value
 * directly, so taps before loading finishes do nothing.
 */
package com.tellara.keepchat.ui.mine.invite;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;
import app.call.VibrationHelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityFriendInviteBinding;
import com.tellara.keepchat.network.bean.login.InviteFriend;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.qyxt.qyxim.R;

public class FriendInviteActivity extends BaseActivity {

    public ActivityFriendInviteBinding binding;

    public FriendInviteViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFriendInviteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        setupViewModel();
        setupListeners();
    }

    public final void initViews() {
        initStatusHeight(binding.headBinding.statusBarView);
        binding.headBinding.titleText.setText(R.string.sxw_key_304);
        // The right header text shows a share icon, but its click handler copies the invite URL.
        binding.headBinding.rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_share, 0);
    }

    public final void setupListeners() {
        binding.headBinding.rightText.setOnClickListener(this:: onCopyInviteUrl);
        binding.headBinding.backView.setOnClickListener(this:: onBackClick);
        binding.inviteIdText.setOnClickListener(this:: onCopyInviteCode);
    }

    public final void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(FriendInviteViewModel.class);
        viewModel.getInviteFriendLiveData().observe(this, this::showInviteInfo);
        viewModel.getErrorMessage().observe(this, this::showRemindDialog);
    }

    public final void onCopyInviteCode(View view) {
        if (viewModel == null) {
            return;
        }

        InviteFriend inviteFriend = viewModel.getInviteFriendLiveData().getValue();
        // Nothing is copied while the data is missing or the code is empty, so early taps are
        // ignored silently.
        if (inviteFriend == null || TextUtils.isEmpty(inviteFriend.getInviteCode())) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The package name is the clip label, and the code itself is the clip text.
        ClipData clipData = ClipData.newPlainText(getPackageName(), inviteFriend.getInviteCode());
        clipboardManager.setPrimaryClip(clipData);

        // A short vibration and a toast confirm the copy.
        VibrationHelper.vibratePattern(this, -1, new long[]{0, 200});
        ToastUtils.show(this, R.string.wallet_key_79);
    }

    public final void onCopyInviteUrl(View view) {
        if (viewModel == null) {
            return;
        }

        InviteFriend inviteFriend = viewModel.getInviteFriendLiveData().getValue();
        // Same guards as the code copy. The URL stays unset when no download config was stored
        // while the view model was loading.
        if (inviteFriend == null || TextUtils.isEmpty(inviteFriend.getInviteUrl())) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(getPackageName(), inviteFriend.getInviteUrl());
        clipboardManager.setPrimaryClip(clipData);

        VibrationHelper.vibratePattern(this, -1, new long[]{0, 200});
        ToastUtils.show(this, R.string.wallet_key_79);
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onRemindDialogResult(RemindDialog dialog, RemindDialog.RemindInfo remindInfo) {
        super.onRemindDialogResult(dialog, remindInfo);
        // Any result from the remind dialog, which the error message opens, closes the screen.
        onBackPressed();
    }

    public final void showInviteInfo(InviteFriend inviteFriend) {
        // The bitmap is null when no download config was stored, which leaves the image cleared.
        binding.inviteQrcode.setImageBitmap(inviteFriend.getBitmap());
        // With an empty code, the end drawable and its padding are removed and the text keeps its
        // layout value. Otherwise the text becomes the label, a full-width colon and the code, for
        // example label：AB12.
        if (TextUtils.isEmpty(inviteFriend.getInviteCode())) {
            binding.inviteIdText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            binding.inviteIdText.setCompoundDrawablePadding(0);
        } else {
            String text = getString(R.string.sxw_key_431) + "：" + inviteFriend.getInviteCode();
            binding.inviteIdText.setText(text);
        }
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar icons, a white navigation bar, and fitsSystemWindows so the content sits
        // below the system bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
