/*
 * Runs a one-to-one voice call screen that can show over the lock screen. onCreate reads the
 * friend id, binds FloatingCallService, registers the result launchers and loads the session
 * through ConvSingleCallViewModel. Three LiveData streams flow back into the screen: session
 * snapshots go to onCallStateChanged, talk-code events go to handleCallEvent, and timer text goes
 * to showStatusText. The microphone permission decides how a call proceeds: granting it starts the
 * call or sends an invite, and refusing it offers the settings screen or ends the call. The bound
 * service plays and stops the ringtones and owns the floating window, and onFinishCleanup releases
 * it.
 */
package com.tellara.keepchat.ui.info.conv.call;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import app.util.AppSettingsOpener;
import app.util.ClickDelayUtils;
import app.voice2.AudioRouteManager;
import app.voice2.VoiceEngine;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityConvSingleCallBinding;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.call.floating2.FloatingCallService;
import com.tellara.keepchat.ui.info.conv.call.floating2.FloatingCallServiceConnection;
import com.qyxt.qyxim.R;

import model.CallSession;
import model.CallStatus;

/**
 * Holds the call UI state only in its views; the call flow itself is kept in the view model and
 * the bound service.
 */
public class ConvSingleCallActivity extends BaseActivity {

    public ActivityConvSingleCallBinding binding;
    public ConvSingleCallViewModel viewModel;

    /**
     * Created in registerLaunchers, used by setAudioRoute for every speaker toggle, and released
     * in onDestroy.
     */
    public AudioRouteManager callHelper;

    /**
     * Kept so that handlers can reach the bound service and onFinishCleanup can unbind it.
     */
    public FloatingCallServiceConnection serviceConnection;

    /**
     * Read from the "friendId" intent extra; used as the session key and to sort incoming messages
     * in onMessageReceived.
     */
    public String friendId;

    public ActivityResultLauncher<String> recordPermissionLauncher;
    public ActivityResultLauncher<Intent> settingsLauncher;

//=========================================== 初始化 ===========================================//

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The binding must exist before initViews and the click and observer setup touch its
        // views.
        binding = ActivityConvSingleCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        // Must run before initViewModel, because loadSession receives friendId.
        readFriendId();
        bindFloatingService();
        // registerForActivityResult has to be called before the activity reaches STARTED, so it
        // stays in onCreate ahead of any launch.
        registerLaunchers();
        initViewModel();
        bindClickListeners();
    }

    public final void initViews() {
        binding.incHead.viewLeft.setVisibility(View.GONE);
        // 设置安全区域高度
        initStatusHeight(binding.incHead.viewStatus);

        // 绑定最小化
        binding.incHead.txvMinimize.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_call_zoom_out,
                0
                , 0
                , 0);
    }

    public final void readFriendId() {
        // 摘取朋友Id
        friendId = getIntent().getStringExtra("friendId");
    }

    public final void bindFloatingService() {
        Intent serviceIntent = new Intent(this, FloatingCallService.class);
        serviceConnection = new FloatingCallServiceConnection();
        // 绑定服务
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public FloatingCallServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    public final void registerLaunchers() {
        // The permission answer goes to onRecordPermissionResult, which starts the call, sends an
        // invite or shows the refusal dialog.
        recordPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                this::onRecordPermissionResult);

        // Coming back from the settings screen asks for the permission again; the returned
        // ActivityResult itself is ignored.
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::showRecordPermissionDialog);

        callHelper = new AudioRouteManager(this);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ConvSingleCallViewModel.class);

        // An engine error ends the call with code 7, and a normal completion only stops talking.
        viewModel.setCallListener(new VoiceEngine.EngineCallback() {
            @Override
            public void onError(Throwable throwable) {
                viewModel.endCall(7);
            }

            @Override
            public void onComplete() {
                viewModel.stopTalk();
            }
        });

        // 观察最新状态
        viewModel.getSessionData().observe(this, this::onCallStateChanged);
        // 观察事件
        viewModel.getCallState().observe(this, this::handleCallEvent);
        viewModel.getTimeData().observe(this, this::showStatusText);
        // 加载会话
        viewModel.loadSession(friendId, getIntent().getStringExtra("rid"));
    }

    public final void bindClickListeners() {
        binding.imvAnswer.setOnClickListener(this::onRecordAudioClick);
        binding.imvHangUp.setOnClickListener(this::onTipClick);
        binding.txvMiute.setOnClickListener(this::onMuteClick);
        binding.txvOutgoing.setOnClickListener(this::onSpeakerClick);
        binding.incHead.txvMinimize.setOnClickListener(this::onMinimizeClick);

    }

//=========================================== 事件 ===========================================//

    public final void handleCallEvent(CallStatus state) {
        // Talk codes 1 and 3 only drive ringing, and codes 4, 5, 7 and 8 close the screen; code 6
        // asks the user to confirm before ending, and any other code is ignored.
        switch (state.getTalkCode()) {
            case 1: {
                // bindService connects asynchronously, so the service can still be missing here;
                // in that case the ring handling is skipped without error.
                if (serviceConnection != null && serviceConnection.getService() != null) {
                    FloatingCallService service = serviceConnection.getService();
                    service.updateCurrentRid(state.getRid());
                    service.startOutgoingRing();
                }
                break;
            }
            case 3: {
                if (serviceConnection != null && serviceConnection.getService() != null) {
                    FloatingCallService service = serviceConnection.getService();
                    service.stopRingtone();
                }
                break;
            }
            case 4:
            case 5:
            case 7:
            case 8: {
                if (serviceConnection != null && serviceConnection.getService() != null) {
                    FloatingCallService service = serviceConnection.getService();

                    service.stopRingtone();
                    service.updateCurrentRid(null);

                }
                // Ringing is stopped and the current rid is cleared before the screen is closed.
                onBackPressed();
                break;
            }

            case 6: {
                RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
                remindInfo.setTitle(getString(R.string.notice_key_6));
                remindInfo.setMessage(getString(R.string.sxw_key_10) + "...");
                remindInfo.setConfirmText(getString(R.string.permission_key_12));

                // Confirming ends the call with code 6; isActivityResumed() is passed so the
                // dialog can tell whether the activity is in the foreground.
                RemindDialog.show(this, remindInfo, new RemindDialog.RemindConfirmListener() {
                    @Override
                    public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo remindInfo) {
                        viewModel.endCall(6);
                    }
                }, isActivityResumed());

                break;
            }
            default:
                break;
        }
    }

    public final void onRecordAudioClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // 发射请求
        view.setVisibility(View.GONE);
        recordPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
    }

    public final void onTipClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // Shows the hang-up background at once, then ends the call with code 4.
        binding.viewHangUpBg.setVisibility(View.VISIBLE);
        viewModel.endCall(4);
    }

    public final void onMuteClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // The selected flag is the single source for both the icon and the mute state passed to
        // the view model.
        view.setSelected(!view.isSelected());
        binding.txvMiute.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                view.isSelected() ? R.drawable.ic_call_miute_selected : R.drawable.ic_call_miute_normal,
                0, 0);
        // 静音
        viewModel.setMicMuted(binding.txvMiute.isSelected());
    }

    public final void onSpeakerClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        view.setSelected(!view.isSelected());
        binding.txvOutgoing.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                view.isSelected() ? R.drawable.ic_call_outgoing_selected : R.drawable.ic_call_outgoing_normal,
                0, 0);
        // A selected button sets route mode 1 and an unselected one sets mode 2.
        setAudioRoute(view.isSelected());
    }

    public final void onMinimizeClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        if (serviceConnection != null) {
            // 显现悬浮窗
            serviceConnection.getService().showFloatWindow();
        }
        // 最小化
        moveTaskToBack(true);
    }

    /**
     * 音频权限
     */
    public final void onRecordPermissionResult(boolean isGranted) {

        // On grant, a video session starts the call directly, while any other session sends an
        // invite; both use the session rid.
        if (isGranted) {
            if (viewModel.isVideoCall()) {
                viewModel.startCall(viewModel.getSessionRid());
            } else {
                viewModel.sendCallInvite(viewModel.getSessionRid());
            }
        } else {
            RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
            remindInfo.setTitle(getString(R.string.permission_key_3));
            remindInfo.setMessage(getString(R.string.permission_key_5));
            remindInfo.setCancelText(getString(R.string.permission_key_2));
            remindInfo.setConfirmText(getString(R.string.permission_key_1));
            // Confirming opens the settings screen, and cancelling ends the call with code 4.
            RemindDialog.show(this, remindInfo, this::openPermissionSettings, this::onPermissionDialogCancel, isActivityResumed());
            dismissSnackbar();
        }
    }

    /**
     * 授予权限
     */
    private void openPermissionSettings(RemindDialog dialog, RemindDialog.RemindInfo info) {
        dialog.dismissSafely(isActivityResumed());

        try {
            // Tries the settings intent built with true first; if launching it throws, it falls
            // back to the intent built with false.
            settingsLauncher.launch(AppSettingsOpener.createSettingsIntent(this, true));
        } catch (Exception e) {
            settingsLauncher.launch(AppSettingsOpener.createSettingsIntent(this, false));
        }
    }

    /**
     * 授权弹出框 (cancel)
     */
    private void onPermissionDialogCancel(RemindDialog dialog, RemindDialog.RemindInfo info) {
        dialog.dismissSafely(isActivityResumed());
        viewModel.endCall(4);
    }


    public final void setAudioRoute(boolean isSelected) {
        callHelper.setRouteMode(isSelected
                ? 1
                : 2);
    }

    /**
     * 音频权限
     */
    private void showRecordPermissionDialog(ActivityResult result) {

        // Called after returning from the settings screen; it requests the microphone permission
        // again with an explanatory alert.
        requestPermissionsWithAlert(recordPermissionLauncher,
                "\u5f55\u97f3\u6743\u9650\u8bf4\u660e",
                "\u6388\u4e88\u672c\u6743\u9650\u624d\u80fd\u8fdb\u884c\u8bed\u97f3\u901a\u8bdd!",
                Manifest.permission.RECORD_AUDIO);
    }

//=========================================== Action ===========================================//

    public final void onCallStateChanged(CallSession info) {

        // Only a session in state 0 is handled, and it is moved to state 1 below, so the same
        // session object delivered again does not ring twice or ask for the permission again.
        if (info.getState() == 0) {
            // The answer views are shown only for incoming calls, since outgoing calls begin with
            // the permission request instead.
            binding.viewAnswer.setVisibility(info.isIncoming() ? View.VISIBLE : View.GONE);
            binding.imvAnswer.setVisibility(info.isIncoming() ? View.VISIBLE : View.GONE);

            info.isIncoming();
            String stateText = getString(R.string.sxw_key_74);
            stateText += "...";

            binding.txvState.setText(stateText);

            binding.txvName.setText(info.getFriend().getShowName());

            info.setState(1);

            // An incoming call rings and records its rid in the service, while an outgoing call
            // asks for the microphone right away; the call then continues in
            // onRecordPermissionResult.
            if (info.isIncoming()) {
                if (serviceConnection != null && serviceConnection.getService() != null) {
                    FloatingCallService service = serviceConnection.getService();
                    service.startRingtone();
                    service.updateCurrentRid(info.getRid());
                }
            } else {
                requestPermissionsWithAlert(recordPermissionLauncher,
                        "\u5f55\u97f3\u6743\u9650\u8bf4\u660e",
                        "\u6388\u4e88\u672c\u6743\u9650\u624d\u80fd\u8fdb\u884c\u8bed\u97f3\u901a\u8bdd!",
                        Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    public void onMessageReceived(ConvContent convContent) {
        // Messages from the current friend update this call; a message from anyone else gets a
        // reply through sendCallReply.
        if (TextUtils.equals(friendId, convContent.getFromId())) {
            viewModel.handleCallState(convContent);
            return;
        }

        viewModel.sendCallReply(convContent);
    }

    public void showStatusText(String startTime) {
        binding.txvState.setText(startTime);
    }

//=========================================== Life ===========================================//

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the audio routing created in registerLaunchers.
        if (callHelper != null) {
            callHelper.release(this);
        }
        // The binding is cleared after destroy, so view access must not happen after this point.
        binding = null;
    }

    @Override
    public void onFinishCleanup() {
        // Hides the floating window and clears the current rid before unbinding, because the
        // service can no longer be reached through this connection afterwards.
        super.onFinishCleanup();
        if (serviceConnection != null) {
            serviceConnection.getService().hideFloatWindow();
            serviceConnection.getService().updateCurrentRid(null);
            unbindService(serviceConnection);
        }
    }

}
