/*
 * Shows a small delete popup above a long-pressed emoji and closes after a delete or cancel tap.
 * `show19` sets the record, anchor and listeners before showing, because `onViewCreated` and
 * `applyWindowAttributes` read them. `applyWindowAttributes` places the window from the anchor's
 * screen position and reports `onShown`. `bindPreview` either reloads a GIF or copies the anchor's
 * look. A delete tap hands the record to the `DeleteListener` before dismissing.
 */
package com.tellara.keepchat.ui2.im.conv.emoji;

import app.util.ClickDelayUtils;
import json.ScreenUtils;
import app.util.ViewBitmapUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentEmojiGifDelDialogBinding;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.qyxt.qyxim.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import transform.CornerTransform;
import image.ImageUrlUtils;

public class EmojiGifDelDialog extends BaseDialog{

    public FragmentEmojiGifDelDialogBinding binding;
    public ConvEmojiRecord record;
    public View anchorView;

    public DeleteListener clickListener;
    public DialogListener dialogListener;

    public static EmojiGifDelDialog obtain(Context context, FragmentManager manager) {
        String tag = EmojiGifDelDialog.class.getName();
        // Reuses a dialog already registered under the class-name tag; only a new instance gets
        // the no-title style and cancelable flag. The FragmentFactory builds it by class name, so
        // the class needs a public no-argument constructor.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            EmojiGifDelDialog dialog = (EmojiGifDelDialog) manager
                    .getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        }
        return (EmojiGifDelDialog) fragment;
    }

    public static void show19(Context context, FragmentManager manager, View anchor, ConvEmojiRecord record, DeleteListener clickListener, DialogListener dialogListener, boolean resumed) {
        EmojiGifDelDialog dialog = obtain(context, manager);
        // All fields are set before `showDialogSafely`, so they are ready when the view and window
        // are set up.
        dialog.setRecord(record);
        dialog.setAnchorView(anchor);
        dialog.setClickListener(clickListener);
        dialog.setDialogListener(dialogListener);
        dialog.showDialogSafely(manager, EmojiGifDelDialog.class.getName(), resumed);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        // `onShown` is reported here, when the window attributes are applied, not when the view is
        // created.
        if (dialogListener != null) {
            dialogListener.onShown(this);
        }
        int[] positions = new int[2]; // x, y
        anchorView.getLocationOnScreen(positions);
        int topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_32);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.START | Gravity.TOP;
        // Centres the popup over the anchor but never lets it start right of the anchor's left
        // edge. Anchor x 100, width 80 and content width 120 give 100 + (80 - 120) / 2 = 80. A
        // content width of 60 gives 110, and min keeps 100.
        params.x = Math.min(positions[0] + (anchorView.getWidth() - measureContentWidth()) / 2, positions[0]);
        // Lifts the window above the anchor, taking off the status bar because
        // `getLocationOnScreen` counts from the screen top. For example, y 600, a 72 px status bar
        // and margins of 96 and 15 px give 417.
        params.y = positions[1] - statusBarHeight - bottomMargin - topMargin;
        params.alpha = 1.0f;
        params.dimAmount = 0.1f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final int measureContentWidth() {
        // Estimates the popup width without measuring the inflated view: the `chat_key_8` string's
        // width at `sp_15` text size, plus `dp_20`.
        Paint paint = new TextPaint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_15));
        paint.setAntiAlias(true);
        return (int) (paint.measureText(getString(R.string.chat_key_8)) + getResources().getDimension(R.dimen.dp_20));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEmojiGifDelDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // A cancelled DialogFragment gets `onCancel` and then `onDismiss`, so a cancel reports
        // `onDismissed` through both methods.
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDismissed(this);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogListener != null) {
            dialogListener.onDismissed(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no record or anchor, so it closes at once.
        if (record == null) {
            dismissSafely(isResumed());
            return;
        }
        bindPreview();
        setupClicks();
    }
    /**绑定预览*/
    public final void bindPreview() {
        // Takes the text after the last dot of the network path and compares it ignoring case, so
        // both `.gif` and `.GIF` match.
        int position = record.getNetPath().lastIndexOf(".");
        if (position != -1) {
            String type = record.getNetPath().substring(position);
            if (".gif".equalsIgnoreCase(type)) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.imageView.getLayoutParams();
                // A GIF gets an image view sized to the anchor and stretched with FIT_XY, loaded
                // from the local file when present or the network path otherwise. Any other path,
                // or one with no dot, shows a still drawable made from the anchor view.
                params.width = anchorView.getWidth();
                params.height = anchorView.getHeight();
                binding.imageView.setLayoutParams(params);
                binding.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(binding.imageView)
                        .load(ImageUrlUtils.getUrl(TextUtils.isEmpty(record.getLocalPath()) ? record.getNetPath() : record.getLocalPath()))
                        .apply(RequestOptions.bitmapTransform(new CornerTransform(R.drawable.ic_conv_img_pace)))
                        .error(R.drawable.ic_conv_img_pace)
                        .into(binding.imageView);
            } else {
                Drawable drawable = ViewBitmapUtils.viewToDrawable(anchorView);
                binding.imageView.setImageDrawable(drawable);
            }
        } else {
            Drawable drawable = ViewBitmapUtils.viewToDrawable(anchorView);
            binding.imageView.setImageDrawable(drawable);
        }
    }
    public final void setupClicks() {
        binding.deleteText.setOnClickListener(this::onDeleteClick);
        binding.container.setOnClickListener(this::onCancelClick);
        // With its own listener, the image handles taps on the preview, so they do not reach the
        // container's cancel handler.
        binding.imageView.setOnClickListener(this::onExtraClick);
    }

    public final void onExtraClick(View v) {
    }

    /**删除操作*/
    public final void onDeleteClick(View v) {
        // Throttled; the listener gets the record before the dialog closes.
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        if (clickListener != null) {
            clickListener.onDelete(record);
        }
        dismissSafely(isResumed());
    }

    /**取消操作*/
    public final void onCancelClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        // Taps on the surrounding container close the dialog without calling the delete listener.
        dismissSafely(isResumed());
    }

    public void setRecord(ConvEmojiRecord record) {
        this.record = record;
    }

    public void setClickListener(DeleteListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public interface DialogListener {
        void onDismissed(EmojiGifDelDialog dialog);

        void onShown(EmojiGifDelDialog dialog);
    }

    public interface DeleteListener {
        void onDelete(ConvEmojiRecord record);
    }


}
