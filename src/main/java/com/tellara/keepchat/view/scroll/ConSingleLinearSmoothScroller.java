/*
 * Scrolls the one-to-one conversation list to a message and then flashes its bubble, taking the
 * message from ConvSingleAdapter. Scroll time is capped at 150 ms, and snapToStart aligns the
 * target with the list's top. The target view is recorded in onTargetFound, and onStop then calls
 * flashSubscript. flashSubscript sets a highlight background on view_subscript after 200 ms and
 * restores the normal one after 1500 ms. setAdapter must be called before a scroll stops on a
 * found target, since the adapter is used unchecked.
 */
package com.tellara.keepchat.view.scroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleAdapter;
import com.qyxt.qyxim.R;

public class ConSingleLinearSmoothScroller extends LinearSmoothScroller {

    public View targetView;
    public boolean snapToStart;
    public ConvSingleAdapter adapter;

    public ConSingleLinearSmoothScroller(Context context) {
        super(context);
    }

    /**
     * 设置滑动对齐的方向
     *
     * @param snapToStart true 对齐屏幕顶部。 false 使用默认对齐
     */
    public void setSnapToStart(boolean snapToStart) {
        this.snapToStart = snapToStart;
    }

    /**
     * Keeps the default speed; the limit is applied to the total time instead.
     */
    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

        /**
         * 控制滑动速度
         */
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    @Override
    public int calculateTimeForScrolling(int dx) {
        //控制滑动时间
        int time = super.calculateTimeForScrolling(dx);
        // A default time of 400 ms is cut to 150, and 90 ms is kept, so far jumps finish as fast
        // as near ones.
        return time > 150 ? 150 : time;
    }

    public void setAdapter(ConvSingleAdapter convSingleAdapter) {
        this.adapter = convSingleAdapter;
    }

    /**
     * 闪动消息体
     */
    public final void flashSubscript() {
        // A scroll that stopped before its target was found leaves targetView null, so there is
        // nothing to flash.
        if (targetView == null) {
            return;
        }
        View viewSubscript = targetView.findViewById(R.id.view_subscript);
        if (viewSubscript == null)
            return;
        int position = getTargetPosition();
        ConvContent convContent = adapter.getItem(position);
        // The group position decides between the plain drawable and the "_2" variant in both
        // lookups below.
        boolean isLastInGroup = adapter.isLastInGroup(position, convContent);
        int currentBg = getHighlightBackground(isLastInGroup, convContent.getViewType(), convContent.getType());
        // -1 means the message type or view type has no bubble drawable, so no flash is scheduled.
        if (currentBg == -1)
            return;
        int defaultBg = getNormalBackground(isLastInGroup, convContent.getViewType(), convContent.getType());
        // Both runnables are timed from this call: the highlight appears at 200 ms and is replaced
        // at 1500 ms.
        viewSubscript.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewSubscript.setBackgroundResource(currentBg);
            }
        }, 200);
        viewSubscript.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewSubscript.setBackgroundResource(defaultBg);

            }
        }, 1500);
    }


    /**
     * 获取高亮背景图，无对应背景时返回 -1
     */
    public final int getHighlightBackground(boolean isLastInGroup, int isSend, int type) {
        // Types 1, 3, 9 and 12 only; view type 1 selects "right" drawables, 2 selects "left", and
        // other view types give -1.
        int currentBg = -1;

        if (type == 1 || type == 3 || type == 9 || type == 12) {
            if (isSend == 1) {
                currentBg = isLastInGroup ? R.drawable.ic_conv_sub_bg_right_highlight : R.drawable.ic_conv_sub_bg_right_highlight_2;
            } else if (isSend == 2) {
                currentBg = isLastInGroup ? R.drawable.ic_conv_sub_bg_left_highlight : R.drawable.ic_conv_sub_bg_left_highlight_2;
            }
        }
        return currentBg;
    }

    /**
     * 获取正常状态背景图，无对应背景时返回 -1
     */
    public final int getNormalBackground(boolean isLastInGroup, int isSend, int type) {
        // Mirrors the highlight lookup case for case, so it returns a drawable whenever the
        // highlight did.
        int currentBg = -1;
        if (type == 1 || type == 3 || type == 9 || type == 12) {
            if (isSend == 1) {
                currentBg = isLastInGroup ? R.drawable.ic_conv_sub_bg_right : R.drawable.ic_conv_sub_bg_right_2;
            } else if (isSend == 2) {
                currentBg = isLastInGroup ? R.drawable.ic_conv_sub_bg_left : R.drawable.ic_conv_sub_bg_left_2;
            }
        }
        return currentBg;
    }

    @Override
    public int getVerticalSnapPreference() {
        // SNAP_TO_START puts the target at the top; otherwise the base class chooses by scroll
        // direction.
        return snapToStart ? SNAP_TO_START : super.getVerticalSnapPreference();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flash starts only after the base class has finished stopping.
        flashSubscript();
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        super.onTargetFound(targetView, state, action);
        // Stored so that flashSubscript can search the target's row for view_subscript.
        this.targetView = targetView;
    }

    @Override
    public void setTargetPosition(int targetPosition) {
        super.setTargetPosition(targetPosition);
    }


}
