/*
 * Stand-in for aitsuki's SwipeLayout (not served by any registry reachable here): a row whose last
 * child is its content and whose other children are a menu behind the content's right edge; a
 * horizontal drag slides the content to open the menu, a tap or a drag back closes it.
 */
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    // The width of the menu: the children behind the content, laid out from the right edge.
    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getWidth();
        for (int i = getChildCount() - 2; i >= 0; i--) {
            View menu = getChildAt(i);
            x -= menu.getMeasuredWidth();
            menu.layout(x, 0, x + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    public boolean isOpen() {
        View content = content();
        return content != null && content.getTranslationX() < 0;
    }

    public void open() {
        slide(-menuWidth());
    }

    public void close() {
        slide(0);
    }

    private void slide(float x) {
        View content = content();
        if (content != null) {
            content.setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startOffset = content() == null ? 0 : content().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = content() == null ? 0 : content().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                slide(startOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View content = content();
                if (content != null && content.getTranslationX() < -menuWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
