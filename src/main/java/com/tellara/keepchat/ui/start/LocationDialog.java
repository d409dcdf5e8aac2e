/*
 * Shows a non-cancelable, centered prompt with one tappable link line and two buttons, and reports
 * the user's choice through LocationCallback. The static show path finds or creates the single
 * instance under its class-name tag, stores the callback, then hands display to the base dialog.
 * Once the view exists, onViewCreated builds the link text and wires both buttons. Each button
 * dismisses the dialog before calling the callback, and the link opens the privacy URL from
 * LanguageManager in WebViewActivity.
 */
package com.tellara.keepchat.ui.start;

import app.util.ClickDelayUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util2.LanguageManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentLocationDialogBinding;
import com.tellara.keepchat.ui.web.WebViewActivity;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

public class LocationDialog extends BaseDialog {

    /**
     * Valid only between onCreateView and onDestroyView; the setup methods that read it run from
     * onViewCreated.
     */
    public FragmentLocationDialogBinding binding;
    /**
     * Set by show before display; left null when the fragment manager recreates the dialog by
     * itself, which is why both button handlers check it.
     */
    public LocationCallback callback;

    /**
     * One span covers the whole link line; its tap goes through openLink, so the click gate
     * applies there too.
     */
    public final ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            openLink(view);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);

            // Runs whenever the text is drawn, so the look is read from resources each time: no
            // underline, sp_13 size and color_key_1. getResources and getContext need the fragment
            // to be attached.
            ds.setUnderlineText(false);
            ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_13));
            ds.setColor(ContextCompat.getColor(getContext(), R.color.color_key_1));
        }
    };

    /**
     * 获取实例对象
     */
    public static LocationDialog getOrCreateInstance(Context context, FragmentManager fragmentManager) {
        // The class name serves both as the fragment tag and as the class the factory
        // instantiates.
        String tag = LocationDialog.class.getName();

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Reusing an instance that is already added keeps repeated calls from stacking a second
        // dialog.
        if (fragment == null) {
            LocationDialog instance = (LocationDialog) fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), tag);
            instance.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // Not cancelable, so back presses and outside taps do nothing; only the two buttons
            // dismiss it.
            instance.setCancelable(false);
            return instance;
        } else {
            return (LocationDialog) fragment;
        }
    }

    /**
     * 显示对话框
     */
    public static void show(Context context, FragmentManager fragmentManager,
                            LocationCallback locationCallback, boolean allowLoss) {
        LocationDialog instance = getOrCreateInstance(context, fragmentManager);
        // Set on every call, so it replaces the callback from an earlier call on a reused
        // instance.
        instance.setCallback(locationCallback);
        instance.showDialogSafely(fragmentManager, LocationDialog.class.getName(), allowLoss);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);

        // 宽度为屏幕宽度减去两侧边距，高度根据内容调整
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = ScreenUtils.getScreenWidth(getActivity());
        int drawablePadding = getResources().getDimensionPixelOffset(R.dimen.dp_76);
        // For example, a 1080 px screen with dp_76 resolving to 228 px gives a window 852 px wide.
        layoutParams.width = width - drawablePadding;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置居中显示
        layoutParams.gravity = Gravity.CENTER;

        layoutParams.alpha = 1f;
        // The window itself stays fully opaque while the content behind it is dimmed by 70
        // percent.
        layoutParams.dimAmount = 0.7f;

        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.AnimationDialog_Zoom);
        // A transparent window background leaves the layout's own background as the only visible
        // frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void setupLinkText() {
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        binding.txvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder privacy = new SpannableStringBuilder();
        String string = getString(R.string.permission_key_11);
        SpannableString spannableString = new SpannableString(string);
        // The span covers the entire string, so a tap anywhere on the text opens the link.
        spannableString.setSpan(linkSpan, 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacy.append(spannableString);
        binding.txvPrivacy.setText(privacy);
    }

    public final void bindClickListeners() {
        binding.txvRefuse.setOnClickListener(this::onCancelClick);
        binding.txvAgree.setOnClickListener(this::onConfirmClick);
    }

    public final void openLink(View view) {
        // A tap rejected by ClickDelayUtils is dropped; the same gate guards both buttons.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // 在内置网页中打开链接
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", LanguageManager.getInstance().getPrivacyUrl());
        startActivity(intent);
    }

    public final void onConfirmClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // Dismisses before calling back, so the dialog is already closing when the activity moves
        // on; isResumed is passed as the flag that dismissSafely takes.
        dismissSafely(isResumed());
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLocationDialogBinding.inflate(inflater, container, false);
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

        // txv_privacy
        setupLinkText();

        // 绑定其他事件监听
        bindClickListeners();
    }

    /**
     * Mirrors onConfirmClick but reports onCancel.
     */
    public final void onCancelClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void setCallback(LocationCallback locationCallback) {
        this.callback = locationCallback;
    }

    /**
     * Implemented by the caller of show; exactly one method runs for each accepted button tap.
     */
    public interface LocationCallback {
        void onConfirm();

        void onCancel();
    }
}
