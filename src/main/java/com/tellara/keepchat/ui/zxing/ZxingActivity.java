/*
 * Scans QR codes either live from the camera or from a picture chosen in the gallery, and returns
 * the decoded text to the caller as the "data" extra with RESULT_OK. Camera permission is
 * requested on every start; once it is granted, the camera and spotting begin, and onStop shuts
 * the camera again. The gallery path pauses spotting and asks for storage permission below API 33.
 * It then picks an image, crops it square, resolves the crop to a file path and hands that path to
 * ZxingViewModel, whose result comes back through finishWithResult. A cancelled pick or crop, or
 * an empty decode, resumes spotting instead of leaving the screen.
 */
package com.tellara.keepchat.ui.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.util.AppSettingsOpener;
import app.util.ClickDelayUtils;
import app.util.UriPathResolver2;

import crop.CropRequest;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityZxingBinding;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.util.photo.CropImage;
import com.qyxt.qyxim.R;

/**
 * Acts as the scanner view's delegate, so live decode results arrive in onScanQRCodeSuccess.
 */
public class ZxingActivity extends BaseActivity implements QRCodeView.Delegate {
    public ActivityZxingBinding binding;
    public ZxingViewModel viewModel;
    /**
     * All four launchers are created in registerLaunchers during onCreate, because the activity
     * result API requires registration before the activity is started, and onStart already uses
     * the camera launcher.
     */
    public ActivityResultLauncher<String> cameraPermissionLauncher;
    public ActivityResultLauncher<String> storagePermissionLauncher;
    public ActivityResultLauncher<String> pickImageLauncher;
    public ActivityResultLauncher<CropRequest> cropLauncher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityZxingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initViewModel();
        registerLaunchers();
        bindClicks();


    }


    @Override
    public void onDestroy() {
        // Releases the scanner view before the base class tears down the activity.
        binding.zxingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from the gallery or crop screens, so the
        // camera that onStop stopped is restarted through onCameraPermissionResult.
        requestPermissionsWithAlert(cameraPermissionLauncher, "相机权限说明", "授予本权限才能运行扫码功能!", Manifest.permission.CAMERA);
    }

    @Override
    public void onStop() {
        binding.zxingView.stopCamera();
        super.onStop();
    }

    /***********************************************************
     * 图片/相机
     ***********************************************************/

    public final void onCameraPermissionResult(boolean isGranted) {
        dismissSnackbar();
        if (isGranted) {
            binding.zxingView.startCamera();
            binding.zxingView.startSpotAndShowRect();
        } else {
            // Without camera permission the scanner cannot run, so the screen is closed.
            onBackPressed();
        }
    }


    public final void registerLaunchers() {
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),

                this::onCameraPermissionResult);
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),

                this::onStoragePermissionResult);
        // GetContent hands back a null Uri when the user cancels, which launchCrop treats as a cue
        // to resume spotting.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),

                this::launchCrop);
        cropLauncher = registerForActivityResult(new CropImage(),

                this::onCropResult);
    }

    /***********************************************************
     * 初始化
     ***********************************************************/

    public final void initViews() {
        binding.incHead.titleBar.setBackgroundColor(Color.WHITE);
        binding.incHead.title.setText(R.string.contacts_key_8);
        binding.incHead.rightButton.setVisibility(View.GONE);
        // Routes live decode results to onScanQRCodeSuccess.
        binding.zxingView.setDelegate(this);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ZxingViewModel.class);
        // Decodes of gallery images are posted to scanResult on the main thread and land in
        // finishWithResult.
        viewModel.getScanResult().observe(this, this::finishWithResult);
    }

    /***********************************************************
     * 事件
     ***********************************************************/

    public final void bindClicks() {
        binding.incHead.back.setOnClickListener(this::onBackClick);
        // The picture button starts the gallery scan flow through onSaveClick.
        binding.imvPicture.setOnClickListener(this::onSaveClick);
    }

    public final void onSaveClick(View v) {
        // Ignores the tap when ClickDelayUtils does not allow another click on this view yet.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        stopCaptureAndRequestFile();
    }

    public final void onBackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        onBackPressed();
    }

    public final void showPermissionDialog() {
        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.permission_key_3));
        remindInfo.setMessage(getString(R.string.permission_key_4));
        remindInfo.setCancelText(getString(R.string.permission_key_2));
        remindInfo.setConfirmText(getString(R.string.permission_key_1));
        // The confirm callback closes the dialog and opens the app's system settings, where
        // storage permission can be granted by hand; the current resumed state is passed to both
        // the show and the dismiss calls.
        RemindDialog.show(this, remindInfo, (dialog, info) -> {
            dialog.dismissSafely(isActivityResumed());
            AppSettingsOpener.open(this);
        }, isActivityResumed());
    }

    public final void onStoragePermissionResult(boolean isGranted) {
        dismissSnackbar();
        if (isGranted) {
            pickImageLauncher.launch("image/*");    // 启动系统图库
        } else {
            // A denied storage permission leaves spotting paused and offers the settings dialog
            // instead.
            showPermissionDialog();
        }
    }

    public final void onCropResult(@Nullable Uri uri) {
        // 裁剪完成
        if (null == uri) {
            // A cancelled crop resumes the spotting that was paused in stopCaptureAndRequestFile.
            binding.zxingView.startSpot();
            return;
        }
        // The decoder works on a file path, so the crop Uri is resolved to one; the view model
        // deletes that file after decoding.
        String path = UriPathResolver2.getPath(this, uri);
        // 解析裁剪结果
        viewModel.decodeImage(path);
    }

    // bga-qrcode 1.1.9 (the served version) has no such Delegate callback, so no @Override.
    public void onCameraAmbientBrightnessChanged(boolean darkMode) {
        // 环境过暗时在提示文字后追加提示，恢复后移除
        String tip = binding.zxingView.getScanBoxView().getTipText();
        // Example: a tip "A" becomes "A" plus the hint when the scene is dark, and the contains
        // check keeps repeated dark callbacks from appending it twice; when light returns, the
        // text is cut at the hint's index, giving "A" again.
        if (darkMode) {
            if (!tip.contains("\n环境过暗，请打开闪光灯")) {
                binding.zxingView.getScanBoxView().setTipText(tip + "\n环境过暗，请打开闪光灯");
            }
        } else {
            if (tip.contains("\n环境过暗，请打开闪光灯")) {
                String spdStr = tip.substring(0, tip.indexOf("\n环境过暗，请打开闪光灯"));
                binding.zxingView.getScanBoxView().setTipText(spdStr);
            }
        }
    }




    /*
    * 从相册选图扫描
    * */
    private void stopCaptureAndRequestFile() {
        // 暂停扫描
        binding.zxingView.stopSpot();
        // From API 33 (TIRAMISU) on, the gallery is opened at once, without asking for
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickImageLauncher.launch("image/*");    // 启动系统图库
            return;
        }
        // 请求写入权限，授予后启动系统图库
        requestPermissionsWithAlert(storagePermissionLauncher, "写入权限说明", "授予本权限才能保存图片,确保扫码功能的正常执行!", Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    public final void launchCrop(@Nullable Uri uri) {
        // 启动裁剪
        if (null == uri) {
            binding.zxingView.startSpot(); // 恢复扫描
            return;
        }
        // Asks for a 1:1 crop of the picked image; the result arrives in onCropResult.
        cropLauncher.launch(new CropRequest(uri, 1, 1));

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates on every decode, even an empty one.
        vibrate2();
        // 处理扫码结果
        if (TextUtils.isEmpty(result)) {
            binding.zxingView.startSpot();
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", result);
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    public final void finishWithResult(String data) {
        // 返回扫码结果
        vibrate2();
        // Same outcome as onScanQRCodeSuccess, but for images decoded by the view model.
        if (TextUtils.isEmpty(data)) {
            binding.zxingView.startSpot();
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
    }

    public final void vibrate2() {

        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 ms.
        vibrator.vibrate(200L);

    }
}
