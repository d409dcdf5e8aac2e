/*
 * Overrides onLayoutChildren alone; scrolling, measuring and every other behaviour stay
 * LinearLayoutManager's own.
 */
package com.tellara.keepchat.view.scroll.recycler;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that survives RecyclerView's "Inconsistency detected" error: when
 * an adapter's notifications and its item count disagree for a pass, that layout pass is dropped
 * instead of crashing the app. The next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, so any other failure in the pass still
        // propagates. The caught error and its stack trace are logged under the class name as the
        // tag.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "layout skipped", e);
        }
    }
}
