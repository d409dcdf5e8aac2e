/*
 * Feeds the contacts RecyclerView from the local friends list. Row 0 is an option row with
 * add-friend and group-chat buttons and an apply-count badge; every later row is a friend. The
 * base adapter keeps its own items and reports changes through onItemsReplaced, resetItems,
 * setItem and onItemChanged, which copy them into friends and fire the matching notify calls.
 * getItemCount and getFriend read friends only. addIndexHeader adds the option entry with uid
 * "-100", updateApplyBadge targets that same uid, and submitFriends passes an offset of 1 for it.
 */
package com.tellara.keepchat.ui.book;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickDelayUtils;
import app.util.DateUtils;

import com.tellara.keepchat.databinding.ItemBookFriendBinding;
import com.tellara.keepchat.databinding.ItemBookOptionBinding;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui.book.add.AddFriendActivity;
import com.tellara.keepchat.ui.book.group.GroupChatActivity;
import com.tellara.keepchat.view.scroll.recycler.base.BaseRecyclerAdapter;
import com.qyxt.qyxim.R;

import recycler.AdapterItem;
import recycler.ItemUpdate;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends BaseRecyclerAdapter<ConvFriend, RecyclerView.ViewHolder> {
    /**
     * Rows as displayed, index equal to adapter position with the option entry at 0; within this
     * class only onItemsReplaced, resetItems and setItem(int, ConvFriend) change it.
     */
    public final ArrayList<ConvFriend> friends = new ArrayList<>();
    /**
     * May be null; dispatchFriendClick checks before calling it.
     */
    public final OnFriendClickListener listener;

    public BookAdapter(OnFriendClickListener listener) {
        super(true, true);
        this.listener = listener;
    }

    @Override
    public Object getItemKey(AdapterItem<ConvFriend> item) {
        // The uid is the key, so the option entry is keyed "-100".
        return item.getItem().getUid();
    }

    @Override
    public Object getUserId(AdapterItem<ConvFriend> item) {
        return item.getItem().getFirstSpell();
    }

    @Override
    public Object getChangePayload(AdapterItem<ConvFriend> oldItem, AdapterItem<ConvFriend> newItem) {
        // 首字母不同时返回旧的首字母
        if (!TextUtils.equals(oldItem.getItem().getFirstSpell(), newItem.getItem().getFirstSpell())) {
            // A non-null payload marks a move to another letter and carries the old one, e.g. "A"
            // for a friend moving from A to B; null means no payload.
            return oldItem.getItem().getFirstSpell();
        }
        return null;
    }

    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OptionViewHolder) {
            ConvFriend friend = getFriend(position);
            if (friend != null) {
                ((OptionViewHolder)holder).binding.txvApplyCount.setVisibility(friend.getApplyCount() > 0 ? View.VISIBLE : View.GONE);
                ((OptionViewHolder)holder).binding.txvApplyCount.setText(String.valueOf(friend.getApplyCount()));
            }
        } else if (holder instanceof FriendViewHolder) {
            bindFriendItem(position, (FriendViewHolder) holder);
        }
    }

    /**
     * Its first letter is the given string, which bindFriendItem compares with the first friend
     * row to decide that row's letter header.
     */
    public void addIndexHeader(String string) {
        ConvFriend friend = new ConvFriend();
        friend.setUid("-100");
        friend.setFirstSpell(string);
        setItem(friend);
    }

    public void submitFriends(List<ConvFriend> list) {
        // onItemsReplaced subtracts this offset from oldSize to find where new rows begin in the
        // list.
        replaceItems(list, 1);
    }

    /**
     * Row of the first friend filed under this letter, or null when no friend is.
     */
    public Integer getSectionPosition(String letter) {
        for (int i = 0; i < items.size(); i++) {
            // Searches the base items, not friends, and also compares the option entry, so a
            // letter equal to the header string returns 0.
            if (TextUtils.equals(letter, items.get(i).getItem().getFirstSpell())) {
                return i;
            }
        }
        return null;
    }

    public ConvFriend getFriend(int position) {
        // Reads friends directly; a position outside 0..size-1 throws rather than returning null.
        return friends.get(position);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for row 0, so that row gets the option layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_option, parent, false);
            return new OptionViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_friend, parent, false);
        return new FriendViewHolder(view);
    }


    @Override
    public void setItem(int index, ConvFriend item) {
        // Replaces the entry in place without any notify call.
        friends.set(index, item);
    }

    @Override
    public void updateItemFields(AdapterItem<ConvFriend> oldItem, ConvFriend item) {
        // Only the apply count is copied onto the existing entry; other fields of the incoming
        // item are ignored.
        oldItem.getItem().setApplyCount(item.getApplyCount());
    }

    @Override
    public void onItemsInserted(int oldSize, int newSize, List<ConvFriend> items, int index) {

    }

    @Override
    public void onItemChanged(int position, AdapterItem<ConvFriend> item) {
        // Uses the position stored on the item, not the position argument.
        notifyItemChanged(item.getPosition());
    }

    // 申请好友数量更新
    public void updateApplyBadge(int count) {
        // Only uid and apply count are set, since updateItemFields copies just the count.
        ConvFriend optionConvFriend = new ConvFriend();
        optionConvFriend.setUid("-100");
        optionConvFriend.setApplyCount(count);
        updateItem(new ItemUpdate<>(optionConvFriend,"-100"));
    }
    @Override
    public void onItemsRemoved(int oldSize, int newSize, List<AdapterItem<ConvFriend>> removed, int firstPosition) {

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, ConvFriend item, int size) {

    }

    @Override
    public void onItemInserted(int oldSize, int newSize, ConvFriend item, int index) {

    }

    @Override
    public void onItemsReplaced(int oldSize, int newSize, List<ConvFriend> list, int offset) {
        // newSize 0 empties the list, oldSize 0 fills it from scratch, otherwise the shared
        // prefix is marked changed and any growth is appended.
        if (newSize == 0) {
            notifyItemRangeRemoved(0, oldSize);
            friends.clear();
        } else if (oldSize == 0) {
            friends.addAll(list);
            notifyItemRangeInserted(0, newSize);
        } else {
            int c = newSize - oldSize;    // >0 add, <0 subtract
            if (c < 0) {   // remove
                notifyItemRangeRemoved(newSize, Math.abs(c));
                friends.subList(newSize, friends.size()).clear();
            }
            // Rows present both before and after are rebound; e.g. oldSize 5, newSize 3 removes
            // rows 3-4, then marks 0-2 changed.
            int ss = Math.min(oldSize, newSize);
            if (ss > 0) {
                notifyItemRangeChanged(0, ss);
            }
            if (c > 0) {    // insert
                // E.g. oldSize 5, newSize 8, offset 1: start 4, list[4..] is appended and 3
                // rows are inserted at 5.
                int start = oldSize - offset;
                // Start 0 happens when oldSize equals offset, so the whole list is appended.
                if (start == 0) {
                    friends.addAll(list);
                } else {
                    friends.addAll(list.subList(start, list.size()));
                }
                notifyItemRangeInserted(oldSize, c);
            }
        }
    }

    @Override
    public void resetItems(int oldSize, int newSize, ConvFriend item) {
        if (newSize == 0) {
            notifyItemRangeRemoved(0, oldSize);
            friends.clear();
        } else {
            // The incoming item is appended to friends.
            friends.add(item);
            // One item is appended, but the notified count is newSize - oldSize.
            notifyItemRangeInserted(oldSize, newSize - oldSize);
        }
    }

    @Override
    public void onListChanged(int oldSize, int newSize, List<ConvFriend> list) {

    }

    @Override
    public void onItemsChanged(int size, List<AdapterItem<ConvFriend>> items) {

    }

    @Override
    public void onItemRemoved(int oldSize, int newSize, AdapterItem<ConvFriend> item) {

    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 takes the option layout whatever the base would return for it.
        if (0 == position) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from friends, not the base items, so it only grows once a callback
        // copies rows in.
        return friends.size();
    }
    /***
     * handle friend item click
     * @param friend convFriend
     */
    private void clickFriend(ConvFriend friend, View v) {
        dispatchFriendClick(v, friend);
    }

    public void dispatchFriendClick(View v, ConvFriend convFriend) {
        // Repeated taps are dropped when ClickDelayUtils refuses the view.
        if (!ClickDelayUtils.isClickAllowed(v)) {return;}
        if (listener != null){
            listener.onFriendClick(convFriend);
        }
    }

    public final void bindLastOnline(FriendViewHolder holder, ConvFriend item) {
        // One color is used for online text and the other for offline text; DateUtils builds the
        // styled relative-time string from the last online timestamp.
        int color = ContextCompat.getColor(holder.binding.txvOnlineStatus.getContext(), R.color.conv_next_time_color);
        int offlineColor = ContextCompat.getColor(holder.binding.txvOnlineStatus.getContext(), R.color.color_999999);
        CharSequence text = DateUtils.getRelativeTimeText(holder.binding.txvOnlineStatus.getContext(), item.getLast_online_ts(), item.isIs_online(), color, offlineColor);
        holder.binding.txvOnlineStatus.setText(text);
        // Hidden when DateUtils returns empty text.
        holder.binding.txvOnlineStatus.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
    /**
     * 好友布局
     * @param position item position
     * @param holder view holder
     */
    public final void bindFriendItem(int position, FriendViewHolder holder) {
        ConvFriend friend = getFriend(position);
        if (friend == null) { return; }
        //头像 昵称
        holder.binding.viewImageHead.loadHeadImage(friend.getUid(), friend.getShowName(), friend.getAvatar());
        holder.binding.txvName.setText(friend.getShowName());
        //通过昵称字母开始不同决定吸顶还是不显示
        ConvFriend preFriend = getFriend(position - 1);
        boolean isTop;
        // E.g. letters A, A, B: the header shows on the first B row only; the first friend row is
        // compared with the option entry's letter.
        isTop = preFriend != null && !TextUtils.equals(friend.getFirstSpell(), preFriend.getFirstSpell());
        if (isTop) {
            String str = friend.getFirstSpell();
            holder.binding.txvTopDivider.setText(str);
            holder.binding.txvTopDivider.setVisibility(View.VISIBLE);
        } else {
            //没有字母吸顶
            holder.binding.txvTopDivider.setVisibility(View.GONE);
        }
        //是否是最后一条
        holder.binding.viewBottomDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // Rebound on every bind so the click targets the friend now shown at this row.
        holder.binding.viewItem.setOnClickListener(v -> clickFriend(friend, v));
        bindLastOnline(holder, friend);
    }

    public interface OnFriendClickListener {
        void onFriendClick(ConvFriend item);
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public ItemBookOptionBinding binding;
        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemBookOptionBinding.bind(itemView);
            // add friend
            binding.viewAddFriend.setOnClickListener(this::onAddFriendClick);
            //group
            binding.viewGroupFriend.setOnClickListener(this::onGroupChatClick);
        }

        public final void onAddFriendClick(View v) {
            if (!ClickDelayUtils.isClickAllowed(v)) {return;}
            // Starts the activity from the row view's context.
            v.getContext().startActivity(new Intent(v.getContext(), AddFriendActivity.class));
        }

        public final void onGroupChatClick(View v) {
            if (!ClickDelayUtils.isClickAllowed(v)) {return;}
            v.getContext().startActivity(new Intent(v.getContext(), GroupChatActivity.class));
        }
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        public ItemBookFriendBinding binding;
        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemBookFriendBinding.bind(itemView);
        }
    }
}
