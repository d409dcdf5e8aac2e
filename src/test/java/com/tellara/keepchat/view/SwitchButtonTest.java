/*
 * Checks that each toggle flips the checked state and calls the registered listener once, with the
 * same SwitchButton instance and its new state.
 */
package com.tellara.keepchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchButtonTest {

    @Test
    public void aToggleReachesTheScreenWithThisSwitchAndItsState() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        List<Boolean> states = new ArrayList<>();
        // As the settings screens register: a lambda over (SwitchButton, boolean).
        button.setOnCheckedChangeListener((view, isChecked) -> {
            // assertSame fails the test from inside the callback if the listener is handed any
            // other view.
            assertSame(button, view);
            states.add(isChecked);
        });
        // The first toggle turns the switch on and the second reports false, so the listener sees
        // each state change in order.
        button.toggle(false);
        assertTrue(button.isChecked());
        button.toggle(false);
        assertEquals(List.of(true, false), states);
    }
}
