/*
 * Asks the user to confirm logging out in a bottom-anchored dialog and reports a confirmation
 * through OnLogoutListener. show13 finds or creates the one instance tagged with the class name,
 * attaches the caller's listener and shows the dialog. Confirm dismisses the dialog and then calls
 * the listener, while cancel only dismisses it.
 */
package com.tellara.keepchat.ui.mine.dialog;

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
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentOutLoginDialogBinding;
import com.qyxt.qyxim.R;

public class OutLoginDialog extends BaseDialog {

    public FragmentOutLoginDialogBinding binding;
    /**
     * Held only in this field. show13 sets it on every call, including when getInstance returns a
     * dialog that is already attached.
     */
    public OnLogoutListener logoutListener;

    /**
     * Reuses an attached dialog found by the class-name tag. Only a new one gets the no-title
     * style and is made cancelable.
     */
    public static OutLoginDialog getInstance(Context context, FragmentManager fragmentManager) {
        String className = OutLoginDialog.class.getName();
        OutLoginDialog dialogChatForward = (OutLoginDialog) fragmentManager.findFragmentByTag(className);
        if (null == dialogChatForward) {
            dialogChatForward = (OutLoginDialog) fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), className);
            dialogChatForward.setStyle(STYLE_NO_TITLE, 0);
            dialogChatForward.setCancelable(true);
        }
        return dialogChatForward;
    }

    public void setLogoutListener(OnLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Unlike DialogQrCode.show12, the caller supplies the FragmentManager here instead of the
     * context being cast to an activity.
     */
    public static void show13(Context context, FragmentManager fragmentManager, OnLogoutListener logoutListener, boolean allowStateLost) {
        OutLoginDialog dialogWatermark = getInstance(context, fragmentManager);
        dialogWatermark.setLogoutListener(logoutListener);
        dialogWatermark.showDialogSafely(fragmentManager, OutLoginDialog.class.getName(), allowStateLost);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOutLoginDialogBinding.inflate(inflater, container, false);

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

        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        // Cancel dismisses without a click-delay check and never calls the listener.
        dismissSafely(isResumed());
    }

    private void onConfirmClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // Dismisses before calling onLogout, so the listener runs after the dismiss is requested.
        // With no listener set, confirm only closes the dialog.
        dismissSafely(isResumed());
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    /**
     * Callback for a confirmed logout, with one method that takes no arguments.
     */
    public interface OnLogoutListener {
        void onLogout();
    }
}
