/*
 * Binds FriendBean rows for a RecyclerView from its own list, which setFriends replaces as a whole
 * before every row is redrawn. Each row shows the display name and one of two images. If the
 * friend has an avatar, Glide loads it with a circular crop and a default head image while loading
 * and on error. Otherwise the row shows the name's first character on a background chosen from the
 * uid's last character.
 */
package com.tellara.keepchat.ui.info.conv.dialog.forward;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.UserHeadBgResolver;

import com.tellara.keepchat.databinding.ItemForwardFriendBinding;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ForwardFriendAdapter extends RecyclerView.Adapter<ForwardFriendAdapter.FriendViewHolder> {
    /**
     * Final and owned by the adapter; setFriends copies the caller's elements in, so later changes
     * to the caller's list are not seen here.
     */
    public final ArrayList<FriendBean> friends = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void setFriends(List<FriendBean> friends) {
        // A null argument leaves the list empty; notifyDataSetChanged then refreshes every row,
        // since no per-item change is worked out.
        this.friends.clear();
        if (friends != null) {
            this.friends.addAll(friends);
        }
        notifyDataSetChanged();
    }

    public FriendBean getFriend(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return this.friends.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ForwardFriendAdapter.FriendViewHolder holder, int position) {
        FriendBean friend = getFriend(position);
        holder.binding.name.setText(friend.getShowName());
        // Both image views are toggled on every bind because holders are recycled between rows.
        boolean hasAvatar = !TextUtils.isEmpty(friend.mGetShowAvatar());
        holder.binding.nameFirst.setVisibility(hasAvatar ? View.GONE : View.VISIBLE);
        holder.binding.head.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
        if (hasAvatar) {
            Glide.with(holder.binding.head).load(ImageUrlUtils.buildUrl(friend.mGetShowAvatar())).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.ic_head_normal).error(R.drawable.ic_head_normal).into(holder.binding.head);
        } else if (!TextUtils.isEmpty(friend.getShowName())) {
            // The uid must be non-empty, since its last character is taken. Example: name "xyz"
            // with uid "u1047" shows "x" on the background UserHeadBgResolver returns for "7".
            holder.binding.nameFirst.setText(friend.getShowName().substring(0, 1));
            holder.binding.nameFirst.setBackgroundResource(UserHeadBgResolver.getHeadBgRes(friend.getUid().substring(friend.getUid().length() - 1)));
        }
    }

    @NonNull
    @Override
    public ForwardFriendAdapter.FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forward_friend, parent, false));
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        public ItemForwardFriendBinding binding;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding happens once per holder and is reused for every later bind.
            binding = ItemForwardFriendBinding.bind(itemView);
        }
    }
}
