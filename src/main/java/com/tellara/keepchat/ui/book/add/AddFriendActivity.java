/*
 * Screen for finding people to add: it lists stored friend applications and lets the user search
 * for an account, either typed into the search box or read from a scanned QR code. onCreate wires
 * the view binding, list adapter, result launchers, click and editor listeners and the view model
 * observers. onResume reloads the application list each time the screen returns. Scanning is a
 * two-step chain: a permission request, then the scanner launch, whose returned text is parsed and
 * sent to the same search as typed input. The view model reports the first matching user through a
 * LiveData, and that opens a chat.
 */
package com.tellara.keepchat.ui.book.add;

import app.util.ClickDelayUtils;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityAddFriendBinding;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.room.ApplyFriend;
import com.tellara.keepchat.ui.zxing.ZxingActivity;
import com.tellara.keepchat.ui2.im.ImFriendActivity;
import com.tellara.keepchat.ui2.im.ImFriendApplyActivity;
import com.qyxt.qyxim.R;

import java.util.List;
import java.util.Map;

public class AddFriendActivity extends BaseActivity {
    public ActivityAddFriendBinding binding;
    public AddFriendViewModel viewModel;
    public AddFriendAdapter adapter;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public ActivityResultLauncher<Intent> scanLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddFriendBinding.inflate(getLayoutInflater());
        this.setContentView(binding.getRoot());
        initHeader();
        initRecyclerView();
        // registerForActivityResult has to be called while the activity is being created, which is
        // why the launchers are registered here in onCreate rather than when the scan button is
        // tapped.
        registerLaunchers();
        bindClickListeners();
        // The observers set up here call showApplyList, which uses the adapter that
        // initRecyclerView has already created.
        initViewModel();
        bindEditorListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the binding reference along with the views, so no callback may use binding after
        // this point.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up applications that changed while another screen was on
        // top; the load also marks unread applications as read.
        viewModel.loadApplyFriends();
    }

    public final void initHeader() {
        binding.incHead.titleView.setText(R.string.chat_key_27);

        initStatusHeight(binding.incHead.statusBar);
        binding.incHead.scanButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_wallet_mian_to_scan, 0);

        // 键盘回车键显示为搜索
        binding.edtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public final void bindClickListeners() {
        binding.incHead.backButton.setOnClickListener(this::onBackClick);
        binding.incHead.scanButton.setOnClickListener(this::onScanClick);
    }

    /**
     * 注册 Activity Result 的回调
     */
    public final void registerLaunchers() {
        // 注册多权限请求
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);

        // 注册 Activity 跳转，并监听返回
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onScanResult);
    }

    public final void initRecyclerView() {
        adapter = new AddFriendAdapter(this::openFriendItem);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setData removes and reinserts the whole list on every reload, and with no item animator
        // those changes redraw without animating.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(AddFriendViewModel.class);
        viewModel.getFriends().observe(this, this::showApplyList);
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
        // Each successful search pushes the first matching user here, which opens a chat with that
        // user.
        viewModel.getUser2().observe(this, this::openStrangerChat);
    }

    public final void bindEditorListener() {
        binding.edtSearch.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * An entry whose apply id is 0 opens ImFriendActivity as a stranger chat keyed by the target
     * user id. Any other id opens ImFriendApplyActivity for the user who sent the application.
     */
    public final void openFriendItem(ApplyFriend friend) {
        Intent intent;
        if (friend.getApplyId() == 0) {
            intent = new Intent(this, ImFriendActivity.class);
            intent.putExtra("conv_id", friend.getTargetUserId());
            intent.putExtra("isStranger", true);
        } else {
            intent = new Intent(this, ImFriendApplyActivity.class);
            intent.putExtra("target_uid", friend.getSourceUserId());
        }
        startActivity(intent);
    }

    /**
     * The tap is ignored when ClickDelayUtils.isClickAllowed refuses this view.
     */
    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        AddFriendActivity.this.onBackPressed();
    }

    public final void onScanClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // The scanner opens only when both of these are granted; from Android 11 on, only the
        // camera is required.
        AddFriendActivity.this.permissionLauncher.launch(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
    }

    /**
     * From Android 11 on, storage is counted as granted whatever the map says. A permission absent
     * from the map gives null, and then nothing opens. For example, on Android 10 with the camera
     * granted and storage denied, storage is false and the scanner is not launched.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        Boolean camera = result.get(Manifest.permission.CAMERA);
        Boolean storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Boolean.TRUE
                : result.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (camera != null && storage != null) {
            if (camera && storage) {
                Intent intent = new Intent(this, ZxingActivity.class);
                this.scanLauncher.launch(intent);
            }
        }
    }

    /**
     * 处理二维码扫描结果，之后即可获取二维码扫描结果
     * 总体而言，这个方法的主要目的是处理二维码扫描结果，并根据结果进行相应的操作。
     * 如果扫描成功并且内容符合预期格式，将提取出其中的账号信息，并尝试进行搜索操作。
     */
    private void onScanResult(ActivityResult result) {
        // 扫码界面成功返回
        if (result.getResultCode() == RESULT_OK) {
            // 扫码结果的处理
            Intent data = result.getData();
            // A cancelled scan, or one that returns no intent, ends here without any message.
            if (data != null) {
                String account = data.getStringExtra("data");
                // For example, "UserAccount=abc123" splits into ["UserAccount", "abc123"] and
                // "abc123" is searched. "UserAccount=" splits into just ["UserAccount"], because
                // split drops trailing empty strings, so it shows the toast. "UserAccount=a=b"
                // searches "a".
                if (!TextUtils.isEmpty(account) && account.startsWith("UserAccount=")) {
                    String[] strings = account.split("=");
                    if (strings.length > 1) {
                        if (viewModel != null) {
                            viewModel.searchUser(strings[1]);
                        }
                    } else {
                        Toast.makeText(this, R.string.friend_key_7, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.friend_key_7, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME_ACTION_UNSPECIFIED is accepted too, because an Enter key press can arrive with that
        // id instead of the search action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            String keyword = view.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                // Returning false for blank input leaves the key to the default editor handling
                // and starts no search.
                return false;
            } else {
                // 隐藏键盘
                hideSoftInput();
                // 开始搜索
                if (viewModel != null) {
                    viewModel.searchUser(keyword);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * isStranger is the inverse of the user's is_friend flag, so searching for an existing friend
     * opens an ordinary chat.
     */
    public final void openStrangerChat(SUserBean user) {
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", user.getId());
        intent.putExtra("isStranger", !user.getIs_friend());
        startActivity(intent);
    }

    /**
     * Each emission replaces the whole list shown in the adapter.
     */
    public final void showApplyList(List<ApplyFriend> friends) {
        adapter.setData(friends);
    }
}
