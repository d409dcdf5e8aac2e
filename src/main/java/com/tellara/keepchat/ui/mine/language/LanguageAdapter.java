/*
 * Adapter for the language list. It owns a copy of the items and the selected language code, and
 * binds each row with two names plus a check mark when the row's code equals the selected code.
 * Taps go through selectItem, which changes only the selection, rebinds every row and then calls
 * the LanguageSelectListener. updateData replaces items and selection together.
 */
package com.tellara.keepchat.ui.mine.language;

import app.util.ClickDelayUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemMineLanguageBinding;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    public final ArrayList<LanguageItem> items = new ArrayList<>();
    public final LanguageSelectListener listener;
    /**
     * Compared with TextUtils.equals when binding, so a code that matches no item shows no check
     * mark anywhere.
     */
    public String selectedCode;

    public LanguageAdapter(LanguageSelectListener listener) {
        this.listener = listener;
    }

    public void updateData(List<LanguageItem> items, String code) {
        // Removal and insertion are announced as two range events. For example, 5 old and 5 new
        // items give remove(0, 5) then insert(0, 5). A null list counts as empty, and the items
        // are copied in, so later changes to the passed list do not reach the adapter.
        final int oldCount = this.items.size();
        if (oldCount > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, oldCount);
        }

        // Set between the two steps, so the inserted rows bind with the new selection.
        selectedCode = code;

        final int newCount = items == null ? 0 : items.size();
        if (newCount > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, newCount);
        }
    }

    private void onItemClicked(int position, View view) {
        selectItem(view, position);
    }

    public LanguageItem getItem(int i) {
        return items.get(i);
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public interface LanguageSelectListener {

        void onLanguageSelected(String languageCode);
    }

    public static class LanguageItem {
        public String code;
        public String name;
        public String nativeName;

        public LanguageItem(String code, String name, String nativeName) {
            this.code = code;
            this.name = name;
            this.nativeName = nativeName;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getNativeName() {
            return nativeName;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageItem item = getItem(position);
        holder.binding.bigNameText.setText(item.getName());
        holder.binding.smallNameText.setText(item.getNativeName());
        holder.binding.selectedImage.setVisibility(TextUtils.equals(item.getCode(), selectedCode) ? View.VISIBLE : View.GONE);
        // The click passes the position captured when this row was bound.
        holder.binding.bgView.setOnClickListener(view -> onItemClicked(position, view));
        // Dividers separate rows, so the first row has none.
        holder.binding.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    public final void selectItem(View view, int position) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        LanguageItem item = getItem(position);
        selectedCode = item.getCode();
        // Every row is rebound, which hides the old check mark and shows the new one. The listener
        // runs only after this local update.
        notifyItemRangeChanged(0, getItemCount());

        if (listener != null) {
            listener.onLanguageSelected(item.getCode());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_language, parent, false));
    }


    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        public final ItemMineLanguageBinding binding;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemMineLanguageBinding.bind(itemView);
        }
    }
}
