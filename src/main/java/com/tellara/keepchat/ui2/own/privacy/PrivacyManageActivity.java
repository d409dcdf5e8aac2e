/*
 * Shows the friend-verification switch and saves its changes. PrivacyManageViewModel loads the
 * user, and applyUserFlag sets the switch from that user's flag_validtype. Each toggle of the
 * switch is sent back as 1 or 0 through updateValidType.
 */
package com.tellara.keepchat.ui2.own.privacy;

import app.util.ClickDelayUtils;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityPrivacyManageBinding;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

public class PrivacyManageActivity extends BaseActivity {

    public ActivityPrivacyManageBinding binding;
    public PrivacyManageViewModel viewModel;

    /**
     * Forwards only the new checked state; the button argument is not used.
     */
    private void onPrivacySwitchChanged(SwitchButton buttonView, boolean isChecked) {
        updateValidType(isChecked);
    }

    public final void initTitleBar() {
        binding.incHead.txvTitle.setText(R.string.setting_key_4);
        initStatusHeight(binding.incHead.viewStatusBar);
        binding.incHead.btnRight.setVisibility(View.GONE);
    }

    public final void bindClickListeners() {
        binding.incHead.imgBack.setOnClickListener(view -> onBackClick(view));
        binding.switchFriendVerify.setOnCheckedChangeListener((switchButton, b) -> onPrivacySwitchChanged(switchButton, b));

    }

    public final void observeViewModel() {
        this.viewModel = new ViewModelProvider(this).get(PrivacyManageViewModel.class);
        this.viewModel.getUserLiveData().observe(this, userBean -> applyUserFlag(userBean));
    }

    /**
     * Maps the switch to the server flag: checked gives 1, unchecked gives 0.
     */
    public final void updateValidType(boolean open) {
        viewModel.updateValidType(open ? 1 : 0);
    }

    public final void onBackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        onBackPressed();
    }

    public final void applyUserFlag(UserBean userBean) {
        // Expects a non-null user. Only a flag of 1 checks the switch, so 0 or any other value
        // leaves it unchecked.
        binding.switchFriendVerify.setChecked(userBean.getFlag_validtype() == 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyManageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The view model is obtained before the listeners are bound, since the switch listener
        // calls into it.
        initTitleBar();
        observeViewModel();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
