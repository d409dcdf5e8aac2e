/*
 * A text view whose loading effect sweeps a brighter prefix across its text. A repeating 0-to-1
 * animator drives the effect: each frame sets a highlight alpha, and each repeat extends the
 * highlighted prefix by one character. onDraw paints the whole text faintly and then the prefix
 * with that alpha. The animator runs while the view is attached and visible, and stops on detach
 * or when hidden. The isUnSpace flag shrinks the measured height to the text's own bounds and puts
 * the baseline at the bottom.
 */
package com.tellara.keepchat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.qyxt.qyxim.R;

public class ZLoadingTextView extends AppCompatTextView implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * baseAlpha is the dim alpha for the full text, highlightIndex is how many leading characters
     * are highlighted (0 means none), and highlightAlpha is the animated alpha for that prefix.
     */
    public int baseAlpha = 100, highlightIndex, highlightAlpha;
    public ValueAnimator animator;
    public Rect textBounds;
    public int textHeight;

    public boolean isUnSpace = false;

    public ZLoadingTextView(Context context) {
        this(context, null);
    }

    public ZLoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ZLoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZLoadingTextView);
        // Reads the first attribute of the ZLoadingTextView styleable; with the default false the
        // text is centred vertically in the normal TextView height.
        this.isUnSpace = ta.getBoolean(0, false);
        ta.recycle();
        initAnimator();
    }

    public final TextPaint paintWithAlpha(int alpha) {
        TextPaint paint = getPaint();
        // The color is set before the alpha because setColor also replaces the alpha; reversing
        // the order would lose the requested alpha. The returned paint is the view's shared paint,
        // so each call changes it for all later drawing.
        paint.setColor(getCurrentTextColor());
        paint.setAlpha(alpha);
        return paint;
    }

    public final void initAnimator() {
        textBounds = new Rect();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(333);
        animator.setInterpolator(new AccelerateInterpolator());
    }

    public final void startAnimation() {
        // The isStarted guard stops attach and visibility callbacks from starting it twice or
        // adding duplicate listeners.
        if (animator != null && !animator.isStarted()) {
            animator.addUpdateListener(this);
            animator.addListener(this);
            // Repeat count and duration are set again here because stopAnimation zeroes both;
            // without this a restart would end at once.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // This rounds up to 400 ms per cycle, so each character is added every 400 ms after
            // the 333 ms start delay.
            animator.setDuration((long) Math.ceil(399.9000244140625));
            animator.start();
        }
    }

    public final void stopAnimation() {
        if (animator == null) return;

        // Listeners are removed before end(), so the final jump to the end value does not call
        // back into this view.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // Trace for "abc" (length 3): the index goes 1, 2, 3, then 4 is above 3 and wraps to 0,
        // giving one repeat with no highlight before the sweep starts again.
        highlightIndex++;
        if (highlightIndex > getText().length()) {
            highlightIndex = 0;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value runs from 0 to 1, so the alpha runs from 100 to 255. For example, a
        // value of 0.5 gives (int) 77.5 = 77, plus 100 = 177. The accelerate interpolator keeps it
        // dim early in each cycle.
        highlightAlpha = (int) ((float) animation.getAnimatedValue() * 155.0f) + baseAlpha;
        postInvalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final String text = getText().toString();
        if (!TextUtils.isEmpty(getText())) {
            // The full-alpha paint only sets the color; the bounds depend on font and text.
            // textHeight keeps its previous value when the text is empty.
            paintWithAlpha(255).getTextBounds(text, 0, text.length(), textBounds);
            textHeight = textBounds.height();
            if(isUnSpace){
                // Only the height is replaced, so no space is kept above or below the glyphs.
                setMeasuredDimension(getMeasuredWidth(), textHeight);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        final CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            super.onDraw(canvas);
            return;
        }
        final int capacity = text.length();
        float y;
        if(isUnSpace){
            // The baseline sits at the bottom edge of the shrunk view. Otherwise it is placed half
            // the text height below the centre.
            y = textHeight;
        }else{
            y = getHeight() / 2f + textHeight / 2f;
        }
        if (highlightIndex == 0) {
            canvas.drawText(text, 0, capacity, 0, y, paintWithAlpha(baseAlpha));
        } else {
            // The full text is drawn dim first, then the first highlightIndex characters are drawn
            // over it at highlightAlpha. Math.min keeps the end inside the text when it has become
            // shorter than the index.
            canvas.drawText(text, 0, capacity, 0, y, paintWithAlpha(baseAlpha));
            canvas.drawText(text, 0, Math.min(highlightIndex, capacity), 0, y, paintWithAlpha(highlightAlpha));
        }
    }

    public void setIsUnSpace(boolean isUnSpace) {
        this.isUnSpace = isUnSpace;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The animation runs only when both the changed view and this view are VISIBLE.
        boolean visible = (visibility == View.VISIBLE) && (getVisibility() == View.VISIBLE);
        if (visible) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
