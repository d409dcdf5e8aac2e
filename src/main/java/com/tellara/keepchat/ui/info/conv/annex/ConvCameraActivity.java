/*
 * Runs a full-screen CameraX screen that takes a photo on a tap or records a video on a long
 * press, and returns the resulting file path to the caller. onCreate wires the layout, orientation
 * listener, result launchers, view model and buttons, then asks for permissions; only a full grant
 * binds the camera. Photos come from ImageCapture or, in fallback mode, from a preview bitmap that
 * ConvCameraViewModel rotates and saves, and both paths open ConvTakePhotoDialog. Videos are saved
 * and opened in a preview activity whose OK result is passed back unchanged.
 */
package com.tellara.keepchat.ui.info.conv.annex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityConvCameraBinding;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.dialog.ConvTakePhotoDialog;
import com.tellara.keepchat.ui.video.CameraVideoViewActivity;
import com.tellara.keepchat.view.CircleProgressButtonView;
import com.qyxt.qyxim.R;

import app.storage.AppPreferences;

import json.ScreenUtils;

import app.util.AppSettingsOpener;
import app.util.ClickDelayUtils;
import app.util.DateUtils;
import app.util.UriPathResolver2;

import app.util2.StorageDirs;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("RestrictedApi") // 为VideoCapture 添加 @SuppressLint("RestrictedApi")
public class ConvCameraActivity extends BaseActivity {
    public ActivityConvCameraBinding binding;

    /**
     * Reassigned on every bindCameraProvider call, that is, on a permission grant and on each
     * camera switch.
     */
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Becomes true when only preview and video can be bound together, which makes takePhoto
     * capture the preview bitmap instead of using imageCapture; nothing in this class sets it back
     * to false.
     */
    public boolean fallbackMode = false; //兼容模式：只绑定预览和录像

    public ImageCapture imageCapture;
    public VideoCapture videoCapture;
    public ConvCameraViewModel viewModel;



    /**
     * A single background thread shared by the photo and video save callbacks, so those callbacks
     * run there rather than on the main thread.
     */
    public final ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    /**
     * Read by bindCameraUseCases to choose the lens and by takePhoto to mark saved images as
     * mirrored.
     */
    public boolean useFrontCamera = false;
    public OrientationEventListener orientationListener;
    /**
     * Plain clockwise degrees (0, 90, 180 or 270) from the last orientation reading, used only to
     * rotate fallback-mode snapshots.
     */
    public int rotation;

    //启动拍完视频预览页面
    public ActivityResultLauncher<Intent> videoLauncher;
    //用来打开设置页面
    public ActivityResultLauncher<Intent> settingsLauncher;
    //用来请求权限
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Chosen in onCreate by API level and reused when asking again after returning from settings.
     */
    public String[] permissions;
    public String permissionTip = "";




    /*--------------初始化-适配顶部留出状态栏距离、注册回调程序、设置点击事件、初始化页面数据源------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConvCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 适配顶部留出状态栏距离
        adjustTopMargin();
        // 初始化方向监听器
        initOrientationListener();
        // 注册回调程序
        registerLaunchers();
        // 初始化页面数据源
        setupViewModel();
        // 设置点击事件
        setupListeners();

        // From API 29 only camera and microphone are requested. Older versions also ask for
        // WRITE_EXTERNAL_STORAGE, which onPermissionsResult accepts as absent.
        if (Build.VERSION.SDK_INT >= 29) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            permissionTip = "拍摄功能需要相机、录音、和写入权限。";
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionTip = "拍摄功能需要相机、录音、和写入权限。";
        }
        // 初始化相机权限
        requestPermissionsWithAlert(permissionLauncher, "相机权限说明", permissionTip, permissions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the destroyed activity no longer holds its views.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Orientation readings are only taken between onStart and onStop, so target rotations are
        // not updated while the screen is hidden.
        orientationListener.enable();
    }

    @Override
    public void onStop() {
        super.onStop();
        orientationListener.disable();
    }

    // 初始化相机控制器
    public final void bindCameraProvider() {
        // getInstance completes asynchronously; bindCameraUseCases runs on the main executor once
        // the provider is ready, as bindToLifecycle requires the main thread.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(this::bindCameraUseCases, ContextCompat.getMainExecutor(this));
    }

    // 初始化相机用例
    private void bindCameraUseCases() {
        try {
            Preview preview = new Preview.Builder().build();
            // The initial target rotation follows recordView's display; the orientation listener
            // overrides it on later readings.
            imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY) // 设置最小化延迟模式
                    .setTargetRotation(binding.recordView.getDisplay().getRotation()).build();
            videoCapture = new VideoCapture.Builder() // 初始化视频录制
                    .setTargetRotation(binding.recordView.getDisplay().getRotation()).build();

            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(useFrontCamera ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK).build();

            // Once a device has failed to bind three use cases the preference remembers it, so
            // later openings go straight to the two-case binding without retrying.
            if (AppPreferences.getInstance().isTwoUseCase()) { // 检测兼容模式
                fallbackMode = true;
                // 兼容模式只绑定预览和录像两种用例
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
            } else {
                try {
                    // unbindAll first drops the use cases bound for the previous lens, which is
                    // what lets toggleCamera rebind with the other lens.
                    cameraProvider.unbindAll();
                    cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, videoCapture);
                } catch (Exception e) {
                    // If preview, photo and video cannot be bound at once, the failure is stored
                    // and the two-case binding is used, which switches takePhoto to the bitmap
                    // path.
                    fallbackMode = true;
                    AppPreferences.getInstance().setTwoUseCase();
                    cameraProvider.unbindAll();
                    cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
                }
            }
            // Reached only when the provider future succeeded; if get threw, no surface is
            // attached and nothing is previewed.
            preview.setSurfaceProvider(binding.viewFinder.getSurfaceProvider());
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /*--------------------------------------监听方向------------------------------------------*/
    public final void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is reported when the device lies close to flat; the previous
                // rotations are kept then.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                int targetRotation;
                // Device tilt and Surface rotation run in opposite directions, so a reading around
                // 90 maps to ROTATION_270 while rotation stores 90. For example, 100 gives
                // ROTATION_270 and 90, and 320 falls to the last branch, giving ROTATION_0 and 0.
                if (orientation >= 45 && orientation < 135) {
                    targetRotation = Surface.ROTATION_270;
                    rotation = 90;
                } else if (orientation >= 135 && orientation < 225) {
                    targetRotation = Surface.ROTATION_180;
                    rotation = 180;
                } else if (orientation >= 225 && orientation < 315) {
                    targetRotation = Surface.ROTATION_90;
                    rotation = 270;
                } else {
                    targetRotation = Surface.ROTATION_0;
                    rotation = 0;
                }

                // These null checks cover readings that arrive before the camera has been bound.
                if (imageCapture != null) {
                    imageCapture.setTargetRotation(targetRotation);
                }
                if (videoCapture != null) {
                    videoCapture.setTargetRotation(targetRotation);
                }
            }
        };
    }

    /*--------------------------注册回调程序:结果回调接口-------------------------------------*/
    public final void registerLaunchers() {
        Log.e("pkim-TAG", "初始化相机权限");
        // registerForActivityResult must run before the activity is started, which is why this
        // happens in onCreate ahead of the permission request.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
        videoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVideoResult);
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSettingsResult);
    }

    /*--------------------------------适配顶部留出状态栏距离-----------------------------------*/
    public final void adjustTopMargin() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.imvClose.getLayoutParams();
        // Places the close button below the status bar: the status bar height plus 16dp.
        params.topMargin = ScreenUtils.getStatusBarHeight(this) + getResources().getDimensionPixelOffset(R.dimen.dp_16);
        binding.imvClose.setLayoutParams(params);
    }

    /*---------------------------------设置点击事件------------------------------------------*/
    public final void setupListeners() {
        binding.imvClose.setOnClickListener(this::onBackClicked); //返回事件
        // A tap on recordView takes a photo, while its long-press listener drives video, starting
        // on onRecordStart and stopping on onRecordEnd.
        binding.recordView.setOnClickListener(() -> takePhoto()); //点击拍照事件
        binding.recordView.setOnLongClickListener(new CircleProgressButtonView.OnRecordListener() { //长按开始录像监听事件
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onRecordEnd() {
                if (videoCapture != null) {
                    // Stopping leads to onVideoSaved or onError in the callback given by
                    // startVideoRecording.
                    videoCapture.stopRecording(); // 结束录制
                }
            }

            @Override
            public void onRecordStart() {
                startVideoRecording();// 开始录制
            }
        });
        binding.imvSwitchCamera.setOnClickListener(this::toggleCamera); //点击切换摄像头
    }

    // 初始化页面数据源
    public final void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(ConvCameraViewModel.class);
        // Fallback-mode photos come back through this LiveData once the view model has rotated and
        // saved the bitmap.
        viewModel.getImageLiveData().observe(this, this::showPhotoPath);
    }

    /*------------------------------------ 点击事件----------------------------------------*/
    // 返回事件
    private void onBackClicked(View view) {
        onBackPressed();
    }

    // 拍照事件
    public final void takePhoto() {
        // Only the imageCapture branch writes to photoFile; in fallback mode the view model
        // decides where the snapshot is saved.
        File photoFile = new File(StorageDirs.getFilesPicturesDir(this, false), "image-" + DateUtils.currentTimeMillis() + ".jpg");

        if (fallbackMode) { // 保存预览画面截图
            int roation = rotation; // 当前方向
            // The preview bitmap is taken with the current orientation degrees and handed to the
            // view model, which rotates and saves it off the main thread.
            Bitmap bitmap = binding.viewFinder.getBitmap();

            viewModel.compressBitmap(bitmap, roation);
        } else if (imageCapture != null) { // 保存imageCapture图片
            ImageCapture.Metadata metadata = new ImageCapture.Metadata();
            // Front-camera shots are marked as horizontally reversed in the saved image's
            // metadata.
            metadata.setReversedHorizontal(useFrontCamera);
            ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build();
            imageCapture.takePicture(outputFileOptions, cameraExecutor, new ImageCapture.OnImageSavedCallback() {
                @Override
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                    showCapturedPhoto(outputFileResults);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {

                }
            });
        }
    }

    // 开始录像事件
    @SuppressLint("MissingPermission")
    public final void startVideoRecording() {
        // Returns without recording if the camera has not been bound yet, for example before
        // permissions are granted.
        if (videoCapture == null) {
            return;
        }
        // Each recording is named with the current millisecond, so separate recordings get
        // separate files unless two start in the same millisecond.
        File videoFile = new File(StorageDirs.getFilesMoviesDir(this, false), "video-" + DateUtils.currentTimeMillis() + ".mp4");
        VideoCapture.OutputFileOptions outputOptions = new VideoCapture.OutputFileOptions.Builder(videoFile).build();
        videoCapture.startRecording(outputOptions, cameraExecutor, new VideoCapture.OnVideoSavedCallback() {
            @Override
            public void onVideoSaved(@NonNull VideoCapture.OutputFileResults outputFileResults) {
                Intent intent = new Intent(ConvCameraActivity.this, CameraVideoViewActivity.class);
                // requireNonNull throws if the save result carries no Uri; otherwise the Uri's
                // path is sent to the preview activity under videoPath.
                intent.putExtra("videoPath", Objects.requireNonNull(outputFileResults.getSavedUri()).getPath());
                videoLauncher.launch(intent); //跳转到视频预览页面
            }

            @Override
            public void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause) {

            }
        });
    }

    public final void toggleCamera(View view) { //切换前后摄像头
        // Throttled clicks are ignored. Otherwise the lens flag flips and the full provider lookup
        // and binding run again for the other lens.
        if (ClickDelayUtils.isClickAllowed(view)) {
            useFrontCamera = !useFrontCamera;
            bindCameraProvider();
        }
    }


    /*------------------------------------事件分发点----------------------------------------*/
    // 显示捕获的照片
    public final void showCapturedPhoto(ImageCapture.OutputFileResults outputFileResults) {
        // Without a saved Uri nothing is shown and the activity stays open.
        if (outputFileResults.getSavedUri() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", UriPathResolver2.getPath(this, outputFileResults.getSavedUri()));
            // The dialog gets finishWithResult as its callback, so the path returned to the caller
            // is whatever the dialog passes back.
            ConvTakePhotoDialog.show(this, getSupportFragmentManager(), bundle, this::finishWithResult, isActivityResumed());
        }
    }

    // 显示照片路径
    public final void showPhotoPath(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", imagePath);
        ConvTakePhotoDialog.show(this, getSupportFragmentManager(), bundle, this::finishWithResult, isActivityResumed());
    }

    // 完成并返回结果
    public final void finishWithResult(String imagePath) {
        Intent intent = new Intent();
        // The caller receives code 1 and the image path under filePath; video results instead pass
        // through the preview activity's own Intent in onVideoResult.
        intent.putExtra("code", 1);
        intent.putExtra("filePath", imagePath);
        setResult(RESULT_OK, intent);
        // The result is set before onBackPressed, so it is in place when the activity closes.
        onBackPressed();
    }

    /*--------------------------权限请求部分---------------------------*/
    // 处理权限请求结果
    public final void onPermissionsResult(Map<String, Boolean> result) {
        Boolean granted = result.get(Manifest.permission.CAMERA);
        Boolean granted2 = result.get(Manifest.permission.RECORD_AUDIO);
        Boolean granted3 = result.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera and microphone must both be in the result and granted. The storage entry blocks
        // only when it is present and denied, so it never blocks on API 29 and above, where it is
        // not requested.
        if (granted != null && granted2 != null && granted && granted2 && (granted3 == null || granted3)) {
            dismissSnackbar();
            bindCameraProvider();
        } else {
            showSnackbar("相机权限说明", permissionTip);
            // A denial shows both a snackbar and a dialog that offers the settings screen or
            // leaving.
            showPermissionRationale(); // 显示权限说明
        }
    }

    //显示权限说明
    public final void showPermissionRationale() {
        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.permission_key_3));
        remindInfo.setMessage(permissionTip);
        remindInfo.setConfirmText(getString(R.string.permission_key_12));
        remindInfo.setCancelText(getString(R.string.permission_key_2));
        RemindDialog.show(this, remindInfo, this::onPermissionDialogConfirm, this::onPermissionDialogCancel, isActivityResumed());
    }

    //权限说明确定事件
    public final void onPermissionDialogConfirm(RemindDialog dlg, RemindDialog.RemindInfo remindInfo) {
        dlg.dismissSafely(isActivityResumed());
        dismissSnackbar();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        try {
            // The settings Intent built with true is tried first; if building or launching it
            // throws, the one built with false is launched instead.
            settingsLauncher.launch(AppSettingsOpener.createSettingsIntent(this, true));
        } catch (Throwable ignored) {
            settingsLauncher.launch(AppSettingsOpener.createSettingsIntent(this, false));
        }
    }

    //权限说明取消事件
    public final void onPermissionDialogCancel(RemindDialog dlg, RemindDialog.RemindInfo remindInfo) {
        dlg.dismissSafely(isActivityResumed());
        dismissSnackbar();
        // Declining the explanation closes the camera screen without setting a result.
        onBackPressed();
    }

    //设置页面回调
    public final void onSettingsResult(ActivityResult result) {
        // Returning from settings asks again, so onPermissionsResult decides once more whether to
        // bind the camera or show the explanation.
        requestPermissionsWithAlert(permissionLauncher, "相机权限说明", permissionTip, permissions);
    }

    //视频页面回调
    public final void onVideoResult(ActivityResult result) {
        // Only an OK result from the video preview ends this screen; otherwise the user stays here
        // to shoot again.
        if (result.getResultCode() != RESULT_OK) {
            return;
        }
        // The preview activity's Intent is forwarded as is, so its extras are the video result the
        // caller sees.
        setResult(RESULT_OK, result.getData());
        finish();
    }
}
