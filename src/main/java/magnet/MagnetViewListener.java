/*
 * A single-method callback, so a lambda can implement it.
 */
package magnet;

import android.view.MotionEvent;

/**
 * Told by FloatingMagnetView of a tap (a touch released within 150 ms).
 */
public interface MagnetViewListener {

    void onTouch(MotionEvent event);
}
