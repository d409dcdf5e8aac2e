/*
 * Lists emoji strings in a RecyclerView through view binding and reports a tapped emoji to the
 * listener given at construction. setItems swaps the whole list and refreshes every row, and
 * binding sets each row's text from the list by position. Taps go through dispatchItemClick, which
 * first asks ClickDelayUtils whether the click is allowed.
 */
package com.tellara.keepchat.ui.info.conv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickDelayUtils;

import com.tellara.keepchat.databinding.ItemConvEmojiBinding;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

public class ConvEmojiAdapter extends RecyclerView.Adapter<ConvEmojiAdapter.EmojiViewHolder> {
    /*--------------------------------------------------------*/
    /**
     * 监听
     */
    public final OnEmojiSelectedListener listener;

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(String item);
    }

    /**
     * The binding is created once per inflated view, so onBindViewHolder only sets the text and
     * the click listener.
     */
    public static class EmojiViewHolder extends RecyclerView.ViewHolder {
        public ItemConvEmojiBinding binding;

        public EmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemConvEmojiBinding.bind(itemView);
        }
    }

    /*---------------------------------------------------------*/

    public final ArrayList<String> items = new ArrayList<>(); //表情集合

    public ConvEmojiAdapter(OnEmojiSelectedListener listener) { //传入的监听器
        this.listener = listener;
    }

    @NonNull
    @Override // 创建item
    public ConvEmojiAdapter.EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conv_emoji, parent, false);
        return new ConvEmojiAdapter.EmojiViewHolder(view);
    }

    @Override // 每个Item需要显示的数据，由Item复用机制调用
    public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
        holder.binding.emojiText.setText(getItem(position));
        // Only taps on emojiText count; the tapped view is passed along for the click throttle
        // check.
        holder.binding.emojiText.setOnClickListener(v -> onItemViewClick(position, v)); // 点击事件
    }

    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>数据加载方法>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public void setItems(List<String> newImages) {
        // Clearing comes before the null check, so passing null empties the list instead of
        // keeping the old emojis.
        items.clear(); // 清除集合
        if (newImages != null) { // 非空时添加
            items.addAll(newImages); // 添加集合
        }
        // The new list may be longer or shorter than the old one, so the whole list is refreshed.
        notifyDataSetChanged(); // 通知更新列表
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public String getItem(int position) { // 利用索引返回Item
        return items.get(position);
    }

    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>事件方法>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemViewClick(int position, View v) {
        dispatchItemClick(position, v); // 转发点击
    }

    public final void dispatchItemClick(int position, View v) {
        // A click that ClickDelayUtils refuses is dropped, not delayed, and the listener is never
        // told about it.
        if (ClickDelayUtils.isClickAllowed(v)) { // 防止快速点击
            if (listener != null) {
                String item = getItem(position); // 利用索引获取Item
                listener.onEmojiSelected(item);
            }
        }
    }
}
