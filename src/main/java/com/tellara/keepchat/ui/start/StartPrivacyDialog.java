/*
 * Consent dialog for the first start: it lists permission items, links to the user agreement and
 * the privacy policy, and records the answer. It is found or created under its class-name tag and
 * made non-cancelable, the same way as the push prompt, with the callback stored before display.
 * Agreeing writes 1 to preference key 10 and turns smart push on; refusing turns smart push off.
 * Both then dismiss the dialog and report to PrivacyCallback, which StartActivity uses to
 * initialise the SDKs or to leave.
 */
package com.tellara.keepchat.ui.start;

import app.prefs.PrefsStore;
import app.api.ServerUrls;
import app.util.ClickDelayUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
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

import cn.jpush.android.api.JPushInterface;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentStartPrivacyDialogBinding;
import com.tellara.keepchat.ui.web.WebViewActivity;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

public class StartPrivacyDialog extends BaseDialog {

    public FragmentStartPrivacyDialogBinding binding;
    public PrivacyCallback privacyCallback;

    /**
     * Span for the second bracketed title; both spans share the same drawing rules.
     */
    public final ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            openPrivacyPolicy(view);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);

            // No underline, sp_13 size and color_key_1, read on each draw while the fragment is
            // attached.
            ds.setUnderlineText(false);
            ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_13));
            ds.setColor(ContextCompat.getColor(getContext(), R.color.color_key_1));
        }
    };
    /**
     * Span for the first bracketed title in the end text.
     */
    public final ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            openAgreement(view);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);

            ds.setUnderlineText(false);
            ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_13));
            ds.setColor(ContextCompat.getColor(getContext(), R.color.color_key_1));
        }
    };

    /**
     * 获取实例对象
     */
    public static StartPrivacyDialog getOrCreateInstance(Context context, FragmentManager fragmentManager) {
        // The class name is both the fragment tag and the class the factory instantiates.
        String tag = StartPrivacyDialog.class.getName();

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Reusing an instance that is already added prevents a second consent dialog.
        if (fragment == null) {
            StartPrivacyDialog instance = (StartPrivacyDialog) fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), tag);
            instance.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // Not cancelable, so the user must pick agree or refuse.
            instance.setCancelable(false);
            return instance;
        } else {
            return (StartPrivacyDialog) fragment;
        }
    }

    /**
     * 显示对话框
     */
    public static void show(Context context, FragmentManager fragmentManager,
                            PrivacyCallback privacyCallback, boolean allowLoss) {
        StartPrivacyDialog instance = getOrCreateInstance(context, fragmentManager);
        // Replaces any callback left from an earlier call on a reused instance.
        instance.setCallback(privacyCallback);
        instance.showDialogSafely(fragmentManager, StartPrivacyDialog.class.getName(), allowLoss);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);

        // 宽度为屏幕宽度减去两侧边距，高度根据内容调整
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = ScreenUtils.getScreenWidth(getActivity());
        int drawablePadding = getResources().getDimensionPixelOffset(R.dimen.dp_76);
        // For example, a 1080 px screen with dp_76 resolving to 228 px gives 852 px.
        layoutParams.width = width - drawablePadding;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置居中显示
        layoutParams.gravity = Gravity.CENTER;

        layoutParams.alpha = 1f;
        layoutParams.dimAmount = 0.7f;

        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.AnimationDialog_Zoom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void setupAgreementText() {
        // Needed for the two ClickableSpans to react to taps.
        binding.txvEnd.setMovementMethod(LinkMovementMethod.getInstance());

        String string = getString(R.string.sxw_key_45);
        SpannableStringBuilder span = new SpannableStringBuilder(string);

        // Finds the first pair of book-title brackets; the agreement span covers both brackets and
        // the text between them.
        int angleIndex = string.indexOf("《");
        int angleIndex2 = string.indexOf("》");

        span.setSpan(userAgreementSpan, angleIndex, angleIndex2 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The second pair is searched from just after each first bracket. For a text of the form
        // a《X》b《Y》, the first pair sits at 1 and 3, and the searches give 4 + 1 = 5 and 4 + 3 = 7,
        // so the privacy span covers 5 up to 8.
        int pivacyIndex = string.substring(angleIndex).indexOf("《", 1) + angleIndex;
        int pivacyIndex2 = string.substring(angleIndex2).indexOf("》", 1) + angleIndex2;

        span.setSpan(privacyPolicySpan, pivacyIndex, pivacyIndex2 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        binding.txvEnd.setText(span);
    }

    public final void bindClickListeners() {
        binding.txvRefuse.setOnClickListener(this::onDisagreeClick);
        binding.txvAgree.setOnClickListener(this::onAgreeClick);
    }

    public final void onAgreeClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // Stored before the callback, so StartActivity skips this dialog on later starts.
        PrefsStore.putIntValue(10, 1);
        // 默认启动 智能推送
        JPushInterface.setSmartPushEnable(getContext(), true);

        // Dismisses before calling back; the callback may start SDK setup and further dialogs.
        dismissSafely(isResumed());
        if (privacyCallback != null) {
            privacyCallback.onAgree();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStartPrivacyDialogBinding.inflate(inflater, container, false);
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

        // Each permission line gets a bullet prefix ahead of its string resource.
        binding.txvMsgNotice.setText("•" + getString(R.string.mine_key_5));
        binding.txvAudioPermission.setText("•" + getString(R.string.sxw_key_43));
        binding.txvCameraPermission.setText("•" + getString(R.string.sxw_key_39));
        binding.txvLocation.setText("•" + getString(R.string.permission_key_7));

        // txv_end
        setupAgreementText();

        // 绑定其他事件监听
        bindClickListeners();
    }

    public final void openAgreement(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // 在内置网页中打开链接
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // Opens the agreement URL from ServerUrls in WebViewActivity, after the same click gate
        // the buttons use.
        intent.putExtra("url", ServerUrls.getInstance().getAgreementUrl());
        startActivity(intent);
    }

    public final void onDisagreeClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // Key 10 is left untouched, so the dialog appears again on the next start.
        JPushInterface.setSmartPushEnable(getContext(), false);

        dismissSafely(isResumed());
        if (privacyCallback != null) {
            privacyCallback.onDisagree();
        }
    }

    public final void openPrivacyPolicy(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // 在内置网页中打开链接
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // Same flow as openAgreement, but with the privacy policy URL.
        intent.putExtra("url", ServerUrls.getInstance().getPrivacyPolicyUrl());
        startActivity(intent);
    }


    public void setCallback(PrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
    }

    /**
     * onAgree runs after consent is stored; onDisagree runs after smart push is switched off.
     */
    public interface PrivacyCallback {
        void onAgree();

        void onDisagree();
    }
}
