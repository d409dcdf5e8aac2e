/*
 * Tests the app's own layouts (the fields of R$layout) inside a plain AppCompatActivity that setUp
 * builds fresh for each test. One test checks that every id matches R.layout and the resource name
 * and that the layout inflates. Another lays each layout out at the window size and reports any
 * point where leaf views of three or more sizes start. The remaining tests check the root views
 * and LayoutParams types of a few generated bindings that other code casts. Both loops skip the
 * layouts named in WAITING.
 */
package com.tellara.keepchat.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.R$layout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    /**
     * Layouts that inflate only inside the app's own BaseActivity: the hold-to-talk button
     * (WxRecordTextView) takes its fragment manager from the activity it is inflated in.
     */
    private static final Map<String, String> WAITING = new TreeMap<>();

    static {
        // Only the keys are read, to skip these layouts. The value records which view blocks them.
        for (String name : new String[] {"activity_conv_group", "activity_single_conv",
                "activity_test_uiactivity", "custom_conv_bottom_view"}) {
            WAITING.put(name, "WxRecordTextView");
        }
    }

    private AppCompatActivity activity;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup so that the activity is created with an AppCompat theme that has no
        // action bar.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        inflater = LayoutInflater.from(activity);
    }

    /**
     * R.layout also holds the libraries' layouts; the app's own are the names in R$layout, whose
     * values the code copies, so each must resolve to the layout of the same name.
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failed = new ArrayList<>();
        // Nothing is ever attached to this parent (attachToRoot is false), so one instance serves
        // every layout.
        FrameLayout parent = new FrameLayout(activity);
        for (Field field : R$layout.class.getFields()) {
            String name = field.getName();
            int id = field.getInt(null);
            // A name missing from R.layout throws out of the loop and fails the test at once. A
            // differing value fails with the name as its message.
            assertEquals(name, R.layout.class.getField(name).getInt(null), id);
            assertEquals(name, activity.getResources().getResourceEntryName(id));
            if (WAITING.containsKey(name)) {
                continue;
            }
            // Inflation failures are collected instead of thrown, so a single run lists every
            // broken layout in the final message.
            try {
                inflater.inflate(id, parent, false);
            } catch (Throwable t) {
                failed.add(name + ": " + t);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /**
     * A person can use a screen only when its views stand apart: laid out at the window's width
     * (a screen also at its height), no three visible views of a layout start at one point with
     * three sizes (views of one size there are layers, such as a head's letter, picture and frame).
     */
    @Test
    public void noLayoutPilesItsViews() throws Exception {
        List<String> piled = new ArrayList<>();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        for (Field field : R$layout.class.getFields()) {
            String name = field.getName();
            if (WAITING.containsKey(name)) {
                continue;
            }
            // A new parent for each layout keeps one layout's views out of the next layout's
            // check.
            FrameLayout parent = new FrameLayout(activity);
            parent.addView(inflater.inflate(field.getInt(null), parent, false));
            parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, name.startsWith("activity_")
                            ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
            // Maps "left,top" to a map of "WxH" to the view names of that size. For example, at
            // "0,0" a 48x48 picture and frame plus a 20x20 letter are two sizes and pass, while
            // adding a 100x30 text makes three sizes, which is reported.
            Map<String, Map<String, String>> starts = new TreeMap<>();
            collectStarts(parent, 0, 0, starts);
            for (Map.Entry<String, Map<String, String>> start : starts.entrySet()) {
                if (start.getValue().size() >= 3) {
                    piled.add(name + " at " + start.getKey() + ": " + start.getValue());
                }
            }
        }
        assertEquals(String.join("\n", piled), 0, piled.size());
    }

    /** Every visible view without children that has a size, by the point where it starts and its size. */
    private void collectStarts(View view, int left, int top, Map<String, Map<String, String>> starts) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The offsets add up down the tree, so left and top are positions in the outer parent's
        // coordinates.
        left += view.getLeft();
        top += view.getTop();
        // A ViewGroup with no children is treated as a leaf.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The scroll is subtracted so that scrolled children are placed where they are
                // drawn.
                collectStarts(group.getChildAt(i), left - view.getScrollX(), top - view.getScrollY(), starts);
            }
        } else if (view.getWidth() > 0 && view.getHeight() > 0) {
            // A view whose id has 0x7f as its top byte is named by its resource entry. Any other
            // view is named by its class, including views without an id, since -1 >>> 24 is 0xff.
            String id = view.getId() >>> 24 != 0x7f ? view.getClass().getSimpleName()
                    : activity.getResources().getResourceEntryName(view.getId());
            // Views of one size at one point merge into one entry such as "a+b", so layered views
            // count as a single size.
            starts.computeIfAbsent(left + "," + top, k -> new TreeMap<>())
                    .merge(view.getWidth() + "x" + view.getHeight(), id, (a, b) -> a + "+" + b);
        }
    }

    @Test
    public void constraintRootBindsIncludedHeaderWhoseStatusViewTakesConstraintParams() {
        // Inflating with a null parent shows the root and params that the binding creates on its
        // own.
        ActivityAboutUsBinding binding = ActivityAboutUsBinding.inflate(inflater, null, false);
        assertTrue(binding.getRoot() instanceof ConstraintLayout);
        // BaseActivity.initStatusHeight casts the status view's params to ConstraintLayout's.
        assertTrue(binding.incHead.statusBar.getLayoutParams() instanceof ConstraintLayout.LayoutParams);
        // The included header's root must be the same object as its headLayout field.
        assertSame(binding.incHead.headLayout, binding.incHead.getRoot());
    }

    @Test
    public void relativeRootBindsOptionCardWithRelativeParams() {
        FragmentConvTopDialogBinding binding = FragmentConvTopDialogBinding.inflate(inflater, null, false);
        // The binding's root must be the containerLayout view itself.
        assertSame(binding.getRoot(), binding.containerLayout);
        // ConvTopDialog positions the card and image with RelativeLayout rules.
        assertTrue(binding.optionCard.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(binding.imvView.getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }

    @Test
    public void cardRootBindsEditTextInsideConstraintLayout() {
        FragmentSingleEditDialogBinding binding = FragmentSingleEditDialogBinding.inflate(inflater, null, false);
        // SingleEditDialog casts the edit text's params to ConstraintLayout's.
        assertTrue(binding.edtText.getLayoutParams() instanceof ConstraintLayout.LayoutParams);
    }

    @Test
    public void imageRootBindsRootAsImage() {
        FragmentMaskConvDialogBinding binding = FragmentMaskConvDialogBinding.inflate(inflater, null, false);
        // The root of this layout is the image view itself.
        assertSame(binding.getRoot(), binding.image);
    }
}
