/*
 * Draws a ring and a percentage for an emoji image download, fed by EventEmojiDownload events on
 * the EventBus. setConvMsgId binds a ConvEmojiRecord and restores the percent stored in it. While
 * the view is attached and visible, events for the same network path raise the percent; the new
 * value is saved back into the record and turned into an arc angle before a redraw. A record that
 * already has a local path ignores every event.
 */
package com.tellara.keepchat.view.conv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tellara.keepchat.bus.EventEmojiDownload;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.qyxt.qyxim.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmojiImageDLProgressView extends View {

    public Paint ringPaint;
    /**
     * Replaced by the dp_5 dimension in initRingPaint before any drawing.
     */
    public int strokeWidth = 10;
    public TextPaint textPaint;
    public RectF arcRect;
    public Paint.FontMetricsInt fontMetrics;
    public int normalColor;
    public int progressColor;
    /**
     * Arc length in degrees, always derived from downloadPercent.
     */
    public float sweepAngle = 0f;
    public ConvEmojiRecord emojiRecord;
    public int downloadPercent;

    public EmojiImageDLProgressView(Context context) {
        this(context, null);
    }

    public EmojiImageDLProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiImageDLProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRingPaint(context);
        initTextPaint(context);
        initColors(context);
    }

    /**
     * Reuses the single ringPaint, so each call overwrites the last color and resets all flags to
     * anti-aliasing alone.
     */
    public final Paint obtainRingPaint(int color) {
        ringPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        return ringPaint;
    }

    public final Paint obtainTextPaint(int color) {
        textPaint.setColor(color);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        return textPaint;
    }

    public final void initColors(Context context) {
        normalColor = ContextCompat.getColor(context, R.color.hook_normal_ring_color);
        progressColor = ContextCompat.getColor(context, R.color.teal_200);
        arcRect = new RectF();
    }

    public final void initRingPaint(Context context) {
        strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);

        ringPaint = new Paint();
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
    }

    public final void initTextPaint(Context context) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_18));
        textPaint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = textPaint.getFontMetricsInt();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events arrive only between attach and detach, so the view stops reacting once it leaves
        // the window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is read, so the ring is centred at (centerX, centerX). Example: width 80
        // and strokeWidth 10 give radius 30 and a square from 10 to 70.
        float centerX = getWidth() / 2.0f;
        float radius = centerX - strokeWidth;

        arcRect.left = arcRect.top = centerX - radius;
        arcRect.right = arcRect.bottom = centerX + radius;
        // The background ring is drawn first and the progress arc over it, both starting at 235
        // degrees clockwise from 3 o'clock.
        canvas.drawArc(arcRect, 235, 360, false, obtainRingPaint(normalColor));
        canvas.drawArc(arcRect, 235, sweepAngle, false, obtainRingPaint(progressColor));

        // top is negative and bottom positive, so this baseline centres the percentage text
        // vertically on centerX.
        float baseline = centerX - fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f;
        canvas.drawText(downloadPercent + "%", centerX, baseline, obtainTextPaint(progressColor));
    }

    /**
     * ASYNC delivery runs on a background thread, so the redraw is requested with postInvalidate.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventDownloadPress(EventEmojiDownload eventBusBean) {
        if (getVisibility() != VISIBLE) {
            return;
        }

        // A non-empty local path marks the image as already on disk, so further progress is
        // ignored.
        if (emojiRecord == null || !TextUtils.isEmpty(emojiRecord.getLocalPath())) {
            return;
        }

        if (!TextUtils.equals(emojiRecord.getNetPath(), eventBusBean.getNetPath())) {
            return;
        }

        // Only a strictly higher percentage is taken; repeats and late lower values are dropped.
        if (eventBusBean.getDownloadPercentage() <= downloadPercent) {
            return;
        }

        downloadPercent = eventBusBean.getDownloadPercentage();
        // Example: 50% gives 180 degrees. The percent is written to the record so the value
        // survives a rebind.
        sweepAngle = 1.0f * downloadPercent / 100 * 360;
        emojiRecord.setDownloadPercentage(downloadPercent);

        // 刷新UI
        postInvalidate();
    }

    /**
     * Must be called before events can apply, since emojiRecord starts null. It restores the
     * stored percent, so a rebound row redraws where it left off.
     */
    public void setConvMsgId(ConvEmojiRecord emojiRecord) {
        this.emojiRecord = emojiRecord;
        downloadPercent = emojiRecord.getDownloadPercentage();
        sweepAngle = 1.0f * downloadPercent / 100 * 360;
    }

}
