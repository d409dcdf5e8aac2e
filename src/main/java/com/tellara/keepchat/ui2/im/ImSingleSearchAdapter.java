/*
 * Lists the message rows found by the conversation search, each with the sender's name and avatar
 * and the message text with the first keyword match coloured. updateSearchResults and clearSearch
 * both enqueue message code 1 on the base RecyclerViewAdapter. dispatchMessage handles code 1 by
 * storing the keyword passed as extra and issuing range notifications built from the old and new
 * row counts. Rows are keyed by message id, and taps pass a click throttle before reaching the
 * listener the activity supplied.
 */
package com.tellara.keepchat.ui2.im;

import app.util.ClickDelayUtils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemGroupConvContentSearchBinding;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.view.scroll.recycler.RecyclerViewAdapter;
import com.qyxt.qyxim.R;

import java.util.List;

public class ImSingleSearchAdapter extends RecyclerViewAdapter<ConvContent, ImSingleSearchAdapter.SearchViewHolder> {
    /**
     * Holds the extra of the last code-1 message. highlightKeyword reads it at bind time, so rows
     * rebound after an update pick up the new keyword.
     */
    public String keyword;
    public final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ConvContent data);
    }

    public ImSingleSearchAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImSingleSearchAdapter.SearchViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImSingleSearchAdapter.SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_conv_content_search, parent, false));
    }

    @Override
    public void bindItem(@NonNull ImSingleSearchAdapter.SearchViewHolder holder, int position) {
        ConvContent data = getItem(position);
        // A position with no item leaves the holder untouched.
        if (data == null) {
            return;
        }
        holder.binding.nameText.setText(data.getNickname());
        holder.binding.headView.loadHeadImage(String.valueOf(data.getFromId()), data.getNickname(), data.getAvatar());
        // Both dividers depend on the position, which is why dispatchMessage re-notifies every
        // kept row after the count changes: a row that was last before the update may no longer be
        // last after it.
        holder.binding.dividerView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.binding.dividerTopView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // 高亮关键词
        highlightKeyword(data.getContent(), holder.binding.contentText);

        // 设置点击事件
        holder.binding.itemView.setOnClickListener(v -> handleItemClick(position, v));
    }

    private void handleItemClick(int position, View v) {
        dispatchItemClick(v, position);
    }

    @Override
    public Object getKey(ConvContent s) {
        // Rows are identified by message id, so two results with the same msgId count as one key.
        return s.getMsgId();
    }

    @Override
    public void updateItem(ConvContent oldItem, ConvContent newItem) {
    }

    public final void dispatchItemClick(View view, int position) {
        // A rejected click is dropped before the listener sees it.
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        if (listener != null) {
            listener.onItemClick(getItem(position));
        }
    }

    public final void highlightKeyword(String content, TextView textView) {
        // Empty or null content returns without touching the TextView, which keeps whatever text
        // it already had.
        if (TextUtils.isEmpty(content)){
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            // 高亮搜索关键词
            int start = content.indexOf(keyword);
            if (start != -1) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                int color = ContextCompat.getColor(textView.getContext(), R.color.txv_button_text_color);
                // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
                // edge of the span.
                spannableString.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                return;
            }
        }
        // Setting plain text also drops any span left on a recycled view by an earlier row.
        textView.setText(content);
    }

    @Override
    public void dispatchMessage(int what, int oldCount, int newCount, Object extra) {
        // Codes other than 1 are ignored here.
        if (what == 1) {
            this.keyword = (String) extra;
            // 更新
            if (newCount == 0) { // 说明清空
                // Every old row is removed; when oldCount is already 0 this notifies an empty
                // range.
                notifyItemRangeRemoved(0, oldCount);
            } else {
                // Example: going from 5 rows to 3 removes rows 3 and 4, then rebinds rows 0 to 2
                // against the new data. Going from 3 rows to 5 inserts rows 3 and 4.
                if (newCount < oldCount) { // 原来多一点
                    notifyItemRangeRemoved(newCount, oldCount - newCount);
                } else if (newCount > oldCount) {
                    notifyItemRangeInserted(oldCount, newCount - oldCount);
                }
                notifyItemRangeChanged(0, Math.min(oldCount, newCount));
            }
        }
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public final ItemGroupConvContentSearchBinding binding;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemGroupConvContentSearchBinding.bind(itemView);
        }
    }

    public void updateSearchResults(String keyword, List<ConvContent> results) {
        // The result list is the enqueued data and the keyword rides along as the payload that
        // dispatchMessage stores.
        enqueueWithPayload(1, results, keyword);
    }

    public void clearSearch() {
        // Uses the same code 1 as updateSearchResults, so the clear goes through the same
        // dispatchMessage handling.
        enqueue(1, null);
    }
}
