/*
 * Shows the user's collected records in a pull-to-refresh list, loading them page by page from
 * CollectionViewModel and rendering them through CollectionAdapter. The view model starts loading
 * a first page of 20 when it is created; the activity observes the firstPage and nextPage
 * LiveData, hands each non-null list to the adapter, and then resets that LiveData to null so a
 * value delivered again is not applied twice. Refresh and load-more are switched off in turn while
 * the other is loading. A long press on an item opens a confirmation dialog, and confirming it
 * deletes the record from the database and from the adapter.
 */
package com.tellara.keepchat.ui2.own.collect;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.ClickDelayUtils;
import app.voice.VoicePlayer;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityCollectionBinding;
import com.tellara.keepchat.room.CollectRecord;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.qyxt.qyxim.R;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CollectionActivity extends BaseActivity {

    public CollectionViewModel viewModel;
    public ActivityCollectionBinding binding;
    public CollectionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCollectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitleBar();
        // The adapter must exist before the observers are registered, because their callbacks call
        // setRecords and addRecords on it.
        initRecyclerView();
        // init viewModel
        initViewModel();
        // bind listener
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every callback here dereferences binding, so it is valid only between onCreate and
        // onDestroy.
        binding = null;
    }

    @Override
    public void onFinishCleanup() {
        super.onFinishCleanup();
        // VoicePlayer is a shared singleton that the adapter plays voice items through, so it is
        // released when this screen finishes.
        VoicePlayer.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading animation runs only while the activity is visible and is stopped for good
        // once the first page arrives.
        binding.loadingView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.loadingView.start();
    }

    public final void initTitleBar() {
        initStatusHeight(binding.head.viewStatusBar);
        binding.head.layoutRight.setVisibility(View.GONE);
        binding.head.txvTitle.setText(R.string.sxw_key_116);

        binding.refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a non-empty first page is shown (see onRefreshLoaded).
        binding.refreshLayout.setEnableLoadMore(false);
    }

    public final void initRecyclerView() {
        adapter = new CollectionAdapter();
        adapter.setOnRecordLongClickListener((record)->{ onItemLongClick(record);});

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Removing the item animator means the range-changed notifications the adapter sends on
        // each list update redraw rows without animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(CollectionViewModel.class);
        viewModel.getFirstPage().observe(this, (records)-> { onRefreshLoaded(records);});
        viewModel.getNextPage().observe(this, (records)-> { onMoreLoaded(records);});
    }

    public final void bindListeners() {
        binding.head.imvBack.setOnClickListener((view)->{ onBackClick(view);});

        binding.refreshLayout.setOnRefreshListener((refreshLayout)->{ onRefresh(refreshLayout);});
        binding.refreshLayout.setOnLoadMoreListener((refreshLayout)->{ onLoadMore(refreshLayout);});
    }

    // callback
    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        this.onBackPressed();
    }

    public final void onItemLongClick(CollectRecord record) {
        // show dialog
        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.chat_key_8));
        remindInfo.setMessage(getString(R.string.sxw_key_463));
        remindInfo.setCancelText(getString(R.string.login_key_14));
        remindInfo.setConfirmText(getString(R.string.login_key_15));
        // The record travels with the dialog as its tag so that onDeleteConfirmed can recover it.
        remindInfo.setTag(record);

        RemindDialog.show(this, remindInfo, (dialog, info)->{ onDeleteConfirmed(dialog, info);}, isActivityResumed());
    }

    public final void onDeleteConfirmed(RemindDialog dialog, RemindDialog.RemindInfo info) {
        dialog.dismiss();

        CollectRecord record = (CollectRecord) info.getTag();
        // The database delete runs asynchronously in the view model, while the adapter removes the
        // row immediately by msgId, so the list does not wait for the DAO.
        viewModel.deleteRecord(record);
        adapter.removeRecord(record);
    }

    public final void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is blocked during a refresh, and the refresh always rereads from offset 0.
        refreshLayout.setEnableLoadMore(false);
        viewModel.loadFirstPage(20);
    }

    public final void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.setEnableRefresh(false);
        // The offset is the number of rows already shown. For example, with 40 rows loadPage(20,
        // 40) fetches rows 40 to 59. An empty list has nothing to page after, so the load-more
        // finishes at once.
        int offset = adapter.getItemCount();
        if (offset > 0) {
            refreshLayout.setEnableRefresh(false);
            viewModel.loadPage(20, offset);
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableRefresh(true);
        }
    }
    public final void onRefreshLoaded(List<CollectRecord> records) {
        if (records != null) {
            // Clearing the value marks this page as consumed; the null check above ignores that
            // reset.
            viewModel.getFirstPage().setValue(null);
            // reset state
            binding.loadingView.stopLoading();
            adapter.setRecords(records);
            binding.noData.layoutNoData.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            // reset state
            binding.refreshLayout.finishRefresh();
            // Load-more is enabled only when the first page has rows.
            binding.refreshLayout.setEnableLoadMore(!records.isEmpty());
        }
    }

    public final void onMoreLoaded(List<CollectRecord> records) {
        if (records != null) {
            // This is the same consume-and-reset step used for the first page.
            viewModel.getNextPage().setValue(null);
            // add
            adapter.addRecords(records);
            // reset state
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.setEnableRefresh(true);
        }
    }

}
