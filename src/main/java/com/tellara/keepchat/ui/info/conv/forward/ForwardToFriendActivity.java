/*
 * Lists friends to pick from and, depending on the integer code in the Intent, returns the
 * selection to the caller, opens group creation, or forwards content through ForwardFriendDialog
 * and the ViewModel. onCreate reads the extras before building the rest, because setupRecyclerView
 * uses isMultiple and getTitleResId uses code. Every onResume reloads the friends with loadByType.
 * The friends LiveData fills the adapter, and the convContents LiveData closes the screen with
 * those results.
 */
package com.tellara.keepchat.ui.info.conv.forward;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityForwardToFriendBinding;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.book.group.CreateGroupActivity;
import com.tellara.keepchat.ui.info.conv.dialog.forward.ForwardFriendDialog;
import com.tellara.keepchat.view.scroll.recycler.WrapContentLinearLayoutManager;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import app.util2.ActivityStack;

import java.util.List;
import java.util.Objects;

/**
 * 转发给好友
 */
public class ForwardToFriendActivity extends BaseActivity {

    public ActivityForwardToFriendBinding binding;
    public ForwardToFriendViewModel viewModel;
    public ForwardToFriendAdapter adapter;
    /**
     * The fields below come from Intent extras in readIntentExtras; code defaults to -1.
     */
    public boolean isMultiple;
    public String data;
    public String convId;
    public String crId;
    public int code;
    public boolean isTranslate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForwardToFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        readIntentExtras();
        setupToolbar();
        setupRecyclerView();
        setupViewModel();
        setupSearch();
        setupClickListeners();
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // The loading animation starts only on the first resume and is stopped in onPause.
        binding.loadingImage.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter before binding is cleared.
        adapter.release();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.loadingImage.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from another screen, so the list reflects
        // current data.
        viewModel.loadByType(code, data, convId);
    }

    /**
     * 读取Intent参数
     */
    public final void readIntentExtras() {
        // Read from the "isisMultiple" extra, defaulting to false, which means single selection.
        isMultiple = getIntent().getBooleanExtra("isisMultiple", false);
        data = getIntent().getStringExtra("data");
        convId = getIntent().getStringExtra("conv_id");
        code = getIntent().getIntExtra("code", -1);
        isTranslate = getIntent().getBooleanExtra("isTranslate", false);
        crId = getIntent().getStringExtra("crId");
    }

    /**
     * 设置工具栏
     */
    public final void setupToolbar() {
        initStatusHeight(binding.headBinding.statusBar);
        // Strips the drawables from the right-hand text so that it shows as a plain text button.
        binding.headBinding.rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        binding.headBinding.titleText.setText(getTitleResId());
        binding.headBinding.rightText.setText(R.string.login_key_15);
        binding.headBinding.rightText.setTextColor(ContextCompat.getColor(this, R.color.wallet_dialog_enable_text_color));
    }

    /**
     * 设置RecyclerView
     */
    public final void setupRecyclerView() {
        adapter = new ForwardToFriendAdapter();
        // The selection mode is set before any data arrives.
        adapter.setMultiSelect(isMultiple);
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Without an item animator, refreshes from filtering or selection redraw without
        // animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);

        // Touching a letter on the side bar scrolls the list, and sideShowText displays the
        // touched letter.
        binding.sideBar.setOnTouchLitterChangedListener(this::scrollToLetter);
        binding.sideBar.setTextDialog(binding.sideShowText);
    }

    public final void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(ForwardToFriendViewModel.class);
        // Friends fill the list, the loading state drives the dialog, and forward results finish
        // the screen.
        viewModel.getFriends().observe(this, this::showFriends);
        viewModel.getLoadingState().observe(this, this::showLoadingDialog);
        viewModel.getConvContents().observe(this, this::finishWithResult);
    }

    /**
     * 设置搜索
     */
    public final void setupSearch() {
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int first, int before, int count) {
                // Filters the adapter on every text change, so an empty query passes the empty
                // sequence along.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
    }

    /**
     * 设置点击监听
     */
    public final void setupClickListeners() {
        binding.headBinding.backView.setOnClickListener(this::onBackClick);
        binding.headBinding.rightText.setOnClickListener(this::onConfirmClick);
    }

    public final int getTitleResId() {
        // Codes 6, 7, 8 and 9 have their own titles; any other code, including the default -1,
        // uses the contacts title.
        switch (code) {
            case 6:
                return R.string.sxw_key_250;
            case 7:
                return R.string.sxw_key_259;
            case 9:
                return R.string.sxw_key_317;
            case 8:
                return R.string.sxw_key_258;
            default:
                return R.string.contacts_key_11;
        }
    }

    private void onBackClick(View ignored) {
        onBackPressed();
    }

    public final void onConfirmClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        List<FriendBean> friends = adapter.getSelectedFriends();
        // With no friend selected, confirm does nothing.
        if (friends.isEmpty()) {
            return;
        }

        switch (code) {
            case 6:
            case 9:
                // Codes 6 and 9 only return the selected friends as JSON under "data"; codes not
                // listed in this switch, such as -1, do nothing.
                Intent intent = new Intent();
                intent.putExtra("data", GsonHelper.toJson(friends, false));
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;

            case 1:// 分享至聊天
                ForwardFriendDialog.ForwardPayload payload = new ForwardFriendDialog.ForwardPayload(friends,
                        getString(R.string.chat_key_13),
                        getString(R.string.chat_key_14));
                // Code 1 asks for confirmation and an optional message, then forwards through
                // forwardToFriend.
                ForwardFriendDialog.showDialog(this, getSupportFragmentManager(), payload, this::forwardToFriend, isActivityResumed());
                break;

            case 7:
            case 8:
            case 4:
            case 5:
            case 10:
            case 11:
                // These codes also return the code under "type", so one caller can tell the cases
                // apart.
                Intent shareIntent = new Intent();
                shareIntent.putExtra("data", GsonHelper.toJson(friends, false));
                shareIntent.putExtra("type", code);
                setResult(RESULT_OK, shareIntent);
                onBackPressed();
                break;

            case 2:// 新建群聊
                // Code 2 opens group creation with the friends and their count, then finishes
                // through ActivityStack without setting a result.
                Intent createIntent = new Intent(this, CreateGroupActivity.class);
                createIntent.putExtra("data", GsonHelper.toJson(friends, false));
                createIntent.putExtra("count", friends.size());
                startActivity(createIntent);
                ActivityStack.getInstance().finishActivity(this);
                break;

            case 3:
                ForwardFriendDialog.ForwardPayload transferPayload = new ForwardFriendDialog.ForwardPayload(friends,
                        getString(R.string.contacts_key_11),
                        getString(R.string.chat_key_14));
                // Code 3 uses the same confirmation dialog but calls forwardToContact.
                ForwardFriendDialog.showDialog(this, getSupportFragmentManager(), transferPayload, this::forwardToContact, isActivityResumed());
                break;
        }
    }

    /**
     * 显示好友列表到界面
     */
    public final void showFriends(List<FriendBean> friends) {
        // The adapter also receives code, then the loading indicator is hidden.
        adapter.setData(friends, code);
        binding.loadingImage.setVisibility(View.GONE);
    }

    /**
     * 滑动到字母首位
     */
    public final void scrollToLetter(String letter) {
        Integer index = null;
        // The own_key_55 entry jumps to row 0; any other letter uses the adapter's first row for
        // that letter, and a null result skips the scroll.
        if (TextUtils.equals(letter, getString(R.string.own_key_55))) {
            index = 0;
        } else {
            index = adapter.getFirstSpellIndex(letter);
        }
        if (index != null) {
            ((LinearLayoutManager) Objects.requireNonNull(binding.recyclerView.getLayoutManager()))
                    .scrollToPositionWithOffset(index, 0);
        }
    }

    /**
     * Sends the selected friends as forward messages; the message type comes from the data extra.
     */
    public final void forwardToContact(ForwardFriendDialog.ForwardPayload payload, String leaveMsg) {
        // 我方选中的好友
        List<FriendBean> friendBeanList = payload.getFriendList();
        String typeText = data;
        // For code 3, data must hold an integer; any other text throws NumberFormatException here.
        int type = Integer.parseInt(typeText);

        viewModel.sendForwardMessages(convId, crId, leaveMsg, friendBeanList, type);
    }

    /**
     * 转发好友
     */
    public final void forwardToFriend(ForwardFriendDialog.ForwardPayload payload, String leaveMsg) {
        // 我方选中的好友
        List<FriendBean> friendBeanList = payload.getFriendList();
        String content = data;
        // data is forwarded as content, along with crId, the typed message and the isTranslate
        // flag.
        viewModel.forwardToFriends(crId, content, leaveMsg, friendBeanList, isTranslate);
    }

    /**
     * Returns the forwarded conversation contents as JSON under "data" and closes the screen.
     */
    public final void finishWithResult(final List<ConvContent> convContentList) {
        Intent intent = new Intent();
        intent.putExtra("data", GsonHelper.toJson(convContentList, false));
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

}
