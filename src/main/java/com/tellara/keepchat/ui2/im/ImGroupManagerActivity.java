/*
 * Shows a group's members in a five-column grid and routes taps either to a member's profile or to
 * a multi-select friend picker. The conversation id comes from the launching intent or from saved
 * state, and it is loaded into the view model on every onResume. Group updates refill the adapter,
 * and a friend emitted by the view model opens ImFriendActivity. Picker results come back through
 * forwardLauncher, whose type extra picks the mode passed to setGroupManagers.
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

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImGroupManagerBinding;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.qyxt.qyxim.R;

public class ImGroupManagerActivity extends BaseActivity {

    public ActivityImGroupManagerBinding binding;
    public ImGroupManagerViewModel viewModel;

    public ImGroupManagerAdapter adapter;
    /**
     * The group id as a string, kept across recreation under the key "convId".
     */
    public String convId;

    /**
     * Registered during onCreate, because registerForActivityResult must be called before the
     * activity is started.
     */
    public ActivityResultLauncher<Intent> forwardLauncher;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true).navigationBarColor(R.color.white).fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImGroupManagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // convId is read here first, so it is already set when onResume calls loadGroup.
        readIntentConvId();
        initTitleBar();
        initUserGrid();
        initViewModel();
        registerResultLauncher();
        bindBackClick();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate and before onResume, so a restored id replaces the intent value
        // before it is loaded.
        convId = savedInstanceState.getString("convId");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("convId", convId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group reloads on every return to this screen, including after the picker closes.
        viewModel.loadGroup(convId);
    }

    /**
     * 读取会话Id
     */
    public final void readIntentConvId() {
        convId = getIntent().getStringExtra("convId");
    }

    /**
     * 初始化标题栏
     */
    public final void initTitleBar() {
        initStatusHeight(binding.includedHead.statusBarView);
        binding.includedHead.titleText.setText(R.string.sxw_key_411);
        binding.includedHead.rightButton.setVisibility(View.GONE);
    }

    /**
     * 初始化群成员列表
     */
    public final void initUserGrid() {
        adapter = new ImGroupManagerAdapter(user -> onUserClick(user));
        // Five member cells per row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化ViewModel
     */
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ImGroupManagerViewModel.class);
        viewModel.getGroupLiveData().observe(this, group -> onGroupChanged(group));
        viewModel.getFriendLiveData().observe(this, friend -> onFriendClick(friend));
        viewModel.getLoadingState().observe(this, this::showLoadingDialog);
    }

    /**
     * 注册ActivityForResult
     */
    public final void registerResultLauncher() {
        forwardLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onForwardResult(result)
        );
    }

    public final void bindBackClick() {
        binding.includedHead.backButton.setOnClickListener(view -> onBackClick(view));
    }

    /**
     * 转发体返回
     */
    public final void onForwardResult(final ActivityResult result) {
        // A result other than RESULT_OK, or one without an intent, is ignored. A missing type
        // extra defaults to 10 and is handled as mode 1; 11 maps to mode 2, and any other value
        // does nothing.
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent == null) {
                return;
            }
            String data = intent.getStringExtra("data");
            int code = intent.getIntExtra("type", 10);
            switch (code) {
                case 10:
                    viewModel.setGroupManagers(data, convId, 1);
                    break;
                case 11:
                    viewModel.setGroupManagers(data, convId, 2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 用户点击
     */
    public final void onUserClick(ConvGroupUser user) {
        // typeCode 0 is a member cell. Tapping your own cell opens ImFriendActivity directly as a
        // non-stranger, while any other member is looked up through loadFriend and opened later
        // from onFriendClick. typeCodes 1 and 2 open the picker with codes 10 and 11.
        if (user.getTypeCode() == 0) {
            if (TextUtils.equals(String.valueOf(user.getUser_id()), viewModel.getUid())) {
                Intent intent = new Intent(this, ImFriendActivity.class);
                intent.putExtra("conv_id", String.valueOf(user.getUser_id()));
                intent.putExtra("isStranger", false);
                startActivity(intent);
            } else {
                viewModel.loadFriend(String.valueOf(user.getUser_id()));
            }
        } else if (user.getTypeCode() == 1) {
            shareGroupToFriend();
        } else if (user.getTypeCode() == 2) {
            openTransferOwner();
        }
    }

    /**
     * 标题栏返回
     */
    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    /**
     * 群组信息变更
     */
    public final void onGroupChanged(final ConvGroup group) {
        adapter.setUsers(group.getUsers(), group.isOwner());
    }

    /**
     * 查询到好友
     */
    public final void onFriendClick(final ConvFriend friend) {
        // Nothing opens until a group has loaded, because the show-ID flag is read from it. A
        // friendStatus of 0 is passed as isStranger, and is_ban_showid equal to 1 is passed as
        // isNotShowID.
        ConvGroup group = viewModel.getGroupLiveData().getValue();
        if (group == null) {
            return;
        }
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", friend.getUid());
        intent.putExtra("isStranger", friend.getFriendStatus() == 0);
        intent.putExtra("isNotShowID", (group.getIs_ban_showid()) == 1);
        startActivity(intent);
    }

    /**
     * 打开好友选择，请求码 10
     */
    public final void shareGroupToFriend() {
        ConvGroup group = viewModel.getGroupLiveData().getValue();
        if (group == null) {
            return;
        }
        Intent intent = new Intent(this, ForwardToFriendActivity.class);
        // The two picker launches differ only in code: 10 here, 11 in openTransferOwner.
        // onForwardResult tells their results apart by the returned type extra.
        intent.putExtra("isisMultiple", true);
        intent.putExtra("code", 10);
        intent.putExtra("data", group.getOwner_uid());
        intent.putExtra("conv_id", convId);
        forwardLauncher.launch(intent);
    }

    /**
     * 打开好友选择，请求码 11
     */
    public final void openTransferOwner() {
        ConvGroup group = viewModel.getGroupLiveData().getValue();
        if (group == null) {
            return;
        }
        Intent intent = new Intent(this, ForwardToFriendActivity.class);
        intent.putExtra("isisMultiple", true);
        intent.putExtra("code", 11);
        intent.putExtra("data", group.getOwner_uid());
        intent.putExtra("conv_id", convId);
        forwardLauncher.launch(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing binding stops this field from keeping the destroyed view hierarchy reachable.
        binding = null;
    }
}
