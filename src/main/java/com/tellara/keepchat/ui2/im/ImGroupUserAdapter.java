/*
 * Shows a group's members as a grid of avatar cells, followed by an add cell and, for the group
 * owner, a remove cell. The caller must fill the list with setUsers before calling addUsers,
 * passing the same owner flag both times, so that the action cells stay as the last one or two
 * rows. Binding chooses the layout from each row's type code. Taps on the avatar or the name are
 * throttled and then passed to the listener together with the row's ConvGroupUser, action cells
 * included.
 */
package com.tellara.keepchat.ui2.im;

import app.prefs.UserHeadBgResolver;
import com.bumptech.glide.Glide;
import image.ImageUrlUtils;
import app.util.ClickDelayUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemConvGroupUserBinding;
import com.tellara.keepchat.room.ConvGroupUser;
import com.qyxt.qyxim.R;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ImGroupUserAdapter extends RecyclerView.Adapter<ImGroupUserAdapter.ItemViewHolder> {

    /**
     * Rows in display order: type-code-0 members first, then a type-1 add cell and, when owner, a
     * type-2 remove cell. getItemCount and getItem read this list directly.
     */
    public final ArrayList<ConvGroupUser> items = new ArrayList<>();

    public final OnUserClickListener listener;

    public ImGroupUserAdapter(OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * 提交数据
     *
     * @param owner 是否群主
     * @param arrayList 数据
     */
    public void setUsers(boolean owner, List<ConvGroupUser> arrayList) {

        final int preSize = items.size();

        // The old rows are reported as removed before anything is added, so the later insert
        // notice can cover the whole new list starting at index 0.
        if (preSize > 0) {
            items.clear();
            notifyItemRangeRemoved(0, preSize);
        }

        final int loadSize = arrayList == null ? 0 : arrayList.size();

        if (loadSize > 0) {
            items.addAll(arrayList);
        }

        // The action cells always sit after the members, so addUsers can find the insertion point
        // by counting back from the end.
        items.add(new ConvGroupUser(1));
        int typeCount = 1;

        if (owner) {
            items.add(new ConvGroupUser(2));
            typeCount++;
        }

        // For example, 5 members with owner=true notify 5 + 2 = 7 rows inserted at index 0; with
        // an empty or null list and owner=false, only the add cell (1 row) is inserted.
        notifyItemRangeInserted(0, loadSize + typeCount);
    }

    /**
     * Inserts members before the trailing action cells. The owner flag must match the one last
     * passed to setUsers, or the start index lands inside the members or the action cells.
     */
    public void addUsers(boolean owner, List<ConvGroupUser> arrayList) {

        final int loadSize = arrayList == null ? 0 : arrayList.size();

        if (loadSize == 0) return;

        final int preSize = items.size();

        final int typeSize = (owner ? 2 : 1);

        // For example, with 5 members plus both action cells, preSize is 7 and typeSize is 2, so
        // start is 5 and the new members go right before the add cell.
        int start = preSize - typeSize;

        items.addAll(start, arrayList);

        notifyItemRangeInserted(start, loadSize);

        // The action cells move down by loadSize, but their click lambdas still hold the positions
        // they were bound with. Rebinding them refreshes those positions.
        notifyItemRangeChanged(start + loadSize, typeSize);
    }

    public ConvGroupUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conv_group_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        final ConvGroupUser user = getItem(position);

        // A null entry is skipped, so a recycled holder keeps whatever it showed before.
        if (user == null) return;

        if (user.getTypeCode() == 0) {
            holder.bind.firstNameText.setVisibility(View.VISIBLE);
            holder.bind.nameText.setVisibility(View.VISIBLE);
            holder.bind.headImage.setVisibility(View.VISIBLE);
            holder.bind.nameText.setText(user.mGetShowName());
            String uid = String.valueOf(user.getUser_id());
            // The badge colour comes from the last character of the user id, for example "4" for
            // user 1234.
            holder.bind.firstNameText.setBackgroundResource(UserHeadBgResolver.getHeadBgRes(uid.substring(uid.length() - 1)));

            if (!TextUtils.isEmpty(user.mGetShowName())) {
                holder.bind.firstNameText.setText(user.mGetShowName().substring(0, 1));
            }

            // The image is cleared first, so a recycled cell for a member with no avatar does not
            // keep the previous member's picture.
            holder.bind.headImage.setImageResource(R.drawable.drawable_transparent);

            if (!TextUtils.isEmpty(user.getAvatar())) {
                // Glide loads the thumbnail first and falls back to the full avatar if that fails.
                // If both fail it leaves the image transparent; both loads are cropped to a
                // circle.
                Glide.with(holder.bind.headImage)
                        .load(ImageUrlUtils.toImageUrl(user.getThumbnailAvatar()))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(Glide.with(holder.bind.headImage)
                                .load(ImageUrlUtils.toImageUrl(user.getAvatar()))
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .error(R.drawable.drawable_transparent)
                        ).into(holder.bind.headImage);
            }
        } else {
            holder.bind.firstNameText.setVisibility(View.GONE);
            holder.bind.headImage.setVisibility(View.VISIBLE);
            holder.bind.nameText.setVisibility(View.GONE);

            // Any pending avatar load from an earlier member binding is cancelled, so it cannot
            // replace the add or remove icon.
            Glide.with(holder.bind.headImage).clear(holder.bind.headImage);
            holder.bind.headImage.setImageResource(user.getTypeCode() == 1 ?
                    R.drawable.ic_group_user_add : R.drawable.ic_group_user_remove);
        }

        // The position is captured when the cell is bound. This is why addUsers has to rebind the
        // cells that moved.
        holder.bind.imageHeadView.setOnClickListener(view -> onAvatarClick(position, view));

        holder.bind.nameText.setOnClickListener(view -> onNameClick(position, view));
    }

    private void onAvatarClick(int position, View view) {
        dispatchClick(position, view);
    }

    private void onNameClick(int position, View view) {
        dispatchClick(position, view);
    }

    /**
     * Both click targets end here. Repeated taps that ClickDelayUtils rejects are dropped, and the
     * listener gets the row itself, so it must check the type code to tell members from the add
     * and remove cells.
     */
    public final void dispatchClick(int position, View view) {

        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        if (listener != null) {
            listener.onUserClick(getItem(position));
        }
    }

    //创建viewHolder
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ItemConvGroupUserBinding bind;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            bind = ItemConvGroupUserBinding.bind(itemView);
        }

    }

    public interface OnUserClickListener {

        void onUserClick(ConvGroupUser user);

    }

}
