/*
 * Lets the user send a friend request to target_uid or, when a stored application with state 0
 * exists for that user, process it instead. readIntent takes the target and the verify flag, then
 * initViewModel asks loadApplyInfo for the state. renderState switches the title, button and
 * fields on isFriend. onSubmitClick builds a JSON body and picks modifyFriendApply or
 * sendFriendApply from isFriend. A loading-dialog result with state 2 returns to MainActivity.
 */
package com.tellara.keepchat.ui2.im;

import app.friend.FriendApplyItem;
import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImFriendApplyBinding;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.qyxt.qyxim.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 */
public class ImFriendApplyActivity extends BaseActivity {

    public ActivityImFriendApplyBinding binding;
    public ImFriendApplyViewModel viewModel;

    public String targetUid;
    /**
     * From the "isNeedVerify" extra; when true, submit needs non-empty verify text.
     */
    public boolean needVerify;
    /**
     * Target profile JSON from ImFriendActivity, handed unchanged to sendFriendApply.
     */
    public String applyData;
    /**
     * Set by renderState from FriendApplyItem.isChecked(). It stays false until the first render,
     * so a submit before then takes the send path.
     */
    public boolean isFriend;
    /**
     * 0 means no group; in that case "group_id" is left out of the request.
     */
    public long groupId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImFriendApplyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initHeader();
        // Must run after inflation, because it sets the submit button, and before initViewModel,
        // because loadApplyInfo reads targetUid.
        readIntent();


        initViewModel();

        bindTextWatcher();
        bindListeners();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState dialogState) {
        super.onLoadingDialogResult(dialogState);

        // Any state 2 result navigates; no payload is checked here.
        if (dialogState.getState() == 2) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public final void readIntent() {
        Intent intent = getIntent();
        targetUid = intent.getStringExtra("target_uid");
        needVerify = intent.getBooleanExtra("isNeedVerify", false);
        applyData = intent.getStringExtra("data");
        groupId=intent.getLongExtra("groupId",0);

        // Sets the first enabled state, before any text is entered or any render arrives.
        binding.btnSubmit.setEnabled(!needVerify);
    }

    public final void initHeader() {
        initStatusHeight(binding.titleBar.statusBar);
        binding.titleBar.tvRight.setVisibility(View.GONE);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ImFriendApplyViewModel.class);
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
        viewModel.getApplyLiveData().observe(this, this::renderState);
        viewModel.loadApplyInfo(targetUid);
    }

    public final void bindTextWatcher() {
        binding.etVerifyInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, with needVerify true, clearing the text disables submit and typing
                // one character enables it again. With needVerify false, submit stays enabled.
                binding.btnSubmit.setEnabled(!needVerify || s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void bindListeners() {
        binding.titleBar.btnBack.setOnClickListener(this::onBackClick);
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    /**
     * 发送请求
     */
    public final void onSubmitClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("target_uid", targetUid);

            // Whitespace-only input trims to empty and is left out of the body.
            String info = binding.etVerifyInfo.getText().toString().trim();
            if (!TextUtils.isEmpty(info)) {
                jsonObject.put("verify_info", info);
            }

            String remark = binding.etRemark.getText().toString().trim();
            if (!TextUtils.isEmpty(remark)) {
                jsonObject.put("comment", remark);
            }

            if (isFriend) {
                viewModel.modifyFriendApply(jsonObject);
            } else {
                // group_id is added only on the send path, and only when it is non-zero.
                if(groupId!=0){
                    jsonObject.put("group_id", groupId);
                }
                viewModel.sendFriendApply(applyData, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public final void renderState(FriendApplyItem friendApplyItem) {
        isFriend = friendApplyItem.isChecked();

        // The setText calls below fire the text watcher, so the final enabled state follows the
        // watcher's rule applied to the prefilled text.
        binding.btnSubmit.setEnabled(isFriend || !needVerify);

        binding.titleBar.tvTitle.setText(isFriend ? R.string.own_key_53 : R.string.friend_key_1);
        binding.btnSubmit.setText(isFriend ? R.string.own_key_54 : R.string.feedback_key_3);

        binding.verifyLabel.setVisibility(isFriend || !needVerify ? View.GONE : View.VISIBLE);
        binding.verifyContainer.setVisibility(isFriend || !needVerify ? View.GONE : View.VISIBLE);

        UserBean userBean = viewModel.getUser();
        // Prefills the verify field with a formatted string that includes the current user's
        // nickname.
        binding.etVerifyInfo.setText(getString(R.string.sxw_key_435, userBean.getNickname()));

        // The checked path in loadApplyInfo skips the profile fetch, so the remark comes from the
        // stored application. Otherwise it defaults to the target's fetched nickname.
        binding.etRemark.setText(isFriend ? friendApplyItem.getApplyFriend().mGetApplyFriendComment(this)
                : friendApplyItem.getUser().getNickname());
    }
}
