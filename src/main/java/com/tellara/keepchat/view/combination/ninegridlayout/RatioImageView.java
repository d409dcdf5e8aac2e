/*
 * Provides an image view whose height can be locked to its width through a width-to-height ratio,
 * and which darkens its picture while pressed. onMeasure replaces the height spec with an exact
 * size whenever ratio is non-zero. onTouchEvent applies a gray multiply filter on press and
 * removes it on release or cancel, then defers to the normal touch handling.
 */
package com.tellara.keepchat.view.combination.ninegridlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends AppCompatImageView {

    /**
     * Width divided by height; 0 turns the ratio off and leaves measurement to the superclass.
     */
    public float ratio = 0f;

    public RatioImageView(@NonNull Context context) {
        this(context, null);
    }

    public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width divided by the ratio
        if (ratio != 0f) {
            // Uses the width spec's size, not a measured width. Example: width 300 with ratio 1.5
            // gives an exact height of 200, and the cast truncates any fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // mutate() gives this view its own drawable state, so the filter does not tint
                // other views sharing the same resource.
                drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            drawable = getDrawable();
            if (drawable != null) {
                drawable.mutate().clearColorFilter();
            }
            break;
        }
        // The super call still runs for every event, so normal click and long-click handling is
        // unaffected.
        return super.onTouchEvent(event);
    }

    public void setRatio(float ratio) {
        // Only stores the value; the new ratio takes effect at the next measure pass.
        this.ratio = ratio;
    }
}
