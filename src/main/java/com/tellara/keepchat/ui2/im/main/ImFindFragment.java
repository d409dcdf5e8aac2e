/*
 * Shows the discover tab as a WebView whose start URL comes from ImFindViewModel. The fragment
 * observes that URL, loads it and remembers it as the start page. When a page finishes, the
 * WebViewClient compares its URL with the start page to show or hide the back and refresh buttons
 * and to clear history. Web file inputs go through a GetContent launcher registered in onCreate.
 * The page's pending callback is held in filePathCallback until onFileChosen delivers the picked
 * Uri.
 */
package com.tellara.keepchat.ui2.im.main;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentImFindBinding;
import com.qyxt.qyxim.R;

public class ImFindFragment extends BaseFragment {

    public FragmentImFindBinding binding;
    /**
     * Holds the WebView's pending file callback between a chooser launch and its result.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public ActivityResultLauncher<String> fileChooserLauncher;
    /**
     * The start page URL last emitted by the view model; back/refresh visibility and the refresh
     * action depend on it.
     */
    public String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate because the Activity Result API requires it before the
        // fragment is started.
        registerFileChooser();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentImFindBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both clients read binding, so they are detached before the WebView is destroyed and
        // binding is cleared.
        binding.webView.setWebViewClient(null);
        binding.webView.setWebChromeClient(null);
        binding.webView.destroy();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        // Settings and clients are installed before observeUrl so the first load already uses
        // them.
        configureWebSettings();
        setupWebClients();
        observeUrl();
        bindClickListeners();
    }

    public final void registerFileChooser() {
        fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onFileChosen);
    }

    public final void setupTitleBar() {
        initStatusHeight(binding.incHead.titleBar);
        binding.incHead.titleText.setText(R.string.discover_key_1);
        // Back and refresh start hidden; onPageFinished shows them once the WebView leaves the
        // start page.
        binding.incHead.backButton.setVisibility(View.GONE);
        binding.incHead.rightButton.setVisibility(View.GONE);
        // The right button's click reloads the start URL.
        binding.incHead.rightButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_find_go_main, 0);
    }

    public final void bindClickListeners() {
        binding.incHead.backButton.setOnClickListener(this::onBackClick);
        binding.incHead.rightButton.setOnClickListener(this::onRefreshClick);
    }

    public final void observeUrl() {
        ImFindViewModel viewModel = new ViewModelProvider(this).get(ImFindViewModel.class);
        // Bound to the view lifecycle, so a recreated view gets the last URL again and reloads it.
        viewModel.getUrl().observe(getViewLifecycleOwner(), this::onUrlChanged);
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), str -> ToastUtils.show(getContext(), str));
    }

    public final void setupWebClients() {
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Capture requests fall back to the default, which returns false and shows no
                // chooser.
                if (!fileChooserParams.isCaptureEnabled()) {
                    ImFindFragment.this.filePathCallback = filePathCallback;
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    if (null != acceptTypes && acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0])) {
                        fileChooserLauncher.launch(acceptTypes[0]);
                    } else {
                        fileChooserLauncher.launch("*/*");
                    }
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.progressBar.setVisibility(View.GONE);
                // on the start page there is nothing to go back to
                boolean isFirst = TextUtils.equals(url, ImFindFragment.this.url);
                binding.incHead.backButton.setVisibility(isFirst ? View.GONE : View.VISIBLE);
                binding.incHead.rightButton.setVisibility(isFirst ? View.GONE : View.VISIBLE);
                // Clearing history on the start page makes canGoBack false, so back cannot leave
                // it.
                if (isFirst) view.clearHistory();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, and the page is not shown.
                sslErrorHandler.cancel();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebSettings() {
        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript, DOM storage, geolocation and file access are enabled for the hosted page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode fits the page to the screen width. Pinch zoom
        // stays available while the on-screen zoom controls are hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    public final void onFileChosen(Uri result) {
        // After recreation no page is waiting for this result.
        if (null == filePathCallback) return;
        if (null == result) {
            // The WebView expects null when the pick is cancelled; without an answer the page's
            // later file requests are not served.
            filePathCallback.onReceiveValue(null);
            return;
        }
        filePathCallback.onReceiveValue(new Uri[]{result});
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // Navigates only within the WebView's history, so this does nothing on the start page.
        if (binding.webView.canGoBack()) binding.webView.goBack();
    }

    public final void onRefreshClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // Ignored until a URL has arrived from the view model.
        if (TextUtils.isEmpty(url)) return;
        binding.webView.loadUrl(url);
    }

    public final void onUrlChanged(String url) {
        // Each emitted URL becomes the new start page before it loads.
        this.url = url;
        binding.webView.loadUrl(url);
    }
}
