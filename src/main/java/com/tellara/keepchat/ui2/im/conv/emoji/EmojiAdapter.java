/*
 * Shows emoji images in a RecyclerView and reports a tapped emoji to a single listener. setEmojis
 * replaces the whole list. Each bind sets the image from the emoji's resource id and attaches a
 * click handler. Each click passes the ClickDelayUtils check before it reaches the listener.
 */
package com.tellara.keepchat.ui2.im.conv.emoji;

import app.util.ClickDelayUtils;
import chat.emoji.EmojiInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {

    public interface OnEmojiClickListener {
        void onEmojiClick(EmojiInfo emoji);
    }

    public static class EmojiHolder extends RecyclerView.ViewHolder {

        public final ImageView emojiImage;

        public EmojiHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain imv_emoji, or emojiImage is null and binding fails.
            emojiImage = itemView.findViewById(R.id.imv_emoji);
        }

        public static ImageView getEmojiImage(EmojiHolder holder) {
            return holder.emojiImage;
        }
    }

    public final ArrayList<EmojiInfo> emojis = new ArrayList<>();
    public final OnEmojiClickListener listener;

    public EmojiAdapter(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the removal notice for the old range before clearing and the insertion notice after
     * adding, so the RecyclerView sees each change against the size it describes. A null or empty
     * input leaves the list empty.
     */
    public void setEmojis(List<EmojiInfo> emojis) {
        int initialLength = this.emojis.size();
        if (initialLength > 0) {
            notifyItemRangeRemoved(0, initialLength);
            this.emojis.clear();
        }

        int length = emojis == null ? 0 : emojis.size();
        if (length > 0) {
            this.emojis.addAll(emojis);
            notifyItemRangeInserted(0, length);
        }
    }

    public EmojiInfo getEmoji(int position) {
        return emojis.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        EmojiInfo emoji = getEmoji(position);
        EmojiHolder.getEmojiImage(holder).setImageResource(emoji.getResId());
        // The lambda captures this position's emoji, so a recycled holder gets a new listener on
        // every bind.
        holder.itemView.setOnClickListener(v -> onItemClicked(emoji,v));
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
        return new EmojiHolder(view);
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    private void onItemClicked(EmojiInfo emoji,View view) {
        dispatchClick(view,emoji);
    }

    /**
     * Clicks that ClickDelayUtils.isClickAllowedAfter rejects with 300L are dropped, as are clicks with
     * no listener.
     */
    public final void dispatchClick(View view,EmojiInfo emoji) {
        // The view is passed so the delay check can be made for that view.
        if (!ClickDelayUtils.isClickAllowedAfter(view,300L))
            return;
        if (this.listener != null) {
            this.listener.onEmojiClick(emoji);
        }
    }
}
