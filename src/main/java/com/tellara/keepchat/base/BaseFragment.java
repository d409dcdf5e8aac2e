/*
 * Base Fragment with a status-bar spacer helper, a loading dialog whose result is routed to
 * onLoadingCallback, and first-resume detection. onResume calls onFirstResume once per instance
 * and onSubsequentResume afterwards.
 */
package com.tellara.keepchat.base;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.tellara.keepchat.ui.dialog.LoadingDialog;

import json.ScreenUtils;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {


    /**
     * Not saved in instance state, so a recreated fragment starts at false and calls onFirstResume
     * again.
     */
    public boolean resumedOnce;

    public void initStatusHeight(View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // getContext() is only non-null while the fragment is attached, so this must run after
        // attach.
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext());
        view.setLayoutParams(layoutParams);
    }

    public void showLoadingDialog(LoadingDialog.DialogState state) {
        // Unlike the activity version, always uses the callback variant, so every selected state
        // reaches onLoadingCallback.
        LoadingDialog.showWithCallback(getContext(), state, new LoadingDialog.OnStateSelectedListener() {
            @Override
            public void onStateSelected(LoadingDialog.DialogState state) {
                onLoadingCallback(state);
            }

        }, isResumed());
    }

    public void onLoadingCallback(LoadingDialog.DialogState state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumedOnce) {
            resumedOnce = true;
            onFirstResume();
        } else {
            onSubsequentResume();
        }
    }

    /**
     * 首次onResume时调用
     */
    public void onFirstResume() {

    }

    public void onSubsequentResume() {

    }
}
