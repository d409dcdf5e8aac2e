/*
 * Plays a chat video with tap-to-pause and an optional save to device storage. onCreate pads the
 * close and download buttons below the status bar and reads the path. It shows the download button
 * only when that file exists locally, and registers the permission launcher only below Android Q.
 * It then creates the ViewModel and observes its loading state, wires the listeners and finally
 * sets the video source. Saving goes through a WRITE_EXTERNAL_STORAGE request before Q and
 * straight to the ViewModel on Q and above. permissionLauncher therefore stays null on Q and above
 * and is only read in the pre-Q branch.
 */
package com.tellara.keepchat.ui.video;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityConvVideoViewBinding;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

import java.io.File;

/**
 * 会话视频预览Activity
 */
public class ConvVideoViewActivity extends BaseActivity {
    // 视频预览ViewModel
    public ConvVideoViewViewModel viewModel;
    // 视频文件路径
    public String videoPath;
    // 布局视图
    public ActivityConvVideoViewBinding binding;
    // Android Q以下权限申请启动器
    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =
                ActivityConvVideoViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 应用状态栏边距
        applyStatusBarMargins();
        // The path must be loaded before loadVideoSource, which passes it to the video view.
        loadVideoPath();
        // registerForActivityResult has to be called before the activity is started, which is why
        // it happens here in onCreate rather than on the first save click.
        registerPermissionLauncher();
        initViewModel();
        setListeners();
        loadVideoSource();
    }

    // 加载视频路径与下载按钮可见性
    public final void loadVideoPath() {
        videoPath = getIntent().getStringExtra("videoPath");
        // The existence check runs once at creation; a file that appears later does not make the
        // button visible.
        File videoFile = new File(videoPath);
        // 文件存在则显示下载按钮
        binding.downloadText.setVisibility(videoFile.exists() ? View.VISIBLE : View.GONE);
    }

    // 注册权限申请启动器（Android Q以下）
    public final void registerPermissionLauncher() {
        // From Android Q on, saving does not ask for the storage permission, so no launcher is
        // registered and the field stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        // The grant result is delivered to onPermissionResult as a Boolean.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult);
    }

    // 应用状态栏边距
    public final void applyStatusBarMargins() {
        // 关闭按钮增加状态栏高度边距
        RelativeLayout.LayoutParams layoutParamsA = (RelativeLayout.LayoutParams)
                binding.closeText.getLayoutParams();
        // Top margin is the status bar height plus the dp_16 offset; with a 63 px bar and 42 px
        // offset, this is 105 px.
        layoutParamsA.topMargin = ScreenUtils.getStatusBarHeight(this) +
                getResources().getDimensionPixelOffset(R.dimen.dp_16);
        binding.closeText.setLayoutParams(layoutParamsA);

        // 下载按钮增加状态栏高度边距
        RelativeLayout.LayoutParams layoutParamsB = (RelativeLayout.LayoutParams)
                binding.downloadText.getLayoutParams();
        // The download button gets the same margin so it lines up with the close button.
        layoutParamsB.topMargin = ScreenUtils.getStatusBarHeight(this) +
                getResources().getDimensionPixelOffset(R.dimen.dp_16);
        binding.downloadText.setLayoutParams(layoutParamsB);
    }

    // 设置监听器
    @SuppressLint("ClickableViewAccessibility")
    public final void setListeners() {
        // 设置视频播放器准备监听
        binding.videoView.setOnPreparedListener(this::onVideoPrepared);
        // 设置播放完成监听
        binding.videoView.setOnCompletionListener(this::onPlaybackCompleted);
        // 关闭按钮点击监听
        binding.closeText.setOnClickListener(this::onBackClicked);
        // 播放按钮点击监听
        binding.videoStartImage.setOnClickListener(this::onPlayClicked);
        // 视频触摸监听：点击切换暂停/播放
        binding.videoView.setOnTouchListener(this::onVideoTouch);
        // 下载按钮点击监听
        binding.downloadText.setOnClickListener(this::onSaveClicked);
    }

    // 视频触摸处理
    public final boolean onVideoTouch(View v, MotionEvent event) {
        // 正在播放则暂停，否则播放
        if (binding.videoView.isPlaying()) {
            // The current isPlaying state decides the action, so the same handler pauses running
            // playback and resumes stopped playback.
            pauseVideo();
        } else {
            playVideo();
        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }

    // 保存按钮点击处理
    public final void onSaveClicked(View view) {
        // 防快速点击处理
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // 申请权限或直接保存
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q the launcher and rationale text are passed to the base class; saving only
            // happens once the grant comes back through onPermissionResult.
            requestPermissionsWithAlert(permissionLauncher, "写入权限说明",
                    "授予本权限才能保存视频文件!", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            // On Q and above, the path goes straight to the ViewModel, which shows a loading
            // dialog and saves on a background thread.
            viewModel.saveVideo(videoPath);
        }
    }

    // 播放按钮点击处理
    public final void onPlayClicked(View view) {
        // 防快速点击处理
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // playVideo also hides the play button, keeping the button and player state in step.
        playVideo();
    }

    // 播放完成处理
    public final void onPlaybackCompleted(MediaPlayer mp) {
        // 显示播放按钮
        binding.videoStartImage.setVisibility(View.VISIBLE);
    }

    // 视频准备完成处理
    public final void onVideoPrepared(MediaPlayer mp) {
        // 开始播放
        mp.start();
        // 隐藏加载框
        binding.loadProgress.setVisibility(View.GONE);
    }

    // 暂停视频
    public final void pauseVideo() {
        // 暂停播放
        binding.videoView.pause();
        // 显示播放按钮
        binding.videoStartImage.setVisibility(View.VISIBLE);
    }

    // 播放视频
    public final void playVideo() {
        // 开始/继续播放
        binding.videoView.start();
        // 隐藏播放按钮
        binding.videoStartImage.setVisibility(View.GONE);
    }

    // 权限申请结果回调
    public final void onPermissionResult(Boolean isGranted) {
        // The snackbar is dismissed first, for both the granted and the denied outcome.
        dismissSnackbar();
        // 成功则保存视频
        if (isGranted) {
            viewModel.saveVideo(videoPath);
        } else {
            // 失败则提示Toast
            ToastUtils.show(this, R.string.sxw_key_280);
        }
    }

    // 关闭按钮点击处理
    public final void onBackClicked(View view) {
        // 防快速点击处理
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    // 初始化ViewModel
    public final void initViewModel() {
        // The ViewModel is scoped to this activity, so a save in progress is tied to the
        // activity's ViewModel store rather than to this view instance.
        viewModel = new ViewModelProvider(this).get(ConvVideoViewViewModel.class);
        // Loading-state changes from the ViewModel are forwarded to showLoadingDialog only while
        // this activity's lifecycle is active.
        viewModel.getLoadingState().observe(this, this::showLoadingDialog);
    }

    // 加载视频源
    public final void loadVideoSource() {
        // Setting the path starts preparation; onVideoPrepared then starts playback and hides the
        // progress view, which otherwise stays visible.
        binding.videoView.setVideoPath(videoPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        // The launcher reference is dropped along with the binding when the activity is destroyed.
        permissionLauncher = null;
    }
}
