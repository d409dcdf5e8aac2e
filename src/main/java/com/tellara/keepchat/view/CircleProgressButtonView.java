package com.tellara.keepchat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.qyxt.qyxim.R;

/**
 * Round record button. A tap goes to the click listener. Holding it for minTime ms starts a
 * recording: the ring grows and a progress arc in progressColor fills up over maxTime ms.
 * Releasing ends the recording; reaching maxTime ends it by itself (a timeout).
 */
public class CircleProgressButtonView extends View {

    public int maxTime;
    public int minTime;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();

    public ClickListener clickListener;
    public OnRecordListener recordListener;
    public LongPressListener longPressListener;

    /**
     * True from the start of a recording until its end, whichever way it ends.
     */
    public boolean recording;
    public long recordStart;
    public float progress;
    public ValueAnimator progressAnimator;

    public final Runnable startRecord = this::startRecording;

    public CircleProgressButtonView(Context context) {
        this(context, null);
    }

    public CircleProgressButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressButtonView);
        // Without attributes: a 10 s recording, started after a 500 ms hold, drawn in green.
        maxTime = ta.getInt(R.styleable.CircleProgressButtonView_maxTime, 10000);
        minTime = ta.getInt(R.styleable.CircleProgressButtonView_minTime, 500);
        progressPaint.setColor(ta.getColor(R.styleable.CircleProgressButtonView_progressColor, 0xFF07C160));
        progressPaint.setStrokeWidth(ta.getDimension(R.styleable.CircleProgressButtonView_progressWidth, 4 * density));
        ta.recycle();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(0xCCDDDDDD);
        innerPaint.setColor(0xFFFFFFFF);
        setClickable(true);
    }

    public void setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnLongClickListener(OnRecordListener listener) {
        this.recordListener = listener;
    }

    public void setOnLongClickListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                postDelayed(startRecord, minTime);
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                removeCallbacks(startRecord);
                if (recording) {
                    endRecording(false);
                } else if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                removeCallbacks(startRecord);
                if (recording) {
                    endRecording(false);
                }
                return true;
            default:
                return true;
        }
    }

    public final void startRecording() {
        recording = true;
        recordStart = SystemClock.uptimeMillis();
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
        if (longPressListener != null) {
            longPressListener.onPress();
        }
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(maxTime);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A release cancels the animator first; only an animator that ran its whole
                // maxTime is a timeout.
                if (!cancelled && recording) {
                    endRecording(true);
                }
            }
        });
        progressAnimator.start();
        invalidate();
    }

    public final void onProgressUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        if (recordListener != null) {
            // Percent of maxTime, 0..100.
            recordListener.onProgress((int) (progress * 100));
        }
        invalidate();
    }

    /**
     * Ends the recording once: the release reports onRecordEnd/onRelease, a timeout reports
     * onRecordEnd/onTimeout with the recorded time in ms.
     */
    public final void endRecording(boolean timeout) {
        recording = false;
        int duration = (int) (SystemClock.uptimeMillis() - recordStart);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progress = 0f;
        if (recordListener != null) {
            recordListener.onRecordEnd();
        }
        if (longPressListener != null) {
            if (timeout) {
                longPressListener.onTimeout(duration);
            } else {
                longPressListener.onRelease();
            }
        }
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(startRecord);
        if (recording) {
            endRecording(false);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives an 80 dp button.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float stroke = progressPaint.getStrokeWidth();
        // While recording the outer ring fills the view and the inner disc shrinks to half.
        float ringRadius = recording ? radius : radius * 0.8f;
        float innerRadius = recording ? radius * 0.5f : radius * 0.6f;
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
        if (recording) {
            float r = radius - stroke / 2f;
            arcBounds.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(arcBounds, -90f, 360f * progress, false, progressPaint);
        }
    }

    public interface ClickListener {
        void onClick();
    }

    public interface OnRecordListener {
        void onRecordStart();

        void onProgress(int progress);

        void onRecordEnd();
    }

    public interface LongPressListener {
        void onPress();

        void onRelease();

        void onTimeout(int duration);
    }
}
