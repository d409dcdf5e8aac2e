/*
 * Settings screen that switches push message notifications on or off. On creation it inflates the
 * layout, sets up the header, restores the switch from the stored value, creates the view model
 * and only then attaches listeners. Turning the switch on shows LocationDialog. Confirming stores
 * 1, enables JPush smart push, initialises JPush and registers the alias from the view model.
 * Cancelling, or turning the switch off, stores 0, unchecks the switch, disables smart push and
 * deletes the alias.
 */
package com.tellara.keepchat.ui.mine.notify;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.jpush.android.api.JPushInterface;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityMessageNotifyBinding;
import com.tellara.keepchat.ui.start.LocationDialog;
import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

import app.prefs.PrefsStore;

import app.util.ClickDelayUtils;

/**
 * 消息提醒设置页面
 */
public class MessageNotifyActivity extends BaseActivity {
    public ActivityMessageNotifyBinding binding;
    public MessageNotifyViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMessageNotifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // No listener is attached yet, so setting the restored state cannot reach onSwitchChanged,
        // and reopening the page with notifications on does not show the dialog again.
        restoreSwitchState();
        // The view model must exist before any switch event, because enableNotify reads the alias
        // from it.
        initViewModel();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference lets the inflated view tree be released along with the destroyed
        // activity.
        binding = null;
    }

    public final void initViews() {
        binding.incHead.txvTitle.setText(R.string.setting_key_3);
        initStatusHeight(binding.incHead.viewStatusBar);
        binding.incHead.btnRight.setVisibility(View.GONE);
    }

    public final void bindListeners() {
        binding.switchMessageNotify.setOnCheckedChangeListener(this::onSwitchChanged);
        binding.incHead.btnBack.setOnClickListener(this::onBackClick);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(MessageNotifyViewModel.class);
    }

    public final void restoreSwitchState() {
        // 13：消息提醒开关，1 为开启
        int enabled = PrefsStore.getIntValue(13, 0);
        binding.switchMessageNotify.setChecked(enabled == 1);
    }

    /**
     * Only the change to on asks for confirmation; turning it off takes effect at once.
     */
    public final void onSwitchChanged(SwitchButton button, boolean checked) {
        if (checked) {
            LocationDialog.show(this, getSupportFragmentManager(), new LocationDialog.LocationCallback() {
                @Override
                public void onConfirm() {
                    enableNotify();
                }

                @Override
                public void onCancel() {
                    disableNotify();
                }
            }, isActivityResumed());
        } else {
            disableNotify();
        }
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        onBackPressed();
    }

    public final void enableNotify() {
        PrefsStore.putIntValue(13, 1);
        JPushInterface.setSmartPushEnable(getApplicationContext(), true);
        JPushInterface.init(getApplicationContext());
        // The alias is set with sequence 1, the same sequence that deleteAlias uses in
        // disableNotify.
        JPushInterface.setAlias(getApplicationContext(), 1, viewModel.getPushAlias());
    }

    public final void disableNotify() {
        PrefsStore.putIntValue(13, 0);
        // Unchecking here makes a cancelled dialog leave the switch matching the stored 0; on the
        // off path the switch is already unchecked.
        binding.switchMessageNotify.setChecked(false);
        JPushInterface.setSmartPushEnable(getApplicationContext(), false);
        JPushInterface.deleteAlias(getApplicationContext(), 1);
    }
}
