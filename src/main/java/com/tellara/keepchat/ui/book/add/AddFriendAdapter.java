/*
 * RecyclerView adapter for the friend-application list. It keeps its own list of ApplyFriend rows
 * and binds each row to an item layout showing a name, an initial-letter badge, an optional round
 * avatar, the verify text and an action button. A tap on the button goes to the listener given at
 * construction, which AddFriendActivity supplies as openFriendItem.
 */
package com.tellara.keepchat.ui.book.add;

import app.util.ClickDelayUtils;
import app.prefs.UserHeadBgResolver;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemAddFriendBinding;
import com.tellara.keepchat.room.ApplyFriend;
import com.qyxt.qyxim.R;

import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;

public class AddFriendAdapter extends RecyclerView.Adapter<AddFriendAdapter.AddFriendViewHolder> {
    public final ArrayList<ApplyFriend> friends;
    public final OnFriendClickListener listener;

    public interface OnFriendClickListener {
        void onFriendClick(ApplyFriend friend);
    }

    public AddFriendAdapter(OnFriendClickListener listener) {
        this.friends = new ArrayList<>();
        this.listener = listener;
    }


    /**
     * Replaces the whole content and notifies a full removal, then a full insertion. For example,
     * 3 old rows and 5 new ones give notifyItemRangeRemoved(0, 3) and then
     * notifyItemRangeInserted(0, 5). A null or empty argument leaves the list empty. The rows are
     * copied into this adapter's own ArrayList.
     */
    public void setData(List<ApplyFriend> applyFriends) {
        int oldSize = this.friends.size();
        if (oldSize > 0) {
            this.friends.clear();
            this.notifyItemRangeRemoved(0, oldSize);
        }
        int dataSize = applyFriends == null ? 0 : applyFriends.size();
        if (dataSize > 0) {
            this.friends.addAll(applyFriends);
            this.notifyItemRangeInserted(0, dataSize);
        }
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for a position outside the current list.
     */
    public ApplyFriend getItem(int position) {
        return this.friends.get(position);
    }

    @NonNull
    @Override
    public AddFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddFriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddFriendViewHolder holder, int position) {
        ApplyFriend friend = this.getItem(position);
        AddFriendViewHolder.getBinding(holder).name.setText(friend.getSourceNickname());

        // The badge background is picked from the last character of the source user id, so that id
        // must be non-null and non-empty. For example, "10427" passes "7" to getHeadBgRes.
        AddFriendViewHolder.getBinding(holder).showNameFirst.setBackgroundResource(UserHeadBgResolver.getHeadBgRes(friend.getSourceUserId().substring(friend.getSourceUserId().length()-1)));
        // 显示昵称首字
        if (!TextUtils.isEmpty(friend.getSourceNickname())) {
            // The first character of the nickname is shown only when the nickname is non-empty.
            AddFriendViewHolder.getBinding(holder).showNameFirst.setText(friend.getSourceNickname().substring(0, 1));
        }

        // The icon is shown only when an avatar path exists; the Glide load below is made only in
        // that case.
        boolean hasIcon = !TextUtils.isEmpty(friend.getSourceUserAvatar());
        AddFriendViewHolder.getBinding(holder).icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        if (hasIcon) {
            ImageView imageView = AddFriendViewHolder.getBinding(holder).icon;
            Glide.with(AddFriendViewHolder.getBinding(holder).icon)
                    // 加载的地址
                    .load(ImageUrlUtils.getUrl(friend.getSourceUserAvatar()))
                    // 设置选项
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    // 设置监听
                    .listener(new RequestListener<Drawable>() {
                        // When loading fails the icon is hidden, and returning true tells Glide
                        // that the failure has been handled here rather than by its own error
                        // handling on the target.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // 隐藏头像显示
                            imageView.setVisibility(View.GONE);
                            // 为 true 事件自行处理，为 false 时交给组件内部处理
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the icon
                            // view as usual.
                            return false;
                        }
                    })
                    // 设置目标显示
                    .into(AddFriendViewHolder.getBinding(holder).icon);
        }

        // Empty verify info gives empty content, and the text view is hidden. When the apply id is
        // 0, the friend_key_15 string is put before the verify info; otherwise the verify info is
        // shown as it is.
        String content = TextUtils.isEmpty(friend.getVerifyInfo()) ? "" :
                (friend.getApplyId() == 0 ? AddFriendViewHolder.getBinding(holder).content.getContext().getString(R.string.friend_key_15) + friend.getVerifyInfo() : friend.getVerifyInfo());
        AddFriendViewHolder.getBinding(holder).content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        AddFriendViewHolder.getBinding(holder).content.setText(content);

        // State 0 gets a filled button with white text, labelled friend_key_14 when the apply id
        // is 0 and friend_key_10 otherwise. Any other state gets no background, the option text
        // colour and friend_key_11.
        if (friend.getState() == 0) {
            AddFriendViewHolder.getBinding(holder).addContact.setBackgroundResource(R.drawable.button_bg_2_selector);
            AddFriendViewHolder.getBinding(holder).addContact.setTextColor(0xFFFFFFFF);
            AddFriendViewHolder.getBinding(holder).addContact.setText(friend.getApplyId() == 0 ? R.string.friend_key_14 : R.string.friend_key_10);
        } else {
            AddFriendViewHolder.getBinding(holder).addContact.setBackgroundResource(0);
            AddFriendViewHolder.getBinding(holder).addContact.setTextColor(ContextCompat.getColor(AddFriendViewHolder.getBinding(holder).addContact.getContext(), R.color.item_book_option_text_color));
            AddFriendViewHolder.getBinding(holder).addContact.setText(R.string.friend_key_11);
        }

        // The click handler keeps the position this row had when it was bound and looks the row up
        // again at click time.
        AddFriendViewHolder.getBinding(holder).addContact.setOnClickListener(v -> AddFriendAdapter.this.onButtonClick(position, v));
    }

    @Override
    public int getItemCount() {
        return this.friends.size();
    }

    private void onButtonClick(int position, View v) {
        this.handleItemClick(v, position);
    }

    /**
     * A tap that ClickDelayUtils refuses is dropped. Otherwise the row at that position is handed
     * to the listener.
     */
    public final void handleItemClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        AddFriendAdapter.this.listener.onFriendClick(AddFriendAdapter.this.getItem(position));
    }


    /**
     * The item binding is created once, when the holder is created, and reused for every later
     * bind of that holder.
     */
    public static class AddFriendViewHolder extends RecyclerView.ViewHolder {
        public final ItemAddFriendBinding binding;

        public AddFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemAddFriendBinding.bind(itemView);
        }

        public static ItemAddFriendBinding getBinding(AddFriendViewHolder holder) {
            return holder.binding;
        }
    }
}
