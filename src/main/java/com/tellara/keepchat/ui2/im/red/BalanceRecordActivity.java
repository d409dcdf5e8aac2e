/*
 * Lists balance records in pages, with pull-to-refresh and load-more. initViewModel asks
 * BalanceRecordViewModel for the first page by passing an empty create time; refresh repeats that,
 * and load-more passes the create time of the adapter's last row. Every result comes back through
 * one LiveData that carries a load type, and onRecordsLoaded either replaces or appends the
 * adapter rows, then sets the type to 0 so the same value is not applied twice. While one kind of
 * load runs the other is disabled, and tapping a type 3 record opens RedPaperDetailActivity.
 */
package com.tellara.keepchat.ui2.im.red;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityBalanceRecordBinding;
import com.tellara.keepchat.network.bean.red.BalanceRecordBean;
import com.qyxt.qyxim.R;

import model.RecordListResult;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BalanceRecordActivity extends BaseActivity {

    public ActivityBalanceRecordBinding binding;
    public BalanceRecordViewModel viewModel;
    public BalanceRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBalanceRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        initRecyclerView();
        initViewModel();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loading view runs while the screen is resumed and stops on pause; a refresh result
        // also stops it.
        binding.loadingView.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        binding.loadingView.stopLoading();
    }

    public final void initViews() {
        initStatusHeight(binding.head.viewStatus);

        binding.head.txvTitle.setText(R.string.other_key_4);
        binding.head.txvRight.setVisibility(View.GONE);

        binding.refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page returns at least one row, because onLoadMore
        // pages from the last shown record.
        binding.refreshLayout.setEnableLoadMore(false);
    }

    public final void initRecyclerView() {

        adapter = new BalanceRecordAdapter();
        adapter.setOnItemClickListener(this::onItemClick);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }


    public final void initViewModel() {

        viewModel = new ViewModelProvider(this).get(BalanceRecordViewModel.class);

        viewModel.getRecordsLiveData().observe(this, this::onRecordsLoaded);

        // An empty create time asks for the first page, which comes back with load type 1.
        viewModel.loadRecords("");
    }

    public final void setListeners() {

        binding.head.imvBack.setOnClickListener(this::onBackClick);

        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    public final void onBackClick(View view) {

        if (!ClickDelayUtils.isClickAllowed(view)) return;

        onBackPressed();
    }

    public final void onItemClick(BalanceRecordBean record) {

        // Only type 3 records open a detail screen. business_id is passed as the red paper id, so
        // it must hold a numeric string for Long.parseLong.
        if (record.getType() == 3) {

            Intent intent = new Intent(this, RedPaperDetailActivity.class);

            intent.putExtra("redPaperId", Long.parseLong(record.getBusiness_id()));

            startActivity(intent);
        }
    }

    public final void onRefresh(RefreshLayout refreshLayout) {

        // Load-more is switched off while a refresh replaces the list; onRecordsLoaded turns it
        // back on when the first page has rows.
        binding.refreshLayout.setEnableLoadMore(false);

        viewModel.loadRecords("");
    }

    // Loads the page after the create time of the last shown record
    public final void onLoadMore(RefreshLayout refreshLayout) {

        int itemCount = adapter.getItemCount();

        // For example, with 20 rows the create time of row 19 is sent. Refresh is switched off
        // until this page arrives.
        if (itemCount > 0) {

            binding.refreshLayout.setEnableRefresh(false);

            viewModel.loadRecords(adapter.getRecord(itemCount - 1).getCreate_time());
        } else {
            // With no rows there is no create time to page from, so the load-more spinner is
            // simply ended.
            refreshLayout.finishLoadMore();
        }
    }

    // Load type: 0 already handled, 1 refresh, 2 load more
    public final void onRecordsLoaded(RecordListResult result) {

        // LiveData hands its last value to observers again, so a result already applied carries
        // type 0 and is skipped here.
        if (result.getLoadType() == 0) return;

        if (result.getLoadType() == 1) {

            binding.refreshLayout.finishRefresh();

            adapter.setRecords(result.getList());

            binding.loadingView.stopLoading();

            // A null or empty first page leaves load-more off, so paging only starts when there is
            // a last row.
            int count = result.getList() == null ? 0 : result.getList().size();

            binding.refreshLayout.setEnableLoadMore(count > 0);

        } else if (result.getLoadType() == 2) {

            binding.refreshLayout.finishLoadMore();

            binding.refreshLayout.setEnableRefresh(true);

            adapter.appendRecords(result.getList());
        }

        // This changes the object that the LiveData holds, so any later delivery of the same value
        // hits the early return.
        result.setLoadType(0);
    }

}
