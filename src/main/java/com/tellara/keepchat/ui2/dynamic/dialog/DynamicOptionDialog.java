/*
 * Shows a bottom dialog with two options and a cancel action. Each option dismisses the dialog and
 * then calls the matching OptionListener method, while cancel only dismisses. getOrCreate and show
 * reuse a single instance under the class-name tag, set the listener on it, and then show it.
 * Every click is first checked by ClickDelayUtils, so taps that come too quickly are dropped.
 */
package com.tellara.keepchat.ui2.dynamic.dialog;

import app.util.ClickDelayUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentDynamicOptionDialogBinding;
import com.qyxt.qyxim.R;

public class DynamicOptionDialog extends BaseDialog {

    /**
     * Returns the instance already registered under the class-name tag. Otherwise it builds an
     * untitled, cancelable one through the manager's FragmentFactory, which is only added when
     * shown.
     */
    public static DynamicOptionDialog getOrCreate(Context context, FragmentManager fm) {
        String tag = DynamicOptionDialog.class.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (null == fragment) {
            FragmentFactory fragmentFactory = fm.getFragmentFactory();
            DynamicOptionDialog dialog = (DynamicOptionDialog) fragmentFactory
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        }

        return (DynamicOptionDialog) fragment;
    }

    public FragmentDynamicOptionDialogBinding binding;
    public OptionListener listener;

    /**
     * The listener is replaced on every call, so a reused instance reports to the latest caller.
     */
    public static void show(Context context, FragmentManager fm,
                            OptionListener listener, boolean resumed) {
        DynamicOptionDialog dialog = DynamicOptionDialog.getOrCreate(context, fm);
        dialog.setListener(listener);
        dialog.showDialogSafely(fm, DynamicOptionDialog.class.getName(), resumed);
    }

    /**
     * The window spans the full width at the bottom, only as tall as its content, with the enter
     * and exit animation from animate_dialog. The content behind is dimmed to 0.7, and the
     * background is transparent.
     */
    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.alpha = 1F;
        windowParams.dimAmount = 0.7F;
        window.setAttributes(windowParams);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDynamicOptionDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * The first option is bound to photoAlbumText and the second to takeCameraText. Which listener
     * method fires depends only on this wiring.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.photoAlbumText.setOnClickListener(this::onFirstOptionClick);
        binding.takeCameraText.setOnClickListener(this::onSecondOptionClick);
        binding.cancelText.setOnClickListener(this::onCloseClick);
    }

    public final void onCloseClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        this.dismissSafely(isResumed());
    }

    /**
     * Dismissal is requested before the listener runs, and a null listener just closes the dialog.
     */
    public final void onFirstOptionClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        this.dismissSafely(isResumed());
        if (null != listener) {
            listener.onFirstOption();
        }
    }

    public final void onSecondOptionClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        this.dismissSafely(isResumed());
        if (null != listener) {
            listener.onSecondOption();
        }
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    public interface OptionListener {
        void onFirstOption();

        void onSecondOption();
    }
}
