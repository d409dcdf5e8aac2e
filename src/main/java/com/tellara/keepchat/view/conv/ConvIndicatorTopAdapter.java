/*
 * Backs the indicator strip with count bars. A bar is colored color_key_1 when its position is
 * selected and color_key_2 otherwise, and bar height shrinks as the count grows.
 * setCurrentPosition resets the count and selection and refreshes every bar, while selectPosition
 * moves the single selection and refreshes only the bars it touches. Both hold the shared
 * ReentrantLock around their updates.
 */
package com.tellara.keepchat.view.conv;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qyxt.qyxim.R;

import java.util.concurrent.locks.ReentrantLock;

public class ConvIndicatorTopAdapter extends RecyclerView.Adapter<ConvIndicatorTopAdapter.IndicatorViewHolder> {

    /**
     * After either setter runs it holds exactly one entry, which selectPosition reads back with
     * keyAt(0) as the old selection.
     */
    public final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Number of bars. Only setCurrentPosition writes it, so the strip stays empty until that is
     * called.
     */
    public int count;

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        final int bgColor = ContextCompat.getColor(
                holder.indicatorView.getContext(),
                selectedPositions.get(position, false) ? R.color.color_key_1 : R.color.color_key_2);
        holder.indicatorView.setBackgroundColor(bgColor);

        ViewGroup.LayoutParams params = holder.indicatorView.getLayoutParams();
        // Bar height by count: 1 bar uses dp_35, 2 bars use dp_16, and 3 or more use dp_12.
        final int size = holder.indicatorView.getContext().getResources().getDimensionPixelOffset(
                count == 1 ? R.dimen.dp_35 : count == 2 ? R.dimen.dp_16 : R.dimen.dp_12);
        params.height = size;
        holder.indicatorView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_conv_content_top_indicator, parent, false);
        return new IndicatorViewHolder(itemView);
    }

    /**
     * Sets the bar count to currentPosition and selects the last bar, currentPosition - 1. The
     * bar count may change, so every bar is refreshed. A value of 0 leaves no bars and stores -1
     * as selected.
     */
    public void setCurrentPosition(int currentPosition) {
        lock.lock();
        count = currentPosition;

        selectedPositions.clear();
        selectedPositions.put(currentPosition - 1, true);

        notifyDataSetChanged();
        lock.unlock();
    }

    public void selectPosition(int positionSelected) {
        lock.lock();
        // notifyItemChanged redraws only the old and new bars, unlike the full refresh in
        // setCurrentPosition.
        if (selectedPositions.size() > 0) {
            int oldPosition = selectedPositions.keyAt(0);
            selectedPositions.clear();
            notifyItemChanged(oldPosition);
        }

        selectedPositions.put(positionSelected, true);
        notifyItemChanged(positionSelected);
        lock.unlock();
    }

    public static class IndicatorViewHolder extends RecyclerView.ViewHolder {

        public final View indicatorView;

        public IndicatorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.indicatorView = itemView.findViewById(R.id.view_indicator);
        }
    }
}
