package com.tellara.keepchat.ui2.dynamic;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickDelayUtils;
import com.tellara.keepchat.databinding.ItemDynamicCommentBinding;
import com.tellara.keepchat.databinding.ItemDynamicCommentTopBinding;
import com.tellara.keepchat.network.bean.dynamic.CommentBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.view.scroll.recycler.base.BaseRecyclerAdapter;
import com.qyxt.qyxim.R;
import dynamic.SyncStatus;
import recycler.AdapterItem;
import recycler.ItemUpdate;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean, RecyclerView.ViewHolder> {

    /**
     * Backing list read by getItemCount, getComment and getItemViewType. Within this class only
     * the callback overrides below change it, so a direct edit would skip the RecyclerView
     * notifications.
     */
    public final ArrayList<CommentBean> comments;//包含置顶的评论
    /**
     * Listeners are optional, and each dispatch method does nothing while its listener is null.
     * They can be assigned directly or through the setters further down.
     */
    public ReplyListener replyClickListener;
    public MessageListener messageClickListener;
    public LikeListener likeClickListener;
    public ShareListener shareClickListener;

    public CommentAdapter() {
        super(true);
        comments = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is the post header built by addDynamicComment; any other comment type gets
        // the ordinary comment layout.
        if (viewType == 1) {
            return new TopCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_comment_top, parent, false));
        }
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_comment, parent, false));
    }

    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both branches read the same list entry; for the header it is only a wrapper, and its
        // DynamicBean supplies the fields shown.
        CommentBean commentBean = getComment(position);
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder.getBinding((CommentViewHolder) holder).headView.loadHeadImage(String.valueOf(commentBean.getUser_id()), commentBean.getUser_name(), commentBean.getUser_avatar());
            CommentViewHolder.getBinding((CommentViewHolder) holder).userNameText.setText(commentBean.getUser_name());
            CommentViewHolder.getBinding((CommentViewHolder) holder).createTimeText.setText(commentBean.getCreateTimeText());
            CommentViewHolder.getBinding((CommentViewHolder) holder).likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(commentBean.getLikeStatusIcon(), 0, 0, 0);
            CommentViewHolder.getBinding((CommentViewHolder) holder).likeText.setText(commentBean.getLikeNumberText());
            CommentViewHolder.getBinding((CommentViewHolder) holder).likeText.setTextColor(commentBean.getLikeTextTextColor(CommentViewHolder.getBinding((CommentViewHolder) holder).likeText.getContext()));
            bindContent(CommentViewHolder.getBinding((CommentViewHolder) holder).contentText, commentBean);
            // Position 1 is the first row after the header, so only that row shows the top divider
            // and the hint. An insert ahead of it therefore has to rebind the row that moves down.
            CommentViewHolder.getBinding((CommentViewHolder) holder).topDividerView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            CommentViewHolder.getBinding((CommentViewHolder) holder).hintText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE on the last row hides the divider but keeps the space it
            // takes up.
            CommentViewHolder.getBinding((CommentViewHolder) holder).bottomDividerView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            // The lambdas capture the position at bind time, so a row whose position shifts must
            // be rebound, or its clicks would resolve to the wrong CommentBean.
            CommentViewHolder.getBinding((CommentViewHolder) holder).likeText.setOnClickListener(v -> onCommentLikeClick(position, v));
            CommentViewHolder.getBinding((CommentViewHolder) holder).bgView.setOnClickListener(v -> onReplyClick(position, v));
            // The position is handed to setClickListener along with the callback, and
            // onMessageClick casts the callback value back to int, so that value must be this
            // position.
            CommentViewHolder.getBinding((CommentViewHolder) holder).headView.setClickListener(value -> onMessageClick(value), position);
        } else if (holder instanceof TopCommentViewHolder) {
            // This branch depends on the wrapper carrying a non-null DynamicBean, which
            // addDynamicComment sets.
            DynamicBean dynamicBean = commentBean.getDynamicBean();
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).userHead.loadHeadImage(String.valueOf(dynamicBean.getUser_id()), dynamicBean.getUser_name(), dynamicBean.getUser_avatar());
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).userName.setText(dynamicBean.getUser_name());
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).createTime.setText(dynamicBean.getCreateTimeText());
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).like.setCompoundDrawablesRelativeWithIntrinsicBounds(dynamicBean.getLikeStatusIcon(), 0, 0, 0);
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).like.setText(dynamicBean.getLikeNumberText());
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).like.setTextColor(dynamicBean.getLikeTextTextColor(TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).like.getContext()));
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).msg.setText(dynamicBean.getMessageNumberText());
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).dynamicFile.setContent(dynamicBean);
            // On the header row, like routes to likeClickListener, msg to replyClickListener, and
            // share to shareClickListener.
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).like.setOnClickListener(v -> onTopLikeClick(position, v));
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).msg.setOnClickListener(v -> onTopReplyClick(position, v));
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).share.setOnClickListener(v -> onTopShareClick(position, v));
            // The header avatar uses the same message dispatch as comment avatars, so the listener
            // receives the wrapper CommentBean, not the DynamicBean itself.
            TopCommentViewHolder.getBinding((TopCommentViewHolder) holder).userHead.setClickListener(value -> onTopMessageClick(value), position);
        }
    }

    /**
     * Wraps the post in a synthetic CommentBean of type 1 with id 0 so it can sit in the same list
     * as comments; getItemKey keys it by the post id, not by this 0.
     */
    public void addDynamicComment(DynamicBean dynamicBean) {
        CommentBean commentBean = new CommentBean();
        commentBean.setCommentType(1);
        commentBean.setDynamicBean(dynamicBean);
        commentBean.setId(0L);
        // This is the base adapter's one-argument setItem, separate from the indexed setItem
        // override below.
        setItem(commentBean);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's commentType, which createHolder compares against 1.
        return getComment(position).getCommentType();
    }

    public void insertTopComments(List<CommentBean> list) {
        // Passes offset 1, which onItemsReplaced subtracts from the old size to find the first
        // element of list that is not yet held in comments.
        replaceItems(list, 1);
    }

    public void addComments(List<CommentBean> data) {
        // Integer.MAX_VALUE can never be below any positionStart, so onItemsInserted always takes
        // its append branch for this call.
        insertItems(data, Integer.MAX_VALUE);
    }

    public CommentBean getComment(int position) {
        return comments.get(position);
    }

    public void insertTopComment(CommentBean comment) {
        // Index 1 places the comment directly under the header, where it takes over the first-row
        // divider and the hint.
        insertItem(comment, 1);
    }

    @Override
    public void onItemsInserted(int positionStart, int itemCount, List<CommentBean> items, int index) {
        int newSize = items.size();
        if (newSize > 0) {
            // Append branch: the items go to the end, and the insertion is reported at
            // positionStart.
            if (index >= positionStart) {
                comments.addAll(items);
                notifyItemRangeInserted(positionStart, newSize);
            } else {
                // Middle insert: the rows after the block shift, and since bindHolder captured
                // their positions they are also reported as changed. With itemCount 10, index 1
                // and 3 items, positions 1 to 3 are inserted and 10 - 1 - 3 = 6 rows from position
                // 4 are rebound.
                comments.addAll(index, items);
                notifyItemRangeInserted(index, newSize);
                notifyItemRangeChanged(index + newSize, itemCount - index - newSize);
            }
        }
    }

    /**
     * This hook and the removal, move, bulk-change and list-change hooks below are empty, so those
     * base operations neither touch comments nor notify the RecyclerView from this class.
     */
    @Override
    public void onItemRemoved(int oldSize, int newSize, AdapterItem<CommentBean> item) {

    }

    @Override
    public void onItemsRemoved(int oldSize, int newSize, List<AdapterItem<CommentBean>> removed, int firstPosition) {

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, CommentBean item, int size) {

    }

    @Override
    public void onItemsReplaced(int oldSize, int newSize, List<CommentBean> list, int offset) {
        // An empty replacement drops every entry, the header included.
        if (newSize == 0) {
            notifyItemRangeRemoved(0, oldSize);
            comments.clear();
        } else if (oldSize == 0) {
            comments.addAll(list);
            notifyItemRangeInserted(0, newSize);
        } else {
            // surplus is the change in size; when it is negative, the tail from newSize onward is
            // cut off.
            int surplus = newSize - oldSize;
            if (surplus < 0) {
                notifyItemRangeRemoved(newSize, Math.abs(surplus));
                comments.subList(newSize, comments.size()).clear();
            }
            // Positions present both before and after are only reported as changed; their entries
            // in comments are not replaced here.
            int update = Math.min(oldSize, newSize);
            if (update > 0) {
                notifyItemRangeChanged(0, update);
            }
            if (surplus > 0) {
                // With oldSize 3, newSize 5 and offset 1, surplus is 2 and index is 2, so
                // list.subList(2, list.size()) is appended and positions 3 and 4 are reported as
                // inserted.
                int index = oldSize - offset;
                if (index == 0) {
                    comments.addAll(list);
                } else {
                    comments.addAll(list.subList(index, list.size()));
                }
                notifyItemRangeInserted(oldSize, surplus);
            }
        }
    }

    @Override
    public Object getItemKey(AdapterItem<CommentBean> adapterItem) {
        // The prefixes keep the post and a comment from colliding when they share a numeric id.
        // applyLikeUpdate builds its key in the comment_ form.
        if (adapterItem.getData().getCommentType() == 1) {
            return "dynamic_" + adapterItem.getData().getDynamicBean().getId();
        }
        return "comment_" + adapterItem.getData().getId();
    }

    @Override
    public void onItemChanged(int position, AdapterItem<CommentBean> item) {
        // Notifies at the position stored in the AdapterItem, not at the position argument.
        notifyItemChanged(item.getPosition());
    }

    @Override
    public void updateItemFields(AdapterItem<CommentBean> adapterItem, CommentBean item) {
        // Only the like count and like state are copied onto the existing bean, so an update bean
        // needs only those two fields set, as in applyLikeUpdate.
        CommentBean commentBean = adapterItem.getData();
        commentBean.setLike_count(item.getLike_count());
        commentBean.setIs_like(item.getIs_like());
    }

    @Override
    public void onItemsChanged(int size, List<AdapterItem<CommentBean>> items) {

    }

    @Override
    public void onListChanged(int oldSize, int newSize, List<CommentBean> list) {

    }

    @Override
    public void onItemInserted(int oldSize, int newSize, CommentBean item, int index) {
        // An insert at the current size is an append and needs no rebind; any earlier index shifts
        // the later rows, whose captured positions and position-based dividers must be refreshed.
        if (oldSize == index) {
            comments.add(item);
            notifyItemInserted(index);
        } else {
            comments.add(index, item);
            notifyItemInserted(index);
            notifyItemRangeChanged(index + 1, newSize - index);
        }
    }

    @Override
    public void resetItems(int oldSize, int newSize, CommentBean item) {
        // Replaces the whole list with the single item, reporting a removal and then an insertion
        // rather than a change.
        if (oldSize > 0) {
            notifyItemRangeRemoved(0, oldSize);
            comments.clear();
        }
        if (newSize > 0) {
            comments.add(item);
            notifyItemInserted(0);
        }
    }

    @Override
    public void setItem(int targetIndex, CommentBean item) {
        // Swaps the entry without any notification, so the row keeps showing the old data until
        // something notifies it.
        comments.set(targetIndex, item);
    }

    public void applyLikeUpdate(SyncStatus status) {
        // Builds a bean that carries only the like fields. The status timestamp is used as the
        // comment id in the key, and the key must match getItemKey's comment_ form for the update
        // to reach a row.
        CommentBean commentBean = new CommentBean();
        commentBean.setLike_count(status.getCount());
        commentBean.setIs_like(status.isEnabled());
        updateItem(new ItemUpdate<>(commentBean, "comment_" + status.getTimestamp()));
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * The binding is created once per inflated view, so bindHolder reuses it instead of
         * looking views up on each bind.
         */
        public final ItemDynamicCommentBinding binding;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemDynamicCommentBinding.bind(itemView);
        }

        public static ItemDynamicCommentBinding getBinding(CommentViewHolder holder) {
            return holder.binding;
        }
    }

    public static class TopCommentViewHolder extends RecyclerView.ViewHolder {
        public final ItemDynamicCommentTopBinding binding;

        public TopCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemDynamicCommentTopBinding.bind(itemView);
        }

        public static ItemDynamicCommentTopBinding getBinding(TopCommentViewHolder holder) {
            return holder.binding;
        }
    }

    /**
     * Each listener receives the CommentBean at the clicked position. For header clicks that is
     * the type 1 wrapper, so a handler shared by both row types can tell them apart with
     * getCommentType or getDynamicBean.
     */
    public interface ReplyListener {
        void onClick(CommentBean bean);
    }

    public interface MessageListener {
        void onClick(CommentBean bean);
    }

    public interface LikeListener {
        void onClick(CommentBean bean);
    }

    public interface ShareListener {
        void onClick(CommentBean bean);
    }

    //对评论的点赞
    private void onCommentLikeClick(int position, View v) {
        dispatchLikeClick(v, position);
    }

    //回复话题内容或者、评论
    private void onReplyClick(int position, View v) {
        dispatchReplyClick(v, position);
    }

    //跳转到用户主页
    private void onMessageClick(Object tag) {
        // The cast depends on the head view passing back the Integer position registered in
        // bindHolder.
        int position = (int) tag;
        dispatchMessageClick(position);
    }

    //点赞话题
    private void onTopLikeClick(int position, View v) {
        dispatchLikeClick(v, position);
    }

    //消息
    private void onTopReplyClick(int position, View v) {
        dispatchReplyClick(v, position);
    }

    //分享话题
    private void onTopShareClick(int position, View v) {
        dispatchShareClick(v, position);
    }

    //跳转到用户主页
    private void onTopMessageClick(Object tag) {
        int position = (int) tag;
        dispatchMessageClick(position);
    }

    public final void dispatchReplyClick(View v, int position) {
        // Returns early when ClickDelayUtils.isClickAllowed rejects the view, so the listener is
        // skipped for that click.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (replyClickListener != null) {
            CommentBean item = getComment(position);
            replyClickListener.onClick(item);
        }
    }

    public final void dispatchMessageClick(int position) {
        // Unlike the other dispatch methods, this one takes no view and applies no ClickDelayUtils
        // check.
        if (messageClickListener != null) {
            CommentBean item = getComment(position);
            messageClickListener.onClick(item);
        }
    }

    public final void dispatchLikeClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (likeClickListener != null) {
            CommentBean item = getComment(position);
            likeClickListener.onClick(item);
        }
    }

    public final void dispatchShareClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (shareClickListener != null) {
            CommentBean item = getComment(position);
            shareClickListener.onClick(item);
        }
    }

    public void setReplyListener(ReplyListener listener) {
        this.replyClickListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageClickListener = listener;
    }

    public void setLikeListener(LikeListener listener) {
        this.likeClickListener = listener;
    }

    public void setShareListener(ShareListener listener) {
        this.shareClickListener = listener;
    }

    public final void bindContent(TextView contentTextView, CommentBean item) {
        // A non-null reply user id produces a prefix string, then the reply user's name in the
        // button text colour, a full-width colon, and then the content.
        if (item.getReply_user_id() != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(contentTextView.getContext().getString(R.string.sxw_key_235));
            SpannableString spannableString = new SpannableString(item.getReply_user_name());
            int textColor = ContextCompat.getColor(contentTextView.getContext(), R.color.txv_button_text_color);
            // The span covers exactly the name's characters and is exclusive at both ends, so text
            // appended after it stays uncoloured.
            spannableString.setSpan(new ForegroundColorSpan(textColor), 0, item.getReply_user_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            builder.append("：");
            builder.append(item.getContent());
            contentTextView.setText(builder);
        } else {
            // Without a reply target, the content is shown as plain text.
            contentTextView.setText(item.getContent());
        }
    }
}
