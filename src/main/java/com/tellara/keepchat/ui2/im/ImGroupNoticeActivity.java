/*
 * Shows a group's notice with its sender's name, time and avatar, and lets the group owner or a
 * manager open an editor for it. onCreate reads convId from the intent, sets up the header, asks
 * ImGroupNoticeViewModel to load the group, and registers the result launcher that the edit button
 * uses. Both the loaded group and a group returned by the editor are drawn by showGroup.
 */
package com.tellara.keepchat.ui2.im;

import app.util.ClickDelayUtils;
import app.util.DateUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImGroupNoticeBinding;
import com.tellara.keepchat.network.bean.conv.GroupNoticeBean;
import com.tellara.keepchat.room.ConvGroup;
import com.qyxt.qyxim.R;

import json.GsonHelper;

public class ImGroupNoticeActivity extends BaseActivity {

    public String convId;
    public ActivityImGroupNoticeBinding binding;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImGroupNoticeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Order matters: convId must be read before setupViewModel passes it to loadGroup. The
        // launcher is registered during onCreate, before the activity starts, as
        // registerForActivityResult requires.
        readIntentExtras();
        setupViews();
        setupViewModel();
        registerResultLauncher();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the inflated views once the activity is destroyed.
        binding = null;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // convId is kept across recreation under the key "convId", the same key used for the
        // intent extra and for the editor.
        convId = savedInstanceState.getString("convId");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("convId", convId);
    }

    public final void readIntentExtras() {
        convId = getIntent().getStringExtra("convId");
    }

    public final void setupViews() {
        initStatusHeight(binding.includedHead.statusBar);
        binding.includedHead.titleText.setText(R.string.contacts_key_26);
        // The edit action stays hidden until showGroup finds that the user is the owner or a
        // manager.
        binding.includedHead.rightText.setVisibility(View.GONE);
        // The scrolling movement method lets a long notice scroll inside its TextView.
        binding.noticeText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public final void bindClickListeners() {
        binding.includedHead.backButton.setOnClickListener(this::onBackClick);
        binding.includedHead.rightText.setOnClickListener(this::onEditNoticeClick);
    }

    public final void setupViewModel() {
        ImGroupNoticeViewModel viewModel = new ViewModelProvider(this).get(ImGroupNoticeViewModel.class);
        viewModel.getGroupLiveData().observe(this, this::showGroup);
        viewModel.loadGroup(convId);
    }

    public final void onEditNoticeClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {return;}
        Intent intent = new Intent(ImGroupNoticeActivity.this, ImGroupNoticeEditActivity.class);
        intent.putExtra("convId", convId);
        resultLauncher.launch(intent);
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {return;}
        onBackPressed();
    }

    public final void showGroup(ConvGroup group) {
        GroupNoticeBean notice = group.getGroupNotice();
        // The edit action is visible for the owner, or when ownUser exists with manager flag 1; a
        // group without ownUser counts as not managed by this user.
        binding.includedHead.rightText.setVisibility(group.isOwner() || (group.getOwnUser() != null && group.getOwnUser().getIs_group_manager() == 1) ? View.VISIBLE : View.GONE);
        // With no notice, the sender views are left as they were, so an earlier notice is not
        // cleared.
        if (notice != null) {
            binding.senderGroup.setVisibility(View.VISIBLE);
            binding.noticeText.setText(notice.getNotice());
            binding.nameText.setText(notice.mGetShowName());
            binding.timeText.setText(DateUtils.formatDateTime(notice.getTime()));
            binding.headView.loadHeadImage(notice.getUid(), notice.mGetShowName(), notice.getUrl());
        }
    }

    public ActivityResultLauncher<Intent> resultLauncher;

    public final void registerResultLauncher() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onEditResult);
    }

    public final void onEditResult(ActivityResult result) {
        // Only an OK result that carries data is used. The "data" extra is JSON for a whole
        // ConvGroup, which replaces what is shown without reloading through the view model.
        if (result.getResultCode() != RESULT_OK) {return;}
        if (result.getData() == null) {return;}
        ConvGroup group = GsonHelper.fromJson2(result.getData().getStringExtra("data"), ConvGroup.class, false);
        showGroup(group);
    }
}
