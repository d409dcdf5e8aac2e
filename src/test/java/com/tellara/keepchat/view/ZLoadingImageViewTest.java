/*
 * Walks the spinner through start, stop, start and stopLoading, reading the animator field
 * directly to see whether the animation is running. stop only pauses the animation and leaves the
 * view visible, while stopLoading both stops it and hides the view.
 */
package com.tellara.keepchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZLoadingImageViewTest {

    @Test
    public void pausingKeepsTheSpinnerAndStopLoadingHidesIt() {
        ZLoadingImageView view = new ZLoadingImageView(RuntimeEnvironment.getApplication());
        // onResume, onPause, onResume, then the first page arrives (as BookFragment does).
        view.start();
        assertTrue(view.animator.isRunning());
        view.stop();
        assertFalse(view.animator.isRunning());
        assertEquals(View.VISIBLE, view.getVisibility());
        view.start();
        view.stopLoading();
        assertFalse(view.animator.isRunning());
        assertEquals(View.GONE, view.getVisibility());
        // A later resume does not bring it back over the list.
        view.start();
        // Calling start after stopLoading leaves the view GONE, so a later resume does not undo
        // stopLoading.
        assertEquals(View.GONE, view.getVisibility());
    }
}
