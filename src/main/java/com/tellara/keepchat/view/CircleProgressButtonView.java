/*
 * Draws a round button and turns touch timing into either a click or a timed recording.
 * ACTION_DOWN posts startRecord after minTime, and ACTION_UP or ACTION_CANCEL removes it, so a
 * short press never records. While recording, onTick reposts itself and updates progress until
 * endRecording runs from a release, a cancel, detaching or the maxTime timeout. The recording and
 * recorded flags are shared by these paths and decide which listener callbacks fire.
 */
package com.tellara.keepchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qyxt.qyxim.R;

/**
 * Round record button. A tap goes to the click listener. Holding it for minTime ms starts a
 * recording: the ring grows and a progress arc in progressColor fills up over maxTime ms.
 * Releasing ends the recording; reaching maxTime ends it by itself (a timeout), and the release
 * that follows is then ignored.
 */
public class CircleProgressButtonView extends View {

    /**
     * Progress redraw interval, ms.
     */
    public static final long TICK = 16;

    /**
     * Both in ms, read from the layout attributes in the constructor.
     */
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
    /**
     * True once the current press has started a recording, so its release is no click.
     */
    public boolean recorded;
    /**
     * recordStart is the uptime in ms when recording began; progress runs from 0 to 1 and sets the
     * arc's sweep.
     */
    public long recordStart;
    public float progress;

    /**
     * Kept as fields so that removeCallbacks gets the same Runnable instance that postDelayed
     * queued; a fresh method reference would not match, and the queued call would still run.
     */
    public final Runnable startRecord = this::startRecording;
    public final Runnable tick = this::onTick;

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

    /**
     * The two overloads with this name take different listener types. Each is kept in its own
     * field, and both are called when set.
     */
    public void setOnLongClickListener(OnRecordListener listener) {
        this.recordListener = listener;
    }

    public void setOnLongClickListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent receive a disabled button's touches.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                recorded = false;
                postDelayed(startRecord, minTime);
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Examples with minTime 500: a release at 300 ms cancels the pending start and,
                // with recorded false, clicks; a release at 700 ms ends the recording with
                // onRelease; after a timeout, recording is false and recorded true, so neither
                // branch runs.
                removeCallbacks(startRecord);
                if (recording) {
                    endRecording(false);
                } else if (!recorded && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancelled gesture ends a recording as a release but never clicks.
                removeCallbacks(startRecord);
                if (recording) {
                    endRecording(false);
                }
                return true;
            default:
                // Moves are consumed without effect, so dragging off the button cancels neither a
                // recording nor the pending start.
                return true;
        }
    }

    public final void startRecording() {
        recording = true;
        recorded = true;
        recordStart = SystemClock.uptimeMillis();
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
        if (longPressListener != null) {
            longPressListener.onPress();
        }
        progress = 0f;
        // The first tick comes one TICK later, and progress starts at 0, so the arc begins empty.
        postDelayed(tick, TICK);
        invalidate();
    }

    /**
     * Every TICK ms while recording: the arc follows the time held, and maxTime ends the recording.
     */
    public final void onTick() {
        if (!recording) {
            return;
        }
        long held = SystemClock.uptimeMillis() - recordStart;
        // Example with maxTime 10000: held 5000 gives progress 0.5 and onProgress(50). A late tick
        // past maxTime is capped at 1.
        progress = Math.min(1f, held / (float) maxTime);
        if (recordListener != null) {
            // Percent of maxTime, 0..100.
            recordListener.onProgress((int) (progress * 100));
        }
        invalidate();
        if (held >= maxTime) {
            endRecording(true);
        } else {
            // The last wait is cut to what remains, e.g. held 9990 waits 10 ms, so the timeout
            // lands close to maxTime.
            postDelayed(tick, Math.min(TICK, maxTime - held));
        }
    }

    /**
     * Ends the recording once: the release reports onRecordEnd/onRelease, a timeout reports
     * onRecordEnd/onTimeout with the recorded time in ms.
     */
    public final void endRecording(boolean timeout) {
        recording = false;
        removeCallbacks(tick);
        // On a timeout this is at least maxTime, since the tick that ends the recording runs at or
        // after that point.
        int duration = (int) (SystemClock.uptimeMillis() - recordStart);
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
        // A queued start is dropped and a running recording ends as a release, so listeners always
        // see its end and no callback runs on a detached view.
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
        // resolveSize keeps an exact size from the layout and caps the 80 dp at an AT_MOST limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the smaller side, so a view that is not square still draws a full
        // circle.
        float radius = Math.min(cx, cy);
        float stroke = progressPaint.getStrokeWidth();
        // While recording the outer ring fills the view and the inner disc shrinks to half.
        float ringRadius = recording ? radius : radius * 0.8f;
        float innerRadius = recording ? radius * 0.5f : radius * 0.6f;
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
        if (recording) {
            // The arc is inset by half its stroke to stay inside the view. It starts at 12 o'clock
            // (-90) and sweeps clockwise; progress 0.25 gives 90 degrees.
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
