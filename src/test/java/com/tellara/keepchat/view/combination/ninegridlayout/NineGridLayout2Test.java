/*
 * Exercises the grid through a small subclass with four jobs: it parses each item's "w x h" string
 * for the image size, logs every height the grid reports to its listener, logs clicked indexes,
 * and adds a 10 px ImageView over items ending in "v" during layout. Each test measures at an
 * exact width with unspecified height and lays the grid out at the measured size. It then compares
 * child bounds, child counts and the logged heights.
 */
package com.tellara.keepchat.view.combination.ninegridlayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A grid of image sizes ("w x h"), with a play overlay on items ending in "v" as the moments grid
 * adds one over a video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NineGridLayout2Test {

    static class Grid extends NineGridLayout2<String> {
        final List<Integer> heights = new ArrayList<>();
        final List<Integer> clicks = new ArrayList<>();

        Grid() {
            super(RuntimeEnvironment.getApplication(), null, 0, 0);
            // Each height the grid reports is appended to heights, so a test sees both how many
            // times the grid reported and with which values.
            setNineGridLayoutListener(heights::add);
        }

        @Override
        public void loadImage(RatioImageView imageView, String item) {
        }

        @Override
        public int[] calculateImageSize(String item, int maxHeight) {
            // The "v" marker is dropped before splitting, so "1x1v" gives {1, 1}; maxHeight is not
            // used.
            String[] size = item.replace("v", "").split("x");
            return new int[]{Integer.parseInt(size[0]), Integer.parseInt(size[1])};
        }

        @Override
        public void onLayoutItem(RatioImageView imageView, int left, int top, int right, int bottom, String item) {
            // The base positions the image first; the overlay is then added as a further child, so
            // child counts include overlays.
            super.onLayoutItem(imageView, left, top, right, bottom, item);
            if (item.endsWith("v")) {
                ImageView play = new ImageView(getContext());
                play.layout(left, top, left + 10, top + 10);
                addView(play);
            }
        }

        @Override
        public void onItemClick(RatioImageView imageView, int index, String item) {
            clicks.add(index);
        }
    }

    private Grid grid;

    @Before
    public void setUp() {
        grid = new Grid();
        grid.setSpacing(10);
    }

    private void layOut(int width) {
        // An exact width with unspecified height lets the grid pick its own height from the width,
        // which the layout call then applies.
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
    }

    private Rect cell(int index) {
        View child = grid.getChildAt(index);
        return new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    @Test
    public void oneImageTakesTheSizeTheSubclassGives() {
        grid.setImageList(Collections.singletonList("200x120"));
        layOut(320);
        // A single image keeps the 200 x 120 that the subclass returns rather than being stretched
        // to the 320 px width.
        assertEquals(120, grid.getMeasuredHeight());
        assertEquals(new Rect(0, 0, 200, 120), cell(0));
        assertEquals(Collections.singletonList(120), grid.heights);
    }

    @Test
    public void fourImagesMakeATwoByTwoBlock() {
        grid.setImageList(Collections.nCopies(4, "1x1"));
        layOut(320);
        // Cells are (320 - 2 * 10) / 3 = 100 px.
        assertEquals(210, grid.getMeasuredHeight());
        assertEquals(new Rect(0, 0, 100, 100), cell(0));
        assertEquals(new Rect(110, 0, 210, 100), cell(1));
        assertEquals(new Rect(0, 110, 100, 210), cell(2));
        assertEquals(new Rect(110, 110, 210, 210), cell(3));
    }

    @Test
    public void moreThanNineImagesShowNineInThreeRows() {
        grid.setImageList(Collections.nCopies(11, "1x1"));
        layOut(320);
        assertEquals(9, grid.getChildCount());
        // Nine cells fill three rows: 3 x 100 + 2 x 10 = 320, and the ninth cell ends at the
        // bottom right corner.
        assertEquals(320, grid.getMeasuredHeight());
        assertEquals(new Rect(110, 110, 210, 210), cell(4));
        assertEquals(new Rect(220, 220, 320, 320), cell(8));
        // The click index is the child's position in the grid, here the eighth cell.
        grid.getChildAt(7).performClick();
        assertEquals(Collections.singletonList(7), grid.clicks);
    }

    @Test
    public void overlaysAreNotStackedWhenTheGridIsLaidOutAgain() {
        List<String> items = new ArrayList<>(Collections.nCopies(2, "1x1"));
        items.add("1x1v");
        grid.setImageList(items);
        layOut(320);
        assertEquals(4, grid.getChildCount());
        layOut(290);
        // Three images plus one overlay make four children; the count staying at four after a
        // second layout shows the earlier overlay does not remain beside a new one.
        assertEquals(4, grid.getChildCount());
        // At 290 px each cell is (290 - 20) / 3 = 90, so the third cell starts at 2 x (90 + 10) =
        // 200; one row per layout gives the logged heights 100, then 90.
        assertEquals(new Rect(200, 0, 290, 90), cell(2));
        assertEquals(Arrays.asList(100, 90), grid.heights);
    }

    @Test
    public void aRememberedHeightIsUsedUntilTheWidthIsKnown() {
        grid.setImageList(Collections.nCopies(2, "1x1"));
        grid.setLayoutHeight(150, false);
        grid.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With no width to work from, the measured height is the 150 set earlier, and the listener
        // is not called.
        assertEquals(150, grid.getMeasuredHeight());
        assertEquals(Collections.emptyList(), grid.heights);
    }
}
