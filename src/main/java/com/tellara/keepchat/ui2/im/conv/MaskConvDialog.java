/*
 * Shows a picture of an anchor view at that view's place on screen, with the rest of the screen
 * dimmed behind it. applyWindowAttributes sizes the window to wrap its content and moves it to the
 * anchor's screen position. onViewCreated draws the anchor into a drawable and shows it in the
 * dialog's image view. anchorView has to be set before the dialog is shown.
 */
package com.tellara.keepchat.ui2.im.conv;

import json.ScreenUtils;
import app.util.ViewBitmapUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentMaskConvDialogBinding;

public class MaskConvDialog extends BaseDialog {
    public FragmentMaskConvDialogBinding binding;
    public View anchorView;

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        int[] anchorViewsPosition = new int[2];
        // getLocationOnScreen measures from the top edge of the screen, status bar included, so y
        // subtracts the bar's height. For an anchor at y 300 with a 72-pixel bar, the window y is
        // 228.
        anchorView.getLocationOnScreen(anchorViewsPosition);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1f;
        // Dims whatever lies behind the window to 30 percent, while the snapshot itself stays
        // fully opaque.
        layoutParams.dimAmount = 0.3f;
        layoutParams.x = anchorViewsPosition[0];
        layoutParams.y = anchorViewsPosition[1] - ScreenUtils.getStatusBarHeight(getContext());
        window.setAttributes(layoutParams);
        // A transparent background means only the snapshot image is visible in the window.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMaskConvDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding keeps the dialog from holding its destroyed views.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no anchor, so it closes at once.
        if (anchorView == null) {
            dismissSafely(isResumed());
            return;
        }
        // The snapshot is taken from the anchor as it looks when the dialog's view is created.
        Drawable drawable = ViewBitmapUtils.viewToDrawable(anchorView);
        binding.image.setImageDrawable(drawable);
    }
}
