/*
 * Shows a draggable 65dp call bubble as a system overlay window and opens ConvSingleCallActivity
 * when it is tapped. onCreate first inflates the layout and adds it through WindowManager
 * (addFloatView), then wires the click and touch listeners (initViews), and onDestroy removes it.
 * Dragging moves the window by changing the shared layoutParams in onFloatTouch and pushing them
 * with updateViewLayout. A press that drifts past the touch slop counts as a drag, and a drag does
 * not trigger the click.
 */
package com.tellara.keepchat.ui.info.conv.call.floating1;

import app.util.ClickDelayUtils;
import app.util.DensityUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util2.Logger2;

import com.tellara.keepchat.ui.info.conv.call.ConvSingleCallActivity;
import com.qyxt.qyxim.R;

import binder.FloatCallBinder;

public class FloatCallService extends Service {

    public TextView zoomOutText;

    public WindowManager windowManager;

    public WindowManager.LayoutParams layoutParams;

    public View floatView;

    /**
     * lastRawX/lastRawY hold the previous pointer position in screen coordinates. downX/downY and
     * upX/upY are also in screen coordinates.
     */
    public int lastRawX;

    public int lastRawY;

    public int downX;

    public int downY;

    public int rawX;

    public int rawY;

    public int upX;

    public int upY;

    /**
     * True once the current gesture has been judged a drag; reset on every ACTION_DOWN and
     * returned from onFloatTouch.
     */
    public boolean moved;

    /**
     * Needs floatView from addFloatView, which is why onCreate calls addFloatView first.
     */
    public final void initViews() {
        View view = floatView.findViewById(R.id.call_floating);
        zoomOutText = floatView.findViewById(R.id.txv_zoom_out_call);
        view.setOnClickListener(FloatCallService.this::onFloatClick);
        view.setOnTouchListener(FloatCallService.this::onFloatTouch);
    }

    public final void addFloatView() {
        // The window manager and layoutParams are kept in fields so onFloatTouch can move the
        // window and onDestroy can remove it.
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = createLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = 0;
        // The bubble starts at the left edge, dp_400 below the top of the screen.
        layoutParams.y = getResources().getDimensionPixelOffset(R.dimen.dp_400);

        floatView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.service_call_floating, null);
        windowManager.addView(floatView, layoutParams);
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Overlays use TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the bubble reach the app
        // underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = DensityUtils.dpToPx(this, 65f);
        layoutParams.height = DensityUtils.dpToPx(this, 65f);
        return layoutParams;
    }

    public final void onFloatClick(View v) {
        // ClickDelayUtils decides whether this click arrives too soon after the previous one and
        // drops it if so.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        Intent intent = new Intent(FloatCallService.this, ConvSingleCallActivity.class);
        // A service has no activity task, so NEW_TASK is needed to start an activity from here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * DOWN and MOVE return false, so the view still tracks the press itself. UP returns true after
     * a drag, which consumes the release, so onFloatClick does not run.
     */
    public final boolean onFloatTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // Moves the window by the pointer delta since the last event, e.g. lastRawX 100
                // and rawX 130 add 30 to layoutParams.x.
                layoutParams.x += (rawX - lastRawX);
                layoutParams.y += (rawY - lastRawY);
                lastRawX = rawX;
                lastRawY = rawY;
                windowManager.updateViewLayout(floatView, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                // A difference beyond the system touch slop between the press and release positions
                // counts as a drag.
                int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                if (Math.abs(downX - upX) > touchSlop || Math.abs(downY - upY) > touchSlop) {
                    moved = true;
                }
                break;
            default:
                break;
        }
        // Returns moved, which is set only on ACTION_UP, so any event before the release returns
        // false.
        return moved;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a FloatCallBinder wrapping this service.
        return new FloatCallBinder(FloatCallService.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addFloatView();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.getInstance().info("onDestroy", "FloatCallService");
        // Guards the case where onCreate failed before the view was added.
        if (windowManager != null && floatView != null) {
            windowManager.removeView(floatView);
        }
    }
}
