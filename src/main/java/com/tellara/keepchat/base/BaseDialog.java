/*
 * Base DialogFragment that guards showing and dismissing. The caller passes a resumed flag that
 * picks either normal transactions or state-loss variants, and the dismiss overrides ignore calls
 * on a dialog that is neither showing nor attached. It also has loading-dialog helpers that route
 * results to onLoadingCallback, and in onStart it calls applyWindowAttributes so subclasses can
 * adjust the window.
 */
package com.tellara.keepchat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellara.keepchat.ui.dialog.LoadingDialog;

/**
 * DialogFragment基类
 */
public class BaseDialog extends DialogFragment {
    /**
     * When not resumed, state may already be saved, and a plain dismiss would throw
     * IllegalStateException; the state-loss variant avoids that.
     */
    public void dismissSafely(boolean resumed) {
        if (resumed) {
            dismiss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    public boolean isDialogShowing() {
        // getDialog() is null before the dialog is created and after it is destroyed, so both
        // checks are needed.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Does nothing unless the dialog is showing or still attached to a fragment manager, so
     * repeated or late dismiss calls are harmless.
     */
    @Override
    public void dismiss() {
        if (isDialogShowing() || getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Uses the same guard as dismiss, so a detached, hidden dialog ignores the call.
        if (isDialogShowing() || getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    public void showLoadingDialog(LoadingDialog.DialogState state) {
        LoadingDialog.show(getContext(), state, isResumed());
    }

    public void showLoadingDialogWithCallback(LoadingDialog.DialogState state) {
        LoadingDialog.showWithCallback(getContext(), state, new LoadingDialog.OnStateSelectedListener() {
            @Override
            public void onStateSelected(LoadingDialog.DialogState state) {
                onLoadingCallback(state);
            }
        }, isResumed());
    }

    public void onLoadingCallback(LoadingDialog.DialogState state) {
    }

    public void showDialogSafely(FragmentManager fm, String tag, boolean resumed) {
        // A dialog already on screen is left unchanged, so duplicate show calls do nothing.
        if (isDialogShowing()) {
            // 已在显示，不再处理
        } else if (resumed) {
            // When resumed: add it through show() the first time, or commit a show transaction if
            // it is already added but hidden.
            if (!isAdded()) {
                show(fm, tag);
            } else {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.show(BaseDialog.this);
                transaction.commit();
            }
        } else {
            // When not resumed, the same add-or-show steps use commitAllowingStateLoss so that no
            // exception is thrown after state is saved.
            FragmentTransaction transaction = fm.beginTransaction();
            if (!isAdded()) {
                transaction.add(this, tag);
            } else {
                transaction.show(BaseDialog.this);
            }
            transaction.commitAllowingStateLoss();

        }
    }

    @Override
    public @NonNull
    LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {

        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater;
    }

    /**
     * 在onStart中调用，子类可在此修改对话框窗口属性
     */
    public void applyWindowAttributes(Window window) {
    }

    @Override public void onStart() {
        super.onStart();
        // Called on every start, so window attributes are re-applied each time the dialog becomes
        // visible again.
        applyWindowAttributes(getDialog().getWindow());
    }
}
