/*
 * A single themed AppCompatActivity supplies the context and the window size for every layout. The
 * names come from the fields of R$layout, optionally narrowed by the layouts property, and each id
 * is looked up by the same name in R.layout. Each layout is inflated into its own FrameLayout,
 * measured, laid out and saved through Shots. A layout that fails is printed and skipped, so the
 * other layouts are still pictured.
 */
package com.tellara.keepchat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.qyxt.qyxim.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testing.Shots;

/**
 * Not a test (Surefire's default includes skip it): saves a picture of each app layout as it
 * inflates, unfilled, to target/shots/NAME.png. A screen (activity_) fills the window, anything
 * else takes the window's width and its own height.
 * Run: mvn -B -q test -Dtest=LayoutShots -Dsurefire.failIfNoSpecifiedTests=false [-Dlayouts=a,b]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class LayoutShots {

    @Test
    public void shots() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so it is already in place when the activity is created.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // The list is split on commas only, without trimming. With "a, b", the second name is "
        // b", which matches no field and is dropped.
        String only = System.getProperty("layouts", "");
        List<String> names = new ArrayList<>();
        for (Field field : R$layout.class.getFields()) {
            names.add(field.getName());
        }
        if (!only.isEmpty()) {
            names.retainAll(Arrays.asList(only.split(",")));
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        for (String name : names) {
            try {
                FrameLayout parent = new FrameLayout(activity);
                // With attachToRoot false the view still gets layout params from the FrameLayout,
                // then it is added by hand.
                View view = LayoutInflater.from(activity).inflate(R.layout.class.getField(name).getInt(null), parent, false);
                parent.addView(view);
                // A layout counts as a screen if its name starts with activity_ or if it is
                // settings_activity.
                boolean screen = name.startsWith("activity_") || name.equals("settings_activity");
                // The width is always the window's. Screens get exactly the window height, and
                // other layouts get at most that height, so they take their own height.
                parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, screen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
                parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
                Shots.save(parent, new File("target/shots/" + name + ".png"));
            } catch (Throwable t) {
                // Catching Throwable also keeps going past errors from inflating or drawing, and
                // past a name missing from R.layout.
                System.out.println(name + ": " + t);
            }
        }
        // The count is every name tried, including the ones printed as failures.
        System.out.println("pictures: target/shots/ (" + names.size() + ")");
    }
}
