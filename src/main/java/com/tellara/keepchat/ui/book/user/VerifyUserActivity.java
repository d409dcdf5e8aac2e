/*
 * Collects a verification message, a remark and two story switches and submits them as JSON,
 * either with the target uid when the isInitiative extra is true or with the id of the stored
 * request for that uid otherwise. onCreate reads the extras before initViewModel, which observes
 * the result, error, loading and stored-request LiveData and, on the non-initiative path, asks for
 * the stored request. showApplyState then records the request id, hides or disables the
 * verification input and may show the stored message with a tappable tail. A result message closes
 * the page; an error is shown as a short toast.
 */
package com.tellara.keepchat.ui.book.user;

import app.util.ClickDelayUtils;
import app.util2.ActivityStack;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityVerifyUserBinding;
import com.tellara.keepchat.room.ApplyFriend;
import com.qyxt.qyxim.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyUserActivity extends BaseActivity {

    public VerifyUserViewModel viewModel;
    public ActivityVerifyUserBinding binding;
    //发送验证信息使用
    public String targetUid;
    /**
     * Set by showApplyState from the stored request; stays 0 if that request never loaded.
     */
    public long applyId;
    public boolean initiative;

    private void onBackClick(View v) {
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Each posted result, whatever its text, only closes the page; the message itself is not
     * shown.
     */
    private void onCloseRequest(String resultMessage) {
        //关闭验证页面
        ActivityStack.getInstance().finishActivity(this);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void onLoadingChanged(Boolean isLoading) {
        toggleProgressDialog(isLoading, "");
    }

    //提交内容
    public final void onSubmitClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        //验证消息
        String verifyInfo = binding.verifyEdit.getText().toString();
        //备注：
        String remark = binding.remarkEdit.getText().toString();
        //是否开启向对方隐藏我的朋友圈：未开启：0，开启：1
        final int flag_story_block = binding.switchButton1.isChecked() ? 1 : 0;
        //是否不看对方朋友圈：未开启：0，开启：1
        final int flag_story_noblock = binding.switchButton2.isChecked() ? 1 : 0;
        // Both switches go out as ints, so a checked first switch sends is_story_close 1 and an
        // unchecked second one sends is_story_nolook 0.
        JSONObject object = new JSONObject();
        try {
            object.put("comment", remark);
            object.put("is_story_close", flag_story_block);
            object.put("is_story_nolook", flag_story_noblock);
            // The initiative path adds target_uid and verify_info, the other path the stored
            // request id; comment and both story flags go in either way. A null targetUid leaves
            // its key out, since put with a null value removes the mapping.
            if (initiative) {
                //本地发起添加请求
                object.put("target_uid", targetUid);
                object.put("verify_info", verifyInfo);
                viewModel.submitVerifyInfo(object);
            } else {
                //处理对方发来的申请
                object.put("id", applyId);
                viewModel.submitApplyAction(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void showVerifyInfo(String verifyInfo) {
        // The span covers the last two characters: for a 20-character text spanS is 18 and the
        // span runs from 18 to 20. The formatted text must be at least two characters long, or
        // setSpan throws.
        String text = getString(R.string.own_key_34, verifyInfo);
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        int spanS = length - 2;//末尾两个字符可点击
        ss.setSpan(verifyInfoSpan, spanS, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.fillInCommitText.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        binding.fillInCommitText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final ClickableSpan verifyInfoSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (!ClickDelayUtils.isClickAllowed(widget)) {
                return;
            }
            ApplyFriend applyFriend = viewModel.getApplyFriend2().getValue();
            if (applyFriend != null) {
                // Copies the stored request's verification message into the remark field; nothing
                // happens if no request has been loaded yet.
                binding.remarkEdit.setText(applyFriend.getVerifyInfo());
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the default link look: no underline, text size from the sp_15 dimension in
            // pixels and the check_text_agree colour.
            ds.setUnderlineText(false);
            ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_15));
            ds.setColor(ContextCompat.getColor(VerifyUserActivity.this, R.color.check_text_agree));
        }
    };

    public final void bindClickListeners() {
        binding.incHead.back.setOnClickListener(this::onBackClick);
        binding.addButton.setOnClickListener(this::onSubmitClick);
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        targetUid = intent.getStringExtra("target_uid");
        initiative = intent.getBooleanExtra("isInitiative", false);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(VerifyUserViewModel.class);
        viewModel.getResultMessage().observe(this, this::onCloseRequest);
        viewModel.getErrorMessage().observe(this, this::showToast);
        viewModel.getLoadingFlag().observe(this, this::onLoadingChanged);
        viewModel.getApplyFriend2().observe(this, this::showApplyState);
        if (!initiative)
            viewModel.loadApplyFriend(targetUid);//初始化页面
    }

    public final void showApplyState(ApplyFriend applyFriend) {
        applyId = applyFriend.getApplyId();
        // match is true when the stored request carries a verification message; the input group is
        // then hidden and the message is offered through fillInCommitText instead.
        boolean match = !TextUtils.isEmpty(applyFriend.getVerifyInfo());
        binding.verifyGroup.setVisibility(match ? View.GONE : View.VISIBLE);
        binding.verifyText.setText(R.string.mine_key_3);
        binding.verifyEdit.setEnabled(false);
        if (match) {
            binding.fillInCommitText.setVisibility(View.VISIBLE);
            showVerifyInfo(applyFriend.getVerifyInfo());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVerifyUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.incHead.title.setText(R.string.mine_key_3);
        bindClickListeners();
        // readIntentExtras must come first, since initViewModel checks initiative and passes
        // targetUid to loadApplyFriend.
        readIntentExtras();
        initViewModel();
    }

}
