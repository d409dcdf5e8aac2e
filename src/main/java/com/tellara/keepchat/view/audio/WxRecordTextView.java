/*
 * Record button that drives the recording dialog through its touch state. init obtains the shared
 * WxRecordDialog, hands itself over for polling and forwards finished recordings to
 * RecordButtonListener. A press shows the dialog and sets pressing; a move switches the dialog
 * between its hold and cancel states; lifting the finger clears pressing and decides cancelled.
 * The cancel test maps the finger into a bitmap scaled to the screen width and bottomOffset
 * height: above it, or on a transparent pixel, counts as cancel. The recorder's watcher thread
 * reads isPressing and isCancelled to end recording.
 */
package com.tellara.keepchat.view.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tellara.keepchat.base.BaseActivity;
import com.qyxt.qyxim.R;

import app.util2.ActivityStack;

import json.ScreenUtils;

/**
 * 录音按钮
 */
public class WxRecordTextView extends AppCompatTextView {

    public WxRecordDialog dialog;

    public boolean pressing;

    public boolean cancelled;

    public RecordButtonListener listener;

    public Bitmap background;

    public int screenHeight;

    public int bottomOffset;

    public WxRecordTextView(Context context) {
        this(context, null);
    }

    public WxRecordTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WxRecordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Doubles while both divided sizes stay above the request, then halves the result. For
     * example, 2000×1000 against 500×250 goes 1, 2, 4 and returns 2. With no doubling it returns
     * 0, which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(int w, int h, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (w > reqWidth && h > reqHeight) {
            while ((w / inSampleSize > reqWidth) && (h / inSampleSize > reqHeight)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize / 2;
    }

    public Bitmap decodeBitmap(Context context, int res, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the real decode can be subsampled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), res, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), res, options);
    }

    public Bitmap loadScaledBitmap(Context context, int res, int w, int h) {
        Bitmap bmp = decodeBitmap(context, res, w, h);
        if (bmp == null) {
            // Falls back to the drawable's bitmap when decoding returns null; this cast requires a
            // BitmapDrawable.
            bmp = ((BitmapDrawable) ContextCompat.getDrawable(context, res)).getBitmap();
            ContextCompat.getDrawable(context, res);
        }
        // Rescaled to exactly w×h so that touch coordinates map straight onto pixels; the unscaled
        // bitmap is recycled.
        if (bmp.getWidth() != w || bmp.getHeight() != h) {
            Bitmap orig = bmp;
            bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
            orig.recycle();
        }
        return bmp;
    }

    public void recycleBackground() {
        if (this.background != null) {
            this.background.recycle();
        }
    }

    public final void init(Context context) {
        //记录屏幕高度
        int[] screenDimens = ScreenUtils.getScreenSize((Activity) getContext());
        screenHeight = screenDimens[1];
        // Height in pixels of the bottom band used for the cancel test.
        bottomOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_124);
        background = loadScaledBitmap(context, R.drawable.ic_wx_voice_record_bg, screenDimens[0], bottomOffset);
        // setTextView must come before the dialog's view is created, since setupRecorder reads it
        // then.
        dialog = WxRecordDialog.obtain(context, ((BaseActivity) context).getSupportFragmentManager());
        dialog.setTextView(this);
        dialog.setResultListener(new WxRecordDialog.ResultListener() {
            @Override
            public void onRecordResult(String path, long durationMillis) {
                if (listener != null) {
                    listener.onRecordFinish(path, durationMillis);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // When ActivityStack reports isSingleCallShowing, pressing stays false and nothing
                // starts.
                pressing = !ActivityStack.getInstance().isSingleCallShowing();
                cancelled = false;
                if (pressing) {
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                    // Shows the dialog only when it is not already showing; its view creation
                    // starts the recorder.
                    if (!dialog.isDialogShowing()) {
                        dialog.showDialogSafely(((BaseActivity) getContext()).getSupportFragmentManager(), WxRecordDialog.class.getName(), ((BaseActivity) getContext()).isActivityResumed());
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                pressing = false;
                // height is the finger's distance above the screen bottom, clamped at 0, and y is
                // the matching row of the band from its top. With screenHeight 2000 and
                // bottomOffset 372, rawY 1900 gives y 272, inside the band, while rawY 1500 gives
                // y -128, a cancel.
                float height = screenHeight - event.getRawY();
                height = height < 0 ? 0 : height;
                float y = bottomOffset - height;
                // Read by the recorder through isCancelled when its watcher stops recording.
                cancelled = (y < 0 || isPixelTransparent(event.getRawX(), y));
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float height = screenHeight - event.getRawY();
                height = height < 0 ? 0 : height;
                float y = bottomOffset - height;
                // Same test as on release, here only switching the dialog's look.
                if (y < 0 || isPixelTransparent(event.getRawX(), y)) {
                    dialog.updateState(3);
                } else {
                    dialog.updateState(2);
                }
            }
            break;
        }
        // Returns true so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    public final boolean isPixelTransparent(float x, float y) {
        try {
            // getPixel throws for coordinates outside the bitmap; the catch then counts the point
            // as not transparent.
            int pixel = background.getPixel((int) x, (int) y);
            return pixel == Color.TRANSPARENT;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isPressing() {
        return pressing;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setRecordButtonListener(RecordButtonListener listener) {
        this.listener = listener;
    }

    public interface RecordButtonListener {
        void onRecordStart();

        void onRecordFinish(String filePath, long duration);
    }
}
