/*
 * Drives a voice call screen around a bound TalkingService. onCreate inflates the view, reads
 * targetId and isCalled, and loads the friend through the view model. It then registers the
 * permission and settings launchers, binds the service and wires the buttons. Once the service
 * connects, it asks for phone-state permission. Audio permission is asked when the friend loads on
 * an isCalled screen or when accept is pressed, and only a grant lets the service start its talk
 * client. Service status codes either show a reminder or finish the activity; Back and the
 * minimize button send the task to the background with a floating view instead of closing.
 */
package com.tellara.keepchat.ui2.talking;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;

import app.util.AppSettingsOpener;
import app.util.ClickDelayUtils;
import app.util2.ActivityStack;
import app.call.CallIconResolver;
import app.call.CallListener;
import app.call.TalkingServiceConnection;
import app.voice2.AudioRouteManager;
import com.bumptech.glide.Glide;
import image.ImageUrlUtils;
import json.NoticeHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityTalkingBinding;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.qyxt.qyxim.R;

public class TalkingActivity extends BaseActivity {

    private TalkingViewModel viewModel;

    private AudioRouteManager callController;
    private TalkingServiceConnection serviceConnection;
    private CallListener serviceCallback;
    private ActivityResultLauncher<Intent> settingsLauncher;
    private ActivityResultLauncher<String> phonePermissionLauncher;
    private ActivityResultLauncher<String> audioPermissionLauncher;

    private ActivityTalkingBinding binding;

    private String targetId;
    /**
     * Taken from the "isCalled" extra. When true, the answer controls are hidden, audio permission
     * is asked as soon as the friend loads, and a grant calls onCallRinging instead of
     * onCallAnswered.
     */
    private boolean isCalled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTalkingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupStatusBar();
        readIntentExtras();
        initViewModel();
        registerLaunchers();
        bindCallService();
        bindClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding, and the service is checked for null here as at
        // every other use.
        if (serviceConnection != null) {
            TalkingService service = serviceConnection.getService();
            if (service != null) {
                service.removeListener(serviceCallback);
            }
            unbindService(serviceConnection);
        }
        binding = null;
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        if (callController != null) {
            // Route mode 1 is the same value applyCallMode uses for a selected speaker button.
            callController.setRouteMode(1);
        }
    }

    @Override
    public void onRemindDialogResult(RemindDialog dialog, RemindDialog.RemindInfo info) {
        super.onRemindDialogResult(dialog, info);
        // Whatever the reminder dialog returns, the call screen closes.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the minimize button; passing null skips the click-delay check.
        onMinimizeClicked(null);
    }

    private void setupStatusBar() {
        // 隐藏标题栏
        binding.incHead.txvTitle.setVisibility(View.GONE);
        // 设置对应高度
        initStatusHeight(binding.incHead.viewStatusBar);
        // 添加缩放图标
        binding.incHead.txvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_call_zoom_out, 0, 0, 0);
    }

    private void readIntentExtras() {
        targetId = getIntent().getStringExtra("targetId");
        isCalled = getIntent().getBooleanExtra("isCalled", false);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(TalkingViewModel.class);
        viewModel.getTitleLiveData().observe(this, this::setStatusText);
        viewModel.getFriendLiveData().observe(this, this::bindFriendInfo);
        viewModel.loadFriend(targetId);
    }

    private void registerLaunchers() {
        // Launchers are registered inside onCreate, before the activity starts, as
        // registerForActivityResult requires.
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSettingsResult);
        phonePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPhonePermissionResult);
        audioPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onAudioPermissionResult);
        callController = new AudioRouteManager(this);
    }

    private void bindCallService() {
        serviceCallback = new CallListener() {
            @Override
            public void onCallUrl(String wss) {
                // The service's URL string is shown as the status text through the view model's
                // title LiveData.
                viewModel.getTitleLiveData().setValue(wss);
            }

            @Override
            public void onTalkCode(int code) {
                onServiceStatus(code);
            }
        };

        serviceConnection = new TalkingServiceConnection(serviceCallback) {
            @Override
            public void onTalkingServiceConnected() {
                // 申请手机状态的权限
                requestPermissionsWithAlert(phonePermissionLauncher, "手机状态权限说明",
                        "授权该权限用于本应用判断当前通话状态", READ_PHONE_STATE);
            }
        };

        Intent intent = new Intent(this, TalkingService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void bindClicks() {
        binding.txvMinute.setOnClickListener(this::onMuteClicked);
        binding.txvOutgoing.setOnClickListener(this::onSpeakerClicked);
        binding.txvAnswer.setOnClickListener(this::onCallAcceptClicked);
        // txvHangUp is wired to onAnswerClicked, which rejects the call through the service.
        binding.txvHangUp.setOnClickListener(this::onAnswerClicked);
        binding.incHead.txvLeft.setOnClickListener(this::onMinimizeClicked);
    }

    private void onCallAcceptClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // Recorded in the view model, so a later bindFriendInfo keeps the answer controls hidden.
        viewModel.setCalling(true);
        view.setVisibility(View.GONE);
        binding.viewAnswer.setVisibility(View.GONE);
        binding.txvHangUp.setText(R.string.sxw_key_233);
        // Applies the route for the speaker button's current selection; while it is unselected
        // this gives mode 2.
        applyCallMode(binding.txvOutgoing);
        requestPermissionsWithAlert(audioPermissionLauncher, "录音权限说明",
                "授予本权限才能进行正常语音通话!", RECORD_AUDIO);
    }

    private void onAnswerClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        binding.viewHangUpBg.setVisibility(View.VISIBLE);
        if (serviceConnection != null) {
            TalkingService service = serviceConnection.getService();
            if (service != null) {
                service.rejectCall(targetId);
            }
        }
    }

    private void onMuteClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // The toggled selection is the mute state itself: it picks the icon and is what
        // setClientMode receives.
        view.setSelected(!view.isSelected());
        int iconId = view.isSelected() ? R.drawable.ic_call_miute_selected
                : R.drawable.ic_call_miute_normal;
        binding.txvMinute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconId, 0, 0);
        if (serviceConnection != null) {
            TalkingService service = serviceConnection.getService();
            if (service != null) {
                service.setClientMode(view.isSelected());
            }
        }
    }

    private void onSpeakerClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        view.setSelected(!view.isSelected());
        int iconId = view.isSelected() ? R.drawable.ic_call_outgoing_selected
                : R.drawable.ic_call_outgoing_normal;
        binding.txvOutgoing.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconId, 0, 0);
        applyCallMode(view);
    }

    private void onMinimizeClicked(View view) {
        // view is null only when the call comes from onBackPressed.
        if (view != null && !ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (serviceConnection != null) {
            TalkingService service = serviceConnection.getService();
            if (service != null) {
                service.showFloatingView();
            }
        }
        // Passing true moves the task back even when this activity is not the task's root.
        moveTaskToBack(true);
    }

    private void onServiceStatus(int code) {
        // Codes of 6 and above, except 8, show a reminder whose text CallIconResolver picks from
        // the code; lower codes and 8 finish at once. Example: 7 shows a reminder, while 5 or 8
        // closes the screen.
        if (code >= 6 && code != 8) {
            int stringId = CallIconResolver.getTalkingTextRes(code);
            String errorString = getString(stringId);
            showRemindDialog(errorString);
        } else {
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    private void onAudioPermissionResult(boolean granted) {
        dismissSnackbar();
        if (granted) {
            if (serviceConnection != null) {
                TalkingService service = serviceConnection.getService();
                if (service != null) {
                    // The talk client starts only after audio permission is granted; ringing or
                    // answered is then reported, depending on isCalled.
                    service.initTalkClient();
                    if (isCalled) {
                        service.onCallRinging(targetId);
                    } else {
                        service.onCallAnswered(targetId);
                    }
                }
            }
        } else {
            RemindDialog.RemindInfo info = new RemindDialog.RemindInfo();
            info.setTitle(getString(R.string.permission_key_3));
            info.setMessage(getString(R.string.permission_key_5));
            info.setCancelText(getString(R.string.permission_key_2));
            info.setConfirmText(getString(R.string.permission_key_1));
            // On denial a reminder offers app settings or cancel, and the last argument tells it
            // whether the activity is resumed.
            RemindDialog.show(this, info, this::openAppSettings, this::onPermissionCancel, isActivityResumed());
        }
    }

    private void onPhonePermissionResult(boolean granted) {
        dismissSnackbar();
        if (serviceConnection != null) {
            TalkingService service = serviceConnection.getService();
            if (service != null) {
                // Phone-state listening follows the grant, so a denial does not stop the call
                // flow.
                service.setPhoneListening(granted);
            }
        }
    }

    private void onSettingsResult(ActivityResult result) {
        // On return from settings, audio permission is asked again whatever the result code.
        requestPermissionsWithAlert(audioPermissionLauncher, "录音权限说明",
                "授予本权限才能进行语音通话!", RECORD_AUDIO);
    }

    private void openAppSettings(RemindDialog dialog, RemindDialog.RemindInfo info) {
        dialog.dismissSafely(isActivityResumed());
        try {
            // If building or launching the first settings intent throws, the variant built with
            // false is launched instead.
            Intent intent = AppSettingsOpener.createSettingsIntent(this, true);
            settingsLauncher.launch(intent);
        } catch (Exception e) {
            Intent intent = AppSettingsOpener.createSettingsIntent(this, false);
            settingsLauncher.launch(intent);
        }
    }

    private void onPermissionCancel(RemindDialog dialog, RemindDialog.RemindInfo info) {
        dialog.dismissSafely(isActivityResumed());
        if (serviceConnection != null) {
            TalkingService service = serviceConnection.getService();
            if (service != null) {
                // The service gets the call state before onBackPressed, which minimizes the screen
                // rather than finishing it.
                service.updateCallState(isCalled, targetId);
            }
        }
        onBackPressed();
    }

    private void applyCallMode(View view) {
        if (callController == null) {
            callController = new AudioRouteManager(this);
        }
        // A selected speaker button gives route mode 1, an unselected one gives 2.
        int mode = view.isSelected() ? 1 : 2;
        callController.setRouteMode(mode);
    }

    private void bindFriendInfo(ConvFriend friend) {
        binding.txvName.setText(friend.getShowName());

        // Answer controls show only for a screen not started as isCalled and not yet accepted;
        // example: isCalled false and not calling shows them with the call_decline label.
        boolean isAnswer = !isCalled && !viewModel.isCalling();
        binding.viewAnswer.setVisibility(isAnswer ? View.VISIBLE : View.GONE);
        binding.txvAnswer.setVisibility(isAnswer ? View.VISIBLE : View.GONE);
        binding.txvState.setText(isCalled ? R.string.sxw_key_74 : R.string.sxw_key_73);
        binding.txvHangUp.setText(isAnswer ? R.string.call_decline : R.string.sxw_key_233);

        String avatar = friend.mGetShowAvatar();
        int visible = TextUtils.isEmpty(avatar) ? View.GONE : View.VISIBLE;
        binding.imvHeadBg.setVisibility(visible);
        // Reads back the visibility just set, so the image loads only for a non-empty avatar.
        if (binding.imvHeadBg.getVisibility() == View.VISIBLE) {
            String url = ImageUrlUtils.getFullUrl(avatar);
            Glide.with(binding.imvHeadBg).load(url).into(binding.imvHeadBg);
        }

        if (isCalled) {
            requestPermissionsWithAlert(audioPermissionLauncher, "录音权限说明",
                    "授予本权限才能进行正常语音通话!", RECORD_AUDIO);
        }

        NoticeHelper.getInstance().cancelNotice();
    }

    private void setStatusText(String title) {
        binding.txvState.setText(title);
    }
}
