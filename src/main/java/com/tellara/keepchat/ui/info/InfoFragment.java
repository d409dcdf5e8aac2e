/*
 * Shows the conversation records in a RecyclerView whose rows swipe open a menu, and passes taps
 * and menu actions to view models. onViewCreated builds the list, then initViewModels attaches the
 * observers. Each record page goes through onRecordsChanged into RecordAdapter.submit, and a
 * change notice calls loadConvRecords to produce a new page. A menu action closes its row and then
 * calls togglePin, toggleMute or deleteConversation; delete's loading state with option 101
 * triggers a reload. The binding lives from onCreateView to onDestroyView, and every observer uses
 * the view lifecycle, so none fires against a null binding.
 */
package com.tellara.keepchat.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aitsuki.swipe.SwipeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentInfoBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleSettingViewModel;
import com.tellara.keepchat.ui.info.notice.WalletNoticeActivity;
import com.tellara.keepchat.ui.mian.MainViewModel;
import com.tellara.keepchat.ui2.im.ImGroupSettingViewModel;
import com.qyxt.qyxim.R;

import app.api.NetworkState;
import app.conv2.ConvRecordPage;
import app.errors.ErrorCodeMapper;
import app.util.ClickDelayUtils;
import app.util.DateUtils;
import image.ImageUrlUtils;
import json.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list, MainActivity's first tab. The records come from the activity's
 * MainViewModel; a row opens its chat, and its swipe menu pins, mutes or deletes it. Pin and mute
 * go through the chat settings' view models, delete through InfoViewModel.
 */
public class InfoFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView. Any use outside that span finds null.
     */
    public FragmentInfoBinding binding;
    public MainViewModel mainViewModel;
    /**
     * Scoped to this fragment rather than the activity, so it is cleared only when the fragment
     * itself goes, not when just its view is rebuilt.
     */
    public InfoViewModel infoViewModel;
    public ConvSingleSettingViewModel singleSettingViewModel;
    public ImGroupSettingViewModel groupSettingViewModel;
    /**
     * Holds its own copy of the records, which submit replaces as a whole.
     */
    public RecordAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released because the fragment can outlive its view, and holding the binding would keep
        // the whole view tree in memory.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.incHead.title.setText(R.string.message_key_1);
        binding.incHead.headBack.setVisibility(View.GONE);
        adapter = new RecordAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        // Called after the adapter is set, since the records observer submits straight into it.
        initViewModels();
    }

    public final void initViewModels() {
        // MainViewModel belongs to the activity and is shared with it and the contacts tab.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // Bound to the view lifecycle, so callbacks stop after onDestroyView and a recreated view
        // receives the latest page again.
        mainViewModel.getSummaryLive().observe(getViewLifecycleOwner(), this::onRecordsChanged);
        // Any EventConvRecordChange (a message stored, a record pinned, history recovered) reloads.
        mainViewModel.getChangeRecordLive().observe(getViewLifecycleOwner(), changed -> mainViewModel.loadConvRecords());
        // The network state code (NetworkState.STATE_*) and the socket's active flag.
        mainViewModel.getUnreadCountLive().observe(getViewLifecycleOwner(), this::onNetStateChanged);
        mainViewModel.getNotifyLive().observe(getViewLifecycleOwner(), this::onSocketActiveChanged);
        infoViewModel = new ViewModelProvider(this).get(InfoViewModel.class);
        infoViewModel.getLoadingState().observe(getViewLifecycleOwner(), this::onLoadingState);
        singleSettingViewModel = new ViewModelProvider(this).get(ConvSingleSettingViewModel.class);
        groupSettingViewModel = new ViewModelProvider(this).get(ImGroupSettingViewModel.class);
        // Only the group settings model's loading state reaches the dialog here. Pin and mute
        // through the single-chat model show no dialog from this fragment.
        groupSettingViewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialog);
    }

    /**
     * A null record list is treated as empty, so the placeholder shows and the adapter is cleared.
     * The loading indicator stops after every page, whether empty or not.
     */
    public final void onRecordsChanged(ConvRecordPage page) {
        List<ConvRecord> records = page.getRecords() == null ? new ArrayList<>() : page.getRecords();
        binding.incNotData.getRoot().setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.submit(records);
        binding.zLoading.stopLoading();
    }

    /**
     * Any state other than STATE_OK shows the banner. STATE_SERVER_FAIL gets its own text, and
     * every other failure shares the second one.
     */
    public final void onNetStateChanged(Integer state) {
        if (state == NetworkState.STATE_OK) {
            binding.txvNetState.setVisibility(View.GONE);
        } else {
            binding.txvNetState.setText(state == NetworkState.STATE_SERVER_FAIL ? R.string.sxw_key_307 : R.string.sxw_key_4);
            binding.txvNetState.setVisibility(View.VISIBLE);
        }
    }

    public final void onSocketActiveChanged(Boolean active) {
        // The header's loading bar stays visible while the flag is false and hides once it is
        // true.
        binding.incHead.loadingBar.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    /**
     * Code 101 is InfoViewModel.deleteConversation's success: the list is reloaded without the
     * record.
     */
    public final void onLoadingState(LoadingDialog.DialogState state) {
        showLoadingDialog(state);
        if (state.getOptions() == 101) {
            mainViewModel.loadConvRecords();
        }
    }

    /**
     * The notices record opens its own screen, keyed only by crId. Every other record is packed
     * into a ConvBean as JSON under "data". Chat type 2 picks the group screen, and any other type
     * picks the single chat.
     */
    public final void openConversation(ConvRecord record) {
        // The system sender's notices (uid 10000) have their own screen.
        if (TextUtils.equals("10000", record.getConvId())) {
            Intent intent = new Intent(getContext(), WalletNoticeActivity.class);
            intent.putExtra("crId", record.getCrId());
            startActivity(intent);
            return;
        }
        ConvBean convBean = new ConvBean();
        convBean.setUid(mainViewModel.getUid());
        convBean.setChatType(record.getChatType());
        convBean.setConvId(record.getConvId());
        Intent intent = new Intent(getContext(), record.getChatType() == 2 ? ConvGroupActivity.class : ConvSingleActivity.class);
        // CLEAR_TOP finishes the activities above an existing instance of that chat screen, so
        // repeated opens don't stack copies on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", GsonHelper.toJson2(convBean, false));
        startActivity(intent);
    }

    /**
     * Flips is_top: 1 becomes 0, and any other value, 0 included, becomes 1. The record object is
     * left unchanged, so the row shows the new state only after the reload arrives.
     */
    public final void togglePin(ConvRecord record) {
        int isTop = record.getIs_top() == 1 ? 0 : 1;
        // Both post EventConvRecordChange once stored, which reloads the list in its new order.
        if (record.getChatType() == 2) {
            groupSettingViewModel.setTop(record.getConvId(), isTop);
        } else {
            singleSettingViewModel.setTop(record.getConvId(), isTop);
        }
    }

    /**
     * Unlike togglePin, this flips the flag on the record's own group or friend object before
     * sending it, so the full redraw at the end shows the new state at once without waiting for a
     * reload. A record whose type is neither 1 nor 2, or whose linked object is null, changes
     * nothing but still redraws. For example, a muted friend with flag 1 is set to 0 and its menu
     * then offers mute.
     */
    public final void toggleMute(ConvRecord record) {
        if (record.getChatType() == 2 && record.getConvGroup() != null) {
            int isNotRemind = record.getConvGroup().getIs_not_remind() == 1 ? 0 : 1;
            record.getConvGroup().setIs_not_remind(isNotRemind);
            groupSettingViewModel.setNotRemind(record.getConvId(), isNotRemind);
        } else if (record.getChatType() == 1 && record.getConvFriend() != null) {
            int isNotRemind = record.getConvFriend().getIs_not_remind() == 1 ? 0 : 1;
            record.getConvFriend().setIs_not_remind(isNotRemind);
            singleSettingViewModel.setNotRemind(record.getConvId(), isNotRemind);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 2 reads the group's flag and every other type reads the friend's. A missing linked
     * object counts as not muted, so a type 1 record with no friend object reports false.
     */
    public static boolean isMuted(ConvRecord record) {
        if (record.getChatType() == 2) {
            return record.getConvGroup() != null && record.getConvGroup().getIs_not_remind() == 1;
        }
        return record.getConvFriend() != null && record.getConvFriend().getIs_not_remind() == 1;
    }

    /**
     * An inner (non-static) class, so row callbacks can call the fragment's methods and getString.
     * It keeps the fragment referenced while the adapter is alive.
     */
    public class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        public final List<ConvRecord> records = new ArrayList<>();

        /**
         * Copies the given list into its own, so later changes to the caller's list don't reach
         * the rows before the next submit. Every bound row is then rebound, which also closes any
         * open swipe menu.
         */
        public void submit(List<ConvRecord> list) {
            records.clear();
            records.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout's root is the SwipeLayout itself, which RecordHolder casts.
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_conv, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            // Each listener below captures this record, so it acts on the record the row showed
            // when it was last bound.
            ConvRecord record = records.get(position);
            // The system sender's notices are named as their screen is titled.
            boolean notices = TextUtils.equals("10000", record.getConvId());
            holder.txvName.setText(notices ? getString(R.string.wallet_key_104) : record.getConvName());
            // Text shows the message (mentions as plain names); other types show their label.
            int labelRes = ErrorCodeMapper.getErrorMessageRes(record.getLastType());
            if (record.getLastType() == 1) {
                holder.txvContent.setText(record.getAtUserLastContent());
            } else {
                // A resource id of 0 means the type has no label. The text is blanked instead,
                // because passing 0 to getString would throw Resources.NotFoundException.
                holder.txvContent.setText(labelRes == 0 ? "" : getString(labelRes));
            }
            // Times of 0 or below leave the field blank instead of being formatted.
            holder.txvTime.setText(record.getTime() > 0 ? DateUtils.formatChatTime(record.getTime()) : "");
            holder.txvCount.setVisibility(record.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
            holder.txvCount.setText(String.valueOf(record.getUnReadCount()));
            // Pinned rows get the highlight background, and their menu offers unpin. Both are set
            // on every bind because rows are recycled.
            holder.content.setBackgroundResource(record.getIs_top() == 1 ? R.color.conv_top_and_bottom_color : R.color.white);
            holder.txvTop.setText(record.getIs_top() == 1 ? R.string.sxw_key_423 : R.string.sxw_key_422);
            holder.txvRemind.setText(isMuted(record) ? R.string.info_unmute : R.string.info_mute);
            // Cleared first because rows are recycled, and a record without an avatar starts no
            // new load to replace the old image.
            holder.imvHead.setImageResource(0);
            if (!TextUtils.isEmpty(record.getMiniAvatar())) {
                // The Glide request is tied to the image view, cropped to a circle, and shows a
                // transparent placeholder until the image arrives.
                Glide.with(holder.imvHead)
                        .load(ImageUrlUtils.getFullUrl(record.getMiniAvatar()))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.drawable_transparent)
                        .into(holder.imvHead);
            }
            // Closes a swipe menu left open by whichever record this recycled row showed before.
            holder.swipe.close();
            holder.content.setOnClickListener(v -> {
                if (ClickDelayUtils.isClickAllowed(v)) {
                    openConversation(record);
                }
            });
            holder.txvTop.setOnClickListener(v -> {
                // Each menu action closes the row before acting, so the menu isn't left open over
                // a row that is about to redraw.
                holder.swipe.close();
                togglePin(record);
            });
            holder.txvRemind.setOnClickListener(v -> {
                holder.swipe.close();
                toggleMute(record);
            });
            holder.txvDel.setOnClickListener(v -> {
                holder.swipe.close();
                // Deletes with no confirmation. The list reloads through onLoadingState once the
                // delete reports 101.
                infoViewModel.deleteConversation(record);
            });
        }
    }

    /**
     * Static, since it holds only view references; the lookups run once per created row instead of
     * on every bind.
     */
    public static class RecordHolder extends RecyclerView.ViewHolder {
        public final SwipeLayout swipe;
        public final View content;
        public final ImageView imvHead;
        public final TextView txvName;
        public final TextView txvContent;
        public final TextView txvTime;
        public final TextView txvCount;
        public final TextView txvTop;
        public final TextView txvRemind;
        public final TextView txvDel;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            // item_info_conv's root must be a SwipeLayout, or this cast throws ClassCastException.
            swipe = (SwipeLayout) itemView;
            content = itemView.findViewById(R.id.cl_content);
            imvHead = itemView.findViewById(R.id.imv_head);
            txvName = itemView.findViewById(R.id.txv_name);
            txvContent = itemView.findViewById(R.id.txv_content);
            txvTime = itemView.findViewById(R.id.txv_time);
            txvCount = itemView.findViewById(R.id.txv_news_count);
            txvTop = itemView.findViewById(R.id.txv_im_top);
            txvRemind = itemView.findViewById(R.id.txv_remind);
            txvDel = itemView.findViewById(R.id.txv_del_conv);
        }
    }
}
