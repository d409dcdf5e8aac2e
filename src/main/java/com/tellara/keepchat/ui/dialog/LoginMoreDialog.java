package com.tellara.keepchat.ui.dialog;

import app.util.ClickDelayUtils;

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

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentLoginMoreDialogBinding;
import com.qyxt.qyxim.R;

/**
 * A dialog pinned to the bottom of the screen that lists extra login choices; the only listener
 * bound here is the cancel entry, which closes it. The "isUnAccount" argument, read in onCreate,
 * hides the "login other" entry and its divider when true. The window fills the width, wraps its
 * height, uses the animate_dialog animation style and paints the navigation bar white.
 */
public class LoginMoreDialog extends BaseDialog {
    public FragmentLoginMoreDialogBinding binding;
    /**
     * False both when the key is missing and when there are no arguments, so the extra entry is
     * shown by default.
     */
    public boolean unAccount;


    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width and wrapped height at the bottom edge, dimmed by 0.7 behind.
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setNavigationBarColor to take effect,
        // which makes the white color below work.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(),R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(0));
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle){
            unAccount = bundle.getBoolean("isUnAccount",false);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLoginMoreDialogBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set binding, which bindClickListeners and the visibility
        // lines need.
        bindClickListeners();
        // The entry and its divider are hidden together, so no stray divider remains when the
        // entry is gone.
        binding.txvLoginOther.setVisibility(unAccount ? View.GONE : View.VISIBLE);
        binding.dividerView.setVisibility(unAccount ? View.GONE : View.VISIBLE);
    }

    public final void bindClickListeners(){
        binding.txvLoginCancel.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view){
        // Repeated taps are filtered before the dialog is closed.
        if (!ClickDelayUtils.isClickAllowed(view))
            return;
        dismissSafely(isResumed());
    }
}
