/*
 * Keeps the time of the last allowed click for each view in a static weak map and checks new
 * clicks against the monotonic clock.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Guards against double taps: a click on a view is allowed only when the previous allowed click
 * on the same view is at least the interval ago. Views are held weakly.
 */
public class ClickDelayUtils {

    private static final long DEFAULT_INTERVAL = 500L;

    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    public static boolean isClickAllowed(View view) {
        return isClickAllowedAfter(view, DEFAULT_INTERVAL);
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe. Example at 500 ms: taps at 0, 300 and
     * 600 give true, false and true, because a refused tap does not move the stored time.
     */
    public static synchronized boolean isClickAllowedAfter(View view, long interval) {
        // elapsedRealtime is unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(view);
        if (last != null && now - last < interval) {
            return false;
        }
        lastClicks.put(view, now);
        return true;
    }
}
