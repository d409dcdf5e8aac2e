/*
 * Shows the signed-in user's avatar, nickname and mobile number from cached JSON, and sends taps
 * to editing screens or to two confirmation prompts. onCreate inflates the binding and sets up the
 * header. It then attaches a UserInfoViewModel: the ViewModel's user LiveData drives showUserInfo,
 * and its loading state drives the base class's loading dialog. The cache is read again on each
 * onResume and when the avatar dialog finishes, so edits made elsewhere appear when the user comes
 * back. When the loading dialog reports state code 2, the activity clears the push alias, closes
 * the other activities and moves to the IM login screen.
 */
package com.tellara.keepchat.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.util.ClickDelayUtils;
import app.util2.ActivityStack;

import cn.jpush.android.api.JPushInterface;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityUserInfoBinding;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.mine.user.dialog.EditImageHeadDialog;
import com.tellara.keepchat.ui.universal.UniversalModifyActivity;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.qyxt.qyxim.R;

public class UserInfoActivity extends BaseActivity {

    /**
     * Set in onCreate and nulled in onDestroy. The click handlers and showUserInfo all read it, so
     * they may only run while the activity is alive.
     */
    public ActivityUserInfoBinding binding;
    public UserInfoViewModel viewModel;

    /**
     * Called from the avatar dialog's callback. It reads the cache again so the avatar saved by
     * EditImageHeadViewModel appears without waiting for onResume.
     */
    private void reloadUser() {
        viewModel.loadUserFromCache();
    }

    /**
     * Reads binding, and the confirm callbacks it leads to read viewModel, so onCreate calls this
     * only after both exist.
     */
    public final void bindClicks() {
        binding.incHead.backView.setOnClickListener(this::onBackClicked);
        binding.nameText.setOnClickListener(this::onNicknameClicked);
        binding.outLoginText.setOnClickListener(this::onDeleteAccountClicked);
        binding.cancellationText.setOnClickListener(this::onLogoutClicked);
    }

    /**
     * Sets the shared header's title and sizes its status-bar spacer through the base class. It
     * also hides the header's right-hand view.
     */
    public final void initViews() {
        binding.incHead.titleText.setText(R.string.personal_key_1);
        initStatusHeight(binding.incHead.statusBarView);
        binding.incHead.rightView.setVisibility(View.GONE);
    }

    public final void initViewModel() {
        // Scoped to this activity, so the same ViewModel and its cached user survive a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        viewModel.getUserLiveData().observe(this, userBean -> showUserInfo(userBean));
        // Loading-state changes from logout or deleteAccount are shown by the base-class dialog
        // helper.
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    /**
     * The logout request runs only when the user confirms. Cancel does nothing, and taps that
     * ClickDelayUtils rejects are ignored.
     */
    public final void onLogoutClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setMessage(getText(R.string.account_key_2));
        remindInfo.setCancelText(getText(R.string.login_key_14));
        remindInfo.setConfirmText(getText(R.string.login_key_15));

        RemindDialog.show(this, remindInfo, new RemindDialog.RemindConfirmListener() {
            @Override
            public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo info) {
                // The prompt is dismissed before the request starts, so the confirm dialog is gone
                // when the loading state opens.
                dialog.dismissSafely(isActivityResumed());
                UserInfoViewModel mViewModel = viewModel;
                mViewModel.logout();
            }
        }, isActivityResumed());
    }

    /**
     * Receives the UserBean that showUserInfo attached as the click data. onFinished fires after a
     * successful upload, and by then the editor has already written the new avatar into the cached
     * user JSON.
     */
    public final void onAvatarClicked(Object data) {
        EditImageHeadDialog.show14(this, getSupportFragmentManager(), new EditImageHeadDialog.Callback() {
            @Override
            public void onFinished() {
                reloadUser();
            }
        }, isActivityResumed());
    }

    /**
     * Uses the same prompt flow as onLogoutClicked with a different message. Confirming dismisses
     * the prompt and starts viewModel.deleteAccount().
     */
    public final void onDeleteAccountClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setMessage(getText(R.string.login_key_19));
        remindInfo.setCancelText(getText(R.string.login_key_14));
        remindInfo.setConfirmText(getText(R.string.login_key_15));

        RemindDialog.show(this, remindInfo, new RemindDialog.RemindConfirmListener() {
            @Override
            public void onConfirm(RemindDialog dialogFragment, RemindDialog.RemindInfo remindInfo) {
                dialogFragment.dismissSafely(isActivityResumed());

                UserInfoViewModel mViewModel = viewModel;
                mViewModel.deleteAccount();
            }
        }, isActivityResumed());
    }

    /**
     * Sends the header back button through the same tap throttle as the other handlers before
     * normal back handling.
     */
    public final void onBackClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        onBackPressed();
    }

    /**
     * Opens the shared modify screen with code 1 and the nickname currently on screen as its
     * starting text. Nothing is read back here; the change shows up when onResume reloads the
     * cache.
     */
    public final void onNicknameClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        Intent intent = new Intent(this, UniversalModifyActivity.class);
        String nickname = binding.nameMsgText.getText().toString();
        intent.putExtra("code", 1);
        intent.putExtra("oldContent", nickname);
        startActivity(intent);
    }

    public final void showUserInfo(UserBean userBean) {
        // userBean is read directly, so it must not be null; loadUserFromCache only publishes
        // non-null beans. The avatar view receives the id and nickname along with the avatar URL.
        binding.imageHeadView.loadHeadImage(userBean.getId(), userBean.getNickname(), userBean.getAvatar());
        binding.imageHeadView.setClickListener(this::onAvatarClicked, userBean);
        binding.nameMsgText.setText(userBean.getNickname());
        binding.mobileMsgText.setText(userBean.getMobile());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, initViewModel and bindClicks, because all three
        // read it.
        binding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        initViewModel();
        bindClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view references. Anything that touches binding after this throws
        // NullPointerException.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the cache each time the screen returns to the front, which picks up a nickname
        // changed in UniversalModifyActivity.
        viewModel.loadUserFromCache();
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState state) {
        super.onLoadingDialogResult(state);
        // Only state code 2 starts the hand-off to login; every other state is left to the base
        // class.
        if (state.getState() == 2) {
            JPushInterface.deleteAlias(this, 1);
            // The other activities are finished before the login screen is started, and this
            // activity is finished last through the same stack.
            ActivityStack.getInstance().finishOthers(this);
            // 打开IM登录页面
            Intent intent = new Intent(this, IMLoginActivity.class);
            startActivity(intent);
            ActivityStack.getInstance().finishActivity(this);
        }
    }
}
