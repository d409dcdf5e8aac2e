/*
 * Shows and edits the settings of a one-to-one conversation identified by the conv_id extra: its
 * pinned flag, its do-not-disturb flag, the partner's name and avatar, and clearing its history.
 * onCreate inflates the binding, reads the id, obtains the ViewModel and observes its LiveData,
 * then wires the click and switch listeners. onResume reloads the record and the friend every
 * time, so data changed while another screen was on top is shown again. Switch toggles go to the
 * ViewModel as 1/0 ints, and its results come back through showRecord and showFriend, which update
 * the switches and the header.
 */
package com.tellara.keepchat.ui.info.conv.single;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityConvSingleSettingBinding;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.ui.book.friend.FriendSettingActivity;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 单聊会话设置界面
 */
public class ConvSingleSettingActivity extends BaseActivity {

    /**
     * Created in onCreate and set to null in onDestroy, so it is only valid between those two
     * calls.
     */
    public ActivityConvSingleSettingBinding binding;
    public ConvSingleSettingViewModel viewModel;

    /**
     * 会话 id
     */
    public String convId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConvSingleSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViewModel must run before onResume, which calls viewModel without a null check; the
        // switch and dialog handlers guard against a null viewModel themselves.
        initView();
        initConvId();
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
        // Runs on every resume, including the first; if the conv_id extra was absent, convId is
        // null and is passed on unchecked.
        viewModel.loadRecord(convId);
        viewModel.loadFriend(convId);
    }

    public final void initConvId() {
        // The id doubles as the partner's user id: openFriendSettings passes it as userId, and the
        // ViewModel uses it as target_uid and, prefixed with the own user id, as the record key.
        convId = getIntent().getStringExtra("conv_id");
    }

    public final void initView() {
        initStatusHeight(binding.incHead.statusBarView);

        binding.incHead.titleText.setText(R.string.chat_key_1);
        binding.incHead.rightButton.setVisibility(View.GONE);
    }

    public final void bindListeners() {
        binding.incHead.backButton.setOnClickListener(this::onBackClick);
        binding.imageHead.setOnClickListener(this::openFriendSettings);
        binding.txvName.setOnClickListener(this::openFriendSettings);
        binding.txvClearConv.setOnClickListener(this::onClearRecordClick);
        // Both switches report user toggles here, while showRecord and showFriend set them from
        // stored values.
        binding.switchNewsNotDisturb.setOnCheckedChangeListener(this::onNotRemindSwitched);
        binding.switchTopConv.setOnCheckedChangeListener(this::onTopSwitched);
    }

    public final void initViewModel() {
        // The provider returns the same ViewModel instance across configuration changes of this
        // activity, and the observers below receive values only while the activity is at least
        // started.
        viewModel = new ViewModelProvider(this).get(ConvSingleSettingViewModel.class);
        viewModel.getDialogData().observe(this, this::showLoadingDialog);
        viewModel.getRecordData().observe(this, this::showRecord);
        viewModel.getFriendData().observe(this, this::showFriend);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onNotRemindSwitched(SwitchButton button, boolean checked) {
        setNotRemind(checked);
    }

    private void onTopSwitched(SwitchButton button, boolean checked) {
        setTop(checked);
    }

    /**
     * 操作会话置顶
     *
     * @param isTop 是否置顶
     */
    public final void setTop(boolean isTop) {
        // Converts the boolean to the 1/0 int the ViewModel stores; the guard skips the call if a
        // switch fires before initViewModel.
        if (viewModel != null)
            viewModel.setTop(convId, isTop ? 1 : 0);
    }


    /**
     * 操作此会话是否免打扰
     *
     * @param isNotNemind 是否免打扰
     */
    public final void setNotRemind(boolean isNotNemind) {
        if (viewModel != null)
            viewModel.setNotRemind(convId, isNotNemind ? 1 : 0);
    }


    /**
     * 点击清空聊天记录
     */
    public final void onClearRecordClick(View view) {
        // Ignores the click when ClickDelayUtils.isClickAllowed returns false.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.chat_key_8));
        remindInfo.setMessage(getString(R.string.chat_key_12));
        remindInfo.setCancelText(getString(R.string.login_key_14));
        remindInfo.setConfirmText(getString(R.string.chat_key_15));
        // Clearing starts only after the user confirms; the resumed flag is passed to both show
        // and dismissSafely.
        RemindDialog.show(this, remindInfo, new RemindDialog.RemindConfirmListener() {
            @Override
            public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo info) {
                if (viewModel != null)
                    viewModel.clearRecord(convId);
                dialog.dismissSafely(isActivityResumed());
            }
        }, isActivityResumed());
    }

    /**
     * 打开用户设置
     */
    public final void openFriendSettings(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        Intent intent = new Intent(this, FriendSettingActivity.class);
        // The conversation id is sent as the friend's userId, so this screen depends on a
        // single-chat conversation id being the partner's user id.
        intent.putExtra("userId", convId);
        startActivity(intent);
    }

    public final void showRecord(ConvRecord record) {
        // Only an is_top of 1 checks the switch; any other value, such as 0, leaves it off.
        binding.switchTopConv.setChecked(record.getIs_top() == 1);
    }

    public final void showFriend(ConvFriend friend) {
        binding.switchNewsNotDisturb.setChecked(friend.getIs_not_remind() == 1);

        binding.txvName.setText(friend.getShowName());
        binding.txvNickName.setText(friend.getNickname());
        // An empty or null avatar gives hasAvatar false, so the letter view replaces the image;
        // for the nickname "Mira" it shows "M".
        boolean hasAvatar = !TextUtils.isEmpty(friend.mGetShowAvatar());
        binding.txvNameFirst.setVisibility(hasAvatar ? View.GONE : View.VISIBLE);
        binding.imageHead.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);

        if (hasAvatar) {
            Glide.with(binding.imageHead)
                    .load(ImageUrlUtils.getImageUrl(friend.mGetShowAvatar()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.ic_head_normal)
                    .error(R.drawable.ic_head_normal)
                    .into(binding.imageHead);
        } else if (!TextUtils.isEmpty(friend.getNickname())) {
            // The nickname check guards substring, which would throw on an empty string; with no
            // avatar and no nickname, the letter view keeps whatever text it had.
            binding.txvNameFirst.setText(friend.getNickname().substring(0, 1));
        }
    }
}
