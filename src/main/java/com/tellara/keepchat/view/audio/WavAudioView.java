/*
 * A bar waveform view fed with double amplitudes read from a local audio file on a background
 * thread. loadWavesFromPath keeps one subscription and disposes the previous one before each load,
 * and on detach, so only the latest request can reach setWaves. onDraw lays out one rounded bar
 * per value across the width and colors it by the wavePress fraction of the width.
 */
package com.tellara.keepchat.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.schedule.RxSchedulers;

import audio.AudioLevelUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import app.scheduler.MainScheduler;

import image.ImageUrlUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

public class WavAudioView extends View {
    public final ArrayList<Double> waves = new ArrayList<>();
    public float minOffset = 3;
    public int unplayedColor;
    public int playedColor;
    public float scale = 1f;
    public Paint paint;
    /**
     * Holds the subscription of the latest load so that a newer load or a detach can cancel it.
     */
    public Disposable disposable;

    public float wavePress;

    public WavAudioView(Context context) {
        this(context, null);
    }

    public WavAudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WavAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WavAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        unplayedColor = ContextCompat.getColor(context, R.color.color_94ABAF);
        playedColor = ContextCompat.getColor(context, R.color.color_6F8083);
    }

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

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int waveSize = waves.size();
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();

        if (waveSize <= 0) return;
        // The slot layout matches Mp3WavView: each bar is 2/3 of its slot wide and centred one
        // third into it.
        float space = (1.0f * canvasWidth) / waveSize;
        float sw = space / 3.0f;
        float pressX = canvasWidth * wavePress;
        for (int i = 0; i < waveSize; i++) {
            Double waveInt = waves.get(i);
            // A value is used directly as a percentage (scale 1), capped at 100 and then raised to
            // at least minOffset. For example, 0.5 becomes 3, 40 stays 40 and 150 becomes 100.
            // Unlike Mp3WavView, the floor is absolute rather than added to the value.
            float waveALong = (float) Math.min(waveInt * scale, 100);
            float waveALong2 = Math.max(waveALong, minOffset);
            float canvasHeightF = canvasHeight;
            float offsetX = i * space + sw;
            canvas.drawLine(offsetX, canvasHeightF - (waveALong2 / 100 * canvasHeightF), offsetX, canvasHeightF, configurePaint(2 * sw, offsetX <= pressX ? playedColor : unplayedColor));
        }
    }

    public void setMp3Path(String path) {
        loadWavesFromPath(path);
    }

    public void setWavePress(float wavePress) {
        this.wavePress = wavePress;
        postInvalidate();
    }

    public void setWaves(List<Double> waveList) {
        waves.clear();
        waves.addAll(waveList);
        // The redraw is requested whether or not the view is attached.
        postInvalidate();
    }

    public void loadWavesFromPath(String path) {
        // The file is read on RxSchedulers' new-thread scheduler, and the waves are applied on
        // MainScheduler's scheduler.
        if (disposable != null) {
            // Disposing first stops an older, slower read from overwriting the waves of this newer
            // path.
            disposable.dispose();
        }
        Observable.just(path)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map((Function<String, List<Double>>) s -> AudioLevelUtils.readAmplitudes(ImageUrlUtils.getLocalPath(s)))
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<Double>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is stored as soon as the chain subscribes, so a detach
                        // during the read can cancel it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<Double> wav) {
                        setWaves(wav);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
