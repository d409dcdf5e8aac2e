/*
 * Shows conversation menu entries, each a name and an icon, in a RecyclerView and forwards a tap
 * on an entry to the one listener given at construction. setItems replaces the whole backing list
 * and onBindViewHolder reads from it by position. A tap travels from the item layout through
 * onItemViewClick and dispatchItemClick to the listener.
 */
package com.tellara.keepchat.ui.info.conv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

import model.ConvMenuItem;

public class ConvAnnexAdapter extends RecyclerView.Adapter<ConvAnnexAdapter.AnnexViewHolder> {
    /**
     * 监听
     */
    public final OnAnnexSelectedListener listener;

    /**
     * Receives the ConvMenuItem at the tapped position, called from the view click handler on the
     * main thread.
     */
    public interface OnAnnexSelectedListener {
        void onItemSelected(ConvMenuItem item);
    }

    /**
     * Looks up the three child views once per inflated item, so binding only sets their content;
     * an id missing from item_conv_annex leaves its field null.
     */
    public static class AnnexViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView imageView;
        public final View itemLayout;

        public AnnexViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txv_name);
            imageView = itemView.findViewById(R.id.imv_annex);
            itemLayout = itemView.findViewById(R.id.view_item);
        }
    }

    /*---------------------------------------------------------*/

    public final ArrayList<ConvMenuItem> items = new ArrayList<>(); //菜单项集合

    public ConvAnnexAdapter(OnAnnexSelectedListener listener) { //传入的监听器
        this.listener = listener;
    }

    @NonNull
    @Override // 创建item
    public ConvAnnexAdapter.AnnexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conv_annex, parent, false);
        return new ConvAnnexAdapter.AnnexViewHolder(view);
    }

    @Override // 每个Item需要显示的数据，由Item复用机制调用
    public void onBindViewHolder(@NonNull ConvAnnexAdapter.AnnexViewHolder holder, int position) {
        ConvMenuItem item = getItem(position);
        holder.nameView.setText(item.getName());
        holder.imageView.setImageResource(item.getIconRes());
        // The listener is set on itemLayout rather than the whole row, so only taps inside that
        // view reach onItemViewClick.
        holder.itemLayout.setOnClickListener(v -> onItemViewClick(position, v)); // 点击事件
    }

    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>数据加载方法>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public void setItems(List<ConvMenuItem> newImages) {
        // The old count is read before clearing so the removal covers exactly the rows that were
        // shown. For example, with 4 old items and 3 new ones, 4 rows are removed from position 0,
        // then 3 are inserted at position 0. A null or empty list leaves the adapter empty.
        int currentSize = items.size();
        if (currentSize > 0) { // 清空当前集合数据
            items.clear(); // 清空集合
            notifyItemRangeRemoved(0, currentSize); // 通知移除数据更新界面
        }
        if (newImages != null && !newImages.isEmpty()) { // 如果数据集合非空
            items.addAll(newImages); // 添加所有新元素到集合
            notifyItemRangeInserted(0, newImages.size()); // 添加完后 通知插入数据更新界面
        }
    }

    public ConvMenuItem getItem(int position) { // 利用索引返回Item
        return items.get(position);
    }

    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>事件方法>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemViewClick(int position, View v) { //点击处理
        dispatchItemClick(position); // 转发点击
    }

    public final void dispatchItemClick(int position) {
        // With a null listener a tap does nothing and no item lookup is made.
        if (listener != null) {
            ConvMenuItem item = getItem(position); // 利用索引获取Item
            listener.onItemSelected(item);
        }
    }
}
