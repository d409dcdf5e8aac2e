/*
 * Shows a user's dynamics in a RecyclerView: a row of view type 1 becomes the user header (avatar,
 * name, cover and an empty-list tip), and every other row becomes a dynamic card with like,
 * comment and delete controls. The base adapter reports list changes through the reset, replace,
 * insert, remove and updateItemFields callbacks. These copy each change into the local items list
 * and send the matching notify calls, and getItemCount and getItem read only that list. Clicks
 * bound in bindHolder go through the dispatch methods, which look the row up by its bound position
 * and pass it to whichever listener is set.
 */
package com.tellara.keepchat.ui2.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickDelayUtils;
import com.tellara.keepchat.databinding.ItemDynamicUserBinding;
import com.tellara.keepchat.databinding.ItemDynamicUserTopBinding;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicUserBean;
import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;
import com.tellara.keepchat.view.scroll.recycler.base.BaseRecyclerAdapter;
import com.qyxt.qyxim.R;
import dynamic.SyncStatus;
import com.bumptech.glide.Glide;
import image.ImageUrlUtils;
import recycler.AdapterItem;
import recycler.ItemUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 动态列表
 */
public class UserDynamicAdapter extends BaseRecyclerAdapter<DynamicBean, RecyclerView.ViewHolder> {

    public interface LikeClickListener {
        void onLikeClick(DynamicBean item);
    }

    public interface CommentClickListener {
        void onCommentClick(DynamicBean item);
    }

    public interface DeleteClickListener {
        void onDeleteClick(DynamicBean item);
    }

    public interface ContentClickListener {
        void onContentClick(DynamicBean item);
    }

    public interface HeaderClickListener {
        void onHeaderClick(DynamicBean item);
    }

    /**
     * Holds the card binding, created once per inflated row view and reused on every rebind.
     */
    public static class DynamicViewHolder extends RecyclerView.ViewHolder {

        public final ItemDynamicUserBinding binding;

        public DynamicViewHolder(@NonNull View view) {
            super(view);

            binding = ItemDynamicUserBinding.bind(view);
        }
    }

    public static class UserHeaderViewHolder extends RecyclerView.ViewHolder {

        public final ItemDynamicUserTopBinding binding;

        public UserHeaderViewHolder(@NonNull View view) {
            super(view);

            binding = ItemDynamicUserTopBinding.bind(view);
        }
    }

    /**
     * Backing list for every row, header included; getItemCount, getItem and the dispatch methods
     * all read it, so it must change in step with each notify call below.
     */
    public final ArrayList<DynamicBean> items = new ArrayList<>();

    /**
     * The listener fields are public and also set through the setters; while one is null, the
     * matching click does nothing.
     */
    public ContentClickListener contentListener;

    public CommentClickListener commentListener;

    public LikeClickListener likeListener;

    public HeaderClickListener headerListener;

    public DeleteClickListener deleteListener;

    public UserDynamicAdapter() {
        super(true);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent,
                                                int type) {
        // The type comes from getItemViewType, that is, the item's own getViewType; any value
        // other than 1 gets the card layout.
        if (type == 1) {
            return new UserHeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dynamic_user_top, parent, false));
        }
        return new DynamicViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dynamic_user, parent, false));
    }

    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                           int position) {
        DynamicBean item = getItem(position);
        if (item != null) {
            if (viewHolder instanceof DynamicViewHolder) {

                DynamicViewHolder holder = (DynamicViewHolder) viewHolder;

                holder.binding.createTime.setText(item.getCreateTimeText());

                // The like icon goes on the start side; the zeros leave the other three sides
                // without a drawable.
                holder.binding.like
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(item.getLikeStatusIcon(), 0, 0, 0);
                holder.binding.like.setText(item.getLikeNumberText());
                holder.binding.like
                        .setTextColor(item.getLikeTextTextColor(holder.binding.like.getContext()));

                holder.binding.msg.setText(item.getMessageNumberText());

                holder.binding.dynamicFile.setContent(item);

                //点赞
                holder.binding.like.setOnClickListener(v -> onLikeClicked(position, v));
                //评论数
                holder.binding.msg.setOnClickListener(v -> onCommentClicked(position, v));

                //删除
                holder.binding.delete.setVisibility(item.isOwn() ? View.VISIBLE : View.GONE);
                // The delete button is hidden on dynamics that are not the user's own, but its
                // listener is set either way; a GONE view receives no taps.
                holder.binding.delete.setOnClickListener(v -> onDeleteClicked(position, v));
            } else if (viewHolder instanceof UserHeaderViewHolder) {
                UserHeaderViewHolder holder = (UserHeaderViewHolder) viewHolder;

                holder.binding.userHead
                        .loadHeadImage(String.valueOf(item.getUser_id()), item.getUser_name(), item.getUser_avatar());

                // Avatar taps pass the item itself to onContentClicked, so unlike the other clicks
                // they skip both the position lookup and the ClickDelayUtils check.
                holder.binding.userHead.setClickListener(this::onContentClicked, item);

                holder.binding.userName.setText(item.getUser_name());

                holder.binding.notData.tipText.setText(R.string.sxw_key_448);
                holder.binding.notData.tipImage.setImageResource(R.drawable.ic_no_dynamic);
                // The tip shows only when the list holds exactly one row, the header being bound,
                // as for a user with no dynamics.
                holder.binding.notData.tipLayout.setVisibility(getItemCount() == 1 ? View.VISIBLE : View.GONE);

                // The same placeholder stands in while the cover loads and when loading fails.
                Glide.with(holder.binding.cover)
                        .load(ImageUrlUtils.toFullUrl(item.getBlog_headimg()))
                        .placeholder(R.drawable.ic_dynamic_placeholder)
                        .error(R.drawable.ic_dynamic_placeholder)
                        .into(holder.binding.cover);

                holder.binding.cover.setOnClickListener(v -> onHeaderClicked(position, v));
            }
        }
    }

    private void onLikeClicked(int position, View view) {
        dispatchLikeClick(view, position);
    }

    private void onCommentClicked(int position, View view) {
        dispatchCommentClick(view, position);
    }

    private void onDeleteClicked(int position, View view) {
        dispatchDeleteClick(view, position);
    }

    /**
     * The callback hands the item back as Object; anything other than a DynamicBean would throw
     * ClassCastException here.
     */
    private void onContentClicked(Object item) {
        dispatchContentClick((DynamicBean) item);
    }

    private void onHeaderClicked(int position, View view) {
        dispatchHeaderClick(view, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own row type; a position outside items throws.
        return getItem(position).getViewType();
    }

    @Override
    public void resetItems(int oldSize, int newSize, DynamicBean item) {
        // Old rows are notified before the list is cleared; item is added only when newSize is
        // above zero.
        if (oldSize > 0) {
            notifyItemRangeRemoved(0, oldSize);
            items.clear();
        }

        if (newSize > 0) {
            items.add(item);
            notifyItemRangeInserted(0, newSize);
        }
    }

    @Override
    public void updateItemFields(AdapterItem<DynamicBean> oldItem, DynamicBean newItem) {
        // Only the fields for the given change type are copied onto the existing bean, so the
        // partial beans built by the update methods leave every other field untouched; an unknown
        // type copies nothing.
        DynamicBean bean = oldItem.getData();
        if (newItem.getRunChangeType() == 1) {
            bean.setLike_count(newItem.getLike_count());
            bean.setIs_like(newItem.isIs_like());
        } else if (newItem.getRunChangeType() == 2) {
            bean.setComment_count(newItem.getComment_count());
        } else if (newItem.getRunChangeType() == 3) {
            bean.setBlog_headimg(newItem.getBlog_headimg());
        }
    }

    @Override
    public void onItemsReplaced(int oldSize, int newSize, List<DynamicBean> list, int startIndex) {
        // An empty new list removes every old row.
        if (newSize == 0) {
            notifyItemRangeRemoved(0, oldSize);
            items.clear();
        } else if (oldSize == 0) {
            items.addAll(list);
            notifyItemRangeInserted(0, newSize);
        } else {
            // offset is the change in row count: old 10 and new 7 give -3, so rows 7..9 are
            // notified removed and cut from items.
            int offset = newSize - oldSize;
            if (offset < 0) {
                notifyItemRangeRemoved(newSize, Math.abs(offset));
                items.subList(newSize, items.size()).clear();
            }

            // Rows present in both sizes are only notified changed; their entries in items are not
            // replaced here.
            int updateCount = Math.min(oldSize, newSize);
            if (updateCount > 0) {
                notifyItemRangeChanged(0, updateCount);
            }

            if (offset > 0) {
                // insertIndex is where the new tail starts in list: with oldSize 10, startIndex 0
                // and newSize 13 it is 10, so list.subList(10, 13) is appended. When startIndex
                // equals oldSize it is 0, and list is appended whole.
                final int insertIndex = oldSize - startIndex;
                if (insertIndex == 0) {
                    items.addAll(list);
                } else {
                    items.addAll(list.subList(insertIndex, list.size()));
                }
                notifyItemRangeInserted(oldSize, offset);
            }
        }
    }

    @Override
    public void onItemsRemoved(int oldSize, int newSize, List<AdapterItem<DynamicBean>> removed, int firstPosition) {

    }

    @Override
    public void onItemChanged(int position, AdapterItem<DynamicBean> item) {
        // Rebinds the position the AdapterItem carries, not the position argument.
        notifyItemChanged(item.getPosition());
    }

    @Override
    public void onItemInserted(int oldSize, int newSize, DynamicBean item, int index) {

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, DynamicBean item, int size) {

    }

    @Override
    public void onListChanged(int oldSize, int newSize, List<DynamicBean> list) {

    }

    @Override
    public void onItemsInserted(int oldSize, int newSize, List<DynamicBean> items, int index) {
        final int itemCount = items.size();
        if (itemCount > 0) {
            // An index at or past oldSize appends to the end, so no later rows shift and none need
            // rebinding.
            if (index >= oldSize) {
                this.items.addAll(items);
                notifyItemRangeInserted(oldSize, itemCount);
            } else {
                this.items.addAll(index, items);
                notifyItemRangeInserted(index, itemCount);
                // Rows after the inserted block shift position, and each row's click lambdas hold
                // the position they were bound with, so they are rebound. With oldSize 10, newSize
                // 13, index 4 and 3 items, 4..6 are inserted and 7..12 (6 rows) changed.
                notifyItemRangeChanged(index + itemCount, newSize - index - itemCount);
            }
        }
    }

    @Override
    public void onItemsChanged(int size, List<AdapterItem<DynamicBean>> items) {

    }

    @Override
    public void onItemRemoved(int oldSize, int newSize, AdapterItem<DynamicBean> item) {
        final int removedPosition = item.getPosition();
        // The removal is notified before the bean leaves items; remove(Object) drops the first
        // entry equal to it.
        notifyItemRemoved(removedPosition);
        items.remove(item.getData());
        // Rows after the removed one shift position, so they are rebound with their new positions.
        notifyItemRangeChanged(removedPosition, items.size() - removedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItemKey(AdapterItem<DynamicBean> oldItem) {
        // Rows are keyed by DynamicBean id; the update methods below pass a dynamic id, or -1, as
        // the key to match against this value.
        return oldItem.getData().getId();
    }

    @Override
    public void setItem(int position, DynamicBean newItem) {
        // Replaces the entry without any notify call.
        this.items.set(position, newItem);
    }

    public DynamicBean getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0..size-1, and every dispatch method relies on
        // it.
        return items.get(position);
    }

    public void refreshItems(List<DynamicBean> items) {
        replaceItems(items, 1);
    }

    public void appendItems(List<DynamicBean> items) {
        // Integer.MAX_VALUE is past any list size, so if it reaches onItemsInserted as the index,
        // the new items go to the end.
        insertItems(items, Integer.MAX_VALUE);
    }

    public void addItem(DynamicBean message) {
        setItem(message);
    }

    public void updateCommentCount(SendCommentBean bean) {
        // A blank bean carrying only change type 2 and the new count; updateItemFields copies just
        // the comment count onto the item keyed by the dynamic id.
        DynamicBean update = new DynamicBean();
        update.setRunChangeType(2);
        update.setComment_count(bean.getComment_count());
        updateItem(new ItemUpdate<>(update, bean.getDynamicId()));
    }

    public void updateLikeState(SyncStatus status) {
        // Change type 1 makes updateItemFields copy only the like count and the liked flag.
        DynamicBean update = new DynamicBean();
        update.setRunChangeType(1);
        update.setLike_count(status.getCount());
        update.setIs_like(status.isEnabled());
        // The status timestamp carries the dynamic id, the key of the item to update.
        updateItem(new ItemUpdate<>(update, status.getTimestamp()));
    }

    public void updateUserAvatar(DynamicUserBean userData) {
        DynamicBean update = new DynamicBean();
        update.setRunChangeType(3);
        update.setBlog_headimg(userData.getBlog_headimg());
        // Both the bean id and the key are -1, so the update reaches the item whose getId is -1;
        // type 3 copies only blog_headimg, which the header branch of bindHolder loads as the
        // cover.
        update.setId(-1L);
        updateItem(new ItemUpdate<>(update, -1L));
    }

    public void setCommentListener(CommentClickListener listener) {
        this.commentListener = listener;
    }

    public void setDeleteListener(DeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public void setHeaderListener(HeaderClickListener listener) {
        this.headerListener = listener;
    }

    public void setContentListener(ContentClickListener listener) {
        this.contentListener = listener;
    }

    public void setLikeListener(LikeClickListener listener) {
        this.likeListener = listener;
    }

    /**
     * Clicks that ClickDelayUtils refuses for this view are dropped before any listener check; the
     * item is then looked up by the position captured in bindHolder.
     */
    public final void dispatchCommentClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (commentListener != null) {
            DynamicBean item = getItem(position);
            commentListener.onCommentClick(item);
        }
    }

    /**
     * Same gate and position lookup as dispatchCommentClick, routed to deleteListener.
     */
    public final void dispatchDeleteClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (deleteListener != null) {
            DynamicBean item = getItem(position);
            deleteListener.onDeleteClick(item);
        }
    }

    /**
     * Same gate and lookup, routed to headerListener from the cover tap.
     */
    public final void dispatchHeaderClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (headerListener != null) {
            DynamicBean item = getItem(position);
            headerListener.onHeaderClick(item);
        }
    }

    /**
     * Same gate and lookup, routed to likeListener.
     */
    public final void dispatchLikeClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (likeListener != null) {
            DynamicBean item = getItem(position);
            likeListener.onLikeClick(item);
        }
    }

    public final void dispatchContentClick(DynamicBean item) {
        // Has no ClickDelayUtils gate; the item comes straight from the avatar click, not from a
        // position.
        if (contentListener != null) {
            contentListener.onContentClick(item);
        }
    }

    public void removeById(long id) {
        // Hands the id to the base adapter's removeItem as the key of the row to remove.
        removeItem(id);
    }
}
