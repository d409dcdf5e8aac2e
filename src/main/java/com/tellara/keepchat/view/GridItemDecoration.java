/*
 * Item decoration for grids whose draw pass runs the horizontal and then the vertical divider
 * routine, each sized from the first visible child. Per-item offsets use the span count, the
 * view's layout position and the adapter's item count.
 */
package com.tellara.keepchat.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Returns early when there are no children; otherwise takes left, right and bottom from the
     * first child, with the left edge widened by its left margin.
     */
    public final void drawHorizontal(Canvas c, RecyclerView parent) {

        if (parent.getChildCount() <= 0) {
            return;
        }
        //左上角
        View child = parent.getChildAt(0);
        //目前只处理首尾都会对齐的item类型
        int firstType = parent.getChildViewHolder(child).getItemViewType();
        if (firstType == 1) {
            throw null;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight();
        final int bottom = child.getBottom();
        // 没有可用的分割线，绘制总会失败
        throw null;
    }


    /**
     * Same early return as drawHorizontal; the top edge includes the first child's top margin.
     */
    public final void drawVertical(Canvas c, RecyclerView parent) {
        if (parent.getChildCount() <= 0) {
            return;
        }
        View child = parent.getChildAt(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int top = child.getTop() - params.topMargin;//只有上
        final int bottom = child.getBottom();
        // 没有可用的分割线，绘制总会失败
        throw null;
    }

    /**
     * Column count for a GridLayoutManager or StaggeredGridLayoutManager; -1 for any other layout
     * manager or none.
     */
    public final int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount2 = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount2 = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount2 = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = getSpanCount2(parent);
        // The count comes from the adapter, so an adapter must be attached.
        int childCount = parent.getAdapter().getItemCount();
        // 位置
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams())
                .getViewLayoutPosition();
        // 没有可用的分割线，计算总会失败
        throw null;
    }


    /**
     * The horizontal pass runs before the vertical pass.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
