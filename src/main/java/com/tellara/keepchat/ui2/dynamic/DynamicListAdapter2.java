/*
 * A RecyclerView adapter for a feed of DynamicBean posts, which keeps its own `items` list in step
 * with the list-change callbacks that BaseRecyclerAdapter invokes, issuing the matching notify
 * calls so rows appear, move and refresh. bindHolder fills each row from its bean and attaches
 * click lambdas that capture the row position. The dispatch methods turn that position back into a
 * bean through getItem and hand it to whichever listener is set. onCommentSent, onLikeChanged and
 * onFollowChanged send small payload beans through the base update calls. Each payload's change
 * type selects which fields updateItemFields copies onto the stored bean.
 */
package com.tellara.keepchat.ui2.dynamic;

import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickDelayUtils;

import com.tellara.keepchat.databinding.ItemDynamicBinding;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;
import com.tellara.keepchat.view.scroll.recycler.base.BaseRecyclerAdapter;
import com.qyxt.qyxim.R;

import dynamic.SyncFlag;
import dynamic.SyncStatus;

import recycler.AdapterItem;
import recycler.ItemUpdate;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter2 extends BaseRecyclerAdapter<DynamicBean, DynamicListAdapter2.DynamicViewHolder> {
    /**
     * Backing list for getItemCount and getItem; every change to it is paired with a notify call
     * so RecyclerView's view of the rows matches its size.
     */
    public final ArrayList<DynamicBean> items = new ArrayList<>();
    public final ArrayMap<Long, List<DynamicBean>> groupedItems = new ArrayMap<>();
    public OnLikeClickListener onLikeClickListener;
    public OnCommentClickListener onCommentClickListener;
    public OnShareClickListener onShareClickListener;
    public OnFollowClickListener onFollowClickListener;
    public OnAvatarClickListener onAvatarClickListener;
    /**
     * Receives a change type plus the new and old row counts after list-wide replacements, inserts
     * and removals.
     */
    public OnDataChangedListener dataChangedListener;

    public DynamicListAdapter2(boolean isArray) {
        super(true, false, true);
    }

    /**
     * These wrappers swap the arguments into the dispatch methods' (view, position) order, so the
     * lambdas in bindHolder can pass their captured position first.
     */
    private void onLikeClick(int position, View v) {
        dispatchLikeClick(v, position);
    }

    private void onCommentClick(int position, View v) {
        dispatchCommentClick(v, position);
    }

    private void onShareClick(int position, View v) {
        dispatchShareClick(v, position);
    }

    private void onFollowClick(int position, View v) {
        dispatchFollowClick(v, position);
    }

    private void onAvatarClick(int position, View v) {
        dispatchAvatarClick(v, position);
    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    @Override
    public void onListChanged(int oldSize, int newSize, List<DynamicBean> list) {
        // The whole list is replaced. For example, oldSize 3 and newSize 5 remove rows 0 to 2,
        // then copy five beans in and insert rows 0 to 4.
        if (oldSize > 0) {
            notifyItemRangeRemoved(0, oldSize);
            items.clear();
        }
        if (newSize > 0) {
            items.addAll(list);
            notifyItemRangeInserted(0, newSize);
        }
        if (dataChangedListener != null) {
            // The literal type 2 is used here, distinct from the TYPE_INSERTED (10) and
            // TYPE_REMOVED (4) constants sent by the insert and remove callbacks.
            dataChangedListener.onDataChanged(2, newSize, oldSize);
        }
    }

    @Override
    public void onItemChanged(int position, AdapterItem<DynamicBean> item) {
        // The row is refreshed at the position stored on the item, not at the position argument.
        notifyItemChanged(item.getPosition());
    }

    @Override
    public void onItemRemoved(int oldSize, int newSize, AdapterItem<DynamicBean> item) {

    }

    @Override
    public void onItemsChanged(int size, List<AdapterItem<DynamicBean>> items) {
        // Each changed item is rebound at its own stored position; the size argument is not read.
        for (AdapterItem<DynamicBean> item : items) {
            notifyItemChanged(item.getPosition());
        }
    }

    /**
     * When index is at or past oldSize, rows are appended to the end of `items`. Otherwise they go
     * in at index, and the rows after them, up to newSize, are
     * rebound.
     */
    @Override
    public void onItemsInserted(int oldSize, int newSize, List<DynamicBean> items, int index) {
        int itemCount = items.size();
        if (itemCount > 0) {
            // appendData passes the largest int as index, so its rows always take this branch and
            // go at the end. For example, oldSize 6 with 4 new rows inserts rows 6 to 9.
            if (index >= oldSize) {
                this.items.addAll(items);
                notifyItemRangeInserted(oldSize, itemCount);
            } else {
                this.items.addAll(index, items);
                notifyItemRangeInserted(index, itemCount);
                // Rebinding the shifted rows makes their click lambdas capture current positions.
                // Example: index 3, 2 new rows, newSize 8 gives inserts at 3 and 4
                // and rebinds rows 5 to 7, count 3.
                notifyItemRangeChanged(index + itemCount, newSize - index - itemCount);
            }
        }
        if (dataChangedListener != null) {
            // The listener's second and third arguments carry the new and old sizes.
            dataChangedListener.onDataChanged(OnDataChangedListener.TYPE_INSERTED, newSize, oldSize);
        }
    }

    @Override
    public void onItemsReplaced(int oldSize, int newSize, List<DynamicBean> list, int offset) {

    }

    @Override
    public void onItemsRemoved(int oldSize, int newSize, List<AdapterItem<DynamicBean>> removed, int firstPosition) {
        for (AdapterItem<DynamicBean> item : removed) {
            notifyItemRemoved(item.getPosition());
            // List.remove(Object) drops the first element equal to the removed bean, so the
            // removal goes by equality rather than by position.
            this.items.remove(item.getData());
        }
        // Rows from firstPosition on have shifted, so they are rebound to refresh the positions
        // their click lambdas captured. Example: newSize 5, firstPosition 2 rebinds rows 2 to 4.
        if (firstPosition < newSize) {
            notifyItemRangeChanged(firstPosition, newSize - firstPosition);
        }
        if (dataChangedListener != null) {
            // The second and third arguments carry the new and old sizes.
            dataChangedListener.onDataChanged(OnDataChangedListener.TYPE_REMOVED, newSize, oldSize);
        }
    }

    @Override
    public void resetItems(int oldSize, int newSize, DynamicBean item) {

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, DynamicBean item, int size) {

    }

    @Override
    public void onItemInserted(int oldSize, int newSize, DynamicBean item, int index) {

    }

    public void setData(List<DynamicBean> data) {
        setList(data);
    }

    public void appendData(List<DynamicBean> newItems) {
        // 0x7FFFFFFF is Integer.MAX_VALUE, an index past any existing row, which asks for the new
        // rows to be added after the current ones.
        insertItems(newItems, 0x7FFFFFFF);
    }

    public void onCommentSent(SendCommentBean commentBean) {
         // 创建一个带有评论数的局部更新数据
        DynamicBean updateData = new DynamicBean();
        // Change type 2 makes updateItemFields copy only comment_count. The other fields of this
        // freshly built bean are never written onto the stored post.
        updateData.setRunChangeType(2);
        updateData.setComment_count(commentBean.getComment_count());
        // 应用局部更新
        updateItem(new ItemUpdate<>(updateData, commentBean.getDynamicId()));
    }

    public void onFollowChanged(SyncFlag syncFlag) {
        DynamicBean updateData = new DynamicBean();
        // A follow state belongs to a user rather than a post, so this update goes through
        // updateByUserKey, with the flag's getTimestamp() value used as the key. Change type 4
        // copies only is_follow.
        updateData.setRunChangeType(4);
        updateData.setIs_follow(syncFlag.isEnabled());
        updateByUserKey(updateData, syncFlag.getTimestamp());
    }

    public void onLikeChanged(SyncStatus likeBean) {
        DynamicBean updateData = new DynamicBean();
        // Change type 1 copies both the like count and the liked state. The status's
        // getTimestamp() value is used as the item key.
        updateData.setRunChangeType(1);
        updateData.setLike_count(likeBean.getCount());
        updateData.setIs_like(likeBean.isEnabled());
        updateItem(new ItemUpdate<>(updateData, likeBean.getTimestamp()));
    }

    @Override
    public Object getItemKey(AdapterItem<DynamicBean> item) {
        // Items are identified by the post id, and getUserId below supplies the user id used for
        // per-user updates.
        return item.getData().getId();
    }

    @Override
    public Object getUserId(AdapterItem<DynamicBean> item) {
        return item.getData().getUser_id();
    }

    public DynamicBean getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException. This is why shifted rows are
        // rebound after inserts and removals, so no click handler keeps a stale position.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindHolder(@NonNull DynamicViewHolder holder, int position) {
        DynamicBean item = getItem(position);
        if (item != null) {
            DynamicViewHolder.getBinding(holder).userHeadView.loadHeadImage(String.valueOf(item.getUser_id()), item.getUser_name(), item.getUser_avatar());
            DynamicViewHolder.getBinding(holder).userNameText.setText(item.getUser_name());
            DynamicViewHolder.getBinding(holder).createTimeText.setText(item.getCreateTimeText());
            DynamicViewHolder.getBinding(holder).focusStatusText.setText(item.getFocusOnText(DynamicViewHolder.getBinding(holder).focusStatusText.getContext()));
            DynamicViewHolder.getBinding(holder).focusStatusText.setBackgroundResource(item.getFocusOnTextColorBgResId());
            DynamicViewHolder.getBinding(holder).focusStatusText.setTextColor(item.getFocusOnTextTextColor(DynamicViewHolder.getBinding(holder).focusStatusText.getContext()));
            // The follow button is hidden on the user's own posts, and the delete button below is
            // shown only on them, so the two never appear together.
            DynamicViewHolder.getBinding(holder).focusStatusText.setVisibility(item.isOwn() ? View.GONE : View.VISIBLE);
            DynamicViewHolder.getBinding(holder).likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getLikeStatusIcon(), 0, 0, 0);
            DynamicViewHolder.getBinding(holder).likeText.setText(item.getLikeNumberText());
            DynamicViewHolder.getBinding(holder).likeText.setTextColor(item.getLikeTextTextColor(DynamicViewHolder.getBinding(holder).likeText.getContext()));
            DynamicViewHolder.getBinding(holder).msgText.setText(item.getMessageNumberText());
            DynamicViewHolder.getBinding(holder).dynamicFileView.setContent(item);
            // Each lambda captures the position from this bind. A click resolves whatever bean
            // sits at that index when it fires, so the row must be rebound whenever its index
            // changes.
            DynamicViewHolder.getBinding(holder).likeText.setOnClickListener((v)->onLikeClick(position, v));
            DynamicViewHolder.getBinding(holder).msgText.setOnClickListener((v)->onCommentClick(position, v));
            DynamicViewHolder.getBinding(holder).deleteText.setVisibility(item.isOwn() ? View.VISIBLE : View.GONE);
            DynamicViewHolder.getBinding(holder).deleteText.setOnClickListener((v)->onShareClick(position, v));
            DynamicViewHolder.getBinding(holder).focusStatusText.setOnClickListener((v)->onFollowClick(position, v));
            DynamicViewHolder.getBinding(holder).userHeadView.setOnClickListener((v)->onAvatarClick(position, v));
        }
    }

    /**
     * The stored bean is changed in place, and the change type is compared with ==, not as bit
     * flags. A combined value such as 3 therefore matches no branch and changes nothing, as does
     * any type other than 1, 2 or 4.
     */
    @Override
    public void updateItemFields(AdapterItem<DynamicBean> adapterItem, DynamicBean payload) {
        DynamicBean oldItem = adapterItem.getData();
        if(payload.getRunChangeType() == 1) {
            oldItem.setLike_count(payload.getLike_count());
            oldItem.setIs_like(payload.isIs_like());
        }else if(payload.getRunChangeType() == 2) {
            oldItem.setComment_count(payload.getComment_count());
        }else if(payload.getRunChangeType() == 4) {
            oldItem.setIs_follow(payload.isIs_follow());
        }
    }

    @Override
    public DynamicViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        return new DynamicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void setItem(int position, DynamicBean item) {
        // Only the backing list is changed here; no notify call is issued, so the row's view
        // changes only when it is next bound.
        this.items.set(position, item);
    }

    public final void dispatchCommentClick(View view ,int position) {
        // The click throttle is checked before the listener, so a throttled tap is dropped even
        // when a listener is set, and no bean is looked up.
        if(!ClickDelayUtils.isClickAllowed(view)) return;
        if(onCommentClickListener != null) {
            DynamicBean item = getItem(position);
            onCommentClickListener.onClick(item);
        }
    }

    public final void dispatchShareClick(View view, int position) {
        if(!ClickDelayUtils.isClickAllowed(view)) return;
        if(onShareClickListener != null) {
            DynamicBean item = getItem(position);
            onShareClickListener.onClick(item);
        }
    }

    public final void dispatchAvatarClick(View view ,int position) {
        if(!ClickDelayUtils.isClickAllowed(view)) return;
        if(onAvatarClickListener != null) {
            DynamicBean item = getItem(position);
            onAvatarClickListener.onClick(item);
        }
    }

    public final void dispatchFollowClick(View view ,int position) {
        if(!ClickDelayUtils.isClickAllowed(view)) return;
        if(onFollowClickListener != null) {
            DynamicBean item = getItem(position);
            onFollowClickListener.onClick(item);
        }
    }

    public final void dispatchLikeClick(View view ,int position) {
        if(!ClickDelayUtils.isClickAllowed(view)) return;
        if(onLikeClickListener != null) {
            DynamicBean item = getItem(position);
            onLikeClickListener.onClick(item);
        }
    }

    public void removeItemById(long dynamicId) {
        // Single-id removal goes through the base removeItem, while removeItemByKey below forwards
        // to removeItems. Either way, the list change reaches this adapter through onItemsRemoved.
        removeItem(dynamicId);
    }

    public void removeItemByKey(Object dynamicId) {
        removeItems(dynamicId);
    }

    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        public final ItemDynamicBinding binding;
        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is created once per holder, so bindHolder only reads the cached views on
            // each rebind.
            binding = ItemDynamicBinding.bind(itemView);
        }

        public static ItemDynamicBinding getBinding(DynamicViewHolder holder){
            return holder.binding;
        }
    }

    public interface OnDataChangedListener {
        int TYPE_INSERTED = 10;
        int TYPE_REMOVED = 4;
        void onDataChanged(int dataChangedType, int newDataCount, int oldDataCount);
    }
    public interface OnLikeClickListener {
        void onClick(DynamicBean item);
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    public interface OnCommentClickListener {
        void onClick(DynamicBean item);
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * Fired by the delete button, which only the user's own posts show.
     */
    public interface OnShareClickListener {
        void onClick(DynamicBean item);
    }

    public interface OnFollowClickListener {
        void onClick(DynamicBean item);
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public interface OnAvatarClickListener {
        void onClick(DynamicBean item);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    public void setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener;
    }

}
