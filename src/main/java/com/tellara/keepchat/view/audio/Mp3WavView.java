/*
 * A bar waveform view for an audio file. It gets per-sample amplitudes from a VoicePlayer
 * Amplituda instance and thins runs of equal values. setWaves stores the values and onDraw paints
 * one rounded vertical bar per value from the bottom edge. The bars spread evenly across the
 * width, and those left of the wavePress fraction of the width use the played color. The attached
 * flag decides whether new data triggers a redraw.
 */
package com.tellara.keepchat.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.voice.VoicePlayer;

import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import linc.com.amplituda.AmplitudaResult;
import linc.com.amplituda.callback.AmplitudaErrorListener;
import linc.com.amplituda.callback.AmplitudaSuccessListener;
import linc.com.amplituda.exceptions.AmplitudaException;

public class Mp3WavView extends View {
    public final ArrayList<Integer> waves = new ArrayList<>();
    /**
     * minOffset is added to each raw amplitude so that quiet samples still draw a short bar, and
     * scale multiplies the amplitude into a percentage of the height.
     */
    public float minOffset = 3;
    public int unplayedColor;
    public int playedColor;
    public float scale = 3.5f;
    public Paint paint;
    public boolean attached;

    public float wavePress;

    public Mp3WavView(Context context) {
        this(context, null);
    }

    public Mp3WavView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mp3WavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Mp3WavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        unplayedColor = ContextCompat.getColor(context, R.color.color_94ABAF);
        playedColor = ContextCompat.getColor(context, R.color.color_6F8083);
    }

    /**
     * Mutates and returns the single shared paint, so each bar sets its own width and color just
     * before it is drawn.
     */
    public final Paint configurePaint(float strokeWidth, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public Mp3WavView setUnplayedColor(int unplayedColor) {
        this.unplayedColor = unplayedColor;
        return this;
    }

    public Mp3WavView setPlayedColor(int playedColor) {
        this.playedColor = playedColor;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int waveSize = waves.size();
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();

        if (waveSize <= 0) return;
        // Each value gets a slot of width/count. Its bar is drawn with stroke 2*sw centred at sw
        // into the slot, which leaves a gap of sw. For example, a width of 300 with 100 values
        // gives space 3 and sw 1, so bar 0 is centred at x=1 and is 2 wide.
        float space = (1.0f * canvasWidth) / waveSize;
        float sw = space / 3.0f;
        float pressX = canvasWidth * wavePress;
        for (int i = 0; i < waveSize; i++) {
            Integer waveInt = waves.get(i);
            // The height percentage is max(v*3.5, v+3) capped at 100. For example, v=0 gives 3,
            // v=10 gives 35, and v=40 gives 140, capped to 100.
            float waveALong = Math.min(Math.max(waveInt * scale, waveInt + minOffset), 100);
            float canvasHeightF = canvasHeight;
            float offsetX = i * space + sw;
            // The bar runs up from the bottom by that percentage of the height. It uses
            // playedColor when its centre is at or left of width*wavePress; for example, wavePress
            // 0.5 on a width of 300 colors bars with x ≤ 150.
            canvas.drawLine(offsetX, canvasHeightF - (waveALong / 100 * canvasHeightF), offsetX, canvasHeightF, configurePaint(2 * sw, offsetX <= pressX ? playedColor : unplayedColor));
        }
    }

    public void setMp3Path(String path) {
        try {
            VoicePlayer.getInstance().getAmplituda().processAudio(path).get(new AmplitudaSuccessListener<String>() {
                @Override
                public void onSuccess(AmplitudaResult<String> amplitudaResult) {
                    List<Integer> list = amplitudaResult.amplitudesAsList();
                    int i = -1;
                    int j = 0;
                    Iterator<Integer> it = list.iterator();
                    // Thin out runs of equal amplitudes: of each further repeat, every second one is dropped
                    while (it.hasNext()) {
                        Integer num = it.next();
                        if (i == -1) {
                            i = num;
                        } else if (i == num) {
                            if (j == 0) {
                                j++;
                            } else {
                                it.remove();
                                j = 0;
                            }
                            i = num;
                        } else {
                            i = num;
                            j = 0;
                        }
                    }
                    setWaves(list);
                }
            }, new AmplitudaErrorListener() {
                @Override
                public void onError(AmplitudaException e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWavePress(float wavePress) {
        this.wavePress = wavePress;
        postInvalidate();
    }

    public void setWaves(List<Integer> waveList) {
        waves.clear();
        waves.addAll(waveList);
        // Without the attached check a redraw is only requested once the view is attached; the
        // stored values are drawn on the next layout or draw.
        if (attached) {
            postInvalidate();
        }
    }
}
