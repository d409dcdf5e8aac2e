/*
 * Shows GroupBean rows for the group search, with the search keyword coloured inside each name.
 * applySearchResult queues the result's items together with its keyword through the base adapter.
 * dispatchMessage handles type 1 by storing the keyword in highlightText and telling the
 * RecyclerView which ranges were removed, inserted or changed. bindItem then draws each row using
 * the stored keyword. It forwards taps, after the click-delay check, to the listener given in the
 * constructor.
 */
package com.tellara.keepchat.ui2.im.search;

import app.util.ClickDelayUtils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemGroupChatBinding;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.tellara.keepchat.view.scroll.recycler.RecyclerViewAdapter;
import com.qyxt.qyxim.R;

import search.SearchResult;

public class GroupSearchAdapter extends RecyclerViewAdapter<GroupBean, GroupSearchAdapter.GroupChatViewHolder>
{

    public interface OnItemClickListener
    {
        void onItemClick(GroupBean data);
    }

    public final OnItemClickListener itemClickListener;
    /**
     * The current keyword. It is set in dispatchMessage before the change notifications, so
     * rebound rows use it.
     */
    public CharSequence highlightText;

    public GroupSearchAdapter(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public GroupChatViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new GroupChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat, parent, false));
    }

    @Override
    public void updateItem(GroupBean oldItem, GroupBean newItem)
    {

    }

    @Override
    public void bindItem(@NonNull GroupChatViewHolder holder, int position)
    {
        GroupBean data = getItem(position);
        if (data == null)
        {
            return;
        }
        bindHighlightedName(data.getName(), holder.binding.name);
        // The divider is hidden only on the last row, and only a rebind after a size change
        // updates it.
        holder.binding.bottomDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.binding.imageHead.loadHeadImage(String.valueOf(data.getId()), data.getName(), data.getAvatar());
        // The position is captured at bind time, and the tap handler reads the item at that
        // position.
        holder.binding.item.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public Object getKey(GroupBean data)
    {
        // Rows are keyed by group id.
        return data.getId();
    }

    private void onItemClick(int position, View v)
    {
        handleItemClick(v, position);
    }

    public final void handleItemClick(View v, int position)
    {
        if (!ClickDelayUtils.isClickAllowed(v))
        {
            return;
        }
        // With a null listener, taps do nothing.
        if (itemClickListener != null)
        {
            itemClickListener.onItemClick(getItem(position));
        }
    }

    public final void bindHighlightedName(String name, TextView target)
    {
        if (TextUtils.isEmpty(name))
        {
            return;
        }
        if (!TextUtils.isEmpty(highlightText))
        {
            // Only the first occurrence is coloured, and matching is case-sensitive. For the name
            // "Team Alpha" and the keyword "Alpha", start is 5 and the span covers 5 to 10.
            int start = name.indexOf(highlightText.toString());
            if (start != -1)
            {
                SpannableStringBuilder ssb = new SpannableStringBuilder(name);
                int color = ContextCompat.getColor(target.getContext(), R.color.txv_button_text_color);
                ssb.setSpan(new ForegroundColorSpan(color), start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                target.setText(ssb);
                return;
            }
        }
        // An empty keyword or no match shows the plain name.
        target.setText(name);
    }

    @Override
    public void dispatchMessage(int type, int oldSize, int newSize, Object payload)
    {
        switch (type)
        {
            case 1:
                highlightText = (CharSequence) payload;
                // Going from 5 rows to 3 removes positions 3 and 4, then rebinds positions 0 to 2;
                // going from 3 to 5 inserts positions 3 and 4.
                if (newSize == 0)
                {
                    // An empty result removes every old row, and nothing is rebound.
                    notifyItemRangeRemoved(0, oldSize);
                }
                else
                {
                    if (newSize < oldSize)
                    {
                        notifyItemRangeRemoved(newSize, oldSize - newSize);
                    }
                    else if (newSize > oldSize)
                    {
                        notifyItemRangeInserted(oldSize, newSize - oldSize);
                    }
                    // Rows present in both lists are rebound so they pick up the new keyword and
                    // divider state.
                    notifyItemRangeChanged(0, Math.min(oldSize, newSize));
                }
                break;
        }
    }

    public void applySearchResult(SearchResult result)
    {
        // Type 1 matches the case handled in dispatchMessage, which reads the payload as the
        // keyword.
        enqueueWithPayload(1, result.getItems(), result.getKeyword());
    }

    public static class GroupChatViewHolder extends RecyclerView.ViewHolder
    {
        public final ItemGroupChatBinding binding;

        public GroupChatViewHolder(@NonNull View itemView)
        {
            super(itemView);
            binding = ItemGroupChatBinding.bind(itemView);
        }
    }
}
