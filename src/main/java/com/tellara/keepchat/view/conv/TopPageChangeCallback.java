/*
 * Keeps a ViewPager2 looping over a ConvContentTopAdapter whose first and last pages stand in for
 * pages at the other end, and forwards page events to one ViewPager.OnPageChangeListener. When a
 * drag goes idle on the first or last page, or a programmatic change selects one, the pager jumps
 * without animation to the matching inner page. Positions sent to the outside listener are mapped
 * through the adapter's getWrappedPosition.
 */
package com.tellara.keepchat.view.conv;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 无限循环页面切换监听
 */
public class TopPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final ViewPager2 viewPager;
    /**
     * Only positions selected while isDragging is true are stored here; the value stays -1 until
     * the first drag selects a page.
     */
    public int lastSelectedPosition = -1;
    /**
     * True from a drag or settle until the pager goes idle.
     */
    public boolean isDragging;
    public ViewPager.OnPageChangeListener externalListener;

    public TopPageChangeCallback(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    public ConvContentTopAdapter getAdapter() {
        return (ConvContentTopAdapter) viewPager.getAdapter();
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener externalListener) {
        this.externalListener = externalListener;
    }

    /**
     * Full adapter count including the end pages, or 0 without an adapter.
     */
    public int getRealItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    /**
     * Jump target when page 0 is reached. Example: with 5 adapter items and a source count of 3,
     * landing on 0 jumps to 3 and landing on 4 jumps to 1.
     */
    public int getStartPosition() {
        return getAdapter() == null ? 0 : getAdapter().getSourceCount();
    }

    /**
     * Requires an adapter; the mapping itself belongs to the adapter.
     */
    public final int toRealPosition(int position) {
        ConvContentTopAdapter adapter = getAdapter();

        int realPosition = adapter.getWrappedPosition(position);

        return realPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);

        // Settling counts as dragging, so a page selected while a fling settles is recorded
        // instead of being handled as programmatic.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING) {
            isDragging = true;
        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
            isDragging = false;
            // 滑到"假页"时，将其拉到真实位置
            if (lastSelectedPosition != -1) {
                int currentItem = lastSelectedPosition;
                int realStart = getStartPosition();
                int realEnd = getRealItemCount() - 1;

                // setCurrentItem with false moves to the inner page without smooth scrolling.
                if (currentItem == 0) {
                    viewPager.setCurrentItem(realStart, false);
                } else if (currentItem == realEnd) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }

        // The outside listener receives the raw state after any jump has been made.
        if (externalListener != null) {
            externalListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // Only the position is mapped; the offset values are passed through unchanged.
        position = toRealPosition(position);

        if (externalListener != null) {
            externalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // 记录当前选中的位置（用于拖拽结束时判断）
        if (isDragging) {
            // The raw position is kept for the idle check, and the mapped one goes to the outside
            // listener.
            lastSelectedPosition = position;

            if (externalListener != null) {
                // 转换为真实位置传递给外部监听（让指示器正常工作）
                position = toRealPosition(position);
                externalListener.onPageSelected(position);
            }
        } else {
            // 程序滚动时的处理（如自动循环切换）
            if (position == 0) {
                viewPager.setCurrentItem(getStartPosition(), false);
            } else if (position == getRealItemCount() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }
}
