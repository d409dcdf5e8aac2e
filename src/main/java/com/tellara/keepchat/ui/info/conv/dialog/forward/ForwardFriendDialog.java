/*
 * Shows a centred, non-cancelable dialog for forwarding to friends: a horizontal list of the
 * payload's friends, its initial text, and an input field with its hint. showDialog stores the
 * ForwardPayload and SendListener on a reused or new instance before showing it. onViewCreated
 * then builds the list, wires the buttons and fills in the data, in that order. Send passes the
 * payload and the typed text to SendListener and closes the dialog; cancel closes it without
 * calling the listener.
 */
package com.tellara.keepchat.ui.info.conv.dialog.forward;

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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentForwardFriendDialogBinding;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

import java.util.List;

/**
 * 转发到好友对话框
 * 横向显示好友列表，支持附带文本发送
 */
public class ForwardFriendDialog extends BaseDialog {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public FragmentForwardFriendDialogBinding binding;
    public ForwardPayload data;
    public SendListener listener;
    /**
     * Created in setupList; bindData uses it, so setupList must run first.
     */
    public ForwardFriendAdapter adapter;

    /**
     * 复用已存在的对话框，否则新建
     */
    public static ForwardFriendDialog obtain(Context context, FragmentManager fm) {
        String tag = ForwardFriendDialog.class.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            ForwardFriendDialog dialog = (ForwardFriendDialog) fm.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            // With cancelable false, the back key does not close the dialog; the cancel and send
            // buttons close it.
            dialog.setCancelable(false);
            return dialog;
        }
        return (ForwardFriendDialog) fragment;
    }

    public static void showDialog(Context context, FragmentManager fm, ForwardPayload data, SendListener listener, boolean resumed) {
        // The payload and listener are stored before showing so onViewCreated finds them.
        ForwardFriendDialog dialog = obtain(context, fm);
        dialog.setData(data);
        dialog.setListener(listener);
        String tag = ForwardFriendDialog.class.getName();
        dialog.showDialogSafely(fm, tag, resumed);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no payload or listener, so it closes at once.
        if (data == null) {
            dismissSafely(isResumed());
            return;
        }
        // setupList must come before bindData, which hands the friends to the adapter that
        // setupList creates.
        setupList();
        bindClicks();
        bindData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentForwardFriendDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus the dp_52 dimension. Example: a 1080 px screen and 156
        // px give 924 px, centred, with a 0.7 dim behind.
        lp.width = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.dp_52);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void onCancelClick(View v) {
        // Closes without notifying the listener and without the repeat-click check that send uses.
        dismissSafely(isResumed());
    }

    /**
     * 初始化列表
     */
    public final void setupList() {
        adapter = new ForwardFriendAdapter();
        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the friends out in one scrolling row.
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(llManager);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * 绑定点击事件
     */
    public final void bindClicks() {
        binding.txvCancel.setOnClickListener(this::onCancelClick);
        binding.txvSend.setOnClickListener(this::onConfirmClick);
    }

    /**
     * 确认发送转发消息
     */
    public final void onConfirmClick(View v) {
        // Taps rejected by ClickDelayUtils return before sending or dismissing.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (listener != null) {
            // The text is read at tap time and may be an empty string; the hint shown in the field
            // is not part of it.
            String content = binding.edtContent.getText().toString();
            listener.onSend(data, content);
        }
        // The dialog closes after the send step even when no listener is set.
        dismissSafely(isResumed());
    }

    /**
     * 绑定数据
     */
    public final void bindData() {
        // The raw List from getFriends goes to setFriends, which copies it; a null friends list
        // leaves the row empty.
        adapter.setFriends(ForwardPayload.getFriends(data));
        binding.txvHint.setText(ForwardPayload.getInitialText(data));
        binding.edtContent.setHint(ForwardPayload.getHint(data));
    }

    public void setData(ForwardPayload data) {
        this.data = data;
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }


    /**
     * 转发用到的外部数据
     */
    public static class ForwardPayload {
        /**
         * The fields keep the caller's references as given; nothing is copied here.
         */
        public List<FriendBean> friends;
        public String initialText;
        public String hint;

        public ForwardPayload(List<FriendBean> friends, String initialText, String hint) {
            this.friends = friends;
            this.initialText = initialText;
            this.hint = hint;
        }

        public static String getInitialText(ForwardPayload s) {
            return s.initialText;
        }

        public static String getHint(ForwardPayload s) {
            return s.hint;
        }

        /**
         * Returns the same list as getFriendList, but typed as a raw List.
         */
        public static List getFriends(ForwardPayload s) {
            return s.friends;
        }

        public List<FriendBean> getFriendList() {
            return friends;
        }
    }

    /**
     * 转发消息的相关回调
     */
    public interface SendListener {
        /**
         * subText is the input field's text at the moment send was tapped.
         */
        void onSend(ForwardPayload data, String subText);
    }
}
