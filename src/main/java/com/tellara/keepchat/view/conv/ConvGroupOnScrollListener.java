/*
 * Drives scroll-linked overlays of a group conversation list held in the activity binding. These
 * are a floating day block that the next item's own block pushes off the top, a floating user view
 * that stands in for a sender head near the bottom edge, and a scroll-to-bottom hint. It also
 * flashes a pending item's background once scrolling stops. onScrolled lazily fills the layout
 * manager, adapter and pixel sizes the other methods depend on, then runs the position, user-view
 * and hint updates. onScrollStateChanged repeats the user-view update and the highlight flush when
 * the list goes idle.
 */
package com.tellara.keepchat.view.conv;

import app.util.ViewBitmapUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ActivityConvGroupBinding;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupAdapter;
import com.qyxt.qyxim.R;

import filetype.FileTypeUtil;

public class ConvGroupOnScrollListener extends RecyclerView.OnScrollListener {

    public final ActivityConvGroupBinding binding;

    /**
     * layoutManager and adapter start null and are taken from the RecyclerView on the first
     * onScrolled; the update methods dereference them and rely on that call having run.
     */
    public LinearLayoutManager layoutManager;
    public ConvGroupAdapter adapter;
    /**
     * Item whose background should flash once scrolling settles; NO_POSITION (-1) means none.
     * flushPendingHighlight reads it and resets it.
     */
    public int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * Set by onScrollStateChanged while the list is dragging or settling; onScrolled uses it to
     * tell layout-only callbacks apart from scroll steps.
     */
    public boolean isScrolling;

    // dp_38 offset used to place the floating user view.
    public int topOffset;
    // dp_10 offset used to place the floating user view.
    public int spacing;
    // height of the floating suspended time block.
    public int suspendedHeight;

    // height of the refresh layout.
    public int headerHeight;
    // y position of the floating user view at the bottom of the list.
    public int stickyOffset;

    public ConvGroupOnScrollListener(ActivityConvGroupBinding binding) {
        this.binding = binding;
    }

    /**
     * Shows the floating day label for the item at position. The tag is compared with the item's
     * time to decide whether to refresh, and the refresh is posted to run after the current
     * callback.
     */
    public final void updateSuspendedTime(int position) {
        final ConvContent conversation = adapter.getItem(position);
        final Object tagTime = binding.txvSuspendedTime.getTag();
        if (tagTime == null || ((Long) tagTime).longValue() != conversation.getTime()) {
            binding.txvSuspendedTime.setTag(tagTime);
            binding.txvSuspendedTime.post(() -> showSuspendedTime(conversation));
        }
    }

    private void showSuspendedTime(ConvContent conversation) {
        binding.clSuspended.setVisibility(View.VISIBLE);
        binding.txvSuspendedTime.setText(conversation.mGetConvDay(binding.txvSuspendedTime.getContext()));
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * Keeps the floating day block in step with the first visible item and lets the next item's
     * own day block push it up. When that block's top comes within suspendedHeight, the floating
     * block moves up by the overlap: with suspendedHeight 40 and the next top at 25 it sits at Y
     * -15, and it returns to Y 0 once the top passes 40.
     */
    public final void updateSuspendedPosition(RecyclerView recyclerView, int dx, int dy) {
        final int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) return;

        updateSuspendedTime(first);

        // hide the time of the first item's own suspended block
        final View firstView = layoutManager.findViewByPosition(first);
        if (firstView != null) {
            final View clSuspended = firstView.findViewById(R.id.cl_suspended);
            // The first item's own label is hidden only when its day block is shown, so only the
            // floating label shows at the top.
            if (clSuspended.getVisibility() != View.GONE) {
                final TextView txvFirstSuspended = firstView.findViewById(R.id.txv_suspended_time);
                txvFirstSuspended.setVisibility(View.INVISIBLE);
            }
        }

        final View nextView = layoutManager.findViewByPosition(first + 1);
        if (nextView == null) return;
        final View nextSub = nextView.findViewById(R.id.cl_suspended);

        if (dy > 0) {
            // scroll-down, the next block pushes the floating block up.
            if (nextSub.getVisibility() != View.GONE) {
                if (nextView.getTop() <= suspendedHeight) {
                    // up move.
                    final int offsetY = -(suspendedHeight - nextView.getTop());
                    binding.clSuspended.setY(offsetY);
                } else {
                    binding.clSuspended.setY(0);
                }
            } else {
                binding.clSuspended.setY(0);
            }
        } else {
            // Scrolling up, or a layout pass with dy 0, makes the next item's own label visible
            // again, since it may have been hidden while that item was first.
            if (nextSub.getVisibility() != View.GONE) {
                final TextView txvSuspendedTime = nextSub.findViewById(R.id.txv_suspended_time);
                txvSuspendedTime.setVisibility(View.VISIBLE);

                // A layout pass only applies the upward shift and never resets it.
                if (dy == 0) {
                    if (nextView.getTop() <= suspendedHeight) {
                        // up move.
                        final int offsetY = -(suspendedHeight - nextView.getTop());
                        binding.clSuspended.setY(offsetY);
                    }
                } else {
                    // scroll-up
                    if (binding.clSuspended.getY() != 0) {
                        if (nextView.getTop() <= suspendedHeight) {
                            // up move.
                            final int offsetY = -(suspendedHeight - nextView.getTop());
                            binding.clSuspended.setY(offsetY);
                        } else {
                            binding.clSuspended.setY(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether convUserView floats in place of the avatar head of the message at the bottom
     * edge. It applies only to viewType 2 items that end their sender group and whose type passes
     * FileTypeUtil.isHighlightType. While it shows, that item's own view_head is made invisible,
     * and the other cases hide it.
     */
    public final void updateSuspendedView(boolean canScrollVertically, @NonNull RecyclerView recyclerView, int dy, boolean isOnScroll) {
        // The list cannot scroll further down, so it is at its bottom: the floating view goes
        // away, and the real heads of the last item and the one before it are shown.
        if (!canScrollVertically) {
            binding.convUserView.setVisibility(View.GONE);

            // user did at bottom.
            final int last = layoutManager.findLastVisibleItemPosition();
            if (last == RecyclerView.NO_POSITION) return;
            final ConvContent lastContent = adapter.getItem(last);
            final boolean isLastContent = adapter.isLastOfGroup(last, lastContent);
            if (isLastContent && lastContent.getViewType() == 2) {
                if (FileTypeUtil.isHighlightType(lastContent.getType())) {
                    final View lastView = layoutManager.findViewByPosition(last);
                    if (lastView != null) {
                        final View viewHead = lastView.findViewById(R.id.view_head);
                        if (viewHead != null) viewHead.setVisibility(View.VISIBLE);
                    }
                }
            }

            final int lastPrev = last - 1;
            // When last is 0 this passes -1, which equals NO_POSITION, so showHeadAt returns.
            showHeadAt(lastPrev);
            return;
        }

        final int last = layoutManager.findLastVisibleItemPosition();
        if (last == RecyclerView.NO_POSITION) return;
        final ConvContent lastContent = adapter.getItem(last);
        final boolean isLastContent = adapter.isLastOfGroup(last, lastContent);
        final View lastView = layoutManager.findViewByPosition(last);

        final int lastCompletePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastCompletePosition == RecyclerView.NO_POSITION) return;

        // The last item fits fully, so the floating view is shown for it and keeps whatever Y it
        // last had.
        if (lastCompletePosition == last) {
            // last item is completely visible.
            if (isLastContent) {
                if (lastContent.getViewType() == 2) {
                    if (FileTypeUtil.isHighlightType(lastContent.getType())) {
                        binding.convUserView.setVisibility(View.VISIBLE);
                        binding.convUserView.setConvContent(lastContent);
                        if (lastView != null) {
                            final View viewHead = lastView.findViewById(R.id.view_head);
                            if (viewHead != null) viewHead.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                // A trailing item that does not end its group hides the floating view only for
                // viewType 1; for other types the view is left as it was.
                if (lastContent.getViewType() == 1) {
                    binding.convUserView.setVisibility(View.GONE);
                }
            }
        } else {
            // Both are measured from the refresh layout on every pass; stickyOffset is the
            // floating view's Y, the layout's bottom minus spacing and topOffset.
            headerHeight = binding.refreshLayout.getHeight();
            stickyOffset = binding.refreshLayout.getBottom() - spacing - topOffset;
            final ConvContent completeContent = adapter.getItem(lastCompletePosition);
            final boolean isLastCompleteContent = adapter.isLastOfGroup(lastCompletePosition, completeContent);
            if (lastView != null && lastContent.getViewType() == 2) {
                if (isLastContent) {
                    final View viewHead = lastView.findViewById(R.id.view_head);
                    if (viewHead != null) viewHead.setVisibility(View.INVISIBLE);
                }
            }
            if (isLastCompleteContent) {
                // complete show head.
                final View completeView = layoutManager.findViewByPosition(lastCompletePosition);
                if (completeView != null) {
                    final View viewHead = completeView.findViewById(R.id.view_head);
                    // invisibleHeight is the refresh layout's height minus the bottom of the last
                    // fully visible item, and it picks one of three cases. With topOffset 38 and
                    // spacing 10: a gap above 58 shows the item's own head. A gap from 10 to 58
                    // also places the floating view for the partly visible last item at
                    // stickyOffset + 58 - gap, for example stickyOffset + 28 for a gap of 30. A
                    // gap from 0 to 9 pins the floating view for the fully visible item at
                    // stickyOffset. A negative gap changes nothing.
                    final int invisibleHeight = headerHeight - completeView.getBottom();
                    if (invisibleHeight > topOffset + 2 * spacing) {
                        if (viewHead != null && completeContent.getViewType() == 2) {
                            viewHead.setVisibility(View.VISIBLE);
                        }
                    } else if (invisibleHeight >= spacing) {
                        // show with sticky and head.
                        if (viewHead != null && completeContent.getViewType() == 2) {
                            viewHead.setVisibility(View.VISIBLE);
                        }
                        final int stickyCalOffset = stickyOffset + topOffset + 2 * spacing - invisibleHeight;
                        if (lastContent.getViewType() == 2) {
                            if (FileTypeUtil.isHighlightType(lastContent.getType())) {
                                binding.convUserView.setConvContent(lastContent);
                                binding.convUserView.setVisibility(View.VISIBLE);
                                binding.convUserView.setY(stickyCalOffset);
                            } else {
                                binding.convUserView.setVisibility(View.GONE);
                            }
                        } else {
                            // no need to show view.
                            binding.convUserView.setVisibility(View.GONE);
                        }
                    } else if (invisibleHeight >= 0) {
                        // show sticky only.
                        if (completeContent.getViewType() == 2) {
                            if (FileTypeUtil.isHighlightType(completeContent.getType())) {
                                if (viewHead != null) viewHead.setVisibility(View.INVISIBLE);
                                binding.convUserView.setConvContent(completeContent);
                                binding.convUserView.setVisibility(View.VISIBLE);
                                binding.convUserView.setY(stickyOffset);
                            } else {
                                binding.convUserView.setVisibility(View.GONE);
                            }
                        } else {
                            binding.convUserView.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // not-complete, show the floating view at the sticky position.
                if (lastContent.getViewType() == 2) {
                    if (FileTypeUtil.isHighlightType(lastContent.getType())) {
                        binding.convUserView.setConvContent(lastContent);
                        binding.convUserView.setY(stickyOffset);
                        binding.convUserView.setVisibility(View.VISIBLE);
                    } else {
                        binding.convUserView.setVisibility(View.GONE);
                    }
                } else {
                    binding.convUserView.setVisibility(View.GONE);
                }
            }
        }

        // Only the idle-state call shows the head of the item just above the last fully visible
        // one again; during scroll steps those heads stay as the branches above left them.
        if (isOnScroll) {
            final int lastPrev = lastCompletePosition - 1;
            showHeadAt(lastPrev);
        }
    }

    /**
     * Flashes the highlight background on the pending item's view_subscript for 1500 ms, then
     * restores the normal one. pendingPosition is cleared before the view lookup, so a request
     * whose item is not laid out is dropped, not retried.
     */
    public final void flushPendingHighlight() {
        if (pendingPosition == RecyclerView.NO_POSITION)
            return;

        final int flushPendingPosition = pendingPosition;
        pendingPosition = RecyclerView.NO_POSITION;
        final View pendingView = layoutManager.findViewByPosition(flushPendingPosition);
        if (pendingView == null) return;

        final View viewSubscript = pendingView.findViewById(R.id.view_subscript);
        if (viewSubscript != null) {
            final ConvContent conversation = adapter.getItem(flushPendingPosition);
            // The group flag comes from isLastOfGroup and picks the plain or the _2 drawable
            // variant.
            final boolean isFirstOfGroup = adapter.isLastOfGroup(flushPendingPosition, conversation);

            final int highlightBackgroundRes = getHighlightDrawable(isFirstOfGroup, conversation.getViewType(), conversation.getType());
            // Both getters filter on the same message types, so a highlight other than -1 means
            // the normal resource is valid too.
            if (highlightBackgroundRes != -1) {
                final int backgroundRes = getNormalDrawable(isFirstOfGroup, conversation.getViewType(), conversation.getType());
                viewSubscript.setBackgroundResource(highlightBackgroundRes);

                // restore the normal background after 1.5s.
                viewSubscript.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewSubscript.setBackgroundResource(backgroundRes);
                    }
                }, 1500L);
            } // else not a highlight view.
        }
    }

    /**
     * viewType 1 maps to the right-side drawables and 2 to the left-side ones, the flag choosing
     * the plain or _2 variant; any other view type or message type gives -1, which the caller
     * treats as no highlight.
     */
    public final int getHighlightDrawable(boolean isFirst, int viewType, int messageType) {
        // only message types 1, 3, 9 and 12 get a highlighted background.
        if (messageType != 1
                && messageType != 3
                && messageType != 9
                && messageType != 12) return -1;

        if (viewType == 1) {
            return isFirst ? R.drawable.ic_conv_sub_bg_right_highlight : R.drawable.ic_conv_sub_bg_right_highlight_2;
        } else if (viewType == 2) {
            return isFirst ? R.drawable.ic_conv_sub_bg_left_highlight : R.drawable.ic_conv_sub_bg_left_highlight_2;
        } else return -1;
    }

    /**
     * Same mapping and -1 result as getHighlightDrawable, but with the normal resources used to
     * restore the background.
     */
    public final int getNormalDrawable(boolean isFirst, int viewType, int messageType) {
        if (messageType != 1
                && messageType != 3
                && messageType != 9
                && messageType != 12) return -1;

        if (viewType == 1) {
            return isFirst ? R.drawable.ic_conv_sub_bg_right : R.drawable.ic_conv_sub_bg_right_2;
        } else if (viewType == 2) {
            return isFirst ? R.drawable.ic_conv_sub_bg_left : R.drawable.ic_conv_sub_bg_left_2;
        } else return -1;
    }

    /**
     * Makes the inline head visible only for a laid-out viewType 2 item that ends its group;
     * NO_POSITION, a missing view or a missing head is a no-op.
     */
    public final void showHeadAt(int position) {
        if (position == RecyclerView.NO_POSITION) return;

        final ConvContent conversation = adapter.getItem(position);
        final boolean isShowHead = conversation.getViewType() == 2
                && adapter.isLastOfGroup(position, conversation);
        if (!isShowHead) return;

        final View view = layoutManager.findViewByPosition(position);
        if (view == null) return;

        final View viewHead = view.findViewById(R.id.view_head);
        if (viewHead == null) return;

        viewHead.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the hint while the list can scroll down and the last fully visible item is not the
     * adapter's last. With 20 items and position 17 last fully visible it shows; at 19 it hides.
     */
    public void updateScrollHint(boolean canScrollVertically) {
        boolean shouldShowHint = false;
        if (canScrollVertically) {
            final int lastCompletePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastCompletePosition < adapter.getItemCount() - 1) {
                shouldShowHint = true;
            }
        }
        binding.convScrollBottomView.setVisibility(shouldShowHint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When scrolling settles, the full user-view update runs with isOnScroll true and any
        // pending highlight is flashed; every other state marks the list as scrolling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            final boolean canScrollVertically = recyclerView.canScrollVertically(+1);
            updateSuspendedView(canScrollVertically, recyclerView, 0, true);
            flushPendingHighlight();

            isScrolling = false;
        } else {
            isScrolling = true;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Lazy setup on the first callback. The casts require the RecyclerView to use a
        // LinearLayoutManager and a ConvGroupAdapter.
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (adapter == null) {
            adapter = (ConvGroupAdapter) recyclerView.getAdapter();
        }
        // Before clSuspended is laid out its height is 0, so the height comes from measuring a
        // freshly inflated cl_suspended_view and reading the second element of the returned size.
        if (suspendedHeight <= 0) {
            suspendedHeight = binding.clSuspended.getHeight();
            if (suspendedHeight <= 0) {
                final View suspendView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cl_suspended_view, null);
                final int[] wh = ViewBitmapUtils.measureView(suspendView);
                suspendedHeight = wh[1];
            }
        }
        // Non-positive values are re-read from resources, so each size is loaded once and then
        // kept.
        if (topOffset <= 0) {
            topOffset = recyclerView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_38);
        }
        if (spacing <= 0) {
            spacing = recyclerView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }

        updateSuspendedPosition(recyclerView, dx, dy);

        // the scroll-down hint shows only while there is more content below.
        final boolean canScrollVertically = recyclerView.canScrollVertically(+1);
        updateSuspendedView(canScrollVertically, recyclerView, dy, false);
        updateScrollHint(canScrollVertically);

        // RecyclerView also calls onScrolled with dy 0 after a layout pass. When no scroll is in
        // progress no idle state change will follow, so a pending highlight is flashed here.
        if (dy == 0 && !isScrolling) {
            flushPendingHighlight();
        }
    }
}
