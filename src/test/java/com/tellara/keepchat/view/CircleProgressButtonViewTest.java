/*
 * Drives the view with real touch events inside a started activity and advances the paused main
 * looper's clock instead of waiting, so the press timers fire on demand. Every callback appends a
 * string to events, and each test compares the whole list to pin down both which callbacks ran and
 * in what order. The record listener and the long-press listener are both registered, and the
 * expected lists show the record listener's call coming first at each step.
 */
package com.tellara.keepchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleProgressButtonViewTest {

    private CircleProgressButtonView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CircleProgressButtonView(activity);
        activity.setContentView(view);
        // The timings in the tests are chosen against these values: 300 ms stays under minTime,
        // 600 ms passes it, and 600 + 3100 ms passes maxTime.
        view.maxTime = 3000;
        view.minTime = 500;
        // As ConvCameraActivity and ConvRecordVoiceDialog use it.
        view.setOnClickListener(() -> events.add("click"));
        view.setOnLongClickListener(new CircleProgressButtonView.OnRecordListener() {
            @Override
            public void onRecordStart() {
                events.add("recordStart");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onRecordEnd() {
                events.add("recordEnd");
            }
        });
        view.setOnLongClickListener(new CircleProgressButtonView.LongPressListener() {
            @Override
            public void onPress() {
                events.add("press");
            }

            @Override
            public void onRelease() {
                events.add("release");
            }

            @Override
            public void onTimeout(int duration) {
                events.add("timeout " + duration);
            }
        });
    }

    /**
     * Each event uses the current uptime as both its down time and its event time, at a fixed
     * point inside the view; going through dispatchTouchEvent runs the view's own touch handling.
     */
    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /**
     * Runs every main-looper task due within the next millis of simulated time, which is how the
     * view's delayed press callbacks get to fire.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aShortPressIsAClick() {
        touch(MotionEvent.ACTION_DOWN);
        idle(300);
        touch(MotionEvent.ACTION_UP);
        // Idling on after the release shows that no late record start fires for a press that
        // already ended as a click.
        idle(1000);
        assertEquals(List.of("click"), events);
    }

    @Test
    public void holdingPastMinTimeRecordsUntilRelease() {
        touch(MotionEvent.ACTION_DOWN);
        idle(600);
        assertEquals(List.of("recordStart", "press"), events);
        assertTrue(view.recording);
        idle(1000);
        touch(MotionEvent.ACTION_UP);
        assertEquals(List.of("recordStart", "press", "recordEnd", "release"), events);
        // 5000 ms is well past maxTime, so an unchanged count shows that the release cancelled the
        // timeout.
        idle(5000);
        assertEquals(4, events.size());
    }

    @Test
    public void holdingToMaxTimeEndsTheRecordingAsATimeout() {
        touch(MotionEvent.ACTION_DOWN);
        idle(600);
        idle(3100);
        assertEquals(4, events.size());
        assertEquals(List.of("recordStart", "press", "recordEnd"), events.subList(0, 3));
        assertTrue(events.get(3).startsWith("timeout "));
        int duration = Integer.parseInt(events.get(3).substring("timeout ".length()));
        // The duration carried in the event is parsed back from the string and must reach maxTime
        // while staying under 3200 ms.
        assertTrue("timeout after about maxTime: " + duration, duration >= 3000 && duration < 3200);
        // The release after a timeout is neither a second end nor a click.
        touch(MotionEvent.ACTION_UP);
        assertEquals(4, events.size());
    }
}
