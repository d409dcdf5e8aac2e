/*
 * Shows a web page whose URL comes from the "url" extra, with an optional fixed header title from
 * the "title" extra. When no title is given, the header shows the title the page reports instead.
 * The WebView is configured and given its clients before loadUrl, so the first load already uses
 * these settings and callbacks. A WebViewClient toggles the progress bar on page start and finish,
 * and a WebChromeClient feeds it the progress value. The hardware back key walks the page history
 * before leaving, and pause, resume and destroy are forwarded to the WebView.
 */
package com.tellara.keepchat.ui.web;

import app.util.ClickDelayUtils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityWebViewBinding;

/**
 * web界面
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Cleared in onDestroy, so callbacks arriving after that would find it null.
     */
    public ActivityWebViewBinding binding;
    //要展示的web页面标题
    public String pageTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 设置状态栏边距
        setupTopBar();
        //设置WebSettings
        configureWebSettings();
        // 设置WebView客户端
        setupWebClients();
        // 加载页面
        loadPage();
        // 设置返回监听器
        setBackListener();
    }


    // 设置状态栏边距
    public final void setupTopBar() {
        // The status bar placeholder view in the included header is sized by the base class's
        // initStatusHeight.
        initStatusHeight(binding.incHead.statusBar);
        //隐藏标题栏右侧控件
        binding.incHead.rightView.setVisibility(View.GONE);
    }

    // 设置WebView设置
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebSettings() {
        // These settings are applied before loadPage, so they hold for the very first request;
        // LOAD_NO_CACHE makes every load skip the cache.
        WebSettings webSettings = binding.webView.getSettings();
        //支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //将图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 支持DOM存储
        webSettings.setDomStorageEnabled(true);
        // 支持地理位置
        webSettings.setGeolocationEnabled(true);
        // 不允许文件访问（assets与资源文件仍可加载）
        webSettings.setAllowFileAccess(false);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    // 设置WebView客户端
    public final void setupWebClients() {
        // WebViewClient主要帮助WebView处理网页事件
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // web页面开始加载，就显示进度条
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // web页面加载完成，隐藏进度条
                binding.progressBar.setVisibility(View.GONE);
            }
        });

        // WebChromeClient主要帮助WebView处理各种通知，请求事件
        binding.webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 设置相应进度
                binding.progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 接收web页面的标题
                if (TextUtils.isEmpty(pageTitle)){
                    // Only used when no title extra was given, so a caller-supplied title is never
                    // overwritten; later pages in the same view also update the header.
                    binding.incHead.titleText.setText(title);
                }
            }
        });
    }

    // 加载页面
    public final void loadPage() {
        // 获取web页面url和标题，加载到webView
        pageTitle = getIntent().getStringExtra("title");
        // The URL is loaded as given, with no check that the extra is present.
        String pageUrl = getIntent().getStringExtra("url");
        binding.webView.loadUrl(pageUrl);
        //设置标题
        if (!TextUtils.isEmpty(pageTitle)){
            // The caller's title is set right away, before any page title arrives.
            binding.incHead.titleText.setText(pageTitle);
        }
    }

    // 设置返回监听器
    public final void setBackListener() {
        // 返回点击事件
        binding.incHead.backImage.setOnClickListener(this::onBackClicked);
    }


    // 返回点击处理
    public final void onBackClicked(View view) {
        // 防快速点击处理
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // The header back button closes the screen directly, without walking the web history.
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the WebView resume or suspend its page work along with
        // the activity.
        binding.webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before the binding is cleared, since it is only reachable
        // through the binding.
        binding.webView.destroy();
        binding = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, the back key steps back one page and consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            //返回键退回
            binding.webView.goBack();
            return true;
        }
        // With no history left, the default handling runs and the screen closes.
        return super.onKeyDown(keyCode, event);
    }
}
