/*
 * Holds the receiver rows of a group red paper for a RecyclerView; each row shows a ￥-prefixed
 * amount, a time and a user name. setReceivers replaces the whole list in two notified steps, and
 * onBindViewHolder reads rows by position from the same list that getItemCount counts.
 */
package com.tellara.keepchat.ui2.im.red;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemGroupRedPaperReocrdBinding;
import com.tellara.keepchat.network.bean.red.RedPaperBean;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

public class RedPaperDetailAdapter extends RecyclerView.Adapter<RedPaperDetailAdapter.ReceiverViewHolder> {

    /**
     * The adapter's own list. setReceivers copies the given elements into it, so later changes to
     * the caller's list are not seen until the next call.
     */
    public final ArrayList<RedPaperBean.GroupReceiver> receivers = new ArrayList<>();


    /**
     * Replaces the whole list: old rows are removed and reported first, then the new ones are
     * added and reported. For example, 3 old and 5 new rows give a removal of 3 at 0, then an
     * insertion of 5 at 0. A null or empty argument only clears the list.
     */
    public void setReceivers(List<RedPaperBean.GroupReceiver> values) {
        final int oldCount = this.receivers.size();
        if (oldCount > 0) {
            this.receivers.clear();
            this.notifyItemRangeRemoved(0 , oldCount);
        }
        final int addCount = values == null ? 0 : values.size();
        if (addCount > 0) {
            this.receivers.addAll(values);
            this.notifyItemRangeInserted(0 , addCount);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to size minus 1.
     */
    public RedPaperBean.GroupReceiver getReceiver(int position) {
        return receivers.get(position);
    }

    public static class ReceiverViewHolder extends RecyclerView.ViewHolder {

        public ItemGroupRedPaperReocrdBinding  binding;

        /**
         * Binds the generated item binding to the view that onCreateViewHolder inflates from
         * item_group_red_paper_reocrd.
         */
        public ReceiverViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemGroupRedPaperReocrdBinding.bind(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiverViewHolder holder, int position) {
        final RedPaperBean.GroupReceiver groupReceiver = getReceiver(position);
        String amount =    "￥" + groupReceiver.getAmount();
        holder.binding.amountText.setText(amount);
        holder.binding.timeText.setText(groupReceiver.mGetDatetime());
        holder.binding.nameText.setText(groupReceiver.getUser_name());
    }

    @NonNull
    @Override
    public ReceiverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_group_red_paper_reocrd, parent, false);
        return new ReceiverViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return receivers.size();
    }
}
