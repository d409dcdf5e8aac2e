/*
 * Shows the About screen: the installed version name, the latest version text from the server, an
 * update check, and two pages opened in WebViewActivity. onCreate inflates the binding, then sets
 * up the title, UpdatePrompter, version name, ViewModel observer and click listeners. Every
 * onResume asks AboutViewModel.fetchLatestVersion for the latest version, and that LiveData value
 * feeds both showVersion and checkForUpdate. Confirming the UpdateDialog routes to handleUpdate,
 * which picks a forced full-screen update, an install of an already downloaded apk, or the
 * prompter.
 */
package com.tellara.keepchat.ui.mine.about;

import app.util.ApkInstallHelper;
import app.util.ClickDelayUtils;
import app.api.ServerUrls;
import app.update.UpdatePrompter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityAboutUsBinding;
import com.tellara.keepchat.network.bean.VersionBean;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.web.WebViewActivity;
import com.tellara.keepchat.ui2.own.update.ForceUpdateActivity;
import com.tellara.keepchat.ui2.own.update.UpdateDialog;
import com.qyxt.qyxim.R;

import json.GsonHelper;

public class AboutUsActivity extends BaseActivity {

    public ActivityAboutUsBinding binding;
    public AboutViewModel viewModel;
    public UpdatePrompter updatePrompter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs after setContentView because every init step reads binding. viewModel is created
        // here so it exists before onResume calls fetchLatestVersion, and updatePrompter exists
        // before any click can reach handleUpdate.
        initTitleBar();
        initUpdatePrompter();
        showVersionName();
        initViewModel();
        bindEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer registered in initViewModel is tied to this activity's lifecycle and
        // removed on destroy, so showVersion does not run against the cleared binding.
        binding = null;
    }

    public final void initUpdatePrompter() {
        updatePrompter = new UpdatePrompter(this);
    }

    public final void showVersionName() {
        binding.txvAppVersion.setText(ApkInstallHelper.getVersionName(this));
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(AboutViewModel.class);
        viewModel.getVersionLiveData().observe(this, this::showVersion);
    }

    public final void showVersion(VersionBean bean) {
        binding.txvVersionMsg.setText(bean.getVersion());
    }

    public final void initTitleBar() {
        binding.incHead.titleText.setText(R.string.mine_key_7);
        binding.incHead.divider.setVisibility(View.GONE);
    }

    public final void bindEvents() {
        // The agreement view is bound to openPrivacyPolicy, which loads getAgreementUrl, and the
        // privacy view is bound to openUserAgreement, which loads getPrivacyPolicyUrl, so each
        // view opens the url matching its id.
        binding.incHead.backButton.setOnClickListener(this::onBackClicked);
        binding.txvVersionUpdate.setOnClickListener(this::checkForUpdate);
        binding.txvUserAgreement.setOnClickListener(this::openPrivacyPolicy);
        binding.txvPrivacy.setOnClickListener(this::openUserAgreement);
    }

    public final void onBackClicked(View button) {
        // Every click handler starts with this gate, which can drop rapid repeated taps on the
        // same view.
        if (!ClickDelayUtils.isClickAllowed(button)) return;
        onBackPressed();
    }

    public final void openUserAgreement(View button) {
        if (!ClickDelayUtils.isClickAllowed(button)) return;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", ServerUrls.getInstance().getPrivacyPolicyUrl());
        startActivity(intent);
    }

    public final void openPrivacyPolicy(View button) {
        if (!ClickDelayUtils.isClickAllowed(button)) return;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", ServerUrls.getInstance().getAgreementUrl());
        startActivity(intent);
    }

    public final void checkForUpdate(View button) {
        if (!ClickDelayUtils.isClickAllowed(button)) return;
        VersionBean bean = viewModel.getVersionLiveData().getValue();
        // Null until a fetch has posted a value, so a tap before that does nothing.
        if (bean == null) return;
        int currentCode = ApkInstallHelper.getVersionCode(this);
        int latestVersion = bean.getVersion_num();
        // Example: installed code 12 with latest 12 shows the reminder, while latest 13 opens
        // UpdateDialog. The version_num 0 bean posted when fetching fails lands in this branch for
        // any installed code of 0 or more.
        if (currentCode >= latestVersion) {
            RemindDialog.RemindInfo tip = new RemindDialog.RemindInfo();
            tip.setMessage(getString(R.string.sxw_key_22));
            tip.setConfirmText(getString(R.string.login_key_15));
            RemindDialog.show(this, tip, isActivityResumed());
            return;
        }
        UpdateDialog.showIn(this, bean, isActivityResumed(), new UpdateDialog.UpdateCallback() {
            @Override
            public void onConfirm(VersionBean updateInfo, boolean forced, boolean pendingInstall) {
                handleUpdate(updateInfo, forced, pendingInstall);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public final void handleUpdate(VersionBean updateInfo, boolean forced, boolean pendingInstall) {
        // A forced update passes the bean as JSON in the data extra to ForceUpdateActivity. A
        // pending install tries the downloaded apk first and falls back to the prompter only when
        // installPendingApk returns false.
        if (forced) {
            Intent fullScreenIntent = new Intent(this, ForceUpdateActivity.class);
            fullScreenIntent.putExtra("data", GsonHelper.toJson2(updateInfo, false));
            startActivity(fullScreenIntent);
        } else if (pendingInstall) {
            if (ApkInstallHelper.installPendingApk(this)) return;
            updatePrompter.prompt(updateInfo);
        } else {
            updatePrompter.prompt(updateInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, so coming back from the web pages or an install attempt
        // refreshes the version that is shown and used by checkForUpdate.
        viewModel.fetchLatestVersion();
    }
}
