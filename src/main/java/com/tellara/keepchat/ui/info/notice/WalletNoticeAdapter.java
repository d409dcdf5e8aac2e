/*
 * Binds notice rows held as ConvContent. Each row's content string is a numeric type that picks
 * one of three bind helpers, and the amount comes from the JSON body read by noticeBody. The
 * activity feeds the list through setData, appendData and prependData, each of which sends the
 * matching range notification. Tapping a row's detail view opens RedPaperDetailActivity with the
 * body's business_id.
 */
package com.tellara.keepchat.ui.info.notice;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemWalletNotice2Binding;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui2.im.red.RedPaperDetailActivity;
import com.qyxt.qyxim.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WalletNoticeAdapter extends RecyclerView.Adapter<WalletNoticeAdapter.ViewHolder> {

    public final ArrayList<ConvContent> items = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ItemWalletNotice2Binding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemWalletNotice2Binding.bind(itemView);
        }

        public static ItemWalletNotice2Binding getBinding(ViewHolder holder) {
            return holder.binding;
        }
    }

    /**
     * Clears and then refills, sending a removal for the old range and an insertion for the new
     * one; null or empty data just leaves the list empty.
     */
    public void setData(List<ConvContent> data) {
        final int oldSize = items.size();
        if (oldSize > 0) {
            items.clear();
            notifyItemRangeRemoved(0, oldSize);
        }

        final int newCount = (data == null) ? 0 : data.size();
        if (newCount > 0) {
            items.addAll(data);
            notifyItemRangeInserted(0, newCount);
        }
    }

    public void appendData(List<ConvContent> data) {
        final int oldSize = items.size();
        final int newCount = (data == null) ? 0 : data.size();
        if (newCount > 0) {
            items.addAll(data);
            notifyItemRangeInserted(oldSize, newCount);
        }
    }

    public void prependData(List<ConvContent> data) {
        final int newCount = (data == null) ? 0 : data.size();
        if (newCount > 0) {
            int oldSize = items.size();
            items.addAll(0, data);
            notifyItemRangeInserted(0, newCount);
            // Rows that were at 0..oldSize-1 now sit after the new ones. For example, 10 old rows
            // plus 10 new ones inserts 0–9 and marks 10–19 changed, so those rows rebind and their
            // click listeners capture the new positions.
            notifyItemRangeChanged(newCount, oldSize);
        }
    }

    public ConvContent getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConvContent content = getItem(position);
        ViewHolder.getBinding(holder).txvTime.setText(content.mGetNoticeTime());
        // the notice type is stored as a number in the content
        int type = Integer.parseInt(content.getContent());
        // Values other than 1 to 6 set none of the type views.
        switch (type){
            case 1:
            case 2:
                bindOneOrTwo(holder, type, content);
                break;
            case 3:
            case 6:
                bindThreeOrSix(holder, type, content);
                break;
            case 4:
            case 5:
                bindFourOrFive(holder, type, content);
                break;
        }

        // The listener keeps the position as it was at bind time, which is why prependData rebinds
        // the shifted rows.
        ViewHolder.getBinding(holder).txvDetail.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        openDetail(v, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wallet_notice_2, parent, false));
    }

    public final void openDetail(View v, int position) {
        // A click rejected by the ClickDelayUtils check opens nothing.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        ConvContent content = getItem(position);
        Intent intent = new Intent(v.getContext(), RedPaperDetailActivity.class);
        Integer.parseInt(content.getContent());
        // A body without business_id falls back to "0" and passes id 0; a value that is not a
        // whole number throws NumberFormatException.
        intent.putExtra(RedPaperDetailActivity.PARAM_RED_PAPER_ID, Long.parseLong(noticeBody(content).optString("business_id", "0")));
        v.getContext().startActivity(intent);
    }

    /**
     * The notice's body as ChatMessageHandler stores it under extdata's "content" (amount,
     * business_id, ...); empty when there is none.
     */
    public static JSONObject noticeBody(ConvContent content) {
        try {
            // A parse failure and a missing or non-object "content" key both give an empty object,
            // so the binders' optString calls return "" instead of failing.
            JSONObject body = new JSONObject(content.getExtdata()).optJSONObject("content");
            return body == null ? new JSONObject() : body;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Type 1 and type 2 differ only in the amount hint string.
     */
    public final void bindOneOrTwo(ViewHolder holder, int type, ConvContent content){
        ViewHolder.getBinding(holder).txvTypeName.setText(R.string.sxw_key_204);
        ViewHolder.getBinding(holder).txvAmountHint.setText(type == 1 ? R.string.sxw_key_211 : R.string.sxw_key_212);
        ViewHolder.getBinding(holder).txvAmount.setText(noticeBody(content).optString("amount"));
    }

    public final void bindThreeOrSix(ViewHolder holder, int type, ConvContent content){
        ViewHolder.getBinding(holder).txvTypeName.setText(R.string.sxw_key_205);
        ViewHolder.getBinding(holder).txvTypeName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_notice_tpye_icon_2,0,0,0);
        ViewHolder.getBinding(holder).txvAmountHint.setText(type == 3 ? R.string.sxw_key_212 : R.string.sxw_key_213);
        ViewHolder.getBinding(holder).txvAmount.setText(noticeBody(content).optString("amount"));
    }

    /**
     * Unlike the other two helpers, this one leaves the amount hint text as it was.
     */
    public final void bindFourOrFive(ViewHolder holder, int type, ConvContent content){
        ViewHolder.getBinding(holder).txvTypeName.setText(R.string.sxw_key_206);
        ViewHolder.getBinding(holder).txvTypeName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_notice_tpye_icon_3,0,0,0);
        ViewHolder.getBinding(holder).txvAmount.setText(noticeBody(content).optString("amount"));
    }
}
