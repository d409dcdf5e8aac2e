/*
 * Hosts the emoji grid: `onViewCreated` builds the adapter and a four-column grid, then feeds it
 * from three view-model streams. Whole lists go to `submitList`. Single changes are pulled from
 * the view model's queue in `drainRunQueue`. Loading states go to `showLoadingDialog`. The
 * adapter's retry, top-insert and long-press listeners route back here to the view model, to
 * scrolling and to the delete dialog.
 */
package com.tellara.keepchat.ui2.im.conv.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentEmojiGifBinding;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.ui.dialog.LoadingDialog;

import java.util.List;

/**
 * @description 表情GIF界面
 */
public class EmojiGifFragment extends BaseFragment {
    public EmojiGifDelDialog.DialogListener dialogListener;
    public GridLayoutManager layoutManager;
    public EmojiGifAdapter adapter;
    public FragmentEmojiGifBinding binding;
    public EmojiGifViewModel viewModel;
    public EmojiGifAdapter.ItemClickListener clickListener;


    public void setClickListener(EmojiGifAdapter.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEmojiGifBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener is captured when the adapter is built, so `setClickListener` must be
        // called before the view is created to take effect.
        adapter = new EmojiGifAdapter(clickListener, this::dispatchDelete, this::scrollToItem, this::showDeleteDialog);
        layoutManager = new GridLayoutManager(getContext(), 4);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(EmojiGifViewModel.class);
        viewModel.getRecords().observe(getViewLifecycleOwner(), this::submitList);
        viewModel.getRecordChanged().observe(getViewLifecycleOwner(), this::drainRunQueue);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialog);
    }

    public final void scrollToItem(int position) {
        layoutManager.scrollToPosition(position);
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    public final void dispatchDelete(ConvEmojiRecord messageRecord) {
        // Retry taps from the adapter arrive here and go to the view model's `downloadEmojiImage`.
        viewModel.downloadEmojiImage(messageRecord);
    }
    public final void submitList(List<ConvEmojiRecord> records) {
        adapter.submitList(records);
    }
    public final void drainRunQueue(boolean changed) {
        // Drains only when the flag is true. Run code 1 inserts the record at the top, 2 updates
        // the row with the same path, and other values are dropped. Each polled record's run code
        // is reset to 0. The do-while polls once even on an empty queue, and a null poll is
        // skipped.
        if (!changed) {
            return;
        }
        do {
            ConvEmojiRecord record = viewModel.getRecordQueue().pollFirst();
            if (record != null) {
                int runCode = record.getRunCode();
                record.setRunCode(0);
                if (runCode == 1) {
                    adapter.insertAtTop(record);
                } else if (runCode == 2) {
                    adapter.enqueueRecord(record);
                }
            }
        } while (!viewModel.getRecordQueue().isEmpty());
    }

    public void setDialogListener(EmojiGifDelDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * 显示确认删除对话框
     */
    public final void showDeleteDialog(View v,ConvEmojiRecord messageRecord){
        // The delete listener only asks the view model to remove the record; the row is removed in
        // `onLoadingCallback`.
        EmojiGifDelDialog.show19(getContext(), getChildFragmentManager(), v, messageRecord, new EmojiGifDelDialog.DeleteListener() {
            @Override
            public void onDelete(ConvEmojiRecord record) {
                viewModel.removeEmojiRecord(record);
            }
        }, dialogListener,isResumed());
    }
    @Override
    public void onLoadingCallback(LoadingDialog.DialogState state) {
        super.onLoadingCallback(state);
        // For state value 2 the payload is the record, and its network path selects the row to
        // remove.
        if (state.getState() == 2) {
            ConvEmojiRecord record  = (ConvEmojiRecord) state.getPayload();
            adapter.removeByPath(record.getNetPath());
        }
    }
}
