/*
 * Shows a photo full screen from a path passed in the fragment arguments under "imagePath" and
 * asks the user to confirm or close it. show() gets or creates the fragment, sets the arguments
 * and the listener, then shows it. onCreate reads the path from the arguments and onViewCreated
 * loads it into photoView through Glide. Confirm passes the same path to TakePhotoListener and
 * dismisses; close only dismisses.
 */
package com.tellara.keepchat.ui.info.conv.dialog;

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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentConvTakePhotoDialogBinding;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

public class ConvTakePhotoDialog extends BaseDialog {
    public FragmentConvTakePhotoDialogBinding binding;
    public TakePhotoListener listener;
    /**
     * Read from the arguments rather than set directly, so a fragment the system rebuilds from its
     * saved arguments gets the path back.
     */
    public String imagePath;

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.alpha = 1f;
        // Full-screen window with a 0.7 dim over a transparent background.
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void bindClicks() {
        binding.imvClose.setOnClickListener(this::onCancelClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imagePath = bundle.getString("imagePath");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClicks();
        // The path goes through ImageUrlUtils.toImageUrl before Glide loads it into photoView.
        Glide.with(this).load(ImageUrlUtils.toImageUrl(imagePath)).into(binding.photoView);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConvTakePhotoDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void onCancelClick(final View view) {
        dismissSafely(isResumed());
    }

    /**
     * Throttled through ClickDelayUtils. The listener gets the path before the dialog is
     * dismissed.
     */
    private void onConfirmClick(final View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            listener.onConfirm(imagePath);
        }
        dismissSafely(isResumed());
    }

    /**
     * The Bundle must carry the path under "imagePath", because onCreate reads only that key. The
     * arguments are set before showing so onCreate sees them.
     */
    public static void show(final Context context, final FragmentManager fm, final Bundle runnable, final TakePhotoListener listener, final boolean probability) {
        ConvTakePhotoDialog dialog = ConvTakePhotoDialog.newInstance(context, fm);
        dialog.setArguments(runnable);
        dialog.setListener(listener);
        dialog.showDialogSafely(fm, ConvTakePhotoDialog.class.getName(), probability);
    }

    /**
     * Returns any fragment already registered under the class-name tag, so repeated shows reuse
     * one instance.
     */
    public static ConvTakePhotoDialog newInstance(Context context, FragmentManager fm) {
        final String fname = ConvTakePhotoDialog.class.getName();
        ConvTakePhotoDialog fragment = (ConvTakePhotoDialog) fm.findFragmentByTag(fname);
        if (fragment == null) {
            fragment = (ConvTakePhotoDialog) fm.getFragmentFactory().instantiate(context.getClassLoader(), fname);
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            fragment.setCancelable(true);
        }
        return fragment;
    }

    public void setListener(TakePhotoListener listener) {
        this.listener = listener;
    }

    public interface TakePhotoListener {
        void onConfirm(final String imagePath);
    }
}
