/*
 * Offers an update in a non-cancelable dialog fragment kept under one tag per fragment manager.
 * showIn reuses the instance found by that tag, or creates one through the fragment factory. It
 * then passes the callback and version and either refreshes the content of a showing dialog or
 * shows it. bindContent works out whether the update is forced and whether a pending APK already
 * covers the version, picks Chinese or English notes, and wires the buttons. Confirm and cancel
 * dismiss first, then report to the callback. Only the version is saved across recreation, so the
 * callback must be set again through showIn.
 */
package com.tellara.keepchat.ui2.own.update;

import app.util.ApkInstallHelper;
import app.util.ClickDelayUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util2.LanguageManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.LayoutDialogUpdateVersionBinding;
import com.tellara.keepchat.network.bean.VersionBean;
import com.qyxt.qyxim.R;

import json.GsonHelper;
import json.ScreenUtils;

public class UpdateDialog extends BaseDialog {

    public interface UpdateCallback {
        void onCancel();

        void onConfirm(VersionBean versionBean, boolean forceUpdate, boolean pendingExists);
    }

    private LayoutDialogUpdateVersionBinding binding;

    private UpdateCallback callback;
    private VersionBean versionBean;
    /**
     * True when the installed version code is below getMin_version_num; it hides the close icon
     * and is passed to onConfirm.
     */
    private boolean forceUpdate;
    /**
     * True when a pending APK of at least getVersion_num exists; it picks the button text and
     * becomes onConfirm's pendingExists.
     */
    private boolean alreadyDownloaded;

    public UpdateDialog() {
    }

    /**
     * context must be an AppCompatActivity, because it is cast to reach the support fragment
     * manager. The force flag goes only to showDialogSafely; the forced state inside the dialog
     * comes from bindContent.
     */
    public static void showIn(Context context, VersionBean bean, boolean force, UpdateCallback callback) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        UpdateDialog dialog = obtainDialog(context, manager);
        dialog.setCallback(callback);
        dialog.setVersion(bean);
        // A dialog that is already showing is rebound with the new version instead of being shown
        // a second time.
        if (dialog.isDialogShowing()) {
            dialog.bindContent();
        } else {
            dialog.showDialogSafely(manager, UpdateDialog.class.getName(), force);
        }
    }

    private static UpdateDialog obtainDialog(Context context, FragmentManager manager) {
        String tag = UpdateDialog.class.getName();
        Fragment instance = manager.findFragmentByTag(tag);
        if (instance == null) {
            ClassLoader loader = context.getClassLoader();
            // Created through the fragment factory by class name, which is why the public
            // no-argument constructor is needed.
            UpdateDialog dialog = (UpdateDialog) manager.getFragmentFactory().instantiate(loader, tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(false);
            return dialog;
        }
        return (UpdateDialog) instance;
    }

    @Override
    public void applyWindowAttributes(Window _window) {
        super.applyWindowAttributes(_window);

        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        Resources resources = getResources();
        int dimen = resources.getDimensionPixelOffset(R.dimen.dp_120);
        WindowManager.LayoutParams params = _window.getAttributes();
        // Width is the screen width minus R.dimen.dp_120: on a 1080 px screen where that resource
        // is 360 px, the dialog is 720 px wide.
        params.width = screenWidth - dimen;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0F;
        params.dimAmount = 0.6F;
        _window.setAttributes(params);

        // 设置背景为透明
        Drawable transparent = new ColorDrawable(Color.TRANSPARENT);
        _window.setBackgroundDrawable(transparent);
    }

    private void onConfirmClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // Dismissed before the callback runs; isResumed is passed along to choose how the
        // dismissal is done.
        dismissSafely(isResumed());
        if (callback != null) {
            callback.onConfirm(versionBean, forceUpdate, alreadyDownloaded);
        }
    }

    private void onCancelClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public void setVersion(VersionBean bean) {
        this.versionBean = bean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the fragment manager gets back the version it showed.
        if (versionBean == null && savedInstanceState != null) {
            String json = savedInstanceState.getString("versionBean");
            if (json != null) {
                versionBean = GsonHelper.fromJson2(json, VersionBean.class, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (versionBean != null) {
            // Serialized to JSON under the same key that onCreate reads back.
            outState.putString("versionBean", GsonHelper.toJson2(versionBean, false));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = LayoutDialogUpdateVersionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no version from showIn or saved state there is nothing to show, so the dialog
        // closes itself.
        if (versionBean == null) {
            dismissSafely(isResumed());
            return;
        }
        bindContent();
    }

    private void bindContent() {
        // Example: installed code 40 with min_version_num 42 makes the update forced; a minimum of
        // 40 or less does not.
        forceUpdate = versionBean.getMin_version_num() > ApkInstallHelper.getVersionCode(getContext());
        alreadyDownloaded = ApkInstallHelper.isPendingApkAtLeast(getContext(), versionBean.getVersion_num());

        String language = LanguageManager.getInstance().getLanguage2();
        String versionInfo;
        // Only the exact value "zh" selects getInfo; every other language, including null, falls
        // back to getInfo_en.
        if (TextUtils.equals(language, "zh")) {
            versionInfo = versionBean.getInfo();
        } else {
            versionInfo = versionBean.getInfo_en();
        }
        binding.txvVersionInfo.setText(versionInfo);
        binding.imvClose.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        // With the APK already downloaded the button shows download_key_6, the same text
        // ForceUpdateActivity shows after a download.
        binding.btnUpdateNow.setText(alreadyDownloaded ? R.string.download_key_6 : R.string.sxw_key_301);

        // Listeners are set on every bindContent call, and each call replaces the previous ones.
        binding.btnUpdateNow.setOnClickListener(this::onConfirmClicked);
        binding.imvClose.setOnClickListener(this::onCancelClicked);
    }
}
