/*
 * A LinearSmoothScroller that aligns the target with the top of the list when snapToStart is set;
 * the protected constructor limits creation to subclasses and this package.
 */
package com.tellara.keepchat.view.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearTopSmoothScroller extends LinearSmoothScroller {
    /**
     * 滑动对齐的方向：true 对齐屏幕顶部，false 使用默认对齐
     */
    public boolean snapToStart;


    @Override
    public int getVerticalSnapPreference() {
        return snapToStart ? SNAP_TO_START : super.getVerticalSnapPreference();
    }

    protected LinearTopSmoothScroller(Context context) {
        super(context);
    }
}
