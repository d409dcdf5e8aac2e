/*
 * Feeds a horizontal RecyclerView with group members, each item showing a display name and a head
 * image. The adapter keeps its own copy of the users passed to setUsers, and onBindViewHolder
 * reads from that copy by position through each holder's view binding.
 */
package com.tellara.keepchat.ui2.im.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemGroupInviteUserBinding;
import com.tellara.keepchat.room.ConvGroupUser;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员预览适配器
 * 展示群内部分成员的名称和头像
 */
public class GroupInviteUserAdapter extends RecyclerView.Adapter<GroupInviteUserAdapter.GroupInviteUserViewHolder> {

    /**
     * Owned by the adapter and changed only in setUsers, so the change notifications always match
     * its contents.
     */
    public final ArrayList<ConvGroupUser> users = new ArrayList<>();

    /**
     * 替换所有用户
     *
     * @param users user list
     */
    public void setUsers(List<ConvGroupUser> users) {

        // Removes the old rows before inserting the new ones; for example, 3 old and 4 new users
        // give a removal of range 0 to 3, then an insertion of range 0 to 4. Null or empty input
        // leaves the list empty.
        int size = this.users.size();
        if (size > 0) {
            this.users.clear();
            notifyItemRangeRemoved(0, size);
        }
        int count = users == null ? 0 : users.size();
        if (count > 0) {
            this.users.addAll(users);
            notifyItemRangeInserted(0, count);
        }
    }

    /**
     * 获取指定index的用户
     *
     * @param index index
     * @return ConvGroupUser
     */
    public ConvGroupUser getUser(int index) {
        return users.get(index);
    }

    @NonNull
    @Override
    public GroupInviteUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupInviteUserViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_invite_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupInviteUserViewHolder holder, int position) {
        ConvGroupUser user = getUser(position);
        GroupInviteUserViewHolder.getBinding(holder).nameText.setText(user.mGetShowName());
        // The numeric user id is passed as text, together with the display name and avatar, to the
        // head view.
        String uid = String.valueOf(user.getUser_id());
        GroupInviteUserViewHolder.getBinding(holder).headView.loadHeadImage(uid,
                user.mGetShowName(), user.getAvatar());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * 群成员展示view holder
     * 仅用于展示，没有点击效果
     */
    public static class GroupInviteUserViewHolder extends RecyclerView.ViewHolder {

        public final ItemGroupInviteUserBinding binding;

        public GroupInviteUserViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds once per holder, so onBindViewHolder reuses the binding instead of looking up
            // views again.
            binding = ItemGroupInviteUserBinding.bind(itemView);
        }

        public static ItemGroupInviteUserBinding getBinding(GroupInviteUserViewHolder item) {
            return item.binding;
        }
    }
}
