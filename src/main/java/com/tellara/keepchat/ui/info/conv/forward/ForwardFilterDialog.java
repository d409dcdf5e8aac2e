/*
 * Bottom sheet that offers three forward-filter choices and a cancel button. showDialog reuses an
 * instance registered under the class name, or creates one, sets the listener, then shows it. Each
 * choice dismisses the sheet first and then reports a type code of -1, 1 or 0 together with a
 * display label. Cancel only dismisses. Every handler is debounced through ClickDelayUtils.
 */
package com.tellara.keepchat.ui.info.conv.forward;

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
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentForwardFilterDialogBinding;
import com.qyxt.qyxim.R;

/**
 * 转发筛选弹窗
 */
public class ForwardFilterDialog extends BaseDialog {

    public FragmentForwardFilterDialogBinding binding;
    /**
     * May be null; the choices still dismiss the sheet but report nothing.
     */
    public FilterListener listener;

    /**
     * 筛选回调接口
     */
    public interface FilterListener {
        /**
         * filterType is -1, 1 or 0, depending on the row tapped, and filterName is that row's
         * localized label.
         */
        void onFilterSelected(int filterType, String filterName);
    }

    /**
     * 获取实例
     */
    public static ForwardFilterDialog getInstance(Context context, FragmentManager fragmentManager) {
        // The same tag is passed to showDialogSafely, so a sheet that is still registered is found
        // and reused.
        String tag = ForwardFilterDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // No title and cancelable are configured only on a newly created instance.
            ForwardFilterDialog dialog = (ForwardFilterDialog) fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        } else {
            return (ForwardFilterDialog) fragment;
        }
    }

    public static void showDialog(Context context, FragmentManager fragmentManager, FilterListener listener, boolean isUseEventBus) {
        ForwardFilterDialog dialog = getInstance(context, fragmentManager);
        // On a reused instance this replaces the earlier listener.
        dialog.setListener(listener);
        dialog.showDialogSafely(fragmentManager, ForwardFilterDialog.class.getName(), isUseEventBus);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width with the height wrapped to the content keeps the sheet at the bottom and only
        // as tall as its rows, with the rest of the screen dimmed by 0.7.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);

        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        // A transparent window background lets the layout's own background and shape show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentForwardFilterDialogBinding.inflate(inflater, container, false);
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

        // allText reports -1, banChatText reports 1, and unBanChatText reports 0.
        binding.allText.setOnClickListener(this::onAllClick);
        binding.banChatText.setOnClickListener(this::onOneClick);
        binding.unBanChatText.setOnClickListener(this::onZeroClick);
        // 取消
        binding.cancelText.setOnClickListener(this::onCloseClick);
    }

    /**
     * 筛选类型 -1
     */
    public final void onAllClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        // Dismisses before notifying, so the listener runs while the sheet is already closing.
        dismissSafely(isResumed());
        if (listener != null) {
            listener.onFilterSelected(-1, getString(R.string.sxw_key_247));
        }
    }

    /**
     * 筛选类型 1
     */
    public final void onOneClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        dismissSafely(isResumed());
        if (listener != null) {
            // Type 1 goes with the banChatText row.
            listener.onFilterSelected(1, getString(R.string.sxw_key_534));
        }
    }

    /**
     * 筛选类型 0
     */
    public final void onZeroClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        dismissSafely(isResumed());
        if (listener != null) {
            // Type 0 goes with the unBanChatText row.
            listener.onFilterSelected(0, getString(R.string.sxw_key_535));
        }
    }

    /**
     * 取消点击
     */
    public final void onCloseClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        // Cancel closes the sheet without calling the listener.
        dismissSafely(isResumed());
    }

    /**
     * 设置筛选监听
     */
    public void setListener(FilterListener listener) {
        this.listener = listener;
    }
}
