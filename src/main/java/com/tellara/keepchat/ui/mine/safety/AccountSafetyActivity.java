/*
 * Account safety screen that shows the signed-in account, opens the password change screen and
 * copies the account on a long press. The view model reads the saved user off the main thread and
 * publishes it through LiveData. The activity observes it and writes the account into
 * txvAccountMsg. Copying reads back from that text view rather than from the bean, so it copies
 * whatever was last shown.
 */
package com.tellara.keepchat.ui.mine.safety;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityAccountSafetyBinding;
import com.tellara.keepchat.network.bean.UserBean;
import com.qyxt.qyxim.R;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;
import app.call.VibrationHelper;

/**
 * 账号安全页面
 * 功能：显示当前账号、跳转修改密码、长按复制账号
 */
public class AccountSafetyActivity extends BaseActivity {
    public ActivityAccountSafetyBinding binding;
    public AccountSafetyViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountSafetyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        bindListeners();
        // Getting the view model starts loadAccount from its constructor; observing with this
        // activity as owner delivers the value only while the activity is at least started, and
        // stops on destroy.
        observeAccount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    public final void initViews() {
        binding.incHead.txvTitle.setText(R.string.safety_key_1);
        binding.incHead.btnRight.setVisibility(View.GONE);
    }

    public final void bindListeners() {
        binding.txvPassword.setOnClickListener(this::onModifyPasswordClick);
        binding.incHead.btnBack.setOnClickListener(this::onBackClick);
        binding.txvAccount.setOnLongClickListener(this::onCopyLongClick);
    }

    public final void observeAccount() {
        viewModel = new ViewModelProvider(this).get(AccountSafetyViewModel.class);
        viewModel.getAccountLiveData().observe(this, this::showAccount);
    }

    public final void onModifyPasswordClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        onBackPressed();
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it on txvAccount.
     */
    private boolean onCopyLongClick(View v) {
        copyAccount(v);
        return true;
    }

    public final void showAccount(UserBean userBean) {
        // LiveData delivers this on the main thread, so the view can be updated directly.
        binding.txvAccountMsg.setText(userBean.getAccount());
    }

    public final void copyAccount(View view) {
        // Long presses go through the same ClickDelayUtils check as the buttons; when it refuses
        // the view, nothing is copied and no toast appears.
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        ClipboardManager clipboardManager = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        String text = binding.txvAccountMsg.getText().toString();
        // The clip has no label and carries only the account text.
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
        // A short vibration confirms the copy alongside the toast.
        VibrationHelper.vibratePattern(this, -1, new long[]{0, 200});
        // The toast shows the wallet_key_79 string, a full-width colon, then the copied account.
        ToastUtils.show(this, getString(R.string.wallet_key_79) + "：" + text);
    }
}
