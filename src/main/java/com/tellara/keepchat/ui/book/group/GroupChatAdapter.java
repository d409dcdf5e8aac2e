/*
 * RecyclerView adapter that keeps its own list of groups and passes a tapped row's GroupBean to an
 * OnGroupClickListener. setGroups replaces the whole contents with one range removal followed by
 * one range insertion, without diffing. GroupChatActivity reads the current list back through
 * getGroups for its search screen.
 */
package com.tellara.keepchat.ui.book.group;

import app.util.ClickDelayUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemGroupChatBinding;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.GroupViewHolder> {
    public interface OnGroupClickListener {

        void onGroupClick(GroupBean group);
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public final ItemGroupChatBinding binding;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemGroupChatBinding.bind(itemView);
        }
    }

    /**
     * setGroups copies items into this list, so later changes to the caller's list are not
     * reflected. getGroups returns this same list, not a copy.
     */
    public final ArrayList<GroupBean> groups = new ArrayList<>();
    public final OnGroupClickListener listener;

    public GroupChatAdapter(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<GroupBean> data){
        int oldSize = groups.size();
        // A removal is notified only if there were rows, and an insertion only if there are new
        // ones; null data counts as empty. For example, 3 old rows and 5 new rows notify removal
        // of 0 to 2, then insertion of 0 to 4.
        if (oldSize > 0) {
            groups.clear();
            notifyItemRangeRemoved(0, oldSize);
        }
        int newSize = data == null ? 0 : data.size();
        if (newSize > 0) {
            groups.addAll(data);
            notifyItemRangeInserted(0, newSize);
        }
    }

    public GroupBean getGroup(int position){
        return groups.get(position);
    }

    public List<GroupBean> getGroups(){
        return groups;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        GroupBean group = getGroup(position);
        holder.binding.name.setText(group.getName());
        // The divider is hidden only on the last row.
        holder.binding.bottomDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.binding.imageHead.loadHeadImage(
                String.valueOf(group.getId()),
                group.getName(),
                group.getAvatar());
        // The click uses the position captured at bind time, not the holder's current adapter
        // position.
        holder.binding.item.setOnClickListener(v -> onItemViewClick(position, v));
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_group_chat, parent, false));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    private void onItemViewClick(int position, View view) {
        dispatchItemClick(view, position);
    }

    public final void dispatchItemClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v))
            return;
        // With a null listener, a tap that passes the delay check does nothing.
        if (listener != null)
            listener.onGroupClick(getGroup(position));
    }
}
