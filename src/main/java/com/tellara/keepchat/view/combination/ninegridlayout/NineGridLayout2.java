/*
 * Lays out a post's images in one ViewGroup whose height follows how many there are. setImageList
 * copies up to MAX_COUNT items, creates one RatioImageView per item, has the subclass load each
 * one and marks the grid dirty. onMeasure then sizes every cell from the offered width, works out
 * the grid's height and reports a changed height. onLayout places the cells through onLayoutItem.
 * layoutHeight is shared by setLayoutHeight and onMeasure, so a height the list remembered holds
 * until a real width arrives.
 */
package com.tellara.keepchat.view.combination.ninegridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of a post. One image is shown alone at the size calculateImageSize gives; two to
 * nine images sit in square cells, three to a row (four images make a 2 x 2 block), spacing
 * apart. Items past the ninth are not shown. The grid's height is reported to the
 * NineGridLayoutListener whenever it changes, so a list can keep it and pass it back through
 * setLayoutHeight before the next bind.
 */
public abstract class NineGridLayout2<T> extends ViewGroup {

    public static final int MAX_COUNT = 9;

    /**
     * Gap in pixels between cells, both across and down; change it through setSpacing so the cells
     * are placed again.
     */
    public float spacing;
    public final List<T> imageList = new ArrayList<>();
    /**
     * Parallel to imageList: view i shows item i. These views are always the first children, and
     * any overlays come after them.
     */
    public final List<RatioImageView> imageViews = new ArrayList<>();
    public NineGridLayoutListener listener;
    /**
     * Last height measured or given by setLayoutHeight; used while the width is still unknown.
     */
    public int layoutHeight;
    /**
     * Set when the images or the size change; the next layout pass then places every cell.
     */
    public boolean itemsDirty;

    public NineGridLayout2(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public abstract void loadImage(RatioImageView imageView, T item);

    /**
     * Width and height of a lone image; maxHeight is the grid's width.
     */
    public abstract int[] calculateImageSize(T item, int maxHeight);

    public abstract void onItemClick(RatioImageView imageView, int index, T item);

    /**
     * Places one cell. Views a subclass adds here (overlays) are removed before the next
     * placement.
     */
    public void onLayoutItem(RatioImageView imageView, int left, int top, int right, int bottom, T item) {
        imageView.layout(left, top, right, bottom);
    }

    public void setNineGridLayoutListener(NineGridLayoutListener listener) {
        this.listener = listener;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        // onLayout skips passes whose bounds did not change, so this flag is what makes a new
        // spacing reach the cells.
        itemsDirty = true;
        requestLayout();
    }

    /**
     * Takes a height remembered for this content; notify passes it on to the listener too.
     */
    public void setLayoutHeight(int height, boolean notify) {
        layoutHeight = height;
        if (notify && listener != null) {
            listener.onHeightChanged(height);
        }
        // onMeasure runs again, but layoutHeight only sets the height while the width is still
        // zero; with a real width the measured height replaces it.
        requestLayout();
    }

    public void setImageList(List<T> list) {
        imageList.clear();
        if (list != null) {
            // A list of 12 keeps items 0 to 8; a null list leaves the grid empty.
            imageList.addAll(list.subList(0, Math.min(list.size(), MAX_COUNT)));
        }
        removeAllViews();
        imageViews.clear();
        for (int i = 0; i < imageList.size(); i++) {
            // index and item are captured per cell, so a click reports the cell's position in the
            // capped list together with its own item.
            final int index = i;
            final T item = imageList.get(i);
            RatioImageView imageView = new RatioImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> onItemClick((RatioImageView) v, index, item));
            imageViews.add(imageView);
            addView(imageView);
            loadImage(imageView, item);
        }
        itemsDirty = true;
        requestLayout();
    }

    /**
     * Columns for count images: 1, 2 for four, else 3.
     */
    public final int columnCount(int count) {
        if (count == 1) return 1;
        if (count == 4) return 2;
        return 3;
    }

    /**
     * Side of a square cell: a third of the width less two spacings, for every count above one.
     */
    public final int cellSize(int width) {
        // Example: width 300 and spacing 6 give (300 - 12) / 3 = 96. A width below two spacings
        // gives 0 instead of a negative size. The 2 x 2 case uses the same cell, so it fills only
        // two thirds of the width.
        return Math.max(0, (int) ((width - spacing * 2) / 3));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = imageList.size();
        int height;
        if (count == 0) {
            height = 0;
        } else if (width <= 0) {
            // No child is measured here, and because height equals layoutHeight the listener is
            // not told.
            height = layoutHeight;
        } else if (count == 1) {
            int[] size = calculateImageSize(imageList.get(0), width);
            // The lone image is never wider than the grid; its height is used as
            // calculateImageSize returns it.
            int w = Math.min(size[0], width);
            height = size[1];
            imageViews.get(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int cell = cellSize(width);
            // Rows are rounded up: five images in three columns give (5 + 2) / 3 = 2 rows, and
            // with cell 96 and spacing 6 the height is 2 * 96 + 6 = 198.
            int rows = (count + columnCount(count) - 1) / columnCount(count);
            height = (int) (rows * cell + (rows - 1) * spacing);
            for (RatioImageView imageView : imageViews) {
                imageView.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
        }
        // Only a changed height reaches the listener, so a list that feeds heights back through
        // setLayoutHeight is not called on every pass.
        if (height != layoutHeight) {
            layoutHeight = height;
            if (listener != null) {
                listener.onHeightChanged(height);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!changed && !itemsDirty) {
            return;
        }
        itemsDirty = false;
        int count = imageViews.size();
        // Overlays added by onLayoutItem on the last pass go before the cells are placed again.
        if (getChildCount() > count) {
            // removeViewsInLayout does not request another layout from inside this one.
            removeViewsInLayout(count, getChildCount() - count);
        }
        if (count == 0) {
            return;
        }
        if (count == 1) {
            RatioImageView imageView = imageViews.get(0);
            onLayoutItem(imageView, 0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), imageList.get(0));
            return;
        }
        int cell = cellSize(r - l);
        int columns = columnCount(count);
        for (int i = 0; i < count; i++) {
            // Cell i sits in column i % columns and row i / columns; with four images, cell 96 and
            // spacing 6, image 3 starts at (102, 102).
            int left = (int) ((i % columns) * (cell + spacing));
            int top = (int) ((i / columns) * (cell + spacing));
            onLayoutItem(imageViews.get(i), left, top, left + cell, top + cell, imageList.get(i));
        }
    }

    public interface NineGridLayoutListener {
        void onHeightChanged(int height);
    }
}
