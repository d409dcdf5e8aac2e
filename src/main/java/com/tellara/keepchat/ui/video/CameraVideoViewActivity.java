/*
 * Shows a just-recorded video in a looping preview and, when the user confirms, hands its path,
 * size and duration back to the calling screen as an activity result. onCreate first moves the
 * close button below the status bar and reads the path from the "videoPath" extra. It then
 * attaches the listeners and only afterwards gives the path to the video view, so the prepared
 * callback is already in place when playback becomes ready. Closing with the close button sets no
 * result here.
 */
package com.tellara.keepchat.ui.video;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityCameraVideoViewBinding;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

/**
 * 相机视频预览Activity
 */
public class CameraVideoViewActivity extends BaseActivity {
    // 布局视图
    public ActivityCameraVideoViewBinding binding;
    // 视频文件路径
    public String videoPath;

    @Override
    public void initImmersionBar() {
        // Light status-bar icons (dark font off), so they stay readable over the video.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCameraVideoViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 调整顶部边距
        adjustTopMargin();
        loadVideoPath();
        setListeners();
        loadVideo();
    }

    // 调整关闭按钮顶部边距
    public final void adjustTopMargin() {
        // The cast requires the close button's parent to be a RelativeLayout; any other parent
        // layout throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.close.getLayoutParams();
        // The margin is the status bar height plus the dp_16 resource in pixels; for example, 63
        // px plus 42 px gives a 105 px top margin, so the button sits just below the bar.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this) +
                getResources().getDimensionPixelOffset(R.dimen.dp_16);
        binding.close.setLayoutParams(layoutParams);
    }

    // 加载视频路径
    public final void loadVideoPath() {
        // 从Intent中获取视频路径
        videoPath = getIntent().getStringExtra("videoPath");
    }

    // 设置监听器
    public final void setListeners() {
        // 设置视频播放器准备监听
        binding.videoView.setOnPreparedListener(mp -> {
            // Playback starts as soon as the view is prepared, and looping is switched on for that
            // running playback.
            mp.start();
            mp.setLooping(true); // 设置循环播放
        });

        // 设置播放完成监听
        binding.videoView.setOnCompletionListener(mp -> {
            // 重新开始播放
            binding.videoView.start();
        });

        // 关闭按钮点击监听
        binding.close.setOnClickListener(this::onBackClicked);
        // 确认按钮点击监听
        binding.confirm.setOnClickListener(this::confirmSelection);
    }

    // 确认选择
    public final void confirmSelection(View view) {
        // 防快速点击处理
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // 获取视频总时长
        int totalVideoDur = binding.videoView.getDuration();
        // 创建结果Intent
        Intent selectIntent = new Intent();
        // The extra keys and the code value must match what the caller reads from the returned
        // Intent.
        selectIntent.putExtra("code", 2);
        selectIntent.putExtra("filePath", videoPath); // 文件路径
        // Width and height come from the view's getVideoRealW/getVideoRealH, so they reflect the
        // loaded video rather than the view's on-screen size.
        selectIntent.putExtra("width", binding.videoView.getVideoRealW()); // 宽度
        selectIntent.putExtra("height", binding.videoView.getVideoRealH()); // 高度
        // The duration is whatever the view reports at the moment confirm is tapped.
        selectIntent.putExtra("videoDuration", totalVideoDur); // 时长
        // The result is set before closing, so it is delivered when this activity finishes.
        setResult(RESULT_OK, selectIntent);
        onBackPressed();
    }

    // 加载视频
    public final void loadVideo() {
        binding.videoView.setVideoPath(videoPath);
    }

    // 关闭按钮点击监听
    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is cleared after super.onDestroy so the destroyed activity no longer holds
        // its views.
        binding = null;
    }
}
