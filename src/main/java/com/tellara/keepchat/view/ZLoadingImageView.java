/*
 * Draws a turning open ring, or turns a drawable set by the layout, using one ValueAnimator whose
 * value from 0 to 360 is stored in angle and read by onDraw. start() creates the animator once and
 * reuses it after that; stop() and detaching cancel it, and the screen's lifecycle calls decide
 * when it runs again.
 */
package com.tellara.keepchat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.qyxt.qyxim.R;

/**
 * Loading spinner shown over a list until its first page arrives: an open ring in
 * z_loading_color that turns while started. start() and stop() only run or pause the turning
 * (screens call them from onResume and onPause/onStop); stopLoading() ends the loading and hides
 * the view, and a later start() leaves it hidden until the screen shows it again.
 */
public class ZLoadingImageView extends AppCompatImageView implements ValueAnimator.AnimatorUpdateListener {

    /**
     * One turn takes 1000 ms. The ring is drawn as an arc of 270 degrees.
     */
    public static final long TURN_DURATION = 1000;
    public static final float SWEEP = 270f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringBounds = new RectF();
    public ValueAnimator animator;
    /**
     * Degrees from the animator, 0 to 360: the arc's start angle, or the drawable's rotation.
     */
    public float angle;

    public ZLoadingImageView(Context context) {
        this(context, null);
    }

    public ZLoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZLoadingImageView);
        // Grey 0xFF999999 when the layout gives no colour.
        paint.setColor(ta.getColor(R.styleable.ZLoadingImageView_z_loading_color, 0xFF999999));
        ta.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp ring.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content without a drawable gives a 36 dp square.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        if (getDrawable() != null) {
            // With a drawable, the ImageView sizes itself from that drawable.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(TURN_DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Linear and repeating without end, so the ring turns at a steady speed until it is
            // cancelled.
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
        }
        // This check keeps a second start(), such as one from a repeated onResume, from restarting
        // the turn at 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null) {
            // Cancelling leaves angle at its last value, so the ring stays drawn where it stopped;
            // the next start() begins again from 0.
            animator.cancel();
        }
    }

    public void stopLoading() {
        stop();
        // GONE also gives up the view's space in the layout.
        setVisibility(GONE);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        angle = (float) animation.getAnimatedValue();
        // One redraw per animation frame.
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        // A detached view cannot be seen; the screen starts it again on its next resume.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // A drawable given by the layout turns about the centre instead of the ring.
            canvas.save();
            canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        float inset = paint.getStrokeWidth() / 2f;
        // The ring fits a square of the smaller padded side, centred in the padded area and inset
        // by half the stroke so the stroke stays inside. Example: 72 x 72 px with no padding and a
        // 6 px stroke gives bounds 3..69 on both axes.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        ringBounds.set(left + inset, top + inset, left + side - inset, top + side - inset);
        // The arc starts at angle and sweeps clockwise, leaving a 90 degree gap that turns with
        // it.
        canvas.drawArc(ringBounds, angle, SWEEP, false, paint);
    }
}
