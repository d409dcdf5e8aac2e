/*
 * Shows mixed search results in three row layouts: contacts, groups and message records, chosen by
 * each item's type value. The list has to arrive grouped by type. Each bind method shows a section
 * header only on the first row of a run of equal types, and a divider only when the next row has
 * the same type. Filtering goes through the base adapter's queue: filter and clearFilter enqueue
 * message code 1, and dispatchMessage stores the keyword and sends range notifications.
 * setHighlightedText colors the keyword match, and row taps go through onItemClick to the listener
 * supplied by the activity.
 */
package com.tellara.keepchat.ui.book.search;

import android.text.Spannable;
import android.text.SpannableString;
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

import app.util.ClickDelayUtils;

import com.tellara.keepchat.databinding.ItemContentSearchFriendBinding;
import com.tellara.keepchat.databinding.ItemContentSearchGroupBinding;
import com.tellara.keepchat.databinding.ItemContentSearchRecordBinding;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.view.scroll.recycler.RecyclerViewAdapter;
import com.qyxt.qyxim.R;

import java.util.List;

import search.SearchItem;

public class ContentSearchAdapter extends RecyclerViewAdapter<SearchItem, RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onSelect(SearchItem item);
    }

    public final ItemClickListener listener;

    /**
     * Current search term used for highlighting. dispatchMessage sets it before the rows are
     * rebound.
     */
    public String keyword;


    public ContentSearchAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getKey(SearchItem data) {
        // Returns the item's own key to the base adapter.
        return data.getKey();
    }

    public final void onItemClick(int position, View view) {
        // Rejected clicks are dropped before the listener sees them. If the listener is null, taps
        // do nothing.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            SearchItem item = getItem(position);
            listener.onSelect(item);
        }
    }

    private void onRecordClick(int position, View view) {
        onItemClick(position, view);
    }

    private void onFriendClick(int position, View view) {
        onItemClick(position, view);
    }

    private void onGroupClick(int position, View view) {
        onItemClick(position, view);
    }

    /**
     * 绑定消息记录Item
     */
    public final void bindRecord(int position, SearchItem item, RecordHolder holder) {
        // The header shows on the first row of each type run; for types [0, 0, 1, 1] it is visible
        // at positions 0 and 2.
        boolean groupTop = position == 0 || item.getType() != getItem(position - 1).getType();
        holder.getBinding().groupTop.setVisibility(groupTop ? View.VISIBLE : View.GONE);
        // The bottom divider shows only when the next row continues the same type, so the last row
        // of each section and of the list has none; for types [0, 0, 1] it shows at position 0
        // only.
        boolean groupEnd = position < getItemCount() - 1 && item.getType() == getItem(position + 1).getType();
        holder.getBinding().dividerView2.setVisibility(groupEnd ? View.VISIBLE : View.GONE);
        // All messages in a record item share one conversation id, so the first one decides
        // whether the friend or the group supplies the name and avatar.
        ConvContent content = item.getContents().get(0);
        if (content.getChatType() == 1) {
            ConvFriend friend = item.getFriend();
            holder.getBinding().nameText.setText(friend.getShowName());
            holder.getBinding().imageHeadView.loadHeadImage(friend.getUid(), friend.getShowName(), friend.getAvatar());
        } else if (content.getChatType() == 2) {
            ConvGroup group = item.getGroup();
            holder.getBinding().nameText.setText(group.getName());
            holder.getBinding().imageHeadView.loadHeadImage(String.valueOf(group.getGroup_id()), group.getName(), group.getAvatar());
        }
        int size = item.getContents().size();
        // Several hits in one conversation show a count followed by a string resource, so 3
        // contents show "3" plus that text. A single hit shows the message itself with the keyword
        // highlighted.
        if (size > 1) {
            String msg = size + holder.getBinding().msgText.getContext().getString(R.string.own_key_38);
            holder.getBinding().msgText.setText(msg);
        } else {
            setHighlightedText(content.getContent(), holder.getBinding().msgText, null);
        }
        holder.getBinding().itemView.setOnClickListener(v -> {
            onRecordClick(position, v);
        });
    }

    /**
     * 绑定好友Item
     */
    public final void bindFriend(int position, SearchItem item, FriendHolder holder) {
        //当隐藏索引和前一个隐藏索引不同，说明是第一个，需要显示
        boolean groupTop = position == 0 || item.getType() != getItem(position - 1).getType();
        holder.getBinding().groupTop.setVisibility(groupTop ? View.VISIBLE : View.GONE);
        boolean groupEnd = position < getItemCount() - 1 && item.getType() == getItem(position + 1).getType();
        holder.getBinding().viewDivider2.setVisibility(groupEnd ? View.VISIBLE : View.GONE);
        ConvFriend friend = item.getFriend();
        // The avatar uses the display name, while the name line below highlights the nickname.
        holder.getBinding().viewImageHead.loadHeadImage(friend.getUid(), friend.getShowName(), friend.getAvatar());
        //昵称
        setHighlightedText(item.getFriend().getNickname(), holder.getBinding().txvName, null);
        //备注
        holder.getBinding().txvCommit.setVisibility(TextUtils.isEmpty(item.getFriend().getComment()) ? View.GONE : View.VISIBLE);
        // The code reads back the visibility it just set, so the label is built only when a
        // comment exists. The prefix is a string resource plus a full-width colon, and it is never
        // highlighted.
        if (holder.getBinding().txvCommit.getVisibility() == View.VISIBLE) {
            String prefix = holder.getBinding().txvCommit.getContext().getString(R.string.details_key_2) + "：";
            setHighlightedText(item.getFriend().getComment(), holder.getBinding().txvCommit, prefix);
        }
        holder.getBinding().viewItem.setOnClickListener(v -> {
            onFriendClick(position, v);
        });
    }


    public final void bindGroup(int position, SearchItem item, GroupHolder holder) {
        //当隐藏索引和前一个隐藏索引不同，说明是第一个，需要显示
        boolean groupTop = position == 0 || item.getType() != getItem(position - 1).getType();
        holder.getBinding().groupTop.setVisibility(groupTop ? View.VISIBLE : View.GONE);
        boolean groupEnd = position < getItemCount() - 1 && item.getType() == getItem(position + 1).getType();
        holder.getBinding().dividerView2.setVisibility(groupEnd ? View.VISIBLE : View.GONE);
        ConvGroup group = item.getGroup();
        holder.getBinding().imageHeadView.loadHeadImage(String.valueOf(group.getGroup_id()), group.getName(), group.getAvatar());
        // Group rows highlight the group name itself.
        setHighlightedText(group.getName(), holder.getBinding().nameText, null);
        holder.getBinding().itemView.setOnClickListener(v -> {
            onGroupClick(position, v);
        });
    }

    public final void setHighlightedText(String text, TextView txvName, String prefix) {
        // Empty text is set as it is, without the prefix, and no highlighting is attempted.
        if (TextUtils.isEmpty(text)) {
            txvName.setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Both sides are upper-cased, so matching ignores case but finds only the first
            // occurrence. For the text "Project Team" and the keyword "team", pos is 8 and
            // characters 8 to 12 are colored.
            int pos = text.toUpperCase().indexOf(keyword.toUpperCase());
            if (pos != -1) {
                SpannableString span = new SpannableString(text);
                int color = ContextCompat.getColor(txvName.getContext(), R.color.txv_button_text_color);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                // The span is set on the text alone before it is appended, so its offsets do not
                // have to allow for the prefix already in the builder.
                span.setSpan(colorSpan, pos, pos + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span);
            } else {
                builder.append(text);
            }
        } else {
            builder.append(text);
        }
        txvName.setText(builder);
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, and createItemViewHolder maps it back to a
        // layout.
        return getItem(position).getType();
    }

    @Override
    public void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchItem item = getItem(position);
        // Null items are left unbound. The holder class, not the item type, picks the bind method.
        if (item != null) {
            if (holder instanceof FriendHolder) {
                bindFriend(position, item, (FriendHolder) holder);
            } else if (holder instanceof GroupHolder) {
                bindGroup(position, item, (GroupHolder) holder);
            } else if (holder instanceof RecordHolder) {
                bindRecord(position, item, (RecordHolder) holder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gives a record row and type 2 a group row. Any other value, including 0, gives a
        // contact row.
        if (viewType == 1) {
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_search_record, parent, false));
        } else if (viewType == 2) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_search_group, parent, false));
        }
        return new FriendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_search_friend, parent, false));
    }

    @Override
    public void updateItem(SearchItem newItem, SearchItem data) {

    }

    @Override
    public void dispatchMessage(int what, int oldCount, int newCount, Object obj) {
        // Message 1 is a filter update. The keyword is stored before notifying so that rebound
        // rows use it. When the list shrinks, the surplus tail is removed; when it grows, the new
        // tail is inserted; the rows both lists share are rebound. With 5 rows before and 3 after,
        // rows 3 and 4 are removed and rows 0 to 2 change.
        if (what == 1) {
            keyword = (String) obj;
            // With no rows left, all old rows are removed and no change notification is needed.
            if (newCount == 0) {
                notifyItemRangeRemoved(0, oldCount);
            } else {
                if (newCount < oldCount) {
                    notifyItemRangeRemoved(newCount, oldCount - newCount);
                } else if (newCount > oldCount) {
                    notifyItemRangeInserted(oldCount, newCount - oldCount);
                }
                notifyItemRangeChanged(0, Math.min(oldCount, newCount));
            }
        }
    }

    public void filter(String keyword, List<SearchItem> result) {
        // Code 1 is the only message code that dispatchMessage acts on; the keyword is passed as
        // the payload.
        enqueueWithPayload(1, result, keyword);
    }

    public void clearFilter() {
        // Enqueues the same code 1 with a null result in place of a list.
        enqueue(1, null);
    }

    /**
     * Each holder binds its view once when it is created, so the bind methods reuse the generated
     * view references.
     */
    public static class FriendHolder extends RecyclerView.ViewHolder {

        public final ItemContentSearchFriendBinding binding;

        public FriendHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemContentSearchFriendBinding.bind(itemView);
        }

        public ItemContentSearchFriendBinding getBinding() {
            return binding;
        }
    }

    public static class GroupHolder extends RecyclerView.ViewHolder {

        public final ItemContentSearchGroupBinding binding;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemContentSearchGroupBinding.bind(itemView);
        }

        public ItemContentSearchGroupBinding getBinding() {
            return binding;
        }
    }

    public static class RecordHolder extends RecyclerView.ViewHolder {

        public final ItemContentSearchRecordBinding binding;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemContentSearchRecordBinding.bind(itemView);
        }

        public ItemContentSearchRecordBinding getBinding() {
            return binding;
        }

    }
}
