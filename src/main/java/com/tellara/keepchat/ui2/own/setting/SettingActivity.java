/*
 * Main settings screen. It shows the cache size from SettingViewModel, clears the cache, opens the
 * message-notify and privacy screens, and runs the recover flow. In that flow RecoverRemindDialog
 * returns a confirmation and a ticket, and a confirmed ticket is passed to ForwardToFriendActivity
 * through resultLauncher. The "data" extra of an OK result is then shown in RecoverPressDialog.
 * The view model's loading state drives the base class's loading dialog for cache clearing.
 */
package com.tellara.keepchat.ui2.own.setting;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivitySetting2Binding;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.ui.mine.notify.MessageNotifyActivity;
import com.tellara.keepchat.ui2.im.dialog.RecoverPressDialog;
import com.tellara.keepchat.ui2.im.dialog.RecoverRemindDialog;
import com.tellara.keepchat.ui2.own.privacy.PrivacyManageActivity;
import com.qyxt.qyxim.R;

public class SettingActivity extends BaseActivity {

    public ActivitySetting2Binding binding;
    public SettingViewModel viewModel;
    /**
     * Set in onCreate. registerForActivityResult must be called before the activity is started, so
     * registering it later would throw.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    public final void registerResultLauncher() {
        this.resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onForwardResult(result)
        );
    }

    public final void initTitleBar() {
        binding.incHead.txvTitle.setText(R.string.setting_key_1);
        initStatusHeight(binding.incHead.viewStatusBar);
        binding.incHead.btnRight.setVisibility(View.GONE);

    }

    public final void bindClickListeners() {
        binding.incHead.imgBack.setOnClickListener(view -> onBackClick(view));
        binding.txvRecoverConv.setOnClickListener(view -> onRecoverClick(view));
        binding.txvPrivacy.setOnClickListener(view -> onPrivacyClick(view));
        binding.txvClearCache.setOnClickListener(view -> onClearCacheClick(view));
        binding.txvMsgNotice.setOnClickListener(view -> onNotifySettingClick(view));

    }

    public final void observeViewModel() {
        this.viewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        this.viewModel.getCacheSize().observe(this, s -> showCacheSize(s));
        // Shows the progress, success and error texts that clearCache publishes.
        this.viewModel.getLoadingState().observe(this,this::showLoadingDialogWithCallback);
    }

    public final void onClearCacheClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        viewModel.clearCache();
    }

    public final void onNotifySettingClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        Intent intent = new Intent(this, MessageNotifyActivity.class);
        startActivity(intent);
    }

    public final void onBackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        onBackPressed();
    }

    public final void onPrivacyClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        Intent intent = new Intent(this, PrivacyManageActivity.class);
        startActivity(intent);
    }

    public final void onRecoverClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // The callback receives whether the user confirmed and a ticket; isActivityResumed() is
        // passed to the dialog as well.
        RecoverRemindDialog.show23(this, getSupportFragmentManager(), (confirmed, ticket) ->
                onRecoverConfirmed(confirmed, ticket), isActivityResumed());
    }

    public final void onRecoverConfirmed(boolean confirmed, String ticket) {
        // A refusal only shows the sxw_key_327 toast and opens nothing.
        if (!confirmed) {
            ToastUtils.show(this, R.string.sxw_key_327);
            return;
        }
        Intent intent = new Intent(this, ForwardToFriendActivity.class);
        intent.putExtra("isisMultiple", true);
        intent.putExtra("code", 9);
        // The ticket goes out under "data", the same key read back from the result in
        // onForwardResult.
        intent.putExtra("data", ticket);
        // The result comes back through onForwardResult.
        resultLauncher.launch(intent);
    }

    public final void showCacheSize(String size) {
        binding.txvCacheNum.setText(size);
    }

    public final void onForwardResult(ActivityResult result) {
        // Any result code other than RESULT_OK, such as a cancel, is ignored, and so is a result
        // with no data.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data!=null){
                // Null if the result has no "data" extra; it is passed to RecoverPressDialog as it
                // is.
                String sessionTicket = data.getStringExtra("data");
                RecoverPressDialog.showDialog(SettingActivity.this,
                        getSupportFragmentManager(),sessionTicket,isActivityResumed());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetting2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // These steps need the binding created above. The launcher is registered last, still
        // inside onCreate as registration requires.
        initTitleBar();
        observeViewModel();
        bindClickListeners();
        registerResultLauncher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this activity's reference to the view tree once it is destroyed.
        binding = null;
    }
}
