/*
 * Shows another user's profile and leads on to the verification page. onCreate inflates the
 * binding, wires the back and add buttons, subscribes showUserInfo to the view model's user
 * LiveData, then reads the intent and asks the view model to load the profile. When the profile
 * arrives, showUserInfo fills the labels and keeps the user's validation type, which onVerifyClick
 * forwards with the uid and initiative flag before this page finishes itself.
 */
package com.tellara.keepchat.ui.book.user;

import app.util.ClickDelayUtils;
import app.util2.ActivityStack;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityBookUserBinding;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

public class BookUserActivity extends BaseActivity {

    public BookUserViewModel viewModel;
    public ActivityBookUserBinding binding;
    //对方数据信息
    public String targetUid;
    /**
     * Filled only by showUserInfo, so it stays null until the profile has loaded.
     */
    public String validType;
    public boolean initiative;

    private void onCloseClick(View v) {
        ActivityStack.getInstance().finishActivity(this);
    }

    public final void bindClickListeners() {
        binding.head.back.setOnClickListener(this::onCloseClick);
        binding.addFriend.setOnClickListener(this::onVerifyClick);
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        targetUid = intent.getStringExtra("target_uid");
        initiative = intent.getBooleanExtra("isInitiative", false);
        // An empty or missing uid skips the request and the views keep their layout defaults; a
        // non-empty one must be a decimal long, or parseLong throws NumberFormatException.
        if (!TextUtils.isEmpty(targetUid)) {
            viewModel.loadUser(Long.parseLong(targetUid));
        }
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(BookUserViewModel.class);
        viewModel.getUserLiveData()
                .observe(this, this::showUserInfo);
    }

    public final void onVerifyClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        //选择验证好友页面
        Intent intent = new Intent(this, VerifyUserActivity.class);
        intent.putExtra("target_uid", targetUid);
        intent.putExtra("flag_validtype", validType);
        intent.putExtra("isInitiative", initiative);
        startActivity(intent);
        ActivityStack.getInstance().finishActivity(this);
    }

    public final void showUserInfo(SUserBean user) {
        validType = user.getFlag_validtype();
        // Each label is a string resource, a full-width colon and the value, so a nickname "Ann"
        // shows as the register_key_3 text followed by "：Ann".
        String nickname = getString(R.string.register_key_3) + "：" + user.getNickname();
        binding.name.setText(nickname);
        //账户
        String account = getString(R.string.login_key_1) + "：" + user.getAccount();
        binding.account.setText(account);
        //签名
        String sign = TextUtils.isEmpty(user.getSignature()) ? getString(R.string.own_key_13) : user.getSignature();
        // By here sign holds the signature or, when that is null or empty, the own_key_13 text;
        // the own_key_33 label is prefixed to either.
        sign = getString(R.string.own_key_33) + "：" + sign;
        binding.sign.setText(sign);
        //地区
        binding.area.setText(user.getRegion());
        //头像
        Glide.with(this)
                .load(ImageUrlUtils.getFullUrl(user.getAvatar()))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .placeholder(R.drawable.ic_head_normal)
                .error(R.drawable.ic_head_normal)
                .into(binding.avatar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.head.title.setText(R.string.details_key_1);
        bindClickListeners();
        // initViewModel must run before readIntentExtras, because readIntentExtras calls
        // viewModel.loadUser and would hit a null viewModel otherwise.
        initViewModel();
        readIntentExtras();
    }

}
