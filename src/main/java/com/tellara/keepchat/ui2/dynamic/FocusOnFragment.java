/*
 * Shows a feed of dynamics in a pull-to-refresh list backed by a FollowDynamicViewModel, and every
 * request it makes uses page id 2. Refresh and load-more go to the view model, and
 * handleDynamicList ends the matching indicator by reading the page's total, 1 to replace the list
 * and 2 to append. Item actions from the adapter call the view model, and their results return as
 * queued deltas that applyDynamicUpdates drains into the adapter. A refresh turns off load-more,
 * which only onListChanged turns back on; load-more turns off refresh until the append branch
 * re-enables it.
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
import com.tellara.keepchat.databinding.FragmentFocusOnBinding;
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

public class FocusOnFragment extends BaseFragment {

    /**
     * Valid only between onCreateView and onDestroyView; it is set to null afterwards so the
     * fragment does not hold the old view tree.
     */
    public FragmentFocusOnBinding binding; // 绑定

    /**
     * Scoped to this fragment by ViewModelProvider(this), so it outlives view recreation but not
     * the fragment itself.
     */
    public FollowDynamicViewModel followViewModel; // 数据集管理
    public DynamicListAdapter2 adapter;            // 动态列表适配器

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentFocusOnBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 删除引用
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 启动闪烁
        binding.loadingLayout.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        // 停止闪烁
        binding.loadingLayout.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 刷新布局
        setupRefreshLayout();

        // 动态列表
        setupRecyclerView();

        // 设置ViewModel
        observeViewModel();
    }

    /**
     * 设置动态列表
     */
    public final void setupRecyclerView() {
        // 设置适配器
        adapter = new DynamicListAdapter2(true);

        // 设置布局管理器
        binding.rvDynamic.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        binding.rvDynamic.setItemAnimator(null);                    // 禁止RecyclerView的闪烁
        binding.rvDynamic.setAdapter(adapter);

        adapter.setOnLikeClickListener(this::toggleLike);                       // 点赞：👍或者👎
        adapter.setOnCommentClickListener(this::openComments);                     // 回复：openComments
        adapter.setOnFollowClickListener(this::toggleFollow);                     // 关注/取消关注
        // The adapter calls this with three ints; onListChanged reads the first two to choose
        // between a reload and updating the empty view.
        adapter.setDataChangedListener(this::onListChanged);                    // 数据集更新接口
        adapter.setOnAvatarClickListener(this::openUserConversation);             // 头像点击事件
    }

    /**
     * 设置刷新布局
     */
    public final void setupRefreshLayout() {

        binding.layoutEmpty.tvEmpty.setText(R.string.sxw_key_448);
        binding.layoutEmpty.ivEmpty.setImageResource(R.drawable.ic_no_dynamic);

        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableLoadMore(true);

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is turned off so it cannot start while the refresh is pending.
                refreshLayout.setEnableLoadMore(false);
                followViewModel.refreshDynamics(2);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The last item's id is the paging cursor, e.g. with 20 items loading continues
                // after the id of item 19; an empty list has no cursor, so load-more just
                // finishes.
                final int last = adapter.getItemCount();
                if(last > 0) {
                    refreshLayout.setEnableRefresh(false);
                    DynamicBean bean = adapter.getItem(last - 1);
                    followViewModel.loadDynamics(2, bean.getId());
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * ViewModel
     */
    public final void observeViewModel() {
        // Observers use the view lifecycle owner so they detach in onDestroyView and reattach with
        // the new view; the first refresh is requested only after every observer is in place.
        followViewModel = new ViewModelProvider(this).get(FollowDynamicViewModel.class);

        // 显示消息
        followViewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialog);

        // 数据集更新
        followViewModel.getDynamicList().observe(getViewLifecycleOwner(), this::handleDynamicList);

        // 队列数据更新
        followViewModel.getUpdateData().observe(getViewLifecycleOwner(), this::applyDynamicUpdates);

        // 陌生人信息查询
        followViewModel.getFriendData().observe(getViewLifecycleOwner(), this::openChatActivity);

        // 首次刷新数据
        followViewModel.refreshDynamics(2);
    }

    /**
     * 查看评论
     */
    public final void openComments(@NonNull DynamicBean bean) {
        final Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("data", GsonHelper.toJson2(bean, false));
        startActivity(intent);
    }

    /**
     * 关注用户
     */
    public final void toggleFollow(@NonNull DynamicBean bean) {
        // is_follow true sends 2 (unfollow), otherwise 1 (follow).
        followViewModel.setFollowStatus(bean.getUser_id(), bean.isIs_follow() ? 2 : 1);
    }

    /**
     * 喜欢动态
     */
    public final void toggleLike(@NonNull DynamicBean bean) {
        // is_like true sends 2 (remove like), otherwise 1 (like).
        followViewModel.likeDynamic(bean.getId(), bean.isIs_like() ? 2 : 1);
    }

    /**
     * 启动私聊
     */
    public final void openUserConversation(@NonNull DynamicBean bean) {                                                                                      // 头像点击事件
        followViewModel.findFriendByUid(String.valueOf(bean.getUser_id()));
    }

    /**
     * 启动聊天页面
     */
    public final void openChatActivity(@NonNull ConvFriend friend) {
        Intent intent2Friend = new Intent(getContext(), ImFriendActivity.class);
        intent2Friend.putExtra("conv_id", friend.getUid());
        // friendStatus 0, which findFriendByUid sets when no friend row exists, opens the chat as
        // a stranger.
        intent2Friend.putExtra("isStranger", friend.getFriendStatus() == 0);
        intent2Friend.putExtra("isNotShowID", friend.getIs_not_show_ID() == 1);
        startActivity(intent2Friend);
    }

    /**
     * 刷新动态数据
     */
    public final void handleDynamicList(@NonNull DynamicPage dynamicPage) {
        // total selects the branch: 1 replaces the list and ends refresh and the loading layout, 2
        // appends and ends load-more. Afterwards total is set to 0 on the same object, so when
        // LiveData redelivers the latest page to a new view's observer neither branch runs again.
        if (dynamicPage.getTotal() == 1) {                             // 刷新
            // 刷新成功
            binding.refreshLayout.finishRefresh();
            binding.loadingLayout.stopLoading();

            adapter.setData(dynamicPage.getDynamics());
        } else if (dynamicPage.getTotal() == 2) {  // 加载更多
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.setEnableRefresh(true);

            adapter.appendData(dynamicPage.getDynamics());
        }

        // 重置状态
        dynamicPage.setTotal(0);
    }

    /**
     * 更新数据集区域
     */
    public final void onListChanged(int p1, int p2, int p3) {

        // 数据集更新
        if (p2 == 0 && p1 == 4) {
            // p1 of 4 with p2 of 0 shows the loading layout again and reloads the feed.
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.loadingLayout.start();  // 开始闪烁

            // 刷新数据
            followViewModel.refreshDynamics(2);
        } else {
            // In every other case the empty view shows only when p2 is 0, and load-more is allowed
            // only when p2 is positive.
            binding.layoutEmpty.emptyContainer.setVisibility(p2 > 0 ? View.GONE : View.VISIBLE);
            binding.refreshLayout.setEnableLoadMore(p2 > 0);
        }
    }

    /**
     * 动态：统一数据队列更新
     */
    public final void applyDynamicUpdates(CommentQueue deltas) {
        // A reload, asked for when a user is followed, discards every pending update, because the
        // fresh list already reflects them.
        if(deltas.getSendCount() == 1) {   // 重新加载
            // Reset to 0 first so the next notification of the same queue object is not taken as
            // another reload.
            deltas.setSendCount(0);
            deltas.getFlagQueue().clear();
            deltas.getSendQueue().clear();
            deltas.getSyncQueue().clear();
            deltas.getTimeQueue().clear();

            // 重新加载：关注
            followViewModel.refreshDynamics(2);
        } else {
            boolean isEmpty;
            // Each pass takes at most one entry from each of the four queues, and the loop ends on
            // the first pass where all four return null; e.g. two likes and one delete take three
            // passes.
            do {
                SyncStatus status = deltas.getSyncQueue().pollFirst();
                if(status != null) {
                    adapter.onLikeChanged(status);
                }

                SendCommentBean bean = deltas.getSendQueue().pollFirst();
                if(bean != null) {
                    adapter.onCommentSent(bean);
                }

                SyncFlag flag = deltas.getFlagQueue().pollFirst();
                // Only an unfollow removes items: the timestamp holds the user id, so items keyed
                // by that user leave this feed, while a follow flag is dropped here.
                if(flag != null && !flag.isEnabled()) {
                    adapter.removeItemByKey(flag.getTimestamp());
                }

                Long param = deltas.getTimeQueue().pollFirst();
                if(param != null) {
                    // Deleted dynamics are removed by their dynamic id.
                    adapter.removeItemById(param);
                }

                isEmpty = status == null && bean == null
                        && flag == null && param == null;
            } while (!isEmpty);
        }
    }
}
