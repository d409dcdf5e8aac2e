/*
 * Shows a second, non-cancelable confirmation before chat history recovery and hands the chosen
 * friend list to a callback. show and showWithFriends reuse or create the single instance tagged
 * by the class name and set its callback and optional list. onViewCreated disables the confirm
 * button, wires the view model and then attaches the listeners. The button is enabled once the
 * view model's friends LiveData emits, and confirming dismisses the dialog and passes the list on
 * as JSON.
 */
package com.tellara.keepchat.ui2.im.dialog;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentRecoverRemind2DialogBinding;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.qyxt.qyxim.R;

import json.GsonHelper;
import json.ScreenUtils;

import java.util.List;

/**
 * @Description: 恢复聊天记录二次提醒
 */
public class RecoverRemind2Dialog extends BaseDialog {


    /**
     * Valid only between onCreateView and onDestroyView.
     */
    public FragmentRecoverRemind2DialogBinding binding;
    public RecoverRemindViewModel viewModel;

    public ResultCallback callback;

    /**
     * List supplied by showWithFriends; null makes the view model supply one.
     */
    public List<FriendBean> friends;

    public interface ResultCallback {
        /**
         * batch is true when more than one friend is passed; friendsJson is the serialized list.
         */
        void onResult(boolean batch, String friendsJson);
    }

    /**
     * Returns the fragment already registered under the class name, so repeated calls do not stack
     * dialogs. A new instance comes from the FragmentFactory with no title and with cancelable
     * off, so back presses and outside taps do not dismiss it.
     */
    public static RecoverRemind2Dialog obtainDialog(Context context, FragmentManager fragmentManager) {
        String classname = RecoverRemind2Dialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(classname);
        if (fragment == null) {
            RecoverRemind2Dialog dialog = (RecoverRemind2Dialog) fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), classname);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(false);
            return dialog;
        }
        return (RecoverRemind2Dialog) fragment;
    }

    public static void show(Context context, FragmentManager fragmentManager, ResultCallback cb, boolean allowStateLoss) {
        RecoverRemind2Dialog dialog = obtainDialog(context, fragmentManager);
        dialog.setCallback(cb);
        // Clears any list left from an earlier showWithFriends call so the view model path is
        // used.
        dialog.setFriends(null);
        dialog.showDialogSafely(fragmentManager, RecoverRemind2Dialog.class.getName(), allowStateLoss);
    }

    public static void showWithFriends(Context context, FragmentManager fragmentManager, List<FriendBean> friends, ResultCallback cb, boolean allowStateLoss) {
        RecoverRemind2Dialog dialog = obtainDialog(context, fragmentManager);
        dialog.setCallback(cb);
        dialog.setFriends(friends);
        dialog.showDialogSafely(fragmentManager, RecoverRemind2Dialog.class.getName(), allowStateLoss);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the screen width minus the dp_120 dimension, centered, and the content
        // behind is dimmed to 70%.
        lp.width = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.dp_120);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimationDialog_Zoom);
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecoverRemind2DialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not held while the fragment lives on.
        binding = null;
    }

    /**
     * Joins three string resources with newlines into the body text.
     */
    public final String buildMessage() {
        StringBuilder recoverMessage = new StringBuilder();
        recoverMessage.append(getString(R.string.sxw_key_292));
        recoverMessage.append("\n");
        recoverMessage.append(getString(R.string.sxw_key_293));
        recoverMessage.append("\n");
        recoverMessage.append(getString(R.string.sxw_key_294));
        return recoverMessage.toString();
    }

    public final void initViews() {
        // Stays disabled until onFriendsChanged runs.
        binding.replayButton.setEnabled(false);
        binding.contentText.setText(buildMessage());
    }

    public final void bindListeners() {
        binding.replayButton.setOnClickListener(this::onConfirmClick);
        binding.cancelText.setOnClickListener(this::onCancelClick);
    }

    /**
     * A list passed in is used as is; otherwise the view model loads it unless it already
     * holds one from before a recreation. The observer is
     * registered first, so either path enables the confirm button.
     */
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(RecoverRemindViewModel.class);
        viewModel.getFriends().observe(this, this::onFriendsChanged);
        if (friends != null) {
            viewModel.getFriends().setValue(friends);
        } else if (viewModel.getFriends().getValue() == null) {
            viewModel.loadFriends();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first so the button starts disabled before the friends observer is
        // attached.
        initViews();
        initViewModel();
        bindListeners();
    }

    public final void onCancelClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // Passes whether the fragment is resumed to dismissSafely.
        dismissSafely(isResumed());
    }

    public final void onConfirmClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // The list is read before dismissing; when none has loaded, confirm just closes the
        // dialog. A one-friend list gives batch false, and two friends give true.
        List<FriendBean> friends = viewModel.getFriends().getValue();
        dismissSafely(isResumed());
        if (friends == null) return;
        if (callback != null) {
            callback.onResult(friends.size() > 1, GsonHelper.toJson2(friends, false));
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setFriends(List<FriendBean> friends) {
        this.friends = friends;
    }

    /**
     * Any emission enables confirm; the list itself is read again in onConfirmClick.
     */
    public final void onFriendsChanged(List<FriendBean> friends) {
        binding.replayButton.setEnabled(true);
    }
}
