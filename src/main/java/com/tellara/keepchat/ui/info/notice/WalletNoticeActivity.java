/*
 * Shows a conversation record's wallet notices in a list: onCreate reads the record id from the
 * intent, builds the adapter, then has WalletNoticeViewModel load the newest page. Load results
 * come back through one LiveData. They are applied either as a full replace followed by a delayed
 * scroll to the end, or as a prepend after the user pulls to refresh. Notices pushed by event
 * arrive through a second LiveData and are appended. Both observers reset a flag on the delivered
 * object so that a redelivered value is not applied twice.
 */
package com.tellara.keepchat.ui.info.notice;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityWalletNoticeBinding;
import com.qyxt.qyxim.R;

import conversation.ConvContentHolder;
import app.conv.ConvSnapshot;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WalletNoticeActivity extends BaseActivity {

    public ActivityWalletNoticeBinding binding;

    public String recordId;

    public WalletNoticeAdapter adapter;
    public WalletNoticeViewModel viewModel;

    /**
     * Kept as one instance so onDestroy can remove exactly the callback that scrollToLatestDelayed
     * posted.
     */
    private final Runnable scrollToLatestRunnable = this::scrollToLatest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWalletNoticeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initHeader();
        // Must run before initViewModel, which passes recordId to the first load.
        readIntent();
        initRecyclerView();
        initViewModel();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending scroll before clearing binding keeps it from running afterwards
        // against a null binding.
        binding.recyclerView.removeCallbacks(scrollToLatestRunnable);
        binding = null;
    }

    public final void initHeader() {
        binding.incHead.titleView.setText(R.string.wallet_key_104);
        initStatusHeight(binding.incHead.titleBar);
        binding.incHead.rightView.setVisibility(View.GONE);
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setEnableRefresh(true);
    }

    public final void readIntent() {
        Intent intent = getIntent();
        recordId = intent.getStringExtra("crId");
    }

    public final void initRecyclerView() {
        adapter = new WalletNoticeAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(WalletNoticeViewModel.class);
        viewModel.getResultLiveData().observe(this, this::onResultLoaded);
        viewModel.getContentLiveData().observe(this, this::handleNewContent);
        viewModel.loadLatestMessages(recordId);
    }

    public final void bindListeners() {
        binding.incHead.backButton.setOnClickListener(this::onBackClicked);
        // Pull-to-refresh is wired to load older entries rather than to reload the newest page;
        // load-more is disabled in initHeader.
        binding.refreshLayout.setOnRefreshListener(this::onLoadMore);
    }

    public final void onBackClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    public final void onLoadMore(RefreshLayout refreshLayout) {
        // The current item count is passed as the offset, so with 10 rows shown the offset is 10.
        viewModel.loadOlderMessages(recordId, adapter.getItemCount());
    }

    public final void onResultLoaded(ConvSnapshot convSnapshot) {
        // 1: latest page loaded, 2: older page loaded
        if (convSnapshot.getPosition() == 1) {
            convSnapshot.setPosition(0);
            binding.refreshLayout.finishRefresh();
            adapter.setData(convSnapshot.getContents());
            scrollToLatestDelayed();
        } else if (convSnapshot.getPosition() == 2) {
            convSnapshot.setPosition(0);
            binding.refreshLayout.finishRefresh();
            adapter.prependData(convSnapshot.getContents());
        } else {
            // A position of 0 means this snapshot was already applied. It shows up again when
            // LiveData redelivers its last value to a new observer, such as after the activity is
            // recreated, and a fresh load is started instead.
            viewModel.loadLatestMessages(recordId);
        }
    }

    public final void scrollToLatestDelayed() {
        binding.recyclerView.postDelayed(scrollToLatestRunnable, 200L);
    }

    private void scrollToLatest() {
        // An empty list gives -1, so no scroll happens.
        int lastIndex = adapter.getItemCount() - 1;
        if (lastIndex >= 0) {
            binding.recyclerView.scrollToPosition(lastIndex);
        }
    }

    public final void handleNewContent(ConvContentHolder holder) {
        if (holder.getCount() == 1) {
            holder.setCount(0);
            adapter.appendData(holder.getContents());
        }
    }
}
