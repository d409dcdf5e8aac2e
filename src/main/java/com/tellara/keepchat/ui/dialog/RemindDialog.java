/*
 * Shows a modal reminder with an optional title, a message, a confirm button and an optional
 * cancel button, reusing one fragment per FragmentManager found by its class-name tag. The static
 * show methods fetch or create that fragment, store the RemindInfo and listeners on it, and then
 * either re-bind the texts if it is already showing or show it. Once the view exists,
 * onViewCreated binds the texts and click handlers from info. Button clicks go to the listeners,
 * or dismiss the dialog when no listener is set. Info and listeners live only in fields, so they
 * must be set before the view is created.
 */
package com.tellara.keepchat.ui.dialog;

import app.util.ClickDelayUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentRemindDialogBinding;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

public class RemindDialog extends BaseDialog {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * bindData and bindClicks must only run while a view is alive.
     */
    @Nullable
    public FragmentRemindDialogBinding binding;
    /**
     * Holds the texts shown; bindData reads it through the static getters, so it must be non-null
     * whenever binding runs.
     */
    public RemindInfo info;
    /**
     * When null, a confirm click dismisses the dialog itself; when set, closing the dialog is left
     * to the listener.
     */
    public RemindConfirmListener confirmListener;
    public RemindCancelListener cancelListener;


    /**
     * Looks up the dialog by its class name, which also serves as the class name passed to
     * FragmentFactory when none is found. A new instance gets no title and cannot be cancelled by
     * back press or outside touch, while an existing one is returned unchanged.
     */
    public static RemindDialog getOrCreate(Context context, FragmentManager fragmentManager) {
        String tag = RemindDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            FragmentFactory fragmentFactory = fragmentManager.getFragmentFactory();
            RemindDialog remindDialog = (RemindDialog) fragmentFactory.instantiate(context.getClassLoader(), tag);
            remindDialog.setStyle(STYLE_NO_TITLE, 0);
            remindDialog.setCancelable(false);
            return remindDialog;
        }
        return (RemindDialog) fragment;
    }


    /**
     * The context must be an AppCompatActivity, because it is cast to get the fragment manager.
     * Listeners and info are overwritten on every call, so a second call while the dialog is
     * showing replaces the first caller's callbacks and texts.
     */
    public static void show(Context context, RemindInfo info, RemindConfirmListener confirmListener, RemindCancelListener cancelListener, boolean showNow) {
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        RemindDialog orCreate = getOrCreate(context, fragmentManager);
        orCreate.setConfirmListener(confirmListener);
        orCreate.setCancelListener(cancelListener);
        orCreate.setInfo(info);
        // Already showing: only refresh the texts
        if (orCreate.isDialogShowing()) {
            orCreate.bindData();
        } else {
            orCreate.showDialogSafely(fragmentManager, RemindDialog.class.getName(), showNow);
        }


    }

    /**
     * Without a cancel listener, a cancel click just dismisses the dialog.
     */
    public static void show(Context context, RemindInfo info, RemindConfirmListener confirmListener, boolean showNow) {
        show(context, info, confirmListener, null, showNow);
    }

    /**
     * With no listeners at all, either button only dismisses the dialog.
     */
    public static void show(Context context, RemindInfo info, boolean showNow) {
        show(context, info, null, null, showNow);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width from ScreenUtils less the dp_54 dimension. With a reported
        // 1080 px and the dimension at 162 px, the window is 918 px wide, centred, as tall as its
        // content and dimmed 0.7 behind.
        attributes.width = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.dp_54);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        attributes.alpha = 1f;
        attributes.dimAmount = .7f;
        window.setAttributes(attributes);

        window.setWindowAnimations(R.style.AnimationDialog_Zoom);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void bindClicks() {
        binding.confirmText.setOnClickListener(this::onConfirmClick);
        binding.cancelText.setOnClickListener(this::onCancelClick);
    }

    /**
     * A click refused by ClickDelayUtils is dropped. With a cancel listener the dialog stays open
     * and the listener gets this dialog and info to close it; otherwise the dialog dismisses
     * itself, passing whether it is resumed.
     */
    public final void onCancelClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        if (null != cancelListener) {
            cancelListener.onCancel(this, info);
        } else {
            dismissSafely(isResumed());
        }

    }

    /**
     * Mirrors onCancelClick: a set confirm listener decides what happens next, including whether
     * the dialog closes.
     */
    public final void onConfirmClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        if (null != confirmListener) {
            confirmListener.onConfirm(this, info);
        } else {
            dismissSafely(isResumed());
        }

    }

    public void setInfo(RemindInfo info) {
        this.info = info;
    }

    public void setCancelListener(RemindCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentRemindDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment holds no views after they are destroyed.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no info or listeners, so it closes at once.
        if (info == null) {
            dismissSafely(isResumed());
            return;
        }
        // Texts are bound before clicks, and only after the null check, because bindData reads
        // info.
        bindData();
        bindClicks();
    }

    public void setConfirmListener(RemindConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    /**
     * TextUtils.isEmpty treats null and empty alike, so a missing title or cancel text hides its
     * whole group, while the confirm text and message are set even when empty. It can run again
     * while the dialog is showing, which is how show refreshes the texts.
     */
    public final void bindData() {
        binding.titleGroup.setVisibility(TextUtils.isEmpty(RemindInfo.getTitle(info)) ? View.GONE : View.VISIBLE);
        binding.cancelGroup.setVisibility(TextUtils.isEmpty(RemindInfo.getCancelText(info)) ? View.GONE : View.VISIBLE);
        binding.titleText.setText(RemindInfo.getTitle(info));
        binding.cancelText.setText(RemindInfo.getCancelText(info));
        binding.confirmText.setText(RemindInfo.getConfirmText(info));
        binding.contentText.setText(RemindInfo.getMessage(info));
    }


    public interface RemindCancelListener {
        void onCancel(RemindDialog remindDialog, RemindInfo remindInfo);
    }

    public interface RemindConfirmListener {
        void onConfirm(RemindDialog remindDialog, RemindInfo remindInfo);
    }

    /**
     * Plain holder of the dialog texts plus a tag of any type that the caller can read back in its
     * listener; any field may be left null.
     */
    public static class RemindInfo {
        public CharSequence title;
        public CharSequence message;
        public CharSequence cancelText;
        public CharSequence confirmText;
        public Object tag;

        /**
         * These static getters dereference info, so passing null throws a NullPointerException.
         */
        public static CharSequence getTitle(RemindInfo info) {
            return info.title;
        }

        public static CharSequence getCancelText(RemindInfo info) {
            return info.cancelText;
        }

        public static CharSequence getConfirmText(RemindInfo info) {
            return info.confirmText;
        }

        public static CharSequence getMessage(RemindInfo info) {
            return info.message;
        }

        public Object getTag() {
            return tag;
        }

        public RemindInfo() {
        }

        public void setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
        }

        public void setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
        }

        public void setMessage(CharSequence message) {
            this.message = message;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }
    }
}
