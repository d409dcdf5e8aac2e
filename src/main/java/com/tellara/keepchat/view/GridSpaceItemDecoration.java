/*
 * Adds even spacing between grid cells, and around the outer edges when includeEdge is set, while
 * skipping a set number of header and footer items. Callers set the public fields, and spanCount
 * must be non-zero because every offset divides by it.
 */
package com.tellara.keepchat.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    public int headerCount;
    public int footerCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int adapterPosition = parent.getChildAdapterPosition(view);
        int bottom = itemCount - 1 - footerCount;
        // Headers and footers get no offsets: with 10 items, 1 header and 1 footer, only adapter
        // positions 1 to 8 are spaced.
        if(headerCount > adapterPosition || adapterPosition > bottom){
            return;
        }
        int position = adapterPosition - headerCount;
        // item position
        int column = position % spanCount; // item column
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Staggered grids place items by span rather than position, so the real span index
            // replaces the modulo column.
            column = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        }

        if (includeEdge) {
            // With spacing 30 and 3 columns, columns 0, 1 and 2 get left/right 30/10, 20/20 and
            // 10/30, so every gap and both edges are 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges the same case gives 0/20, 10/10 and 20/0: inner gaps stay 30 and the
            // outer edges are 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Only rows after the first get top spacing, so nothing sits above the first row.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
