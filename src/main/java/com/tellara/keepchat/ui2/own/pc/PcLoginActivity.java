/*
 * Lets the user approve or refuse a login key received in the "loginKey" intent extra. Both
 * buttons pass that key to PcLoginViewModel.submitPcLogin: the login button sends type 0 and the
 * cancel text sends type 1. The view model's loading state drives the base class's loading dialog,
 * and when that dialog reports state 2 the screen closes itself.
 */
package com.tellara.keepchat.ui2.own.pc;

import app.util.ClickDelayUtils;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityPcLoginBinding;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

public class PcLoginActivity extends BaseActivity {

    public ActivityPcLoginBinding binding;
    public PcLoginViewModel viewModel;
    /**
     * Null when the starting intent has no "loginKey" extra; it is sent to the view model
     * unchanged.
     */
    public String loginKey;

    public final void readLoginKey() {
        this.loginKey = getIntent().getStringExtra("loginKey");
    }

    public final void initTitleBar() {
        binding.incHead.txvTitle.setText(R.string.setting_key_1);
        initStatusHeight(binding.incHead.viewStatusBar);
        binding.incHead.btnRight.setVisibility(View.GONE);
    }

    public final void bindClickListeners() {
        binding.incHead.imgBack.setOnClickListener(view -> onBackClick(view));
        binding.btnLogin.setOnClickListener(view -> onConfirmClick(view));
        binding.txvCancel.setOnClickListener(view -> onCancelClick(view));
    }

    public final void observeViewModel() {
        this.viewModel = new ViewModelProvider(this).get(PcLoginViewModel.class);
        this.viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    public final void onCancelClick(View view) {
        // A click that ClickDelayUtils rejects sends no request.
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        viewModel.submitPcLogin(1, loginKey);

    }

    public final void onConfirmClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        viewModel.submitPcLogin(0, loginKey);
    }

    public final void onBackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated first because initTitleBar and bindClickListeners read views
        // from it. The key and the view model are set before the listeners that use them are
        // bound.
        binding = ActivityPcLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitleBar();
        readLoginKey();
        observeViewModel();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * 加载状态弹窗回调
     */
    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState dialogState) {
        super.onLoadingDialogResult(dialogState);
        // Only state 2 closes the screen; every other state gets just the base class handling.
        if (dialogState.getState() == 2) {
            onBackPressed();
        }
    }


}
