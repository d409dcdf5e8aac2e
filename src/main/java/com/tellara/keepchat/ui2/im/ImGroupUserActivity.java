/*
 * Lists the members of a group conversation in a five-column grid with pull-to-refresh and paged
 * loading. onCreate reads "convId" before initViewModel because that method starts the first
 * loadGroup immediately. The group result replaces the list in onGroupLoaded, while loadMore asks
 * ImGroupUserViewModel for further members and onUsersLoaded appends them. Refresh and load-more
 * lock each other out: each gesture switches the other off until its own result arrives. Member
 * taps, the friend lookup and the forward-picker round trip through the result launcher work as in
 * ImGroupSettingActivity.
 */
package com.tellara.keepchat.ui2.im;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImGroupUserBinding;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.qyxt.qyxim.R;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ImGroupUserActivity extends BaseActivity {
    public ActivityImGroupUserBinding binding;
    public ImGroupUserAdapter adapter;
    public ActivityResultLauncher<Intent> launcher;
    public String convId;
    public ImGroupUserViewModel viewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImGroupUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initTitleBar();
        // This must come before initViewModel, which calls loadGroup(convId) at once.
        // registerResultLauncher also has to run during onCreate.
        readConvIdFromIntent();
        initUserList();
        registerResultLauncher();
        initViewModel();
        initClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This takes effect after onCreate's first load, which used the Intent's id. Later
        // refreshes, chats and forwards use the restored value.
        convId = savedInstanceState.getString("convId");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("convId", convId);
    }

    public final void initTitleBar() {
        initStatusHeight(binding.titleBar.statusView);
        binding.titleBar.titleText.setText(R.string.sxw_key_297);
        binding.titleBar.rightView.setVisibility(View.GONE);

        // Both gestures start enabled. onRefresh and loadMore each switch the other one off while
        // they run.
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableLoadMore(true);
    }

    public final void readConvIdFromIntent() {
        convId = getIntent().getStringExtra("convId");
    }

    //初始化群成员列表
    public final void initUserList() {
        adapter = new ImGroupUserAdapter(this::onUserClick);
        binding.rvUsers.setLayoutManager(new GridLayoutManager(this, 5));
        binding.rvUsers.setAdapter(adapter);
    }

    //注册Activity回调处理器
    public final void registerResultLauncher() {
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onEditResult
        );
    }

    //初始化ViewModel
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ImGroupUserViewModel.class);
        viewModel.getGroupData().observe(this, this::onGroupLoaded);
        viewModel.getLoadingState().observe(this, this::showLoadingDialog);
        viewModel.getFriendData().observe(this, this::openFriendChat);
        viewModel.getMoreUsers().observe(this, this::onUsersLoaded);
        // The first load happens here rather than in onResume, so returning to this page does not
        // reload the list.
        viewModel.loadGroup(convId);
    }

    public final void initClickListeners() {
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::loadMore);
        binding.titleBar.backView.setOnClickListener(this::onBackClick);
    }

    public final void openFriendChat(ConvFriend friend) {
        if (friend == null) return;
        ConvGroup group = viewModel.getGroupData().getValue();
        if (group == null) return;
        // Clearing the value stops the chat from opening again when LiveData redelivers its last
        // value to a new observer, for example after recreation.
        viewModel.getFriendData().setValue(null);
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", friend.getUid());
        intent.putExtra("isStranger", friend.getFriendStatus() == 0);
        intent.putExtra("isNotShowID", group.getIs_ban_showid() == 1);
        intent.putExtra("groupId", Long.parseLong(convId));
        startActivity(intent);
    }

    public final void onEditResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String intentData = data.getStringExtra("data");
                int type = data.getIntExtra("type", 4);
                switch (type) {
                    case 4:
                        viewModel.inviteUsers(intentData);
                        break;
                    case 5:
                        viewModel.sendOwnerCard(intentData);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public final void onGroupLoaded(ConvGroup group) {
        // The refresh is finished and load-more re-enabled even when the delivered group is null,
        // so the gestures never stay locked. Only isOwner() is passed, so unlike the settings
        // page, managers are not treated as owners here.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.setEnableLoadMore(true);
        if (group != null) {
            // setUsers replaces the whole list, which drops any pages appended by earlier
            // load-mores.
            adapter.setUsers(group.isOwner(), group.getUsers());
        }
    }

    public final void onUsersLoaded(List<ConvGroupUser> users) {
        // The load-more is finished and refresh re-enabled before any check, so a null list still
        // unlocks both gestures.
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.setEnableRefresh(true);

        if (users == null) return;
        if (viewModel.getGroupData().getValue() == null) return;
        adapter.addUsers(viewModel.getGroupData().getValue().isOwner(), users);
        // Clearing the value after appending stops the same page from being appended twice if
        // LiveData redelivers it. The null that this delivers comes back here and stops at the
        // null check.
        viewModel.getMoreUsers().setValue(null);
    }

    public final void forwardGroupInvite() {
        ConvGroup group = viewModel.getGroupData().getValue();
        if (group != null) {
            Intent intent = new Intent(this, ForwardToFriendActivity.class);
            intent.putExtra("isisMultiple", true);
            intent.putExtra("code", 4);
            intent.putExtra("data", "");
            intent.putExtra("conv_id", convId);
            launcher.launch(intent);
        }
    }

    public final void forwardOwnerCard() {
        ConvGroup group = viewModel.getGroupData().getValue();
        if (group != null) {
            Intent intent = new Intent(this, ForwardToFriendActivity.class);
            intent.putExtra("isisMultiple", true);
            intent.putExtra("code", 5);
            intent.putExtra("data", group.getOwner_uid());
            intent.putExtra("conv_id", convId);
            launcher.launch(intent);
        }
    }

    public final void onBackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        onBackPressed();
    }

    public final void onUserClick(ConvGroupUser user) {
        // The branching matches the settings page: your own tile opens ImFriendActivity directly,
        // other members go through loadFriend and openFriendChat, and codes 1 and 2 start the
        // forward picker.
        if (user.getTypeCode() == 0) {
            if (TextUtils.equals(String.valueOf(user.getUser_id()), viewModel.getSelfUid())) {
                Intent intent = new Intent(ImGroupUserActivity.this, ImFriendActivity.class);
                intent.putExtra("conv_id", String.valueOf(user.getUser_id()));
                intent.putExtra("isStranger", false);
                startActivity(intent);
            } else {
                viewModel.loadFriend(String.valueOf(user.getUser_id()));
            }
        } else if (user.getTypeCode() == 1) {
            forwardGroupInvite();
        } else if (user.getTypeCode() == 2) {
            forwardOwnerCard();
        }
    }

    public final void loadMore(RefreshLayout refreshLayout) {
        // The adapter's item count is used as the offset of the next page; 40 shown items request
        // members from offset 40. With 0 or 1 item, the load-more finishes at once without a
        // request.
        int offset = adapter.getItemCount();
        if (offset > 1) {
            if (viewModel.getGroupData().getValue() == null) {
                refreshLayout.finishLoadMore();
                return;
            }
            // Refresh stays off until onUsersLoaded runs.
            refreshLayout.setEnableRefresh(false);
            viewModel.loadMoreUsers(offset, viewModel.getGroupData().getValue());
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public final void onRefresh(RefreshLayout refreshLayout) {
        // Load-more stays off until onGroupLoaded re-enables it, so no page can be appended to a
        // list that is being replaced.
        refreshLayout.setEnableLoadMore(false);
        viewModel.loadGroup(convId);
    }

}
