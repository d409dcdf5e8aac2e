/*
 * Shows a refreshable, pageable feed of dynamics and turns list taps into view-model calls. The
 * view model is created in onViewCreated after the refresh layout and adapter are set up, and the
 * first refresh request is sent from there. LiveData results come back to handleListResult, which
 * replaces or appends the list. Queued like, comment, follow and removal updates go to
 * dispatchPendingActions, and friend lookups go to openFriendChat. Load-more pages by the id of
 * the adapter's last item, and refresh and load-more each switch the other off until the matching
 * result arrives.
 */
package com.tellara.keepchat.ui2.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dynamic.CommentQueue;
import dynamic.DynamicPage;
import dynamic.SyncFlag;
import dynamic.SyncStatus;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentRecommendBinding;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui2.im.ImFriendActivity;
import com.tellara.keepchat.view.scroll.recycler.WrapContentLinearLayoutManager;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RecommendFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only usable between those two
     * callbacks.
     */
    public FragmentRecommendBinding binding;
    public DynamicViewModel viewModel;
    public DynamicListAdapter2 adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecommendBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the view hierarchy be released; observers registered with
        // getViewLifecycleOwner are removed when the view is destroyed, so none of them touch the
        // null binding.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stop in onStop, so the loading animation runs only between resume and stop.
        binding.loadingView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.loadingView.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the refresh listeners and adapter must exist before observeViewModel,
        // because it requests the first page and that result goes straight to the adapter and
        // refresh layout.
        initRefreshLayout();
        initList();
        observeViewModel();
    }

    public final void initList() {
        adapter = new DynamicListAdapter2(false);
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnShareClickListener(this::onDynamicClick);
        adapter.setOnLikeClickListener(this::onLikeClick);
        adapter.setOnCommentClickListener(this::openComments);
        adapter.setOnFollowClickListener(this::onFollowClick);
        // The adapter reports list changes here with an event code and the new item count; the
        // third value is passed through but never read.
        adapter.setDataChangedListener((status, count, unused) -> updateEmptyState(status, count, unused));
        adapter.setOnAvatarClickListener(this::onAvatarClick);
    }

    public final void initRefreshLayout() {
        binding.noDataBinding.tvNoData.setText(R.string.sxw_key_448);
        binding.noDataBinding.ivNoData.setImageResource(R.drawable.ic_no_dynamic);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more stays off while a refresh is running; handleListResult turns it back
                // on only when the refreshed page has items.
                refreshLayout.setEnableLoadMore(false);
                viewModel.refreshDynamics(1);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int count = adapter.getItemCount();
                // With an empty list there is no last id to page from, so the load-more spinner is
                // closed at once and no request is made.
                if (count > 0) {
                    // Refresh stays off until the appended page arrives and handleListResult turns
                    // it back on.
                    refreshLayout.setEnableRefresh(false);
                    // Next page starts after the id of the last loaded item
                    DynamicBean bean = adapter.getItem(count - 1);
                    viewModel.loadDynamics(1, bean.getId());
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public final void observeViewModel() {
        // Scoped to the fragment rather than to its view, so the same view model outlives a view
        // recreation while the observers are bound again to each new view lifecycle.
        viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialog);
        viewModel.getDynamicList().observe(getViewLifecycleOwner(), this::handleListResult);
        viewModel.getUpdateData().observe(getViewLifecycleOwner(), this::dispatchPendingActions);
        viewModel.getFriendData().observe(getViewLifecycleOwner(), this::openFriendChat);
        // Starts the first page load; the result arrives through getDynamicList in
        // handleListResult.
        viewModel.refreshDynamics(1);
    }

    public final void onDynamicClick(DynamicBean bean) {
        // The adapter's share callback is wired to this method, which asks the view model to
        // delete the dynamic by its id.
        viewModel.deleteDynamic(bean.getId());
    }

    public final void openComments(DynamicBean bean) {
        Intent intent = new Intent(getContext(), CommentActivity.class);
        // The whole item is passed to the comment screen as a JSON string under the data extra.
        intent.putExtra("data", GsonHelper.toJson2(bean, false));
        startActivity(intent);
    }

    public final void onFollowClick(DynamicBean bean) {
        // Sends 2 when the author is already followed and 1 otherwise; likes use the same toggle
        // pattern below.
        viewModel.setFollowStatus(bean.getUser_id(), bean.isIs_follow() ? 2 : 1);
    }

    public final void onLikeClick(DynamicBean bean) {
        viewModel.likeDynamic(bean.getId(), bean.isIs_like() ? 2 : 1);
    }

    public final void onAvatarClick(DynamicBean bean) {
        // The chat screen opens later, when the lookup result reaches openFriendChat through
        // getFriendData.
        viewModel.findFriendByUid(String.valueOf(bean.getUser_id()));
    }

    public final void updateEmptyState(int event, int totalSize, int unused) {
        // Event 4 with an emptied list: show loading and reload
        if (totalSize == 0 && event == 4) {
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.loadingView.start();
            viewModel.refreshDynamics(2);
            return;
        }
        // In every other case the empty view shows only at zero items, and load-more is allowed
        // only when there is at least one item to page from.
        binding.noDataBinding.llNoData.setVisibility(totalSize > 0 ? View.GONE : View.VISIBLE);
        binding.refreshLayout.setEnableLoadMore(totalSize > 0);
    }

    public final void openFriendChat(ConvFriend friend) {
        Intent intent = new Intent(getContext(), ImFriendActivity.class);
        intent.putExtra("conv_id", friend.getUid());
        intent.putExtra("isStranger", friend.getFriendStatus() == 0);
        intent.putExtra("isNotShowID", friend.getIs_not_show_ID() == 1);
        startActivity(intent);
    }

    public final void handleListResult(DynamicPage data) {
        // A total of 1 marks a refresh result: the list is replaced and the refresh is closed. A
        // total of 2 marks a next page: it is appended and refresh is switched back on. Any other
        // value is ignored.
        if (data.getTotal() == 1) {
            binding.refreshLayout.finishRefresh();
            binding.loadingView.stopLoading();
            adapter.setData(data.getDynamics());
            // A null list counts as empty, so a refresh that returns no items shows the empty view
            // and disables load-more.
            int size = data.getDynamics() == null ? 0 : data.getDynamics().size();
            binding.noDataBinding.llNoData.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
            binding.refreshLayout.setEnableLoadMore(size > 0);
        } else if (data.getTotal() == 2) {
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.setEnableRefresh(true);
            adapter.appendData(data.getDynamics());
        }
    }

    public final void dispatchPendingActions(CommentQueue queue) {
        // A retry count of 1 triggers a full refresh instead of applying updates; resetting it to
        // 0 first means that a second delivery of the same queue object takes the draining branch.
        if (queue.getRetryCount() == 1) {
            queue.setRetryCount(0);
            viewModel.refreshDynamics(1);
        } else {
            // Drain all queues until each of them is empty
            SyncStatus syncStatus;
            SendCommentBean sendCommentBean;
            SyncFlag syncFlag;
            Long id;
            // Each pass takes at most one entry from each queue, so different kinds of update
            // interleave. Example: with two like updates and one removal, pass one handles a like
            // and the removal, pass two handles the other like, and pass three finds every queue
            // empty and stops.
            do {
                syncStatus = queue.getSyncQueue().pollFirst();
                if (syncStatus != null) {
                    adapter.onLikeChanged(syncStatus);
                }
                sendCommentBean = queue.getSendQueue().pollFirst();
                if (sendCommentBean != null) {
                    adapter.onCommentSent(sendCommentBean);
                }
                syncFlag = queue.getFlagQueue().pollFirst();
                if (syncFlag != null) {
                    adapter.onFollowChanged(syncFlag);
                }
                id = queue.getTimeQueue().pollFirst();
                if (id != null) {
                    adapter.removeItemById(id);
                }
            }
            while (syncStatus != null || sendCommentBean != null || syncFlag != null || id != null);
        }
    }
}
