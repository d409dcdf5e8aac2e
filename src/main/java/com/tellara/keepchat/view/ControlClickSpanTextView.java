/*
 * Replaces TextView touch handling with its own span hit-testing while clickSpan is set.
 * ACTION_DOWN finds the span under the finger with spanAt and queues the longPress Runnable;
 * moving past the touch slop, lifting or cancelling clears pressedSpan and removes that Runnable.
 * onSpanLongPress and ACTION_UP share pressedSpan and longPressed, so a touch ends as a long press
 * or as a tap, never both.
 */
package com.tellara.keepchat.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Message text whose links are tapped in place. While clickSpan is on, a tap on a ClickableSpan
 * runs that span and a long press on it goes to the clickSpanLongClickListener; touches outside
 * every span are left to the parent (the bubble keeps its own long-press menu). While clickSpan
 * is off the view is a plain TextView.
 */
public class ControlClickSpanTextView extends AppCompatTextView {

    public boolean clickSpan;
    public View.OnLongClickListener clickSpanLongClickListener;

    /**
     * The span under the finger since ACTION_DOWN, or null.
     */
    public ClickableSpan pressedSpan;
    public boolean longPressed;
    /**
     * Where the touch began; each move is compared with this point against the touch slop.
     */
    public float downX, downY;

    /**
     * Kept as one instance so removeCallbacks cancels the very Runnable that postDelayed queued.
     */
    public final Runnable longPress = this::onSpanLongPress;

    public ControlClickSpanTextView(Context context) {
        super(context);
    }

    public ControlClickSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlClickSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isClickSpan() {
        return clickSpan;
    }

    public void setClickSpan(boolean clickSpan) {
        this.clickSpan = clickSpan;
    }

    public void setClickSpanLongClickListener(View.OnLongClickListener listener) {
        this.clickSpanLongClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With clickSpan off, or with text that is not Spanned, TextView handles the touch as
        // usual.
        if (!clickSpan || !(getText() instanceof Spanned)) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = spanAt(event.getX(), event.getY());
                if (pressedSpan == null) {
                    // Returning false on ACTION_DOWN means no later event of this gesture is
                    // delivered to this view.
                    return false;
                }
                longPressed = false;
                downX = event.getX();
                downY = event.getY();
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedSpan != null) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Once the finger moves more than the slop on either axis, the touch is
                    // neither a tap nor a long press, but the view keeps consuming the gesture
                    // until it ends.
                    if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                        removeCallbacks(longPress);
                        pressedSpan = null;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // A long press already answered this touch; otherwise the tap runs the span if the
                // finger is still on it.
                if (pressedSpan != null && !longPressed && pressedSpan == spanAt(event.getX(), event.getY())) {
                    pressedSpan.onClick(this);
                }
                pressedSpan = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                pressedSpan = null;
                return true;
            default:
                return pressedSpan != null;
        }
    }

    public final void onSpanLongPress() {
        if (pressedSpan == null) {
            return;
        }
        // This is set even when there is no listener, so the release after a long press never runs
        // the span.
        longPressed = true;
        if (clickSpanLongClickListener != null) {
            clickSpanLongClickListener.onLongClick(this);
        }
    }

    /**
     * The ClickableSpan drawn at (x, y) in view coordinates, or null when the point is past the end
     * of its line or on no span.
     */
    public final ClickableSpan spanAt(float x, float y) {
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        // View coordinates become layout coordinates: the total padding, which includes compound
        // drawables, is taken off and the scroll is added. Example: x 50 with 16 px total left
        // padding and no scroll gives 34.
        int lx = (int) x - getTotalPaddingLeft() + getScrollX();
        int ly = (int) y - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(ly);
        // A point outside the drawn extent of the line, such as the empty space to the right of a
        // short line, hits nothing, although getOffsetForHorizontal would still return the nearest
        // character.
        if (lx < layout.getLineLeft(line) || lx > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, lx);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        // When several spans sit at the offset, the first one getSpans returns is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
