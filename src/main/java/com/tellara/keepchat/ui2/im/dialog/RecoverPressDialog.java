/*
 * Shows a non-cancelable, centered dialog that counts up recovery progress and ends by switching a
 * hook view to a checked or unchecked state. showDialog stores the key. On view creation the
 * dialog styles the hook view, shows "0", and asks a RecoverPressViewModel to run loadFriendsJson
 * with that key. Each progress value is written to the text view, and 100 or -1 switches the ring
 * to its success or failure state through updateRingState. The dialog dismisses itself only from
 * the hook view's onHookEnd callback.
 */
package com.tellara.keepchat.ui2.im.dialog;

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
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentRecoverPressDialogBinding;
import com.tellara.keepchat.view.DrawHookView;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

public class RecoverPressDialog extends BaseDialog {

    public FragmentRecoverPressDialogBinding binding;
    /**
     * Set before showing, and passed to loadFriendsJson each time the view is created.
     */
    public String recoverKey;

    /**
     * Uses the same tag-based reuse as the QR dialog, but new instances are made non-cancelable,
     * so back presses and outside taps do not close it.
     */
    public static RecoverPressDialog getOrCreate(Context context, FragmentManager fm) {
        RecoverPressDialog dialog;
        String tag = RecoverPressDialog.class.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            FragmentFactory fragmentFactory = fm.getFragmentFactory();
            dialog = (RecoverPressDialog) fragmentFactory.instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(false);
        } else {
            dialog = (RecoverPressDialog) fragment;
        }
        return dialog;
    }

    public static void showDialog(Context context, FragmentManager fm, String key, boolean allowStateLoss) {
        RecoverPressDialog dialog = RecoverPressDialog.getOrCreate(context, fm);
        dialog.setKey(key);
        dialog.showDialogSafely(fm, RecoverPressDialog.class.getName(), allowStateLoss);
    }


    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams attrSet = window.getAttributes();
        // The width is the screen width minus dp_120 in pixels; for example, 1080 − 360 = 720 px
        // if dp_120 resolves to 360 px.
        attrSet.width = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.dp_120);
        attrSet.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrSet.gravity = Gravity.CENTER;
        attrSet.alpha = 1.0f;
        attrSet.dimAmount = 0.7f;
        window.setAttributes(attrSet);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void setupRing() {
        binding.hookView.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dp_2));
        binding.hookView.setTickCircleColor(Color.WHITE);
        binding.hookView.setUnTickCircleColor(Color.WHITE);
    }

    public final void setupHookListener() {
        binding.hookView.setDrawHookViewListener(new DrawHookView.DrawHookListener() {
            @Override
            public void onHookStart(boolean isHook) {
            }

            @Override
            public void onHookEnd(boolean isHook) {
                // The dialog's only self-dismissal, reached through the hook view's end callback.
                dismissSafely(isResumed());
            }
        });
    }

    public final void observeProgress() {
        // Scoped to the dialog, so a recreated view observes the same view model, though
        // loadFriendsJson is called again each time.
        RecoverPressViewModel pressViewModel = new ViewModelProvider(this).get(RecoverPressViewModel.class);
        pressViewModel.getProgressLiveData().observe(getViewLifecycleOwner(), this::updateProgress);
        pressViewModel.loadFriendsJson(recoverKey);
    }

    public void setKey(String key) {
        recoverKey = key;
    }

    public final void updateProgress(Integer progress) {
        binding.txvIdCopy.setText(String.valueOf(progress));
        // progress is an Integer and the == comparison unboxes it, so values must be non-null. 100
        // marks success and -1 failure; any other value only updates the number.
        if (progress == 100) {
            binding.imvClose.setText(R.string.sxw_key_302);
            updateRingState(true);
        } else if (progress == -1) {
            binding.imvClose.setText(R.string.sxw_key_321);
            updateRingState(false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecoverPressDialogBinding.inflate(inflater, container, false);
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
        setupRing();
        setupHookListener();
        // Shows 0 until the first progress value arrives from the view model.
        binding.txvIdCopy.setText("0");
        observeProgress();
    }

    public final void updateRingState(boolean success) {
        // Hides the progress group and reveals the hook view in its place, with ring and tick
        // sharing one color chosen by the outcome.
        binding.pressGroup.setVisibility(View.INVISIBLE);
        binding.hookView.setNormalRingColor(ContextCompat.getColor(getContext(), success ? R.color.color_key_1 : R.color.hook_un_tick_color));
        binding.hookView.setEndTickColor(ContextCompat.getColor(getContext(), success ? R.color.color_key_1 : R.color.hook_un_tick_color));
        binding.hookView.setVisibility(View.VISIBLE);
        // setChecked passes the outcome into the hook view; the listener set in setupHookListener
        // then dismisses the dialog on onHookEnd.
        binding.hookView.setChecked(success);
    }
}
