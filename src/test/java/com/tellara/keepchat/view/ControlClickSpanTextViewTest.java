/*
 * Puts one ClickableSpan into a text view and lays it out inside an activity with native graphics,
 * so a real Layout exists. Touches are then sent at an x found inside the link or inside plain
 * text. The tests check three things: a tap runs the span, a long press reaches only the
 * long-click listener, and a touch off any link returns false so the event is left to the parent.
 */
package com.tellara.keepchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlClickSpanTextViewTest {

    private ControlClickSpanTextView view;
    private final List<String> events = new ArrayList<>();
    private float linkX;
    private float plainX;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ControlClickSpanTextView(activity);
        SpannableString text = new SpannableString("see http://a.b now");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                events.add("link");
            }
        }, 4, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        // As the chat adapters switch it on once a message holds links.
        view.setClickSpan(true);
        view.setClickSpanLongClickListener(v -> events.add("longPress"));
        activity.setContentView(view, new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Running pending main-looper work lets layout happen, so getLayout is non-null before the
        // x lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        linkX = xOfOffset(4, 14);
        plainX = xOfOffset(0, 3);
    }

    /**
     * An x on the first line whose character offset lies in [from, to).
     */
    private float xOfOffset(int from, int to) {
        Layout layout = view.getLayout();
        // Scans the first line in half-pixel steps until getOffsetForHorizontal lands in the
        // range. Layout x excludes padding, so the total left padding is added to give a
        // view-relative touch x; a range with no matching x fails setup.
        for (float x = 0; x < layout.getLineRight(0); x += 0.5f) {
            int offset = layout.getOffsetForHorizontal(0, x);
            if (offset >= from && offset < to) {
                return x + view.getTotalPaddingLeft();
            }
        }
        throw new AssertionError("no x for " + from);
    }

    private boolean touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Calling onTouchEvent directly returns whether the view consumed the touch; y is 2 to
        // stay on the first line.
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, 2, 0));
    }

    @Test
    public void aTapOnALinkRunsIt() {
        // Claiming the down is what lets the view receive the rest of the gesture when it sits in
        // a real hierarchy.
        assertTrue(touch(MotionEvent.ACTION_DOWN, linkX));
        touch(MotionEvent.ACTION_UP, linkX);
        assertEquals(List.of("link"), events);
    }

    @Test
    public void aLongPressOnALinkGoesToTheListenerOnly() {
        touch(MotionEvent.ACTION_DOWN, linkX);
        // A second of simulated time is well past the platform long-press timeout, so the view's
        // delayed long-press check fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(MotionEvent.ACTION_UP, linkX);
        assertEquals(List.of("longPress"), events);
    }

    @Test
    public void touchesBesideTheLinksAreLeftToTheBubble() {
        assertFalse(touch(MotionEvent.ACTION_DOWN, plainX));
        assertEquals(List.of(), events);
    }
}
