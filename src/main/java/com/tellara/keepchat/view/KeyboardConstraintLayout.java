/*
 * Detects the soft keyboard by handling every global layout of its view tree and comparing the
 * window's visible frame with the screen height. Each pass records the height, updates status and
 * calls the listener, whether or not the state changed.
 */
package com.tellara.keepchat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import json.ScreenUtils;

/**
 * 探测键盘高度
 */
public class KeyboardConstraintLayout extends ConstraintLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 键盘变化监听
     */
    public interface OnKeyboardListener {
        void onKeyboardStateChanged(boolean visible, int keyboardHeight, int screenHeight);
    }

    public OnKeyboardListener listener;
    public int lastKeyboardHeight;
    public int screenHeight = 0;
    public int status;

    public KeyboardConstraintLayout(@NonNull Context context) {
        super(context);
        initListener(context);
    }


    public KeyboardConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initListener(context);
    }

    public KeyboardConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener(context);
    }

    public final void initListener(Context context) {
        // Every constructor registers this, so each layout pass reaches onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // 获取当前窗口实际的可见区域
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int height = getScreenHeight();
        // Keyboard height is the space below the visible frame: a screen of 2000 with frame bottom
        // 1200 gives 800, above the quarter-screen threshold of 500, so it counts as visible.
        int keyboardHeight = height - rect.bottom;
        lastKeyboardHeight = keyboardHeight;
        boolean beVisible = Math.abs(keyboardHeight) > height / 4;
        notifyKeyboardChanged(beVisible, keyboardHeight, height);
    }


    public final void notifyKeyboardChanged(boolean beVisible, int keyboardHeight, int screenHeight) {
        // status is 1 while visible and 0 otherwise; the listener is still called on every pass,
        // so it can receive the same state repeatedly.
        if (status != (beVisible ? 1 : 0)) {
            status = (beVisible ? 1 : 0);
        }
        if (listener != null) {
            listener.onKeyboardStateChanged(beVisible, keyboardHeight, screenHeight);
        }
    }

    public int getLastKeyboardHeight() {
        return lastKeyboardHeight;
    }

    public int getScreenHeight() {
        if (screenHeight <= 0) {
            // Cached after the first positive result; the context must be an Activity for this
            // cast to succeed.
            screenHeight = ScreenUtils.getScreenHeight((Activity) getContext());
        }
        return screenHeight;
    }

    public int getStatus() {
        return status;
    }

    public void setKeyboardConstraintLayoutListener(OnKeyboardListener listener) {
        this.listener = listener;
    }
}
