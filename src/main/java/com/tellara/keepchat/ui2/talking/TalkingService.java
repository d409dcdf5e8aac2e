/*
 * Runs voice calls as a bound service: incoming call messages arrive over EventBus, pass through
 * handleCallMessage under a lock, and move a small call state (inCall, targetId, rid, talkState)
 * that the public methods also read and change. The service rings and vibrates, shows a
 * notification or opens TalkingActivity, and passes call signals to CallMessageHandler. Once
 * CallMessageHandler reports a status in onTalkStatus, the service closes the voice engine, stops
 * the timer and resets the state. A draggable floating widget shows the call timer and reopens the
 * call screen when tapped. Registered CallListener objects receive both timer ticks and final
 * status codes.
 */
package com.tellara.keepchat.ui2.talking;

import app.call.CallListener;
import app.call.CallMessageHandler;
import app.call.TalkingBinder;
import app.call.VibrationHelper;
import app.errors.ErrorCodeMapper;
import app.prefs.PrefsStore;
import app.util.ClickDelayUtils;
import app.util.DateUtils;
import app.util.WindowPermissionUtils;
import app.util2.ActivityStack;
import app.util2.Logger2;
import app.voice2.AudioRouteManager;
import app.voice2.VoiceEngine;
import audio.SoundPlayer;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tellara.keepchat.bus.EventSendConvContent;
import com.tellara.keepchat.bus.EventVoiceCall;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.util.floating.FloatingManager;
import com.qyxt.qyxim.R;
import com.umeng.umcrash.UMCrash;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import json.GsonHelper;
import json.NoticeHelper;

import java.io.EOFException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;

public class TalkingService extends Service {

    /**
     * Same action string that registerCallReceiver filters on and that notifyIncomingCall puts on
     * the notification's delete intent.
     */
    public final String noticeRemoveAction = "TALK_NOTICE_REMOVE";
    public TextView timerView;
    public Disposable disposable;
    public SoundPlayer ringPlayer;
    public VibrationHelper vibrator;
    public ReentrantLock lock;
    public Uri ringtoneUri;
    public boolean isCalled;
    /**
     * True from the moment a call is accepted for handling until onTalkStatus clears it; most
     * public methods do nothing while it is false.
     */
    public boolean inCall;

    public VoiceEngine talkClient;
    public String rid;
    public String targetId;
    /**
     * Last talk code applied to the current call; onTalkStatus resets it to 0.
     */
    public int talkState;
    public CallMessageHandler callController;
    public TalkingBroadcastReceiver receiver;
    public final ArrayList<CallListener> listeners = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh TalkingBinder that wraps this service.
        return new TalkingBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.getInstance().info("TalkingService", "onCreate");
        // The lock must exist before EventBus registration below, because handleCallMessage takes
        // it on the first event.
        lock = new ReentrantLock();
        initFloatingView();
        initRingtone();
        initVibrator();
        registerCallReceiver();
        initCallController();
        // Registered last so that no call event is handled before the ringtone, vibrator, receiver
        // and controller exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Turns a voice-engine failure into a talk code for the current target, with null and unknown
     * types both giving 7. SSLHandshakeException is a subclass of SSLException, so it must be
     * tested first: a handshake failure gives 10, but with the branches swapped it would give 9.
     */
    public final void handleError(Throwable error) {
        if (error == null) {
            setCallState(targetId, 7);
        } else if (error instanceof EOFException) {
            setCallState(targetId, 8);
        } else if (error instanceof SSLHandshakeException) {
            setCallState(targetId, 10);
        } else if (error instanceof SSLException) {
            setCallState(targetId, 9);
        } else if (error instanceof SocketException) {
            setCallState(targetId, 11);
        } else {
            setCallState(targetId, 7);
        }
    }

    public void initFloatingView() {
        FloatingManager.init(getApplication())
                .setLayout(R.layout.service_call_floating)
                .setActivities(TalkingActivity.class)
                .setLayoutParams(createFloatingLayoutParams())
                .build();
        // The timer label is kept so that startTimer can update it and the call callbacks can hide
        // it.
        timerView = FloatingManager.getFloatingWidget().getView().findViewById(R.id.txv_zoom_out_call);
        FloatingManager.getFloatingWidget().setClickListener(this::bindFloatingView);
        FloatingManager.getFloatingWidget().hide();
    }

    public final ViewGroup.LayoutParams createFloatingLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.LEFT | Gravity.START | Gravity.TOP;
        params.leftMargin = 0;
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_400);
        return params;
    }

    /**
     * Adapts the controller's callbacks to this service's state; the handler is given the service
     * itself as its context.
     */
    public final void initCallController() {
        callController = new CallMessageHandler(this) {
            @Override
            public void onHeartbeat() {
                playOutgoingRing();
            }

            @Override
            public void openCallUrl(String url) {
                if (talkClient != null) {
                    talkClient.connect(url);
                }
            }

            @Override
            public void onTalkStatus(int talkState) {
                if (talkClient != null) {
                    talkClient.close(rid, "End Talking", inCall);
                }
                inCall = false;
                if (disposable != null) {
                    disposable.dispose();
                }
                TalkingService.this.talkState = 0;
                // For example, code 8 vibrates and code 4 does not.
                if (talkState >= 6) {
                    vibrator.vibrate(new long[]{0L, 200L});
                }
                FloatingManager.getFloatingWidget().hide();
                for (CallListener listener : listeners) {
                    listener.onTalkCode(talkState);
                }
            }

            @Override
            public void onCallRequested(String[] callInfo) {
                // callInfo must hold at least two entries: the target id first, the rid second.
                targetId = callInfo[0];
                rid = callInfo[1];
            }
        };
    }

    public final void registerCallReceiver() {
        receiver = new TalkingBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("TALK_NOTICE_REMOVE");
        // From Tiramisu on, the receiver is registered as not exported, so only this app's own
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public static class TalkingBroadcastReceiver extends BroadcastReceiver {

        /**
         * Held weakly so that a pending receiver does not keep a destroyed service in memory;
         * onReceive returns once it has been cleared.
         */
        public WeakReference<TalkingService> service;

        public TalkingBroadcastReceiver(TalkingService service) {
            this.service = new WeakReference<>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.getInstance().error("Action", intent.getAction());
            TalkingService talkingService = service.get();
            if (talkingService == null) {
                return;
            }
            String data = intent.getStringExtra("data");
            ConvContent record = GsonHelper.fromJson2(data, ConvContent.class, false);
            try {
                String extdata = record.getExtdata();
                JSONObject object = new JSONObject(extdata);
                String rid = object.getString("rid");
                if (TextUtils.equals(talkingService.rid, rid)
                        && talkingService.inCall) {
                    if (!ActivityStack.getInstance().isLocked()) {
                        talkingService.rejectCall(record.getFromId());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ASYNC mode delivers each event on a background thread, so two events can run at once; this
     * is why handleCallMessage holds the lock.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventCall(EventVoiceCall event) {
        handleCallMessage(event.getConvContent());
    }

    /**
     * Decides what an incoming call message does, based on whether a call is already active and
     * who sent it. Messages from the current target with code 2 re-alert only while talkState is
     * still 2, code 3 connects audio, and codes 5, 6 and 8 end the call. Messages from anyone else
     * with code 2 get a hang-up signal back. With no active call, only code 2 starts one. A
     * message without talkCode or rid throws JSONException, which is printed, and the state is
     * left as it was.
     */
    public final void handleCallMessage(ConvContent record) {
        lock.lock();
        try {
            String extdata = record.getExtdata();
            JSONObject object = new JSONObject(extdata);
            int talkCode = object.getInt("talkCode");
            String rid = object.getString("rid");
            String fromId = record.getFromId();
            if (inCall) {
                if (TextUtils.equals(fromId, targetId)) {
                    if (talkCode == 2) {
                        if (talkState == 2) {
                            notifyIncomingCall(record);
                        }
                    } else if (talkCode == 3) {
                        talkState = talkCode;
                        callController.release();
                        stopRingAndVibrate();
                        String address = object.getString("address");
                        // With address "A", token "T" and rid "R", this gives
                        // "A?type=2&token=T&rid=R".
                        String url = address + "?type=2&token=" + getToken() + "&rid=" + rid;
                        talkClient.connect(url);
                    } else if (talkCode == 5
                            || talkCode == 6
                            || talkCode == 8) {
                        talkState = talkCode;
                        stopRingAndVibrate();
                        callController.release();
                        callController.markTalkEnded(rid, talkCode);
                    }
                } else {
                    if (talkCode == 2) {
                        callController.sendHangUpSignal(fromId, rid);
                    }
                }
            } else {
                if (talkCode == 2) {
                    EventBus.getDefault().post(new EventSendConvContent(5, record));
                    if (WindowPermissionUtils.isKeyguardLocked(this)) {
                        ActivityStack.getInstance().wakeUpScreen(this);
                    }
                    // The state is set before notifyIncomingCall, because the locked-screen path
                    // opens TalkingActivity with this targetId.
                    inCall = true;
                    targetId = fromId;
                    this.rid = rid;
                    talkState = talkCode;
                    notifyIncomingCall(record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Released in finally so that a parse failure does not leave later events blocked.
            lock.unlock();
        }
    }

    /**
     * Always starts the ringtone. When the screen is locked, it opens TalkingActivity unless one
     * is already in the stack. Otherwise it shows a notification whose tap opens the chat with the
     * caller, and whose dismissal broadcasts the record back to TalkingBroadcastReceiver, which
     * rejects the call.
     */
    public final void notifyIncomingCall(ConvContent record) {
        startRingtone();
        if (!ActivityStack.getInstance().isLocked()) {
            ActivityStack.getInstance().bringAppToFront(this);
        }
        // Read again rather than reused, since bringAppToFront runs between the two checks.
        if (ActivityStack.getInstance().isLocked()) {
            Activity activity = ActivityStack.getInstance().getActivityByClass(TalkingActivity.class);
            if (activity != null) {
                return;
            }
            openTalkingActivity(targetId, false);
        } else {
            Intent intent = new Intent(this, ConvSingleActivity.class);
            ConvBean dialog = new ConvBean();
            dialog.setUid(record.getToId());
            dialog.setChatType(record.getChatType());
            dialog.setConvContent(record);
            dialog.setConvId(record.getFromId());
            String toJson = GsonHelper.toJson2(dialog, false);
            intent.putExtra("data", toJson);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent removeIntent = new Intent("TALK_NOTICE_REMOVE");
            removeIntent.putExtra("data", GsonHelper.toJson2(record, false));
            String name = record.getNickname();
            int message = ErrorCodeMapper.getErrorMessageRes(record.getType());
            NoticeHelper.getInstance()
                    .showNoticeWithDelete(name, getString(message), intent, removeIntent);
        }
    }

    /**
     * An empty id opens nothing and leaves isCalled unchanged. NEW_TASK is needed because the
     * activity is started from a service rather than from an activity.
     */
    public final void openTalkingActivity(String id, boolean isCalled) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Kept so that a tap on the floating widget reopens the screen in the same mode.
        this.isCalled = isCalled;
        Intent intent = new Intent(this, TalkingActivity.class);
        intent.putExtra("isCalled", isCalled);
        intent.putExtra("targetId", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void initTalkClient() {
        talkClient = new VoiceEngine(this);
        talkClient.setCallback(new VoiceEngine.EngineCallback() {
            @Override
            public void onError(Throwable e) {
                handleError(e);
            }

            @Override
            public void onReady() {
                vibrator.vibrate(new long[]{0L, 200L});
                talkClient.startAudio();
                startTimer();
            }
        });
    }

    // Once a second, shows the elapsed call time on the floating view and passes it to the listeners
    public final void startTimer() {
        // interval first emits 0 after one second, so the first text shown is for 0 ms, and an
        // emission of 65 becomes 65000 ms. The disposable is saved so that onTalkStatus and
        // onDestroy can stop the ticks. Ticks are delivered on the main thread because they update
        // a view.
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(time -> DateUtils.formatDuration(time * 1000L))
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(String duration) {
                        if (timerView != null) {
                            timerView.setVisibility(View.VISIBLE);
                            timerView.setText(duration);
                        }
                        for (CallListener listener : listeners) {
                            listener.onCallUrl(duration);
                        }
                    }
                });
    }

    /**
     * Null listeners are ignored; the same listener added twice is called twice.
     */
    public void addListener(CallListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public final void initVibrator() {
        vibrator = new VibrationHelper(this);
    }

    /**
     * The ringtone starts only if nothing is already looping, so repeated alerts do not restart
     * it, but the 600 ms vibration runs on every call.
     */
    public void startRingtone() {
        if (ringPlayer != null && !ringPlayer.isLooping()) {
            AudioRouteManager manager = new AudioRouteManager(this);
            manager.setRouteMode(1);
            ringPlayer.playUri(this, ringtoneUri, true);
        }
        vibrator.vibrate(new long[]{0L, 600L});
    }

    /**
     * Loops the outgoing ring. It does nothing if a sound is already looping, including an
     * incoming ringtone.
     */
    public void playOutgoingRing() {
        if (ringPlayer != null && !ringPlayer.isLooping()) {
            ringPlayer.playRawResource(this, R.raw.im_voip_outgoing_ring, true);
        }
    }

    public final void initRingtone() {
        ringPlayer = new SoundPlayer();
        ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    }

    public void showFloatingView() {
        FloatingManager.getFloatingWidget().show();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The telephony listener is removed only if setPhoneListening registered it; any failure
        // while removing it is ignored.
        if (phoneListening) {
            try {
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
        // The current rid and inCall are passed so that the engine can close an active call.
        if (talkClient != null) {
            talkClient.close(rid, "onDestroy", inCall);
        }
        if (disposable != null) {
            disposable.dispose();
        }
        if (ringPlayer != null) {
            ringPlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancelVibration();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * The click callback passes a view id, and the view is looked up inside the floating widget's
     * own layout.
     */
    private void bindFloatingView(int viewId) {
        View content = FloatingManager.getFloatingWidget().getView();
        View view = content.findViewById(viewId);
        onFloatingViewClicked(view);
    }

    public final void onFloatingViewClicked(View view) {
        // ClickDelayUtils decides whether this tap is allowed, so that quick repeated taps do not
        // start the activity again.
        if (ClickDelayUtils.isClickAllowed(view)) {
            openTalkingActivity(targetId, isCalled);
        }
    }

    public void setClientMode(boolean isSpeaker) {
        if (talkClient != null) {
            talkClient.setMuted(isSpeaker);
        }
    }

    public String getToken() {
        // The token stored under preference key 3, or an empty string if none is stored.
        return PrefsStore.getStringValue(3, "");
    }

    /**
     * Ignored while a call with a different target is active; the same target simply reopens the
     * call screen.
     */
    public void startTalking(String targetId, boolean isCalled) {
        if (inCall && !TextUtils.equals(targetId, this.targetId)) {
            return;
        }
        inCall = true;
        this.targetId = targetId;
        openTalkingActivity(targetId, isCalled);
    }

    /**
     * Acts only for the active call's target: answering clears inCall, and declining sends talk
     * code 4 through rejectCall.
     */
    public void updateCallState(boolean answer, String targetId) {
        if (inCall) {
            if (TextUtils.equals(targetId, this.targetId)) {
                if (answer) {
                    inCall = false;
                } else {
                    rejectCall(targetId);
                }
            }
        }
    }

    public boolean phoneListening;
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // If the phone goes off-hook during an active call that has a rid, that call is ended
            // with code 12.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK && inCall) {
                if (!TextUtils.isEmpty(rid)) {
                    setCallState(targetId, 12);
                }
            }
        }
    };

    /**
     * Registers only once; the flag is set before the attempt, so onDestroy will try to unregister
     * even if registration failed.
     */
    public void setPhoneListening(boolean isTalking) {
        if (isTalking && !phoneListening) {
            phoneListening = true;
            try {
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                UMCrash.generateCustomLog(e, "TelephonyManagerException");
            }
        }
    }


    public void rejectCall(String address) {
        setCallState(address, 4);
    }

    /**
     * Ends the current call with the given code, but only while a call is active and only for its
     * target. inCall stays true here and is cleared later in onTalkStatus.
     */
    public void setCallState(String address, int talkCode) {
        if (!inCall) {
            return;
        }
        if (TextUtils.equals(address, this.targetId)) {
            stopRingAndVibrate();
            talkState = talkCode;
            callController.release();
            callController.endCall(address, rid, talkCode);
        }
    }

    /**
     * For the current target, this hides the timer, sends the invite and plays the outgoing ring.
     */
    public void onCallRinging(String address) {
        if (!inCall) {
            return;
        }
        if (TextUtils.equals(address, this.targetId)) {
            timerView.setVisibility(View.GONE);
            callController.sendCallInvite(address);
            playOutgoingRing();
        }
    }

    /**
     * Marks the current target's call as connected (talk code 3), stops the alert and starts the
     * call through the controller.
     */
    public void onCallAnswered(String address) {
        if (!inCall) {
            return;
        }
        if (TextUtils.equals(address, this.targetId)) {
            timerView.setVisibility(View.GONE);
            stopRingAndVibrate();
            talkState = 3;
            callController.startCall(address, rid);
        }
    }

    /**
     * Both members are null-checked, so this can run before init or after release.
     */
    public void stopRingAndVibrate() {
        if (ringPlayer != null) {
            ringPlayer.stopPlayback();
        }
        if (vibrator != null) {
            vibrator.cancelVibration();
        }
    }

}
