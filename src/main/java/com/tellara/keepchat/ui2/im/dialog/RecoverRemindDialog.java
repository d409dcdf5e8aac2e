/*
 * Shows a non-cancelable, centered dialog that loads a pick list through RecoverRemindViewModel
 * and, on confirm, passes that list to the caller as JSON. obtain reuses the fragment already
 * registered under the class-name tag, or creates one through the FragmentFactory. show23 sets the
 * callback on that instance and then shows it under the same tag. In onViewCreated the confirm
 * button is disabled before the data is observed, so only a list emitted by the view model can
 * enable it. Loading starts again each time the view is created.
 */
package com.tellara.keepchat.ui2.im.dialog;

import app.util.ClickDelayUtils;

import android.content.Context;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentRecoverRemindDialogBinding;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.qyxt.qyxim.R;

import json.GsonHelper;
import json.ScreenUtils;

import java.util.List;

public class RecoverRemindDialog extends BaseDialog {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only usable while the view
     * exists.
     */
    public FragmentRecoverRemindDialogBinding binding;
    public RecoverRemindViewModel viewModel;
    /**
     * Set through setCallback before showing; it may stay null, in which case confirming only
     * dismisses.
     */
    public ResultCallback callback;

    public static RecoverRemindDialog obtain(Context context, FragmentManager fm) {
        String tag = RecoverRemindDialog.class.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        // A fresh instance gets the no-title style and cannot be cancelled by back or outside
        // taps. A reused instance keeps whatever settings it already has.
        if (null == fragment) {
            RecoverRemindDialog dialog = (RecoverRemindDialog) fm.getFragmentFactory().instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(false);
            return dialog;
        }
        return ((RecoverRemindDialog) fragment);
    }

    public static void show23(Context context, FragmentManager fm, ResultCallback callback, boolean isAllowingStateLoss) {
        RecoverRemindDialog dialog = obtain(context, fm);
        dialog.setCallback(callback);
        dialog.showDialogSafely(fm, RecoverRemindDialog.class.getName(), isAllowingStateLoss);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is as wide as the screen minus two margins: on a 1080 px screen, with the
        // dimension resolving to 360 px, lp.width is 720 px.
        lp.width = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.dp_120);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimationDialog_Zoom);
        // A transparent window background, so only the inflated layout's own background shows
        // around the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public final void disableConfirmButton() {
        binding.replayButton.setEnabled(false);
    }

    public final void bindListeners() {
        binding.replayButton.setOnClickListener(this::onConfirmClick);
        binding.cancelText.setOnClickListener(this::onCloseClick);
    }

    public final void observeData() {
        viewModel = new ViewModelProvider(this).get(RecoverRemindViewModel.class);
        // The observer is bound to the fragment's lifecycle, and loadFriends then starts a new
        // query on every call.
        viewModel.getFriends().observe(this, this::onFriendsLoaded);
        viewModel.loadFriends();
    }

    public final void onCloseClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        dismissSafely(isResumed());
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        binding = FragmentRecoverRemindDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View v, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        disableConfirmButton();
        observeData();
        bindListeners();
    }

    public final void onConfirmClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // The list is read before dismissing, and the dialog closes even when no list has arrived
        // yet.
        List<FriendBean> friendBeans = viewModel.getFriends().getValue();
        dismissSafely(isResumed());
        if (null == friendBeans) return;
        if (null != callback) {
            // isChosen is true only if the list holds more than its leading "all" entry. For
            // example, "all" plus two friends gives size 3 and true. The empty list built for an
            // already recovered user gives size 0 and false. The JSON string always contains the
            // whole list, including the "all" entry.
            callback.onResult(friendBeans.size() > 1, GsonHelper.toJson2(friendBeans, false));
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public final void onFriendsLoaded(List<FriendBean> friendBeans) {
        // The list itself is ignored here; any emitted value, even an empty list, enables confirm.
        binding.replayButton.setEnabled(true);
    }

    public interface ResultCallback {
        /**
         * recoverUids carries the serialized FriendBean list rather than bare uids.
         */
        void onResult(boolean isChosen, String recoverUids);
    }
}
