/*
 * Supplies an option list in which each row shows an OptionItem's title and leading icon, both
 * given as resource ids. The adapter owns its own copy of the items, which setItems replaces in
 * full. A row click goes through dispatchClick and, if ClickDelayUtils allows it, reaches the
 * ItemClickListener with the item at that position.
 */
package com.tellara.keepchat.ui.dialog.option;

import app.util.ClickDelayUtils;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemOptionFunctionBinding;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

import model.OptionItem;

public class OptionFunctionAdapter extends RecyclerView.Adapter<OptionFunctionAdapter.FunctionViewHolder> {

    /**
     * Owned list: setItems copies the caller's entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    public final ArrayList<OptionItem> items = new ArrayList<>();
    public final ItemClickListener listener;

    public OptionFunctionAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int position, View view) {
        dispatchClick(position, view);

    }


    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<OptionItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public OptionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        OptionItem item = getItem(position);
        FunctionViewHolder.getBinding(holder).nameText.setText(item.getTitleRes());
        // The icon id goes on the start side; 0 for the other sides means no drawable there.
        FunctionViewHolder.getBinding(holder).nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        // The click listener captures the position at bind time and is replaced each time the row
        // is bound again.
        FunctionViewHolder.getBinding(holder).itemView.setOnClickListener(v -> {
            onItemClick(position, v);
        });
    }

    public final void dispatchClick(int position, View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        // With a null listener, clicks are no-ops.
        if (null != listener) {
            listener.onSelect(getItem(position));
        }
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_function, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onSelect(OptionItem item);
    }

    public static class FunctionViewHolder extends RecyclerView.ViewHolder {
        public ItemOptionFunctionBinding binding;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds to an already inflated row, so onCreateViewHolder must inflate
            // item_option_function.
            binding = ItemOptionFunctionBinding.bind(itemView);
        }

        public static ItemOptionFunctionBinding getBinding(FunctionViewHolder holder) {
            return holder.binding;
        }
    }
}
