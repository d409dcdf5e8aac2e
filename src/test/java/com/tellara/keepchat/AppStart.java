/*
 * Drives the app from the launcher start through every activity it opens in turn. The loop idles
 * the main looper, builds each newly started activity through setup, and stops after 3 s with no
 * new activity or after 15 s in all. The last activity built is the one reported and pictured.
 * Earlier activities are never finished or torn down.
 */
package com.tellara.keepchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tellara.keepchat.ui.start.StartActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testing.AppHarness;
import testing.Shots;

/**
 * The start program (not a test: Surefire's default includes skip it). Starts the replacement
 * server, then the app as Android does: BasicApplication, then StartActivity from a MAIN/LAUNCHER
 * intent, following any screen the app starts; runs the main looper until the screen settles,
 * prints the activity shown and saves a picture of its window to target/start.png.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        // Before the application is created, so the app reads the server's address.
        AppHarness.server();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        // setup takes the activity through create, start and resume, so the first screen is
        // running before the loop starts.
        Activity shown = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // quietSince restarts whenever a new activity is built. For example, if a splash screen
        // starts another screen after 1 s, the loop ends at about 4 s, well before the 15 s cap.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 3000) {
            // Running the main-thread work queued so far is what lets the app start its next
            // screen, and that screen is then picked up below.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without an explicit component are skipped, because there is no class to
            // build from them.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            // The real pause gives work running on other threads time to post its results to the
            // main looper before the next idle.
            Thread.sleep(50);
        }
        File png = new File("target/start.png");
        Shots.save(shown, png);
        System.out.println("shown: " + shown.getClass().getName() + ", picture: target/" + png.getName());
    }
}
