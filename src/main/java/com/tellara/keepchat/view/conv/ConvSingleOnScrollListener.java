/*
 * Drives three things for a single-chat message list: a floating day header, the scroll-to-bottom
 * button and a brief highlight of one message bubble. onScrolled fills in layoutManager,
 * headerHeight and adapter from the RecyclerView on first use. It then moves the floating header
 * so that the next item's own day header pushes it up, and shows the button while the list is not
 * at its end. A position given through setPendingPosition is highlighted once, either when
 * scrolling goes idle or on a zero-dy scroll while idle, and is restored after 1.5 seconds.
 * isScrolling, kept by onScrollStateChanged, tells these two paths apart.
 */
package com.tellara.keepchat.view.conv;

import app.util.ViewBitmapUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ActivitySingleConvBinding;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleAdapter;
import com.qyxt.qyxim.R;

public class ConvSingleOnScrollListener extends RecyclerView.OnScrollListener {

    // 悬浮头高度
    public int headerHeight;
    // 布局控制器
    public LinearLayoutManager layoutManager;
    /**
     * Taken from the RecyclerView on the first onScrolled; used to read items and to test group
     * ends.
     */
    public ConvSingleAdapter adapter;
    public final ActivitySingleConvBinding binding;
    /**
     * Position to highlight, where -1 means none; refreshSubscript clears it as soon as it reads
     * it.
     */
    public int pendingPosition = -1;
    /**
     * True from any non-idle scroll state until the next idle state.
     */
    public boolean isScrolling;

    public ConvSingleOnScrollListener(ActivitySingleConvBinding binding) {
        this.binding = binding;
    }

    /**
     * Reads the item at the first visible position and posts a text update to the floating header
     * unless the header's tag already equals that item's time. A non-null tag must hold a Long,
     * because it is unboxed to long here.
     */
    public final void updateSuspendedHeader(int firstVisibleItemPosition) {
        ConvContent convContent = adapter.getItem(firstVisibleItemPosition);

        // 存在时间错，说明Item缓存过且时间还存在，此时这里不用再刷新时间避免闪烁一次
        Object tag = binding.txvSuspendedTime.getTag();
        if (tag != null && ((long) tag) == convContent.getTime()) {
            return;
        }

        binding.txvSuspendedTime.setTag(tag);

        // Posting runs the text change on a later pass of the view's message queue instead of
        // inside the scroll callback.
        binding.txvSuspendedTime.post(() -> updateSuspendedTime(convContent));
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * Shows the floating header and writes the item's day text into it.
     */
    private void updateSuspendedTime(ConvContent convContent) {
        binding.suspendedLayout.setVisibility(View.VISIBLE);
        binding.txvSuspendedTime.setText(convContent.mGetConvDay(binding.txvSuspendedTime.getContext()));
    }

    /**
     * recyclerView and dx are not read; only whether dy is positive, zero or negative picks the
     * branch.
     */
    public final void updateSuspendedView(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // -1 means no item is visible, as in an empty list, and then nothing is changed.
        if (firstVisibleItemPosition == -1) {
            return;
        }

        updateSuspendedHeader(firstVisibleItemPosition);

        // ItemView隐藏时间
        View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // While the floating header stands for the first item, that item's own time label is
        // hidden with INVISIBLE, which keeps its space.
        if (firstView != null && firstView.findViewById(R.id.cl_suspended).getVisibility() != View.GONE) {
            TextView txvSuspendedTime = firstView.findViewById(R.id.txv_suspended_time);
            txvSuspendedTime.setVisibility(View.INVISIBLE);
        }

        // Only the second visible item can push the header; if that item has no laid-out view, the
        // header stays where it is.
        View nextView = layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
        if (nextView == null) {
            return;
        }

        View viewSuspended = nextView.findViewById(R.id.cl_suspended);
        if (dy > 0) {
            // With dy above 0, a next item without its own day header means nothing can push, so
            // the floating header returns to 0.
            if (viewSuspended.getVisibility() == View.GONE) {
                binding.suspendedLayout.setY(0);
                return;
            }

            // 上移时判断第二个Item是否与悬浮属于同一天，不是则移动虚拟头，其中-降序，+升序
            if (nextView.getTop() <= headerHeight) {
                // Example: with headerHeight 40 and the next item's top at 25, Y becomes -15, so
                // the header slides up by the overlap; at top 0 it sits fully out at -40.
                float toFloat = -(headerHeight - nextView.getTop());
                binding.suspendedLayout.setY(toFloat);
            } else {
                binding.suspendedLayout.setY(0);
            }
        } else {
            // With dy 0 or below, a next item without a day header leaves everything unchanged.
            if (viewSuspended.getVisibility() == View.GONE) {
                return;
            }

            // ItemView显示
            TextView txvSuspendedTime = viewSuspended.findViewById(R.id.txv_suspended_time);
            // This undoes the INVISIBLE that was set while this item was first, so its own label
            // shows again once it is second.
            txvSuspendedTime.setVisibility(View.VISIBLE);

            // RecyclerView also reports dy 0 after a layout change. Here the header is only pulled
            // up when overlapped and is never reset to 0.
            if (dy == 0) {
                // dy为0时，更新Y坐标
                if (nextView.getTop() <= headerHeight) {
                    float toFloat = -(headerHeight - nextView.getTop());
                    binding.suspendedLayout.setY(toFloat);
                }
                return;
            }

            // 下移时，如果Y坐标不为0则判断第二个Item是否与悬浮属于同一天，不是则移动虚拟头，其中-降序，+升序
            if (binding.suspendedLayout.getY() != 0) {
                if (nextView.getTop() <= headerHeight) {
                    float toFloat = -(headerHeight - nextView.getTop());
                    binding.suspendedLayout.setY(toFloat);
                } else {
                    binding.suspendedLayout.setY(0);
                }
            }
        }
    }

    public final void refreshSubscript() {
        if (pendingPosition == -1) {
            return;
        }

        // Reset before the lookups, so a position whose view is not laid out is dropped rather
        // than retried.
        int localPosition = pendingPosition;
        pendingPosition = -1;

        View itemView = layoutManager.findViewByPosition(localPosition);
        if (itemView == null) {
            return;
        }

        View subscriptView = itemView.findViewById(R.id.view_subscript);
        if (subscriptView == null) {
            return;
        }

        ConvContent convContent = adapter.getItem(localPosition);
        boolean lastInGroup = adapter.isLastInGroup(localPosition, convContent);
        int viewType = convContent.getViewType();
        int type = convContent.getType();
        // -1 means this type and viewType pair has no highlight drawable, so the background is
        // left as it is.
        final int highlightRes = subscriptHighlightRes(lastInGroup, viewType, type);
        if (highlightRes == -1) {
            return;
        }

        final int normalRes = subscriptNormalRes(lastInGroup, viewType, type);
        subscriptView.setBackgroundResource(highlightRes);
        // After 1500 ms the normal drawable for the same case replaces the highlight.
        subscriptView.postDelayed(new Runnable() {
            @Override
            public void run() {
                subscriptView.setBackgroundResource(normalRes);
            }
        }, 1500L);
    }

    /**
     * The argument comes from canScrollVertically(1), meaning more content lies below. The button
     * shows only if the last fully visible index is also short of the end: with 20 items and index
     * 19 fully visible, it hides.
     */
    public void updateScrollButton(boolean canScrollVertically) {
        binding.convScrollToBottomView.setVisibility(
                canScrollVertically                                // 可上滑说明没滑到底，显示按钮
                        && layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1
                        ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Going idle applies a pending highlight, so a highlight requested during a fling waits
        // until the list stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            refreshSubscript();
            isScrolling = false;
        } else {
            isScrolling = true;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The manager, height and adapter are filled in before updateSuspendedView and
        // updateScrollButton, which both use them.
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }

        // 高度初始化
        if (headerHeight == 0) {
            headerHeight = binding.suspendedLayout.getHeight();
            // The floating header reports height 0 until it is laid out. cl_suspended_view is then
            // inflated and measured instead, with ints[1] taken as the height, and the value is
            // re-read only while it is still 0.
            if (headerHeight == 0) {
                View measureView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cl_suspended_view, null);
                int[] ints = ViewBitmapUtils.measureView(measureView);
                headerHeight = ints[1];
            }
        }

        // Adapter初始化
        if (adapter == null) {
            adapter = (ConvSingleAdapter) recyclerView.getAdapter();
        }

        // 更新悬浮头
        updateSuspendedView(recyclerView, dx, dy);
        // 滚动到底部按钮
        updateScrollButton(recyclerView.canScrollVertically(1));

        // 未滚动时刷新角标
        if (dy == 0 && !isScrolling) {
            refreshSubscript();
        }
    }

    /**
     * Only types 1, 3, 9 and 12 get a drawable. viewType 1 picks a right-side drawable and 2 a
     * left-side one, and lastInGroup picks the plain form over the _2 form; any other case gives
     * -1.
     */
    public final int subscriptHighlightRes(boolean lastInGroup, int viewType, int type) {
        if (type != 1 && type != 3 && type != 9 && type != 12) {
            return -1;
        }

        if (viewType == 1) {
            return lastInGroup ? R.drawable.ic_conv_sub_bg_right_highlight : R.drawable.ic_conv_sub_bg_right_highlight_2;
        } else if (viewType == 2) {
            return lastInGroup ? R.drawable.ic_conv_sub_bg_left_highlight : R.drawable.ic_conv_sub_bg_left_highlight_2;
        }
        return -1;
    }

    /**
     * Uses the same case table as subscriptHighlightRes, so every highlight has a matching normal
     * drawable to return to.
     */
    public final int subscriptNormalRes(boolean lastInGroup, int viewType, int type) {
        if (type != 1 && type != 3 && type != 9 && type != 12) {
            return -1;
        }

        if (viewType == 1) {
            return lastInGroup ? R.drawable.ic_conv_sub_bg_right : R.drawable.ic_conv_sub_bg_right_2;
        } else if (viewType == 2) {
            return lastInGroup ? R.drawable.ic_conv_sub_bg_left : R.drawable.ic_conv_sub_bg_left_2;
        }
        return -1;
    }

}
