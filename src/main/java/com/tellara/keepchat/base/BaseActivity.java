/*
 * Base activity whose hooks subclasses override. A `resumed` flag is set in onResume and cleared
 * in onPause, and every dialog helper passes it on, so dialogs can choose how they show or
 * dismiss. finishOnce runs onFinishCleanup exactly once, whether it is reached from finish, from
 * onPause while finishing, or from onDestroy. onCreate can set up the immersion bar and bind
 * ChatService, and onDestroy unbinds it. The `isNotFirst` flag is saved in and restored from
 * instance state, so a recreated activity gets onSubsequentResume instead of onFirstResume.
 */
package com.tellara.keepchat.base;

import app.chat.ChatServiceConnection;

import app.util.SnackbarUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.ui.dialog.IosProgressDialog;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

import app.util2.LanguageManager;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set only by bindChatService; onDestroy unbinds only when it is non-null, so an activity that
     * never bound never unbinds.
     */
    public ChatServiceConnection chatServiceConnection;
    /**
     * True from onResume until onPause; the dialog helpers pass it as their resumed argument.
     */
    public boolean resumed;
    /**
     * The last snackbar made by showSnackbar; each call replaces it, so at most one is kept here.
     */
    public Snackbar snackbar;

    /**
     * Guard for finishOnce, which can be reached up to three times during one shutdown.
     */
    public boolean finishCalled;
    /**
     * Stays false until the first onResume; onRestoreInstanceState reloads it, so a recreated
     * activity skips onFirstResume.
     */
    public boolean notFirstLaunch;

    public void showRemindDialog(String msg) {
        RemindDialog.RemindInfo info = new RemindDialog.RemindInfo();
        info.setMessage(msg);
        info.setConfirmText(getString(R.string.login_key_15));
        // The dialog's result goes to onRemindDialogResult, which by default only dismisses it.
        RemindDialog.show(this, info, this::onRemindDialogResult, isActivityResumed());
    }

    // 返回true时在onCreate中绑定ChatService
    public boolean supportsSwipeBack() {
        // Default true means every subclass binds ChatService in onCreate unless it overrides this
        // to return false.
        return true;
    }

    public boolean shouldInitImmersionBar(){
        return true;
    }

    public void onRemindDialogResult(RemindDialog info, RemindDialog.RemindInfo ii) {
        // The resumed flag lets the dialog pick between a normal dismiss and one that allows state
        // loss.
        info.dismissSafely(isActivityResumed());
    }

    public void showLoadingDialog(LoadingDialog.DialogState state) {
        LoadingDialog.show(this, state, isActivityResumed());
    }

    public void showLoadingDialogWithCallback(LoadingDialog.DialogState state) {
        // The listener forwards the selected state to onLoadingDialogResult, which is empty here,
        // so subclasses override it to react.
        LoadingDialog.showWithCallback(this, state, new LoadingDialog.OnStateSelectedListener() {
            @Override
            public void onStateSelected(LoadingDialog.DialogState state) {
                onLoadingDialogResult(state);
            }
        }, isActivityResumed());
    }

    public void onLoadingDialogResult(LoadingDialog.DialogState state) {
    }

    public void focusAndShowKeyboard(EditText et) {
        // Focus comes first because showSoftInput acts on the view that has focus.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showProgressDialog(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        IosProgressDialog.show(this,getSupportFragmentManager(),bundle,resumed);
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public final void finishOnce() {
        // Example: finish() runs cleanup and sets the flag, so the later onPause and onDestroy
        // calls return here without running it again.
        if (finishCalled) {
            return;
        }
        finishCalled = true;

        onFinishCleanup();
    }

    public void onFinishCleanup() {

    }

    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        // Takes every field from the base context's current configuration except uiMode, which
        // keeps the incoming value. This way values on the base context, such as the language
        // applied in attachBaseContext, are not replaced by the override.
        if (configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(getBaseContext().getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The language-wrapped context is only used on API 24 and above; older versions attach the
        // context as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(LanguageManager.getInstance().applyLanguageContext(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void finish() {
        // Cleanup runs right after the finish request, before onPause and onDestroy arrive.
        super.finish();
        finishOnce();
    }

    /**
     * 初始化状态栏高度（view需位于ConstraintLayout中）
     *
     * @param view 状态栏view
     */
    public void initStatusHeight(View view){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏提示Snackbar
     */
    public void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * 显示提示Snackbar
     *
     * @param title   标题
     * @param content 内容
     */
    public void showSnackbar(String title, String content) {
        // Any previous snackbar is dismissed and rebuilt, so a second call never stacks a second
        // one on screen.
        if (snackbar == null) {
            snackbar = SnackbarUtils.makeTwoLineSnackbar(this, title, content);
        } else {
            snackbar.dismiss();
            snackbar = SnackbarUtils.makeTwoLineSnackbar(this, title, content);
        }

        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    public final void bindChatService() {
        // Meant to run once per instance: onDestroy unbinds only the connection held in this
        // field.
        chatServiceConnection = new ChatServiceConnection();
        Intent service = new Intent(this, ChatService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running, for as long as the
        // binding lasts.
        bindService(service, chatServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void initImmersionBar() {
        // Dark status-bar text, a fixed navigation-bar color and fitsSystemWindows, applied once
        // in onCreate.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.mine_bg_color)
                .fitsSystemWindows(true)
                .init();
    }

    public void dismissProgressDialog() {
        IosProgressDialog.dismissDialog(this,getSupportFragmentManager(),resumed);
    }

    public void toggleProgressDialog(boolean show, String message) {
        if (show) {
            showProgressDialog(message);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window exists when ImmersionBar configures it.
        if (shouldInitImmersionBar())
            initImmersionBar();
        if (supportsSwipeBack()) {
            bindChatService();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds before cleanup and before super.onDestroy, while the context is still valid for
        // unbindService.
        if (chatServiceConnection != null) {
            unbindService(chatServiceConnection);
        }
        finishOnce();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // A finishing activity runs its cleanup at pause time, which comes earlier than onDestroy.
        if (isFinishing()) {
            finishOnce();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing key defaults to false, so the next onResume is treated as the first.
        notFirstLaunch = savedInstanceState.getBoolean("isNotFirst", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Trace: fresh launch, flag false → onFirstResume and flag set; later resume →
        // onSubsequentResume; recreation with saved true → onSubsequentResume.
        if (!notFirstLaunch) {
            notFirstLaunch = true;
            onFirstResume();
        } else {
            onSubsequentResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The PersistableBundle overload writes the flag into outState as well, so both save paths
        // restore it.
        outState.putBoolean("isNotFirst", notFirstLaunch);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isNotFirst", notFirstLaunch);
    }

    /**
     * 首次onResume时调用
     */
    public void onFirstResume() {

    }

    /**
     * 非首次onResume时调用
     */
    public void onSubsequentResume() {

    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden whichever view has
            // focus.
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void requestPermissionsWithAlert(ActivityResultLauncher requestPermissions,
                                            String snackbarTitle, String snackbarContent,
                                            String... perms) {
        // Ends false if any listed permission is not yet granted.
        boolean doRequest = true;

        for (String perm : perms) {
            new StringBuilder().append("检测权限").append(perm);
            if (ContextCompat.checkSelfPermission(this, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                doRequest = false;
            }
        }

        // The snackbar appears while at least one permission is missing and is removed once all
        // are granted.
        if (!doRequest) {
            showSnackbar(snackbarTitle, snackbarContent);
        } else {
            dismissSnackbar();
        }

        // The launcher is started in both cases. Several permissions go as an array, a single one
        // as a string, so the launcher's contract must match the count. At least one permission is
        // required because the single branch reads perms[0].
        if (perms.length > 1)
            requestPermissions.launch(perms);
        else
            requestPermissions.launch(perms[0]);
    }
}
