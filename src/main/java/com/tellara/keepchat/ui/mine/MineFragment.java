/*
 * Shows the user's profile card and a menu of entries on the personal page, and each entry opens
 * another screen. onCreateView inflates the binding. onViewCreated then sizes the status bar,
 * builds the MineViewModel and registers listeners, in that order because the view model setup
 * already writes to the binding. Every onResume asks the view model to reload the user; the result
 * comes back through LiveData into bindUser, and error messages show as toasts. Each tap handler
 * first asks ClickDelayUtils whether the view may be clicked and returns when it may not.
 */
package com.tellara.keepchat.ui.mine;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;
import app.call.VibrationHelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentMineBinding;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.ui.mine.about.AboutUsActivity;
import com.tellara.keepchat.ui.mine.dialog.DialogQrCode;
import com.tellara.keepchat.ui.mine.feedback.FeedbackActivity;
import com.tellara.keepchat.ui.mine.invite.FriendInviteActivity;
import com.tellara.keepchat.ui.mine.language.LanguageActivity;
import com.tellara.keepchat.ui.mine.notify.MessageNotifyActivity;
import com.tellara.keepchat.ui.mine.safety.AccountSafetyActivity;
import com.tellara.keepchat.ui.mine.user.UserInfoActivity;
import com.tellara.keepchat.ui2.im.red.BalanceActivity;
import com.tellara.keepchat.ui2.own.collect.CollectionActivity;
import com.tellara.keepchat.ui2.own.setting.SettingActivity;
import com.qyxt.qyxim.R;

/***
 *************************************************************
 *  我的
 *************************************************************
 */
public class MineFragment extends BaseFragment {

    /**
     * Assigned in initViewModel during onViewCreated; the fragment lifecycle runs that callback
     * before onResume, which uses this field.
     */
    public MineViewModel viewModel;
    /**
     * Created in onCreateView; all the init methods read it, so they can only run after inflation.
     */
    public FragmentMineBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reloaded on every resume, so profile changes made on screens opened from
        // here show up on return.
        viewModel.refreshUser();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initViewModel();
        initClickListeners();
    }

    /**
     * 初始化 Toolbar
     */
    public final void initToolbar() {
        // Hands the status bar placeholder view to the base fragment's initStatusHeight.
        initStatusHeight(binding.statusBar);
    }

    public final void onCollectionClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;

        startActivity(new Intent(getContext(), CollectionActivity.class));
    }

    public final void onInviteClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        startActivity(new Intent(getContext(), FriendInviteActivity.class));
    }

    public final void onFeedbackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;

        startActivity(new Intent(getContext(), FeedbackActivity.class));
    }

    public final void onAboutClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;

        startActivity(new Intent(getContext(), AboutUsActivity.class));
    }

    public final void onAccountSafetyClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;

        startActivity(new Intent(getContext(), AccountSafetyActivity.class));
    }


    /**
     * 监听事件
     */
    public final void initClickListeners() {
        binding.txvAccountSafe.setOnClickListener(v -> onAccountSafetyClick(v));              /* 账号安全 */
        binding.cardUser.setOnClickListener(v -> onUserInfoClick(v));                   /* 用户信息 */
        binding.qrCode.setOnClickListener(v -> onQrCodeClick(v));                       /* 二维码 */
        binding.txvMessageNotify.setOnClickListener(v -> onNotifyClick(v));                    /* 消息通知 */
        binding.txvLanguage.setOnClickListener(v -> onLanguageClick(v));              /* 语言设置 */
        binding.txvCollect.setOnClickListener(v -> onCollectionClick(v));              /* 收藏记录 */
        binding.txvFriendInvite.setOnClickListener(v -> onInviteClick(v));                    /* 邀请朋友 */
        binding.txvFeedback.setOnClickListener(v -> onFeedbackClick(v));                      /* 意见反馈 */
        binding.txvAboutUs.setOnClickListener(v -> onAboutClick(v));                          /* 关于我们 */
        // The account text takes a long press, which copies the account, and also a tap, which
        // opens the profile just as the user card does; because the long-press handler returns
        // true, Android does not deliver the tap after a long press.
        binding.txvUserAccount.setOnLongClickListener(v -> onAccountLongClick(v));

        binding.txvUserAccount.setOnClickListener(v -> onUserInfoClick(v));
        binding.txvSetting.setOnClickListener(v -> onSettingClick(v));
        binding.txvWallet.setOnClickListener(v -> onBalanceClick(v));

    }


    public final void initViewModel() {
        // A ViewModelProvider scoped to this fragment returns the same MineViewModel across
        // configuration changes instead of a new one.
        viewModel = new ViewModelProvider(this).get(MineViewModel.class);
        // The observers are tied to the view lifecycle owner, so they stop when the view is
        // destroyed and never write into the binding of an old view.
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), userBean -> bindUser(userBean));
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), str -> ToastUtils.show(getContext(), str));
        // The language label is read once, at setup, and is not refreshed in onResume.
        binding.txvLanguageMsg.setText(viewModel.getLanguageName());
    }

    public final void bindUser(UserBean userBean) {
        // Passes id, nickname and avatar to the head view's own loader; tap-to-enlarge is switched
        // on at every bind.
        binding.userHead.loadHeadImage(userBean.getId(), userBean.getNickname(), userBean.mGetAvatar());
        binding.userHead.setEnableClickShowBigImage(true);
        binding.txvUserName.setText(userBean.getNickname());
        // For an account of 10086, the text becomes "ID：10086" with a full-width colon.
        String userId = "ID：" + userBean.getAccount();
        binding.txvUserAccount.setText(userId);
    }

    /**
     * 个人信息
     */
    public final void onUserInfoClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;

        startActivity(new Intent(getContext(), UserInfoActivity.class));

    }

    public final void onBalanceClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        startActivity(new Intent(getContext(), BalanceActivity.class));
    }


    /**
     * 长按复制账号
     */
    public final boolean onAccountLongClick(View v) {
        // Returning true even when the tap is refused still consumes the long press, so a refused
        // long press does not turn into a profile tap.
        if (!ClickDelayUtils.isClickAllowed(v)) return true;
        // With no user loaded yet, there is no account to copy.
        if (viewModel.getUserLiveData().getValue() == null) return true;

        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String account = viewModel.getUserLiveData().getValue().getAccount();
        // The null label leaves the clip without a description; only the account text goes to the
        // clipboard.
        ClipData clip = ClipData.newPlainText(null, account);
        clipboard.setPrimaryClip(clip);
        // A pattern of a 0 ms wait followed by 200 ms, passed to VibrationHelper with -1 as the
        // repeat argument.
        long[] mStartVibrateTime = new long[]{0L, 200L};
        VibrationHelper.vibratePattern(v.getContext(), -1, mStartVibrateTime);
        // The toast repeats the copied account after a localized prefix and a full-width colon.
        String msg = getString(R.string.wallet_key_79) + "：" + account;
        ToastUtils.show(v.getContext(), msg);
        return true;
    }

    public final void onSettingClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;

        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    public final void onQrCodeClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        // Passes the context together with whether the fragment is currently resumed.
        DialogQrCode.show12(getContext(), isResumed());
    }

    public final void onNotifyClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        startActivity(new Intent(getContext(), MessageNotifyActivity.class));

    }

    public final void onLanguageClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        startActivity(new Intent(getContext(), LanguageActivity.class));

    }

}
