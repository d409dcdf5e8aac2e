/*
 * Lets the user edit a group conversation's notice. The conversation id comes from the launching
 * intent and drives ImGroupNoticeViewModel.loadGroup, whose result fills the editor and the sender
 * header; the save button passes the edited text to saveNotice. A text watcher enables saving only
 * when the trimmed text differs from the loaded notice. When the loading dialog reports state 2,
 * the activity returns the payload group as JSON under "data" with RESULT_OK and closes.
 */
package com.tellara.keepchat.ui2.im;

import app.util.ClickDelayUtils;
import app.util.DateUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImGroupNoticeEditBinding;
import com.tellara.keepchat.network.bean.conv.GroupNoticeBean;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import json.GsonHelper;

public class ImGroupNoticeEditActivity extends BaseActivity {
  public String convId;
  public ActivityImGroupNoticeEditBinding binding;
  public ImGroupNoticeViewModel viewModel;
  /**
   * Notice parsed from the loaded group. It is null until onGroupChanged runs, or when the group
   * has no notice, and in that case any text change enables saving.
   */
  public GroupNoticeBean groupNotice;

  public final void initTextWatcher() {
    binding.noticeEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Example: with a loaded notice "Hi", typing "Hi " trims to "Hi" and save stays disabled,
      // while "Hi!" enables it. LiveData delivers the group only after onCreate returns, so the
      // setText in onGroupChanged also passes through this check.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        binding.includedHead.saveButton.setEnabled(
            groupNotice == null || !TextUtils.equals(s.toString().trim(), groupNotice.getNotice()));
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  public final void readConvId() {
    Intent intent = getIntent();
    convId = intent.getStringExtra("convId");
  }

  public final void initView() {
    initStatusHeight(binding.includedHead.statusBar);
    binding.includedHead.titleText.setText(R.string.contacts_key_26);
    binding.includedHead.rightIcon.setVisibility(View.GONE);
    binding.includedHead.saveButton.setVisibility(View.VISIBLE);
    // Save starts disabled; only the text watcher turns it on.
    binding.includedHead.saveButton.setEnabled(false);

    // Long notices scroll inside the edit field instead of growing it.
    binding.noticeEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  public final void initListeners() {
    binding.layout.setKeyboardConstraintLayoutListener(this::onKeyboardChanged);
    binding.includedHead.backButton.setOnClickListener(this::onBackClick);
    binding.includedHead.saveButton.setOnClickListener(this::onSaveClick);
  }

  public final void initData() {
    viewModel = new ViewModelProvider(this).get(ImGroupNoticeViewModel.class);
    viewModel.getGroupLiveData().observe(this, this::onGroupChanged);
    viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    // convId must already be read, because the view model parses it as a long to query the group.
    viewModel.loadGroup(convId);
  }

  public final void onBackClick(View v) {
    if (!ClickDelayUtils.isClickAllowed(v)) {
      return;
    }
    onBackPressed();
  }

  public final void onSaveClick(View v) {
    if (!ClickDelayUtils.isClickAllowed(v)) {
      return;
    }
    // The untrimmed text is sent; saveNotice wraps it with the current user's name, avatar, id and
    // the current time.
    String notice = binding.noticeEdit.getText().toString();
    viewModel.saveNotice(convId, notice);
  }

  public final void onGroupChanged(ConvGroup group) {
    // getGroupNotice is null when the stored notice string is empty, so the sender header and
    // editor keep their layout defaults.
    groupNotice = group.getGroupNotice();
    if (groupNotice != null) {
      binding.senderGroup.setVisibility(View.VISIBLE);
      binding.noticeEdit.setText(groupNotice.getNotice());
      binding.nameText.setText(groupNotice.mGetShowName());
      binding.timeText.setText(DateUtils.formatDateTime(groupNotice.getTime()));
      binding.headView.loadHeadImage(groupNotice.getUid(), groupNotice.mGetShowName(), groupNotice.getUrl());
    }

    // Runs whether or not a notice exists, then puts the cursor after the last character.
    focusAndShowKeyboard(binding.noticeEdit);
    binding.noticeEdit.setSelection(binding.noticeEdit.getText().length());
  }

  public final void onKeyboardChanged(boolean visible, int keyboardHeight, int rootInvisibleHeight) {
    // Binding is cleared in onDestroy, so a late keyboard callback must do nothing.
    if (binding == null) {
      return;
    }
    // A negative height is clamped to 0; the bottom padding lifts the content above the keyboard.
    int max = Math.max(keyboardHeight, 0);
    binding.layout.setPadding(0, 0, 0, max);
  }

  // ==================================================== override ==================================================== //

  @Override
  public void initImmersionBar() {
    ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).fitsSystemWindows(true).init();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityImGroupNoticeEditBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // readConvId must run before initData, which loads by convId. initView disables save before
    // the watcher is attached.
    readConvId();
    initView();
    initData();
    initTextWatcher();
    initListeners();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (binding != null) {
      // The layout listener is detached before binding is nulled.
      binding.layout.setKeyboardConstraintLayoutListener(null);
    }
    binding = null;
  }

  @Override public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // This runs after onCreate, so the load started there has already used the intent extra.
    convId = savedInstanceState.getString("convId");
  }

  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("convId", convId);
  }

  @Override public void onLoadingDialogResult(LoadingDialog.DialogState state) {
    super.onLoadingDialogResult(state);
    // state 2 carries the saved group as payload
    if (state.getState() == 2) {
      // The group is serialized with GsonHelper.toJson2 so the caller can read it back from the
      // "data" extra.
      ConvGroup convGroup = (ConvGroup) state.getPayload();
      Intent intent = new Intent();
      intent.putExtra("data", GsonHelper.toJson2(convGroup, false));
      setResult(Activity.RESULT_OK, intent);
      onBackPressed();
    }
  }
}
