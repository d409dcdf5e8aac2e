/*
 * Shows a list of ConvContent texts with emoji and @ colouring, padded so the list can loop: with
 * two or more items the shown list is the last item, all items, then the first item.
 * setSourceContents copies the data and rebuilds the shown list through refreshContents, which
 * then reports the source count to the listener. getWrappedPosition maps a shown position back to
 * its source index, and taps report the shown position, the source count and that index.
 */
package com.tellara.keepchat.view.conv;

import app.util.ClickDelayUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.room.ConvContent;
import com.qyxt.qyxim.R;

import chat.emoji.EmojiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 聊天内容顶部adapter，首尾各补一项用于循环滚动
 */
public class ConvContentTopAdapter extends RecyclerView.Adapter<ConvContentTopAdapter.ContentViewHolder> {

    /**
     * The shown list; it holds two more items than sourceContents when there are at least two
     * sources, and the same items otherwise.
     */
    public final ArrayList<ConvContent> contents = new ArrayList<>();

    // 数据源
    public final ArrayList<ConvContent> sourceContents = new ArrayList<>();

    public final ContentTopListener listener;

    // 列表刷新锁
    public final ReentrantLock lock;

    /**
     * The listener is fixed at construction and may be null; both call sites check it.
     */
    public ConvContentTopAdapter(ContentTopListener l) {
        listener = l;
        lock = new ReentrantLock();
    }

    /**
     * 设置数据
     */
    public void setSourceContents(List<ConvContent> ll) {
        sourceContents.clear();
        sourceContents.addAll(ll);
        refreshContents(sourceContents);
    }

    public ConvContent getContent(int pos) {
        return contents.get(pos);
    }

    public int getSourceCount() {
        return sourceContents.size();
    }

    public ConvContent getSourceContent(int pos) {
        return sourceContents.get(pos);
    }

    /**
     * With 3 sources there are 5 shown positions: 0 maps to 2, 4 maps to 0, and 2 maps to 1.
     */
    public int getWrappedPosition(int pos) {
        int count = getSourceCount();
        // With fewer than two sources there is no padding, so positions map to themselves.
        if (count < 2) {
            return pos;
        }

        if (pos == 0) {
            // 由于前后相接，首项对应最后一个
            return count - 1;
        } else if (pos == count + 1) {
            // 由于前后相接，末项对应第一个
            return 0;
        } else {
            // 其它，减一，得到正确当前位置
            return pos - 1;
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentText;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.txv_content);
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {

        ConvContent contact = getContent(position);

        holder.contentText.setText(EmojiManager.getInstance().applyEmojiAndAtColor(holder.contentText.getContext(), contact.getContent(), holder.contentText.getTextSize(), R.color.color_3460f7));

        // The position is captured when the row is bound and used as-is when the row is tapped.
        holder.contentText.setOnClickListener(v -> onItemTap(position, v));
    }

    /**
     * 单击item
     */
    private void onItemTap(int pos, View view) {
        dispatchItemClick(view, pos);
    }

    // 触发click事件
    public final void dispatchItemClick(View view, int pos) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            int swPos = getWrappedPosition(pos);
            listener.onItemSelected(pos, getSourceCount(), swPos);
        }
    }

    @NonNull
    @Override
    public ConvContentTopAdapter.ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConvContentTopAdapter.ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_conv_content_top_item, parent, false));
    }

    public void refreshContents(List<ConvContent> tmpContents) {

        // The lock is held while the shown list is cleared and refilled and is released before the
        // listener is called.
        lock.lock();

        int oldSize = contents.size();
        if (oldSize > 0) {
            // All old rows are reported removed before the list is cleared, then all new rows are
            // reported inserted from 0.
            notifyItemRangeRemoved(0, oldSize);
            contents.clear();
        }

        int oc = tmpContents.size();
        if (oc > 0) {

            if (oc > 1) {
                ConvContent lastData = tmpContents.get(oc - 1);
                ConvContent firstData = tmpContents.get(0);
                contents.add(lastData);
                contents.addAll(tmpContents);
                // For sources A, B, C the shown list becomes C, A, B, C, A.
                contents.add(firstData);
            } else {
                contents.addAll(tmpContents);
            }
        }

        notifyItemRangeInserted(0, contents.size());

        lock.unlock();

        if (listener != null) {
            // The listener receives the source count, not the padded count.
            listener.onContentsLoaded(oc);
        }
    }

    public interface ContentTopListener {

        void onContentsLoaded(int count);

        /**
         * 选择
         */
        void onItemSelected(int position, int size, int wrappedPos);
    }
}
