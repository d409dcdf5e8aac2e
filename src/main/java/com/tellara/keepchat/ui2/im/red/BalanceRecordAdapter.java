/*
 * Backs the balance record list. Rows live in an ArrayList: setRecords replaces it and rebinds
 * every row, and appendRecords adds to the end and notifies only the new range. Each bound row
 * shows the amount with a currency sign, the time, a name, an in or out icon, and a month header
 * that appears where a row's mGetYMDate differs from the previous row's. Row taps go through
 * notifyItemClick to the one OnItemClickListener the activity sets.
 */
package com.tellara.keepchat.ui2.im.red;

import app.util.ClickDelayUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemBalanceReocrdBinding;
import com.tellara.keepchat.network.bean.red.BalanceRecordBean;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

public class BalanceRecordAdapter extends RecyclerView.Adapter<BalanceRecordAdapter.BalanceViewHolder> {

    /**
     * Final, so the list object never changes; the setters change its contents.
     */
    public final ArrayList<BalanceRecordBean> records = new ArrayList<>();

    public OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public BalanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BalanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_reocrd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BalanceViewHolder holder, int position) {

        BalanceRecordBean record = getRecord(position);

        String amount = "￥" + record.getAmount();

        holder.binding.txvAmount.setText(amount);
        holder.binding.txvTime.setText(record.mGetDatetime());
        // A negative mGetOutLayStatus picks the in icon; zero or a positive value picks the out
        // icon.
        holder.binding.imvState.setImageResource(
                record.mGetOutLayStatus() < 0 ? R.drawable.ic_wallet_guarantee_in
                        : R.drawable.ic_wallet_guarantee_out);
        holder.binding.txvName.setText(record.mGetTypeStringId());
        holder.binding.txvDate.setText(record.mGetYMDate());

        // Compares with the previous row only. For example, dates A, A, B give a header that is
        // visible, hidden, visible; position 0 always shows it because it has no previous row.
        holder.binding.txvDate.setVisibility(
                position == 0 || !TextUtils.equals(record.mGetYMDate(), getRecord(position - 1).mGetYMDate()) ? View.VISIBLE
                        : View.GONE);

        // The position is captured at bind time. Rows are only added at the end or all rebound, so
        // a captured position still points to its record.
        holder.binding.viewItem.setOnClickListener(view -> onDetailButtonClick(position, view));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setRecords(List<BalanceRecordBean> records) {

        int oldCount = this.records.size();

        if (oldCount > 0) {
            this.records.clear();
        }

        // A null list counts as empty, so refreshing with null clears the rows.
        int newCount = records == null ? 0 : records.size();

        if (newCount > 0) {
            this.records.addAll(records);
        }

        // The row count may change either way, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void appendRecords(List<BalanceRecordBean> records) {

        int newCount = records == null ? 0 : records.size();

        if (newCount > 0) {

            int itemCount = this.records.size();

            this.records.addAll(records);

            // For example, 20 rows plus 10 new ones notify positions 20 to 29, and the existing
            // rows are not rebound.
            notifyItemRangeInserted(itemCount, newCount);
        }
    }

    public BalanceRecordBean getRecord(int position) {
        return records.get(position);
    }

    private void onDetailButtonClick(int position, View view) {

        notifyItemClick(view, position);
    }

    public final void notifyItemClick(View view, int position) {

        // A tap is dropped when ClickDelayUtils.isClickAllowed returns false; with no listener
        // set, taps do nothing.
        if (!ClickDelayUtils.isClickAllowed(view)) return;

        if (itemClickListener != null) {
            itemClickListener.onItemClick(getRecord(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class BalanceViewHolder extends RecyclerView.ViewHolder {

        public final ItemBalanceReocrdBinding binding;

        public BalanceViewHolder(@NonNull View itemView) {
            super(itemView);

            // Binds to the row view that onCreateViewHolder inflates from item_balance_reocrd.
            binding = ItemBalanceReocrdBinding.bind(itemView);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(BalanceRecordBean record);
    }
}
