/*
 * Edits the remark and phone text kept for one contact. Intent extras prefill the two inputs. The
 * save button packs them with the contact's uid into a map for FriendRemarkViewModel.updateRemark,
 * and the view model's loading states drive a LoadingDialog. When the dialog reports state 2,
 * which the view model sets on completion, the screen returns RESULT_OK and closes.
 */
package com.tellara.keepchat.ui.book.friend;

import app.util.ClickDelayUtils;

import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityFriendRemarkBinding;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

public class FriendRemarkActivity extends BaseActivity {

    public String userUid;
    public ActivityFriendRemarkBinding binding;
    public FriendRemarkViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFriendRemarkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        // readIntent writes into the input views, so it depends on the binding inflated above.
        readIntent();
        initViewModel();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    public final void readIntent() {
        userUid = getIntent().getStringExtra("userUid");
        String remark = getIntent().getStringExtra("remark");
        String mobile = getIntent().getStringExtra("mobile");
        binding.remarkInput.setText(remark);
        binding.mobileInput.setText(mobile);
    }

    public final void initView() {
        initStatusHeight(binding.titleBar.statusBar);
        binding.titleBar.title.setText(R.string.friend_key_3);
        binding.titleBar.rightButton.setVisibility(View.GONE);
    }

    public final void bindListeners() {
        binding.titleBar.back.setOnClickListener(this::onBackClick);
        binding.saveButton.setOnClickListener(this::onSaveClick);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(FriendRemarkViewModel.class);
        // Every loading state the view model publishes is shown through LoadingDialog, with
        // onLoadingResult as its callback.
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    @Override
    public void showLoadingDialogWithCallback(LoadingDialog.DialogState state) {
        LoadingDialog.showWithCallback(this, state, this::onLoadingResult, isActivityResumed());
    }

    public final void onLoadingResult(LoadingDialog.DialogState dialogState) {
        // Only state 2 closes the screen. State 3, set when saving fails, leaves it open with the
        // entered text still in place.
        if (dialogState.getState() == 2) {
            setResult(RESULT_OK);
            FriendRemarkActivity.super.onBackPressed();
        }
    }

    private void onBackClick(View view) {
        super.onBackPressed();
    }

    public final void onSaveClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        String remark = binding.remarkInput.getText().toString();
        String mobile = binding.mobileInput.getText().toString();
        ArrayMap<String, Object> bean = new ArrayMap<>();
        // The view model reads comment, target_uid and phones from this map and sends it to the
        // server unchanged; empty inputs go out as empty strings.
        bean.put("comment", remark);
        bean.put("target_uid", userUid);
        bean.put("phones", mobile);
        viewModel.updateRemark(bean);
    }
}
