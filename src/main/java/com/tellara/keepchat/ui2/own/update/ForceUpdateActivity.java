/*
 * Shows a screen that Back cannot close while a new APK is fetched and installed. On creation it
 * parses a VersionBean from the JSON "data" extra. It then checks whether a pending APK of at
 * least that version already exists and sets the matching view state. After that the view model
 * starts a download unless the APK is already there. Progress, success and error come back through
 * the view model's LiveData. The single action button either installs the pending APK or starts
 * the download again.
 */
package com.tellara.keepchat.ui2.own.update;

import app.util.ApkInstallHelper;
import app.util.ClickDelayUtils;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityForceUpdateBinding;
import com.tellara.keepchat.network.bean.VersionBean;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import progress.DownloadProgress;

public class ForceUpdateActivity extends BaseActivity {

    private ForceUpdateViewModel viewModel;

    private ActivityForceUpdateBinding binding;

    private VersionBean versionBean;
    /**
     * True once an APK of at least the wanted version is known to be on disk, set by the check in
     * updateUiState or by a finished download; it decides whether a click installs or downloads
     * again.
     */
    private boolean downloaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForceUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run before initViewModel, because it sets versionBean and downloaded, which the
        // first download decision reads.
        parseIntentData();
        initViewModel();
        bindClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * Overridden without calling super, so the Back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        // 不执行任何操作
    }

    private void parseIntentData() {
        String jsonText = getIntent().getStringExtra("data");
        versionBean = GsonHelper.fromJson2(jsonText, VersionBean.class, false);
        updateUiState();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ForceUpdateViewModel.class);
        viewModel.getErrorLiveData().observe(this, this::onDownloadError);
        viewModel.getProgressLiveData().observe(this, this::onProgress);
        viewModel.getSuccessLiveData().observe(this, this::onDownloadSuccess);
        // A pending APK found by updateUiState skips the automatic download, leaving the success
        // view and its install button.
        if (!downloaded) {
            viewModel.startDownload(versionBean.getUrl());
        }
    }

    private void bindClicks() {
        binding.updateNowText.setOnClickListener(this::onDownloadClicked);
    }

    private void onProgress(DownloadProgress progress) {
        binding.progressText.setText(String.valueOf(progress.getPercent()));
    }

    private void onDownloadClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // Short-circuits: with nothing downloaded, no install is attempted. When installPendingApk
        // returns false, the view falls back to the downloading state and a fresh download starts.
        boolean result = downloaded && ApkInstallHelper.installPendingApk(this);
        if (!result) {
            showDownloading();
            viewModel.startDownload(versionBean.getUrl());
        }
    }

    private void onDownloadSuccess(String _path) {
        downloaded = true;
        showDownloadSuccess();
        // Install is launched right away with the reported path; the button that
        // showDownloadSuccess reveals later retries it through installPendingApk.
        ApkInstallHelper.installApkPath(this, _path);
    }

    private void onDownloadError(Exception e) {
        showDownloadFailed();
    }

    private void updateUiState() {
        downloaded = ApkInstallHelper.isPendingApkAtLeast(this, versionBean.getVersion_num());
        if (downloaded) {
            showDownloadSuccess();
        } else {
            showDownloading();
        }
    }

    private void showDownloading() {
        binding.progressText.setVisibility(View.VISIBLE);
        binding.unitText.setVisibility(View.VISIBLE);
        binding.statusImage.setVisibility(View.GONE);
        binding.statusText.setText(R.string.download_key_8);
        binding.updateNowText.setVisibility(View.INVISIBLE);
    }

    private void showDownloadSuccess() {
        // The percent text is reset here, so a later retry shows 0 until the first progress
        // message arrives.
        binding.progressText.setText("0");
        binding.progressText.setVisibility(View.INVISIBLE);
        binding.unitText.setVisibility(View.INVISIBLE);
        binding.statusImage.setVisibility(View.VISIBLE);
        binding.statusImage.setImageResource(R.drawable.ic_download_success);
        binding.statusText.setText(R.string.download_key_9);
        binding.updateNowText.setVisibility(View.VISIBLE);
        binding.updateNowText.setText(R.string.download_key_6);
    }

    private void showDownloadFailed() {
        binding.progressText.setVisibility(View.INVISIBLE);
        binding.unitText.setVisibility(View.INVISIBLE);
        binding.statusImage.setVisibility(View.VISIBLE);
        binding.statusImage.setImageResource(R.drawable.ic_download_fail);
        binding.statusText.setText(R.string.download_key_5);
        binding.updateNowText.setVisibility(View.VISIBLE);
        binding.updateNowText.setText(R.string.download_key_7);
    }
}
