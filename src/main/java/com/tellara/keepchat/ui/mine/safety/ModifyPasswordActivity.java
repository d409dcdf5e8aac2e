/*
 * Password change form with old, new and confirm fields. One TextWatcher re-checks checkInputValid
 * on every edit and enables the header submit button only when all three fields are filled and the
 * trimmed new password is 6 to 20 characters. On submit, new and confirm must match, or a
 * RemindDialog is shown; otherwise the old and new passwords go to the view model. The view
 * model's loading state drives LoadingDialog, and the page closes when the dialog reports state 2.
 */
package com.tellara.keepchat.ui.mine.safety;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityModifyPasswordBinding;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.qyxt.qyxim.R;

import app.util.ClickDelayUtils;

/**
 * 修改密码页面
 * 功能：输入原密码、新密码、确认密码，调用接口修改
 * 成功后关闭页面，失败弹出提示
 */
public class ModifyPasswordActivity extends BaseActivity {
    public ActivityModifyPasswordBinding binding;
    public ModifyPasswordViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityModifyPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initViewModel();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    public final void initViews() {
        binding.incHead.txvTitle.setText(R.string.safety_key_5);
        binding.incHead.btnRight.setText(R.string.sxw_key_15);
        // The button starts disabled because every field is empty; only the TextWatcher can enable
        // it.
        binding.incHead.btnRight.setEnabled(false);
    }

    public final void bindListeners() {
        binding.incHead.btnBack.setOnClickListener(this::onBackClick);
        // All three fields share one watcher, so an edit in any of them re-checks the whole form.
        binding.edtOldPassword.addTextChangedListener(textWatcher);
        binding.edtNewPassword.addTextChangedListener(textWatcher);
        binding.edtConfirmPassword.addTextChangedListener(textWatcher);
        binding.incHead.btnRight.setOnClickListener(this::onSubmitClick);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ModifyPasswordViewModel.class);
        // Each loading state the view model posts is passed to showLoadingDialog, which replaces
        // the base class version.
        viewModel.getLoadingState().observe(this, this::showLoadingDialog);
    }

    @Override
    public void showLoadingDialog(LoadingDialog.DialogState state) {
        // handleLoadingResult is given to the dialog as its callback and decides whether the page
        // closes.
        LoadingDialog.showWithCallback(this, state, this::handleLoadingResult, isActivityResumed());
    }

    public final void handleLoadingResult(LoadingDialog.DialogState state) {
        // Any state other than 2 leaves the form open, so the user can correct the input and
        // submit again.
        if (state.getState() == 2) {
            onBackPressed();
        }
    }

    public final void onSubmitClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        String newPwd = binding.edtNewPassword.getText().toString().trim();
        String confirmPwd = binding.edtConfirmPassword.getText().toString().trim();
        // Both values are trimmed before comparing, so "abc123 " and "abc123" count as equal and
        // no dialog is shown.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            RemindDialog.RemindInfo info = new RemindDialog.RemindInfo();
            info.setMessage(getString(R.string.wallet_key_47));
            info.setConfirmText(getString(R.string.login_key_15));
            RemindDialog.show(this, info, isActivityResumed());
            return;
        }
        // The old password is read only after the match check passes; the confirm value itself is
        // never sent.
        String oldPwd = binding.edtOldPassword.getText().toString().trim();
        viewModel.changePassword(oldPwd, newPwd);
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        onBackPressed();
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, so the button follows the current contents of all three
            // fields.
            binding.incHead.btnRight.setEnabled(checkInputValid());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns false at the first rule that fails and true only when all of them pass.
     */
    public final boolean checkInputValid() {
        if (TextUtils.isEmpty(binding.edtOldPassword.getText().toString().trim())) {
            return false;
        }
        String newPwd = binding.edtNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            return false;
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            return false;
        }
        // Confirm only has to be non-empty here; onSubmitClick checks that it equals the new
        // password.
        if (TextUtils.isEmpty(binding.edtConfirmPassword.getText().toString().trim())) {
            return false;
        }
        return true;
    }
}
