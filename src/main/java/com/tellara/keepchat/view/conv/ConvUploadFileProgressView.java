/*
 * Draws a ring and a percentage for a message's file upload, updated from EventFileUpload events
 * on the EventBus. bindProgress ties the view to a ConvContent, an upload status and an outside
 * ProgressBar. Events arrive only while the view is attached, and they change it only when it is
 * visible, the status is 0, the message id matches and the percentage rises. Each accepted event
 * turns the percent into an arc angle, writes that angle back to the message and asks for a
 * redraw. The first accepted event on an empty arc also sends a message to UploadProgressHandler,
 * which hides the ProgressBar.
 */
package com.tellara.keepchat.view.conv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tellara.keepchat.bus.EventFileUpload;
import com.tellara.keepchat.room.ConvContent;
import com.qyxt.qyxim.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvUploadFileProgressView extends View {

    public Paint ringPaint;
    /**
     * Replaced by the dp_5 dimension in initRingPaint before any drawing.
     */
    public int strokeWidth = 10;
    public TextPaint textPaint;
    public int normalColor;
    public int progressColor;
    public RectF arcRect;
    public Paint.FontMetricsInt fontMetrics;
    /**
     * Arc length in degrees, from 0 to 360.
     */
    public float sweepAngle = 0f;
    public ConvContent content;
    /**
     * 0 is the only status that accepts progress events.
     */
    public int uploadStatus;
    /**
     * Drawn as text and used to drop events that do not raise it.
     */
    public int uploadPercent;
    public UploadProgressHandler handler;
    public ProgressBar progressBar;

    public ConvUploadFileProgressView(Context context) {
        this(context, null);
    }

    public ConvUploadFileProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initColors creates arcRect and the handler, so all three init calls must finish before
     * onDraw or an event can run.
     */
    public ConvUploadFileProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRingPaint(context);
        initTextPaint(context);
        initColors(context);
    }

    /**
     * Reuses the single ringPaint, so each call overwrites the last color. setFlags replaces all
     * flags with anti-aliasing alone.
     */
    public final Paint obtainRingPaint(int color) {
        ringPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        return ringPaint;
    }

    /**
     * Reuses the single textPaint; only its color changes between calls.
     */
    public final Paint obtainTextPaint(int color) {
        textPaint.setColor(color);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        return textPaint;
    }

    public final void initColors(Context context) {
        normalColor = ContextCompat.getColor(context, R.color.hook_normal_ring_color);
        progressColor = ContextCompat.getColor(context, R.color.teal_200);
        arcRect = new RectF();

        // A Handler built this way uses the Looper of the constructing thread. With the view built
        // on the main thread, handleMessage runs there and may change the ProgressBar.
        handler = new UploadProgressHandler(this);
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

    /**
     * content and progressBar start null, so events have no effect and the handler has no
     * ProgressBar to hide until this runs.
     */
    public void bindProgress(ConvContent convMsgContent, int uploadStatus, ProgressBar progressBar) {
        this.content = convMsgContent;
        this.uploadStatus = uploadStatus;
        this.progressBar = progressBar;
        // sweepAngle comes from the message, so a rebound row keeps its arc. When uploadStatus is
        // 0 the text restarts at 0%, and the ProgressBar shows while the arc is still empty.
        sweepAngle = convMsgContent.getUploadPress();

        if (uploadStatus == 0) {
            // Any other status leaves uploadPercent unchanged.
            uploadPercent = 0;
        }

        progressBar.setVisibility(uploadStatus == 0 && sweepAngle == 0 ? View.VISIBLE : GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tying registration to the window means detached rows stop receiving events; each
        // register is paired with the unregister below.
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

        // Only the width is read, and it sets the centre on both axes. Example: width 100 and
        // strokeWidth 10 give radius 40 and a square from 10 to 90, with the centred stroke
        // reaching 5 px from the edge.
        float centerX = getWidth() / 2.0f;
        float radius = centerX - strokeWidth;

        arcRect.left = arcRect.top = centerX - radius;
        arcRect.right = arcRect.bottom = centerX + radius;
        // The full background ring is drawn first, then the progress arc over it, both starting at
        // 235 degrees measured clockwise from the 3 o'clock direction.
        canvas.drawArc(arcRect, 235, 360, false, obtainRingPaint(normalColor));
        canvas.drawArc(arcRect, 235, sweepAngle, false, obtainRingPaint(progressColor));

        // top is negative and bottom positive, so subtracting their average centres the text
        // vertically on centerX.
        float baseline = centerX - fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f;
        canvas.drawText(uploadPercent + "%", centerX, baseline, obtainTextPaint(progressColor));
    }

    /**
     * ASYNC delivery runs this on a background thread, which is why the redraw uses postInvalidate
     * and the ProgressBar is changed through the handler.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventUploadPress(EventFileUpload eventBusBean) {
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (uploadStatus != 0) {
            return;
        }

        if (content == null || !TextUtils.equals(content.getMsgId(), eventBusBean.getMsgId())) {
            return;
        }

        // Equal or lower values are dropped, so repeated or out-of-order events are ignored: 40
        // after 60 does nothing.
        if (eventBusBean.getUploadPercentage() <= uploadPercent) {
            return;
        }

        uploadPercent = eventBusBean.getUploadPercentage();
        // Only the step away from an empty arc hides the ProgressBar, matching bindProgress, which
        // shows it only while the arc is 0.
        if (sweepAngle == 0) {
            handler.sendEmptyMessage(0);
        }
        // Example: 25% gives 90 degrees. Storing the angle on the message lets a rebound row start
        // from the same arc.
        sweepAngle = 1.0f * uploadPercent / 100 * 360;
        content.setUploadPress(sweepAngle);

        // 刷新UI
        postInvalidate();
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the view alive.
     */
    public static class UploadProgressHandler extends Handler {

        public final WeakReference<ConvUploadFileProgressView> viewRef;

        public UploadProgressHandler(ConvUploadFileProgressView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            ConvUploadFileProgressView uploadFileProgressView = viewRef.get();
            uploadFileProgressView.progressBar.setVisibility(GONE);
        }
    }

}
