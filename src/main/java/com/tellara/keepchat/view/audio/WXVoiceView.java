/*
 * Draws the voice-recording bubble from three values that worker threads set and the UI thread
 * reads: a row of bar levels, an optional text and a cancel flag. Each setter stores its value and
 * calls postInvalidate, and onDraw reads the values to paint either the text or the bars. The
 * levels array is guarded by its own lock, the other fields are volatile, and the released flag
 * turns every setter into a no-op after release().
 */
package com.tellara.keepchat.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * The bubble shown while a voice message is recorded. It draws a row of level bars that move
 * with the microphone level, or, once setContent is called, that text (the last-seconds
 * countdown). setCancel(true) turns the bubble red for "release to cancel". The setters are
 * called from the recorder's worker threads, so they only store values and post a redraw; after
 * release() they are ignored.
 */
public class WXVoiceView extends View {

    /**
     * Bars drawn; the newest level enters on the right.
     */
    public static final int BAR_COUNT = 15;
    /**
     * Levels are decibels from the recorder; 90 dB fills a bar.
     */
    public static final float MAX_DB = 90f;

    /**
     * Each level is a fraction from 0 to 1 of a bar's full height. Access is wrapped in
     * synchronized (levels) because the writers and onDraw run on different threads.
     */
    public final float[] levels = new float[BAR_COUNT];
    public volatile String content;
    public volatile boolean cancel;
    public volatile boolean released;
    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bubble = new RectF();
    public final float density;

    public WXVoiceView(Context context) {
        this(context, null);
    }

    public WXVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(0xFF191919);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(3 * density);
        textPaint.setColor(0xFF191919);
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContent(String content) {
        if (released) return;
        this.content = content;
        postInvalidate();
    }

    /**
     * Shifts the bars one place left and adds the new level on the right; the bars are shown
     * again in place of any text.
     */
    public void updateAmplitude(int amplitude) {
        if (released) return;
        synchronized (levels) {
            System.arraycopy(levels, 1, levels, 0, BAR_COUNT - 1);
            // Example: an amplitude of 45 stores 0.5, 120 is capped at 1, and a negative value
            // becomes 0.
            levels[BAR_COUNT - 1] = Math.max(0f, Math.min(1f, amplitude / MAX_DB));
        }
        // Because the text is cleared here, a countdown shows only until the next level arrives.
        content = null;
        postInvalidate();
    }

    public void setCancel(boolean cancel) {
        if (released) return;
        this.cancel = cancel;
        postInvalidate();
    }

    public void release() {
        released = true;
        content = null;
        synchronized (levels) {
            // No redraw is posted here, so the cleared state appears on the next draw.
            Arrays.fill(levels, 0f);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives a 160 x 72 dp bubble.
        setMeasuredDimension(resolveSize((int) (160 * density), widthMeasureSpec), resolveSize((int) (72 * density), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // WeChat-like green, red while the finger is over the cancel area.
        bubblePaint.setColor(cancel ? 0xFFFA5151 : 0xFF95EC69);
        bubble.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bubble, 12 * density, 12 * density, bubblePaint);
        // Read once into a local so that a concurrent change cannot slip in between the check and
        // the draw.
        String text = content;
        if (!TextUtils.isEmpty(text)) {
            // Moving the baseline by half of ascent plus descent centres the text vertically.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
            return;
        }
        // The bars share the middle 60% of the width, each centred in its slot. Example: at 320
        // px, space is 12.8, the first bar is at 70.4 and the last at 249.6.
        float space = getWidth() * 0.6f / BAR_COUNT;
        float startX = getWidth() * 0.2f + space / 2f;
        float centerY = getHeight() / 2f;
        // A full level reaches 30% of the height above and below the centre line.
        float maxHalf = getHeight() * 0.3f;
        synchronized (levels) {
            for (int i = 0; i < BAR_COUNT; i++) {
                // A silent bar is still a 2 dp stub.
                float half = Math.max(density, levels[i] * maxHalf);
                float x = startX + i * space;
                canvas.drawLine(x, centerY - half, x, centerY + half, barPaint);
            }
        }
    }
}
