/*
 * Shows a group's members as a RecyclerView list of avatar cells, optionally followed by add and
 * remove action cells. setUsers replaces the backing list and, for admins, appends action entries;
 * onBindViewHolder draws either a member (name, initial, avatar) or an action icon depending on
 * the entry's type code. A tap on a cell's head or name goes through handleItemClick, which
 * applies the click check and forwards the entry at that position to the listener given at
 * construction.
 */
package com.tellara.keepchat.ui2.im;

import app.prefs.UserHeadBgResolver;
import app.util.ClickDelayUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemConvGroupUserBinding;
import com.tellara.keepchat.room.ConvGroupUser;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ImGroupManagerAdapter extends RecyclerView.Adapter<ImGroupManagerAdapter.GroupUserViewHolder> {

    @NonNull
    @Override
    public GroupUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_im_group_manager, parent, false);
        return new GroupUserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupUserViewHolder holder, final int position) {
        ConvGroupUser user = getItem(position);

        // Type code 0 is a real member; any other code is one of the action entries that setUsers
        // appends.
        if (user.getTypeCode() == 0) {
            holder.getBinding().firstNameText.setVisibility(View.VISIBLE);
            holder.getBinding().nameText.setVisibility(View.VISIBLE);

            holder.getBinding().nameText.setText(user.mGetShowName());
            // The initial is taken only when the show name is non-empty, because substring(0, 1)
            // throws on an empty string; a null or empty name leaves whatever text the recycled
            // view already had.
            if (!TextUtils.isEmpty(user.mGetShowName())) {
                holder.getBinding().firstNameText.setText(user.mGetShowName().substring(0, 1));
            }
            String userIdStr = user.getUser_id() + "";
            // The background behind the initial is picked from the last character of the user id's
            // text, e.g. id 10237 gives "7".
            holder.getBinding().firstNameText.setBackgroundResource(UserHeadBgResolver.getHeadBgRes(userIdStr.substring(userIdStr.length() - 1)));
            // Loads the thumbnail avatar cropped to a circle; if that fails it tries the full
            // avatar with the same crop, and if that also fails it shows the transparent drawable.
            Glide.with(holder.getBinding().headImage)
                    .load(ImageUrlUtils.formatUrl(user.getThumbnailAvatar()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(Glide.with(holder.getBinding().headImage)
                            .load(ImageUrlUtils.formatUrl(user.getAvatar()))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .error(R.drawable.drawable_transparent))
                    .into(holder.getBinding().headImage);
        } else {
            holder.getBinding().firstNameText.setVisibility(View.GONE);
            holder.getBinding().nameText.setVisibility(View.GONE);
            // Clearing Glide's request first stops an avatar load, started when this recycled view
            // showed a member, from replacing the action icon.
            Glide.with(holder.getBinding().headImage).clear(holder.getBinding().headImage);
            holder.getBinding().headImage.setImageResource(user.getTypeCode() == 1 ? R.drawable.ic_group_user_add : R.drawable.ic_group_user_remove);
        }

        // Both listeners end in handleItemClick, so either tap reports the same entry.
        holder.getBinding().imageHeadView.setOnClickListener(view -> onEditClick(position, view));
        holder.getBinding().nameText.setOnClickListener(view -> onRemoveClick(position, view));
    }

    private void onEditClick(int position, View view) {
        handleItemClick(position, view);
    }

    private void onRemoveClick(int position, View view) {
        handleItemClick(position, view);
    }

    public final void handleItemClick(int position, View view) {
        // A click rejected by ClickDelayUtils is dropped before anything is reported.
        if (!ClickDelayUtils.isClickAllowed(view)) {return;}
        if (listener != null) {
            listener.onItemClick(getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public final ArrayList<ConvGroupUser> users = new ArrayList<>();

    /**
     * Removes all old rows and then inserts all new ones, with no diffing. For an admin it appends
     * an add entry, and a remove entry only when there is at least one real member: 3 members give
     * 5 rows, and an empty list gives only the add row.
     */
    public void setUsers(List<ConvGroupUser> newUsers, boolean isAdmin) {
        final int oldCount = users.size();
        if (oldCount > 0) {
            users.clear();
            notifyItemRangeRemoved(0, oldCount);
        }
        int newCount = newUsers.size();
        users.addAll(newUsers);
        if (isAdmin) {
            // type 1 shows the add icon, type 2 the remove icon
            users.add(new ConvGroupUser(1));
            newCount++;

            // newCount is 1 here only when newUsers was empty, so an empty group gets no remove
            // entry.
            if (newCount > 1) {
                users.add(new ConvGroupUser(2));
                newCount++;
            }
        }
        notifyItemRangeInserted(0, newCount);
    }

    public ConvGroupUser getItem(int position) {
        return users.get(position);
    }

    public static class GroupUserViewHolder extends RecyclerView.ViewHolder {

        public final ItemConvGroupUserBinding binding;

        public GroupUserViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemConvGroupUserBinding.bind(itemView);
        }

        public ItemConvGroupUserBinding getBinding() {
            return binding;
        }
    }

    public interface OnUserActionListener {
        void onItemClick(ConvGroupUser user);
    }

    @Nullable
    public final OnUserActionListener listener;

    public ImGroupManagerAdapter(@Nullable OnUserActionListener listener) {
        this.listener = listener;
    }
}
