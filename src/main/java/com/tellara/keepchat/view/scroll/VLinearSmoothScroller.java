/*
 * Base scroller that calls onStopAtPosition with the target position when a scroll stops.
 * onTargetFound records the target view, and onStop calls the hook only when a view was recorded,
 * so a scroll that stops before finding its target does not call it.
 */
package com.tellara.keepchat.view.scroll;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class VLinearSmoothScroller<VH extends RecyclerView.ViewHolder> extends LinearSmoothScroller {

    public View targetView;

    /**
     * Empty hook for subclasses; called after the base onStop has run.
     */
    public void onStopAtPosition(int position) {

    }

    @Override
    public void onStop() {
        super.onStop();
        if (targetView != null) {
            onStopAtPosition(getTargetPosition());
        }
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        super.onTargetFound(targetView, state, action);
        this.targetView = targetView;

    }

    protected VLinearSmoothScroller(Context context) {
        super(context);
    }
}
