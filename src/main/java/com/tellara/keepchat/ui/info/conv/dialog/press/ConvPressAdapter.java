/*
 * Shows a vertical list of MenuOption rows for the long-press dialog and reports the tapped
 * option. setItems replaces the whole list, and onBindViewHolder fills each row's text, color and
 * trailing icon. Each row click goes through dispatchClick, which applies the ClickDelayUtils
 * check before passing the option to the single listener given at construction.
 */
package com.tellara.keepchat.ui.info.conv.dialog.press;

import app.util.ClickDelayUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemConvPressBinding;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

import model.MenuOption;

public class ConvPressAdapter extends RecyclerView.Adapter<ConvPressAdapter.ItemViewHolder> {

    /**
     * Holds the options on show; setItems is the only method here that changes it, and
     * getItemCount reports its size.
     */
    public final ArrayList<MenuOption> items = new ArrayList<>();

    public final OnItemClickListener listener;

    public ConvPressAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Old rows are cleared and reported as removed before new ones are inserted, so the
     * RecyclerView never sees a count that disagrees with the list. A null or empty argument
     * leaves the adapter empty. Elements are copied into this adapter's own list, so later changes
     * to the caller's list do not show.
     */
    public void setItems(List<MenuOption> items) {
        int tempCount = this.items.size();
        if (tempCount > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, tempCount);
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        notifyItemRangeInserted(0, items.size());
    }

    public MenuOption getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public ConvPressAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conv_press, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConvPressAdapter.ItemViewHolder holder, int position) {
        MenuOption item = getItem(position);
        ItemViewHolder.bindingOf(holder).nameText.setText(item.getTitleRes());
        // Action 2 gets mint_out_login_color; every other action gets mine_user_name_color.
        ItemViewHolder.bindingOf(holder).nameText.setTextColor(ContextCompat.getColor(ItemViewHolder.bindingOf(holder).nameText.getContext(), item.getAction() == 2 ? R.color.mint_out_login_color : R.color.mine_user_name_color));
        // The icon sits at the end edge of the text, and the other three drawable slots stay
        // empty.
        ItemViewHolder.bindingOf(holder).nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.getIconRes(), 0);
        ItemViewHolder.bindingOf(holder).itemView.setOnClickListener(v -> onItemClicked(position, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClicked(int position, View v) {
        dispatchClick(position, v);
    }

    public final void dispatchClick(int position, View v) {
        // Clicks that ClickDelayUtils rejects never reach the listener, and a null listener drops the
        // click too.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        if (listener != null) {
            listener.onItemClick(getItem(position));
        }
    }


    public interface OnItemClickListener {

        /**
         * 点击事件
         */
        void onItemClick(MenuOption entity);
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemConvPressBinding binding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Bound once per holder and reused on every bind through bindingOf.
            binding = ItemConvPressBinding.bind(itemView);
        }

        public static ItemConvPressBinding bindingOf(ItemViewHolder holder) {
            return holder.binding;
        }

    }
}
