/*
 * Shows a grid of emoji images and keeps its own `records` list in step with the keyed list held
 * by the base adapter, keying each entry by its network path. `insertAtTop`, `submitList`,
 * `removeByPath` and `enqueueRecord` hand data to the base adapter. The overridden callbacks edit
 * `records` and fire the matching RecyclerView notifications. `getItemCount` and `getItem` read
 * only `records`, so each callback must leave it the same size as the list it reports. Clicks,
 * long clicks and retry taps leave through the four constructor listeners, each of which is
 * null-checked before use.
 */
package com.tellara.keepchat.ui2.im.conv.emoji;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recycler.AdapterItem;
import recycler.ItemUpdate;
import app.util.ClickDelayUtils;

import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.view.conv.EmojiImageDLProgressView;
import com.tellara.keepchat.view.scroll.recycler.base.BaseRecyclerAdapter;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import transform.CornerTransform;
import image.ImageUrlUtils;

public class EmojiGifAdapter extends BaseRecyclerAdapter<ConvEmojiRecord, EmojiGifAdapter.EmojiGifHolder> {

    public interface ItemClickListener {
        void onEmojiClick(ConvEmojiRecord record);
    }

    public interface RetryListener {
        void onRetry(ConvEmojiRecord record);
    }

    public interface TopInsertListener {
        void onTopInserted(int position);
    }
    public interface ItemLongClickListener {
        void onEmojiLongClick(View v, ConvEmojiRecord emojiRecord);
    }

    /**
     * Binding and counting read only this list, so its order and size must match every
     * notification sent to RecyclerView.
     */
    public final ArrayList<ConvEmojiRecord> records = new ArrayList<>();
    public final ItemClickListener itemClickListener;
    public final RetryListener retryListener;
    public final TopInsertListener topInsertListener;// 新数据插入顶部的监听器
    public final ItemLongClickListener itemLongClickListener;//长点击监听器

    public EmojiGifAdapter(ItemClickListener itemClickListener, RetryListener retryListener, TopInsertListener topInsertListener, ItemLongClickListener itemLongClickListener) {
        super(true);
        this.itemClickListener = itemClickListener;
        this.retryListener = retryListener;
        this.topInsertListener = topInsertListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public Object getItemKey(AdapterItem<ConvEmojiRecord> item) {
        // The network path is the identity key, so two records with the same path count as one
        // item; `enqueueRecord` and `retryDownload` look items up by the same key.
        return item.getData().getNetPath();
    }

    @Override
    public void updateItemFields(AdapterItem<ConvEmojiRecord> old, ConvEmojiRecord item) {
        // Copies the four changing fields into the record already held, so the row keeps its
        // object and only these fields change on an update.
        ConvEmojiRecord record = old.getData();
        record.setImageWidth(item.getImageWidth());
        record.setImageHeight(item.getImageHeight());
        record.setLocalPath(item.getLocalPath());
        record.setDlIsFail(item.getDlIsFail());
    }

    @Override
    public void onItemChanged(int position, AdapterItem<ConvEmojiRecord> item) {
        int position1 = item.getPosition();
        notifyItemChanged(position1);
    }

    @Override
    public void onItemRemoved(int oldSize, int newSize, AdapterItem<ConvEmojiRecord> item) {
        int position = item.getPosition();
        // After dropping the entry, every later row is rebound so it captures its new position;
        // with newSize 5 and position 2 the range change covers rows 2 to 4.
        notifyItemRemoved(position);
        records.remove(position);
        notifyItemRangeChanged(position, newSize - position);
    }

    /**
     * 整个列表变化时同步数据并通知刷新
     */
    @Override
    public void onListChanged(int oldSize, int newSize, List<ConvEmojiRecord> list) {
        // There are three cases: the list emptied, the list was empty, or both sizes are positive.
        // Old 6 and new 4 removes rows 4 and 5, then redraws rows 0 to 3. Old 3 and new 5 redraws
        // rows 0 to 2, then appends list entries 3 and 4.
        if (newSize == 0) {
            if (oldSize > 0) {
                notifyItemRangeRemoved(0, oldSize);
                records.clear();
            }
        } else if (oldSize == 0) {
            records.addAll(list);
            notifyItemRangeInserted(0, newSize);
        } else {
            int diff = newSize - oldSize;
            if (diff < 0) {
                notifyItemRangeRemoved(newSize, Math.abs(diff));
                records.subList(newSize, records.size()).clear();
            }
            int min = Math.min(oldSize, newSize);
            if (min > 0) {
                notifyItemRangeChanged(0, min);
            }
            // Only the appended tail is copied into records. Entries in the shared prefix were
            // already set through setItem and are only redrawn.
            if (diff > 0) {
                records.addAll(list.subList(oldSize, newSize));
                notifyItemRangeInserted(oldSize, diff);
            }
        }
    }

    public void insertAtTop(ConvEmojiRecord record) {
        insertItem(record, 0);
    }

    public void submitList(List<ConvEmojiRecord> list) {
        setList(list);
    }

    public void removeByPath(String path) {
        removeItem(path);
    }

    public void enqueueRecord(ConvEmojiRecord record) {
        // The update is keyed by network path, the same key `getItemKey` returns, so a row already
        // holding that path can be matched.
        updateItem(new ItemUpdate<>(record, record.getNetPath()));
    }

    @Override
    public EmojiGifHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_emoji_gif, parent, false);
        return new EmojiGifHolder(root);
    }

    @Override
    public void bindHolder(@NonNull EmojiGifHolder holder, int position) {
        ConvEmojiRecord record = getItem(position);
        // The thumbnail loads first. If it fails, the fallback loads the local file when its path
        // is non-empty and the network path otherwise. Only if that also fails is the placeholder
        // shown.
        Glide.with(holder.imageView)
                .load(ImageUrlUtils.getUrl(record.getThumbnail()))
                .apply(RequestOptions.bitmapTransform(new CornerTransform(R.drawable.ic_conv_img_pace)))
                .placeholder(R.drawable.ic_conv_img_pace)
                .error(Glide.with(holder.imageView)
                        .load(ImageUrlUtils.getUrl(TextUtils.isEmpty(record.getLocalPath()) ? record.getNetPath() : record.getLocalPath()))
                        .apply(RequestOptions.bitmapTransform(new CornerTransform(R.drawable.ic_conv_img_pace)))
                        .error(R.drawable.ic_conv_img_pace))
                .into(holder.imageView);

        // Listeners are reset on each bind so they capture the record now bound to this recycled
        // holder.
        holder.imageView.setOnClickListener(v -> onItemClick(record, v));
        holder.imageView.setOnLongClickListener(v -> onItemLongClick(record, v));
        holder.progressView.setConvMsgId(record);
        // The progress view shows only while the failure flag is 0 and no local file exists. The
        // retry text shows only when the flag is 1, so a finished download hides both.
        holder.progressView.setVisibility(record.getDlIsFail() == 0 && TextUtils.isEmpty(record.getLocalPath()) ? View.VISIBLE : View.GONE);
        holder.stateText.setVisibility(record.getDlIsFail() == 1 ? View.VISIBLE : View.GONE);
        holder.stateText.setOnClickListener(v -> onRetryClick(record, v));
    }

    private void onItemClick(ConvEmojiRecord record, View v) {
        handleClick(v, record);
    }

    private boolean onItemLongClick(ConvEmojiRecord record, View v) {
        return handleLongClick(v,record);
    }

    private void onRetryClick(ConvEmojiRecord record, View v) {
        retryDownload(v, record);
    }

    @Override
    public void setItem(int position, ConvEmojiRecord item) {
        // Replaces in place with no notification; the redraw comes from a later notify call, such
        // as the range change in `onListChanged`.
        records.set(position, item);
    }

    public ConvEmojiRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * 在给定索引处插入项目的默认行为
     */
    @Override
    public void onItemInserted(int oldSize, int newSize, ConvEmojiRecord item, int index) {
        // An empty list gets the record appended, which is also index 0, so notifying position 0
        // fits both branches. Only a non-empty list asks the listener to scroll to the top.
        if (oldSize > 0) { // 插入到顶部
            records.add(0, item);
        } else { // 仍然插入到底部
            records.add(item);
        }
        notifyItemInserted(0);
        if (oldSize > 0&&topInsertListener!=null) { // 在插入操作滚动后
            topInsertListener.onTopInserted(0);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, ConvEmojiRecord item, int size) {

    }

    @Override
    public void onItemsInserted(int oldSize, int newSize, List<ConvEmojiRecord> items, int index) {

    }

    @Override
    public void resetItems(int oldSize, int newSize, ConvEmojiRecord item) {

    }

    @Override
    public void onItemsReplaced(int oldSize, int newSize, List<ConvEmojiRecord> list, int offset) {
    }

    @Override
    public void onItemsRemoved(int oldSize, int newSize, List<AdapterItem<ConvEmojiRecord>> removed, int firstPosition) {
    }

    @Override
    public void onItemsChanged(int size, List<AdapterItem<ConvEmojiRecord>> items) {
    }

    public final void handleClick(View v, ConvEmojiRecord messageRecord) {
        // A failed item retries instead of opening and passes no view, so the throttle is not
        // checked twice. An item with no local file yet ignores the click.
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        if (messageRecord.getDlIsFail() == 1) {
            retryDownload(null, messageRecord);
            return;
        }
        if (TextUtils.isEmpty(messageRecord.getLocalPath())) return;
        if (itemClickListener != null) {
            itemClickListener.onEmojiClick(messageRecord);
        }
    }

    public final void retryDownload(View v, ConvEmojiRecord messageRecord) {
        // The throttle applies only when a view is given, as for taps on the retry text.
        if (v != null && !ClickDelayUtils.isClickAllowed(v)) return;
        // 数据项重设状态
        int position = indexOfKey(messageRecord.getNetPath());
        // A record whose path is no longer listed is ignored. Otherwise the flag is cleared and
        // the row redrawn before the listener is called, so the retry text hides at once.
        if (position != -1) {
            messageRecord.setDlIsFail(0);
            notifyItemChanged(position);
            // 触发下载
            if (retryListener != null) {
                retryListener.onRetry(messageRecord);
            }
        }
    }

    /**
     * 长点击操作
     */
    public final boolean handleLongClick(View v,ConvEmojiRecord emojiRecord){
        if(itemLongClickListener!=null){
            itemLongClickListener.onEmojiLongClick(v,emojiRecord);
        }
        // Returns true in every case, so the long press is consumed and no click follows it.
        return true;
    }

    public static class EmojiGifHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final EmojiImageDLProgressView progressView;
        public final TextView stateText;

        public EmojiGifHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imv_emoji_gif);
            progressView = itemView.findViewById(R.id.progress_view);
            stateText = itemView.findViewById(R.id.txv_dl_state);
        }
    }

}
