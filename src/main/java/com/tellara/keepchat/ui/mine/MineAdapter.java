/*
 * Feeds a RecyclerView whose first row shows the user's avatar, nickname and account, and whose
 * later rows each show an icon, a title and optional dividers, all taken from the public items
 * list. getItemViewType marks position 0 as type 1. onCreateViewHolder turns that type into a
 * UserInfoHolder and any other type into a MineItemHolder, and onBindViewHolder picks its branch
 * by holder class. Both holders reach the adapter only through a WeakReference and pass taps to
 * the one OnItemClickListener as row positions.
 */
package com.tellara.keepchat.ui.mine;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;
import com.bumptech.glide.request.RequestOptions;
import model.MineItem;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.util.ClickDelayUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemMineBinding;
import com.tellara.keepchat.databinding.ItemUserInfoBinding;
import com.qyxt.qyxim.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 设置Adapter
 */
public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows, read by index in getItem and sized in getItemCount; it must be assigned before
     * the list is laid out, because neither method checks it for null.
     */
    public ArrayList<MineItem> items;
    /**
     * Optional receiver of row taps; while it is null, dispatchItemClick drops the tap.
     */
    public OnItemClickListener listener;

    public MineItem getItem(int position) {
        return items.get(position);
    }

    public void dispatchItemClick(int position) {
        if (listener != null) listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 1; the base adapter returns 0 for every other position, so in
        // a five-row list rows 1 to 4 share the plain item layout.
        return position == 0 ? 1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MineItem item = getItem(position);

        // The holder class follows from the view type chosen in onCreateViewHolder, so position 0
        // takes this branch and every other row takes the cast below.
        if (holder instanceof UserInfoHolder) {
            UserInfoHolder h = (UserInfoHolder) holder;

            ImageView iconImageView = UserInfoHolder.getBinding(h).imageHead;
            // Glide loads the avatar from the full URL built by ImageUrlUtils and rounds its
            // corners with a radius of 10 pixels; it shows the default head drawable while loading
            // and when loading fails.
            Glide.with(iconImageView.getContext())
                    .load(ImageUrlUtils.getFullUrl(item.getAvatar()))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .placeholder(R.drawable.ic_head_normal)
                    .error(R.drawable.ic_head_normal)
                    .into(iconImageView);

            UserInfoHolder.getBinding(h).txvSickName.setText(item.getNickname());
            TextView subtitleTextView = UserInfoHolder.getBinding(h).txvAccountId;
            // The subtitle joins a localized label, a full-width colon and the account, so an
            // account of 10086 ends in "：10086".
            subtitleTextView.setText(subtitleTextView.getContext().getString(R.string.mine_key_8) + "：" + item.getAccount());
        } else {
            MineItemHolder h = (MineItemHolder) holder;
            MineItemHolder.getBinding(h).iconImage.setImageResource(item.getIconRes());
            MineItemHolder.getBinding(h).nameText.setText(item.getTitle());
            // Dividers use GONE rather than INVISIBLE, so a hidden divider takes no space in the
            // row.
            MineItemHolder.getBinding(h).topDividerView.setVisibility(item.isShowTopDivider() ? View.VISIBLE : View.GONE);
            MineItemHolder.getBinding(h).bottomDividerView.setVisibility(item.isShowBottomDivider() ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new UserInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info, parent, false), this);
        }
        return new MineItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine, parent, false), this);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for plain rows; the tap is registered on the item layout inside the binding, not on
     * the whole row view.
     */
    public static class MineItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ItemMineBinding binding;
        /**
         * A weak link back to the adapter, so a holder never keeps the adapter alive; once the
         * adapter is collected, taps are ignored.
         */
        public WeakReference<MineAdapter> adapterRef;

        public MineItemHolder(@NonNull View itemView, MineAdapter adapter) {
            super(itemView);
            binding = ItemMineBinding.bind(itemView);
            this.adapterRef = new WeakReference<MineAdapter>(adapter);
            binding.itemLayout.setOnClickListener(this);
        }

        public static ItemMineBinding getBinding(MineItemHolder holder) {
            return holder.binding;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it follows rows that moved after they were
            // bound.
            int position = getAdapterPosition();
            // A tap reaches the listener only when ClickDelayUtils.isClickAllowed returns true for
            // this view.
            if (ClickDelayUtils.isClickAllowed(v)) {
                MineAdapter adapter = adapterRef.get();
                if (adapter != null) {
                    adapter.dispatchItemClick(position);
                }
            }
        }
    }

    /**
     * Holder for the header at position 0; unlike MineItemHolder, it listens on the whole row
     * view.
     */
    public static class UserInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ItemUserInfoBinding binding;
        public WeakReference<MineAdapter> adapterRef;

        public UserInfoHolder(@NonNull View itemView, MineAdapter adapter) {
            super(itemView);
            binding = ItemUserInfoBinding.bind(itemView);
            this.adapterRef = new WeakReference<MineAdapter>(adapter);
            itemView.setOnClickListener(this);
        }

        public static ItemUserInfoBinding getBinding(UserInfoHolder holder) {
            return holder.binding;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (ClickDelayUtils.isClickAllowed(v)) {
                MineAdapter adapter = adapterRef.get();
                if (adapter != null) {
                    adapter.dispatchItemClick(position);
                }
            }
        }
    }
}
