/*
 * Shows one user's profile header and their dynamics in a pageable list, with like, comment,
 * delete, follow and post actions. The user id comes from the target_id extra and is read before
 * observeViewModel, which starts a relation check. User or friend data then make addUserHeader
 * insert a header item and request the latest dynamics. Page results arrive as a DynamicUserRef
 * whose index tells renderUserProfile which update to make, and queued like, comment and removal
 * updates are drained in dispatchPendingActions. Refresh and load-more each switch the other off
 * until the matching result is rendered.
 */
package com.tellara.keepchat.ui2.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import app.util.ClickDelayUtils;

import dynamic.CommentQueue;
import dynamic.DynamicUserRef;
import dynamic.SyncFlag;
import dynamic.SyncStatus;

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityUserDynamicBinding;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui2.dynamic.dialog.DynamicCoverDialog;
import com.tellara.keepchat.ui2.im.ImFriendActivity;
import com.tellara.keepchat.view.dynamic.UserDynamicScrollListener;
import com.tellara.keepchat.view.scroll.recycler.WrapContentLinearLayoutManager;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class UserDynamicActivity extends BaseActivity {

    public ActivityUserDynamicBinding binding;
    public UserDynamicViewModel viewModel;
    public UserDynamicAdapter adapter;
    public UserDynamicScrollListener scrollListener;
    public ActivityResultLauncher<Intent> sendLauncher;
    /**
     * Read from the launching intent and parsed with Long.parseLong for every follow and load
     * request, so it must hold a decimal long.
     */
    public String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserDynamicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitleBar();
        readIntentArgs();
        initList();
        // readIntentArgs must come before this, because targetId is passed to checkFriendRelation;
        // initList must also come first, so that results find the adapter and scroll listener in
        // place.
        observeViewModel();
        // The Activity Result API needs launchers registered before the activity is started, so
        // this call stays in onCreate.
        registerSendResult();
        initListeners();
    }

    @Override
    public void onDestroy() {
        // Guarded because the adapter is only assigned in initList.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
        binding = null;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init();
    }

    public final void initTitleBar() {
        initStatusHeight(binding.incHead.statusBarView);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.incHead.tvBack.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_wallet_previous_write, 0, 0, 0);
        binding.incHead.tvSend.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dynamic_take_photo_write, 0);
    }

    public final void readIntentArgs() {
        targetId = getIntent().getStringExtra("target_id");
    }

    public final void initList() {
        adapter = new UserDynamicAdapter();
        adapter.setCommentListener(this::openComments);
        adapter.setLikeListener(this::onLikeClick);
        adapter.setDeleteListener(this::onDeleteDynamic);
        // Taps on a dynamic's content go to onUserClick to look up the author, and header taps
        // open the cover dialog.
        adapter.setContentListener(this::onUserClick);
        adapter.setHeaderListener(this::showCoverDialog);
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        binding.recyclerView.setItemAnimator(null);
        // The scroll listener receives the whole binding; renderUserProfile later tells it whether
        // the profile is the viewer's own.
        scrollListener = new UserDynamicScrollListener(binding);
        binding.recyclerView.addOnScrollListener(scrollListener);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void registerSendResult() {
        // The post screen's result comes back to onSendResult, which reloads the list on
        // RESULT_OK.
        sendLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSendResult);
    }

    public final void initListeners() {
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        binding.incHead.tvBack.setOnClickListener(this::onBackClick);
        binding.incHead.tvFollow.setOnClickListener(this::onFollowClick);
        binding.incHead.tvSend.setOnClickListener(this::onSendClick);
    }

    public final void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(UserDynamicViewModel.class);
        viewModel.getDynamicDetailLiveData().observe(this, this::renderUserProfile);
        viewModel.getUserLiveData().observe(this, this::onUserLoaded);
        viewModel.getFriendLiveData().observe(this, this::onFriendSelected);
        viewModel.getLoadingState().observe(this, this::showLoadingDialog);
        viewModel.getFollowLiveData().observe(this, this::updateFollowButton);
        viewModel.getDynamicListLiveData().observe(this, this::dispatchPendingActions);
        viewModel.getFriendStatusLiveData().observe(this, this::openFriendChat);
        // Nothing is listed until user or friend data reach onUserLoaded or onFriendSelected,
        // which add the header and request the first page.
        viewModel.checkFriendRelation(targetId);
    }

    public final void openComments(DynamicBean bean) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("data", GsonHelper.toJson2(bean, false));
        startActivity(intent);
    }

    public final void onDeleteDynamic(DynamicBean bean) {
        viewModel.deleteDynamic(bean.getId());
    }

    public final void showCoverDialog(DynamicBean bean) {
        DynamicCoverDialog.show(this, getSupportFragmentManager(), bean, new DynamicCoverDialog.CoverListener() {
            @Override
            public void onCoverReady(DynamicBean dynamicBean) {
                // The stored profile object is updated in place and emitted again, so
                // renderUserProfile redraws the header with the new cover.
                DynamicUserRef ref = viewModel.getDynamicDetailLiveData().getValue();
                if (ref != null) {
                    ref.getUser().setBlog_headimg(dynamicBean.getBlog_headimg());
                    // Only the header needs redrawing when no list update is pending
                    if (ref.getIndex() == 0) {
                        // Index 3 is nonzero, so renderUserProfile redraws the header, but it
                        // matches neither list branch; an index of 1 or 2 is kept, so a list
                        // update that is still pending runs as well.
                        ref.setIndex(3);
                    }
                    // setValue emits the same object again and must be called on the main thread.
                    viewModel.getDynamicDetailLiveData().setValue(ref);
                }
            }
        }, isActivityResumed());
    }

    public final void onUserClick(DynamicBean bean) {
        viewModel.loadConvFriend(String.valueOf(bean.getUser_id()));
    }

    public final void onFollowClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        DynamicUserRef ref = viewModel.getDynamicDetailLiveData().getValue();
        // Nothing happens before the profile has loaded, because the current follow state is read
        // from it.
        if (ref == null) {
            return;
        }
        // Sends 2 when the profile is already followed and 1 otherwise; the button text changes
        // later through updateFollowButton.
        viewModel.followUser(Long.parseLong(targetId), ref.getUser().getIs_follow() ? 2 : 1);
    }

    public final void onLikeClick(DynamicBean bean) {
        viewModel.likeDynamic(bean.getId(), bean.isIs_like() ? 2 : 1);
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    public final void onSendClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        sendLauncher.launch(new Intent(this, DynamicSendActivity.class));
    }

    public final void onRefresh(RefreshLayout layout) {
        layout.setEnableLoadMore(false);
        // Load-more stays off until renderUserProfile handles index 1 and turns it back on when
        // the page has items.
        viewModel.loadLatestDynamics(Long.parseLong(targetId));
    }

    public final void onLoadMore(RefreshLayout layout) {
        layout.setEnableRefresh(false);
        int count = adapter.getItemCount();
        // The first item is the user header, so more than one item means there are dynamics
        if (count > 1) {
            layout.setEnableRefresh(false);
            DynamicBean bean = adapter.getItem(count - 1);
            viewModel.loadUserDynamics(Long.parseLong(targetId), bean.getId());
        } else {
            layout.finishLoadMore();
            layout.setEnableRefresh(true);
        }
    }

    public final void openFriendChat(ConvFriend friend) {
        // Null values are ignored, including the one written back just below.
        if (friend == null) return;
        // Clearing the value stops the chat from opening again when LiveData redelivers its last
        // value to a new observer, for example after recreation.
        viewModel.getFriendStatusLiveData().setValue(null);
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", friend.getUid());
        intent.putExtra("isStranger", friend.getFriendStatus() == 0);
        intent.putExtra("isNotShowID", friend.getIs_not_show_ID() == 1);
        startActivity(intent);
    }

    public final void updateFollowButton(SyncFlag flag) {
        // Uses the same two strings as renderUserProfile, chosen here by the flag instead of the
        // profile.
        binding.incHead.tvFollow.setText(flag.isEnabled() ? R.string.sxw_key_446 : R.string.sxw_key_436);
    }

    public final void onFriendSelected(ConvFriend friend) {
        // The friend's uid is a string and must parse as a long for the header item.
        addUserHeader(Long.parseLong(friend.getUid()), friend.getShowName(), friend.getAvatar());
    }

    public final void renderUserProfile(DynamicUserRef viewResult) {
        // Any nonzero index redraws the header: the send button shows only on the user's own
        // profile, and the follow button only on other profiles.
        if (viewResult.getIndex() != 0) {
            boolean self = viewResult.getUser().isOwn();
            binding.incHead.tvSend.setVisibility(self ? View.VISIBLE : View.GONE);
            binding.incHead.tvFollow.setVisibility(self ? View.GONE : View.VISIBLE);
            scrollListener.setIsSelf(self);
            binding.incHead.tvFollow.setText(viewResult.getUser().getIs_follow() ? R.string.sxw_key_446 : R.string.sxw_key_436);
            adapter.updateUserAvatar(viewResult.getUser());
        }
        // Index 1 replaces the dynamics and closes the refresh; index 2 appends and restores
        // refresh. Example: index 2 redraws the header, appends the page, and then drops to 0.
        if (viewResult.getIndex() == 1) {
            binding.refreshLayout.finishRefresh();
            adapter.refreshItems(viewResult.getUser().getData());
            // A null list counts as empty, so an empty first page disables load-more.
            int size = viewResult.getUser().getData() == null ? 0 : viewResult.getUser().getData().size();
            binding.refreshLayout.setEnableLoadMore(size > 0);
        } else if (viewResult.getIndex() == 2) {
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.setEnableRefresh(true);
            adapter.appendItems(viewResult.getUser().getData());
        }
        // Resetting to 0 means that a second delivery of the same object, as LiveData does for a
        // new observer, matches no branch and changes nothing.
        viewResult.setIndex(0);
    }

    public final void dispatchPendingActions(CommentQueue queue) {
        // Drain all queues until each of them is empty
        SyncStatus syncStatus;
        SendCommentBean sendCommentBean;
        Long id;
        // Each pass takes at most one entry from each queue, and the loop stops after a pass in
        // which all three come back empty; for example, one queue holding three entries takes four
        // passes.
        do {
            syncStatus = queue.getSyncQueue().pollFirst();
            if (syncStatus != null) {
                adapter.updateLikeState(syncStatus);
            }
            sendCommentBean = queue.getSendQueue().pollFirst();
            if (sendCommentBean != null) {
                adapter.updateCommentCount(sendCommentBean);
            }
            id = queue.getTimeQueue().pollFirst();
            if (id != null) {
                adapter.removeById(id);
            }
        }
        while (syncStatus != null || sendCommentBean != null || id != null);
    }

    public final void onSendResult(ActivityResult result) {
        // Any other result code, such as a cancelled post, leaves the list unchanged.
        if (result.getResultCode() == RESULT_OK) {
            viewModel.loadLatestDynamics(Long.parseLong(targetId));
        }
    }

    public final void addUserHeader(long uid, String name, String avatar) {
        // The header is a synthetic DynamicBean marked with view type 1 and id -1, carrying only
        // the user's id, name and avatar.
        DynamicBean bean = new DynamicBean();
        bean.setUser_id(uid);
        bean.setUser_name(name);
        bean.setUser_avatar(avatar);
        bean.setViewType(1);
        bean.setId(-1L);
        adapter.addItem(bean);
        // The first page is requested once the header item has been added.
        viewModel.loadLatestDynamics(Long.parseLong(targetId));
    }

    public final void onUserLoaded(SUserBean user) {
        // The user id arrives as a string and must parse as a long.
        addUserHeader(Long.parseLong(user.getId()), user.getNickname(), user.getAvatar());
    }
}
