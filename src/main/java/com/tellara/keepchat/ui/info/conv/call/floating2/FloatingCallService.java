/*
 * Watches voice-call messages while no call screen is open, rings for an incoming invite and
 * either brings the app forward or posts a call notification. The rid and friend id of the call in
 * progress are kept in currentRid and currentFriendId. A second invite with another rid is
 * answered with talk code 6, and talk code 2 starts ringing. A "KeepChat_notice_news" broadcast
 * carrying the current rid runs finishCallRecord, which marks a still-ringing record as talk code
 * 4, sends that to the friend, updates the database, stops the ringtone and clears the rid. A
 * floating widget from FloatingManager shows call status text and reopens the call screen when
 * tapped. Bound clients reach the service through FloatingCallBinder and register a CallListener.
 */
package com.tellara.keepchat.ui.info.conv.call.floating2;

import app.util.ClickDelayUtils;
import app.util.DateUtils;
import app.util.RandomStrings;
import app.util.WindowPermissionUtils;

import app.storage.ChatCacheManager;
import app.prefs.PrefsStore;
import app.util2.ActivityStack;
import app.util2.Logger2;
import app.errors.ErrorCodeMapper;
import app.floating.FloatingCallBinder;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import audio.SoundPlayer;

import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventSendConvContent;
import com.tellara.keepchat.bus.EventVoiceCall;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.room.CallConvContent;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.ui.info.conv.call.ConvSingleCallActivity;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.util.floating.FloatingManager;
import com.qyxt.qyxim.R;

import json.GsonHelper;
import json.RidNotifier;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FloatingCallService extends Service {

    /**
     * Holds the application context weakly; handleIncomingCall and showCallNotification read it
     * through get().
     */
    public WeakReference<Context> contextRef;

    // call voice record rid
    public String currentRid;
    /**
     * Set together with currentRid for an incoming talk code 2 call; cleared by
     * updateCurrentRid(null) and when finishCallRecord completes.
     */
    public String currentFriendId;
    /**
     * Cached by getSelfId and getSelfUser after the first prefs read and not re-read afterwards.
     */
    public String selfId;
    public UserBean selfUser;

    // call status text in the floating view
    public TextView callStatusText;

    // dispose msg
    public Disposable callDisposable;
    /**
     * Only the most recent subscriptions are kept, so onDestroy disposes only the latest
     * incoming-call and finish-call chains.
     */
    public Disposable convDisposable;

    // broadcast
    public CallStatusReceiver callReceiver;

    // ---------------------------- ringtone ---------------------------------

    public SoundPlayer ringtonePlayer;
    public Uri ringtoneUri;


    // ---------------------------------------------------------------

    private void bindFloatView(int viewId) {
        // The floating widget passes a view id to its click listener, so this resolves the view
        // and routes it to onZoomOutClick.
        View rootView = FloatingManager.getFloatingWidget().getView();
        View floatView = rootView.findViewById(viewId);
        onZoomOutClick(floatView);
    }

    private void showStatus(String status) {
        callStatusText.setVisibility(View.VISIBLE);
        callStatusText.setText(status);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new FloatingCallBinder(FloatingCallService.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        contextRef = new WeakReference<>(getApplicationContext());
        // The widget must be built before callStatusText is looked up, and the ringtone player
        // must exist before any event can start it, so EventBus registration comes last.
        initFloatWindow();
        initRingtone();
        registerCallReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver and EventBus subscription are dropped so no new call work starts on a
        // destroyed service.
        EventBus.getDefault().unregister(this);
        FloatingManager.getFloatingWidget().hide();
        if (callDisposable != null) {
            callDisposable.dispose();
        }
        if (convDisposable != null) {
            convDisposable.dispose();
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
        }
        if (callReceiver != null) {
            unregisterReceiver(callReceiver);
        }
    }

    /**
     * ASYNC delivery runs this off the posting thread, so view work here must go through
     * postStatus or the main-thread step in handleIncomingCall.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventCall(EventVoiceCall event) {
        ConvSingleCallActivity cactivity = (ConvSingleCallActivity) ActivityStack.getInstance()
                .getActivityByClass(ConvSingleCallActivity.class);
        // While ConvSingleCallActivity is on the ActivityStack, it handles every call message and
        // this service does nothing more.
        if (cactivity != null) {
            // the call screen is open: hand the message to it
            cactivity.onMessageReceived(event.getConvContent());
        } else {
            // The current interface is not a voice call

            try {
                // The message extdata must hold talkCode and rid; if either is missing, the
                // JSONException is printed and the message is ignored.
                JSONObject object = new JSONObject(event.getConvContent().getExtdata());
                int talkCode = object.getInt("talkCode");
                String rid = object.getString("rid");
                event.setTalkCode(talkCode);
                event.setFriendId(event.getConvContent().getFromId());
                event.setRid(rid);

                // Busy case, e.g. currentRid "A" and an incoming rid "B": the new caller gets a
                // reply instead of a ring. With no current call, or with the same rid, the code
                // goes to the talk-code branch.
                if (!TextUtils.isEmpty(currentRid) && !TextUtils.equals(currentRid, rid)) {
                    ConvContent item = buildConvContent(event.getRid(), event.getFriendId());
                    item.setCrId(getSelfId() + "&" + event.getFriendId());
                    item.setToId(event.getFriendId());

                    JSONObject extdata = new JSONObject(item.getExtdata());
                    extdata.put("talkCode", 6);
                    item.setExtdata(extdata.toString());

                    // Round-trips the message through GsonHelper JSON to get the ConvContent
                    // object that EventSendConvContent carries.
                    ConvContent convContent = GsonHelper.fromJson(
                            GsonHelper.toJson(item, false),
                            ConvContent.class, false);

                    // another call is already active: answer this one with talk code 6
                    EventBus.getDefault().post(new EventSendConvContent(1, convContent));

                } else {
                    // Only talk code 2 claims currentRid; 5 and 8 only stop the ringtone, and
                    // other codes are ignored.
                    if (talkCode == 2) {
                        currentRid = rid;
                        currentFriendId = event.getFriendId();
                        startRingtone();
                        // incoming call
                        handleIncomingCall(event);

                    } else if (talkCode == 5 || talkCode == 8) {
                        stopRingtone();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void startRingtone() {
        // Both ring methods share one player and skip starting while it reports looping, so an
        // incoming ring and an outgoing ring never overlap or restart.
        if (ringtonePlayer.isLooping()) return;
        ringtonePlayer.playUri(this, ringtoneUri, true);
    }

    public void startOutgoingRing() {
        if (ringtonePlayer.isLooping()) return;
        ringtonePlayer.playRawResource(this, R.raw.im_voip_outgoing_ring, true);
    }

    public void updateCurrentRid(String rid) {
        // Passing null ends tracking of the call, so the friend id is cleared with it.
        currentRid = rid;
        if (rid == null)
            currentFriendId = null;
    }

    public void setCallListener(CallListener listener) {
        this.callListener = listener;
    }

    public void postStatus(String status) {
        if (callStatusText != null) {
            // Posting to the TextView runs showStatus on the UI thread, which lets background
            // callers such as onEventCall update it. Before the view exists, the update is
            // dropped.
            callStatusText.post(() -> showStatus(status));
        }
    }

    // outgoing call waiting for an answer
    public void showCalling() {
        postStatus(getString(R.string.sxw_key_74));
    }

    // incoming call invite
    public void showWaiting() {
        postStatus(getString(R.string.sxw_key_73));
    }

    // the call's state changed
    public void updateView() {
        postStatus(getString(R.string.sxw_key_350));
    }

    // init float module
    public final void initFloatWindow() {
        FloatingManager.init(getApplication())
                .setLayout(R.layout.service_call_floating)
                .setActivities(ConvSingleCallActivity.class)
                .setLayoutParams(createLayoutParams())
                .build();
        // callStatusText comes from the widget's own view, so status updates appear in the
        // floating window.
        callStatusText = FloatingManager.getFloatingWidget().getView()
                .findViewById(R.id.txv_zoom_out_call);

        FloatingManager.getFloatingWidget().setClickListener(this::bindFloatView);

    }

    public void showFloatWindow() {
        FloatingManager.getFloatingWidget().show();
    }

    public void hideFloatWindow() {
        FloatingManager.getFloatingWidget().hide();
    }

    // init voice call notifier
    public final void registerCallReceiver() {
        callReceiver = new CallStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("KeepChat_notice_news");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, registration must state export; NOT_EXPORTED keeps broadcasts
            // from other apps out.
            registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callReceiver, filter);
        }
    }

    // init ringtone
    public final void initRingtone() {
        ringtonePlayer = new SoundPlayer();
        ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    }

    public final ViewGroup.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.leftMargin = 0;
        // Same start spot as the window bubble: left edge, dp_400 from the top.
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_400);
        return layoutParams;
    }

    public final void onZoomOutClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        // The widget is hidden before the full call screen opens.
        FloatingManager.getFloatingWidget().hide();

        Intent intent = new Intent(FloatingCallService.this, ConvSingleCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void handleIncomingCall(EventVoiceCall call) {
        // The decision runs on the main thread, and the notification step then moves to a new
        // thread.
        Observable.just(call)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<EventVoiceCall, EventVoiceCall>() {
                    @Override
                    public EventVoiceCall apply(EventVoiceCall event) throws Exception {
                        // With ActivityStack locked, or when the app was brought to the front, the
                        // listener is told of the invite and isNotSend is set to 1 so no
                        // notification is shown.
                        if (ActivityStack.getInstance().isLocked()) {
                            event.setIsNotSend(1);
                            if (callListener != null)
                                callListener.onCallInvite(event.getFriendId(), event.getRid());
                        } else if (WindowPermissionUtils.canDrawOverlays(contextRef.get())) {
                            if (WindowPermissionUtils.isKeyguardLocked(contextRef.get())) {
                                ActivityStack.getInstance().wakeUpScreen(contextRef.get());
                            }

                            // 前台
                            if (ActivityStack.getInstance().bringAppToFront(contextRef.get())) {
                                Logger2.getInstance().info("talk", "从后端切换到前端");
                                event.setIsNotSend(1);
                                if (callListener != null)
                                    callListener.onCallInvite(event.getFriendId(), event.getRid());
                            }
                        }

                        return event;
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<EventVoiceCall>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        callDisposable = d;
                    }

                    @Override
                    public void onNext(EventVoiceCall eventVoiceCall) {
                        if (eventVoiceCall.getIsNotSend() != 1)
                            showCallNotification(eventVoiceCall);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final ConvContent buildConvContent(String rid, String friendId) {
        ConvContent item = new ConvContent();
        // Builds an outgoing single-chat call message (type 9, chatType 1) from this user. Its
        // msgId has the form "<8 random>_<millis>_<8 random>" and its crId is "selfId&friendId".
        item.setType(9);
        item.setChatType(1);
        item.setMsgId(RandomStrings.randomString(8) + "_"
                + DateUtils.currentTimeMillis() + "_"
                + RandomStrings.randomString(8));
        item.setTime(DateUtils.currentTimeMillis());
        item.setFromId(getSelfId());
        item.setReadStatus(1);
        item.setSendStatus(0);
        // Relies on the stored user JSON parsing to a non-null UserBean, since nickname and avatar
        // are read from it directly.
        UserBean user = getSelfUser();
        item.setNickname(user.getNickname());
        item.setAvatar(user.getAvatar());
        item.setViewType(1);

        item.setCrId(getSelfId() + "&" + friendId);
        item.setToId(friendId);

        // extdata holds only rid and sender details. Callers add the talkCode they need (6 for
        // busy, 4 for ended).
        JSONObject object = new JSONObject();
        try {
            object.put("rid", rid);
            object.put("fromUserName", user.getNickname());
            String avatar = user.mGetAvatar();
            if (!TextUtils.isEmpty(avatar))
                object.put("fromUserIcon", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        item.setExtdata(object.toString());

        return item;
    }

    public KeepChatDao getKeepChatDao() {
        return ChatCacheManager.getInstance().getChatDao();
    }

    public final String getSelfId() {
        if (selfId == null)
            selfId = PrefsStore.getStringValue(5, "");
        return selfId;
    }

    public UserBean getSelfUser() {
        if (selfUser == null) {
            String str = PrefsStore.getStringValue(1, "");
            selfUser = GsonHelper.fromJson(str, UserBean.class, false);
        }

        return selfUser;
    }

    public void finishCallRecord(String rid) {
        Observable.just(rid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, CallConvContent>() {
                    @Override
                    public CallConvContent apply(String s) throws Exception {
                        // The call message is stored under its rid as msgId, so this lookup finds
                        // it. A null row makes RxJava signal onError, which leaves currentRid set.
                        return getKeepChatDao().getCallConvContentForMsgId(s);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<CallConvContent, CallConvContent>() {
                    @Override
                    public CallConvContent apply(CallConvContent item) throws Exception {
                        JSONObject object = new JSONObject(item.getExtdata());
                        int talkCode = object.getInt("talkCode");

                        // Only a call still at talk code 2 is ended here. Any other code skips the
                        // send and the database writes but still reaches the clean-up step below.
                        if (talkCode == 2) {// voice calling
                            ConvContent item1 = buildConvContent(item.getMsgId(), currentFriendId);

                            JSONObject object2 = new JSONObject(item1.getExtdata());
                            object2.put("talkCode", 4);
                            item1.setExtdata(object2.toString());

                            // Tells the friend the call ended by sending a talk code 4 message
                            // addressed to currentFriendId.
                            EventBus.getDefault().post(new EventSendConvContent(1, item1));

                            // insert to database
                            object.put("talkCode", 4);
                            object.put("endTime", DateUtils.currentTimeMillis());
                            item.setExtdata(object.toString());

                            ConvContent convContent = GsonHelper.fromJson(
                                    GsonHelper.toJson(item, false),
                                    ConvContent.class, false);
                            getKeepChatDao().insertConvContent(convContent);

                            ConvRecord record = getKeepChatDao().getConvRecordForCrId(item1.getCrId());
                            if (record != null) {
                                record.setLastContent(item.getExtdata());
                                record.setLastConvContentMsgId(item.getMsgId());
                                record.setTime(item.getTime());
                                getKeepChatDao().updateConvRecord(record);
                            }
                        }
                        return item;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<CallConvContent, CallConvContent>() {
                    @Override
                    public CallConvContent apply(CallConvContent item) throws Exception {
                        // Clean-up runs for every found record: it refreshes conversation lists,
                        // silences the ringtone and cancels the notification keyed by this rid.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        stopRingtone();
                        RidNotifier.getInstance().cancelByRid(item.getMsgId());
                        return item;
                    }
                })
                .subscribe(new Observer<CallConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        convDisposable = d;
                    }

                    @Override
                    public void onNext(CallConvContent item) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The call slot is freed only on successful completion, so a later invite
                        // with any rid can ring again.
                        currentRid = null;
                        currentFriendId = null;
                    }
                });
    }

    public final void showCallNotification(EventVoiceCall event) {
        Context context = contextRef.get();
        if (context == null) return;

        String content;
        // Text messages (type 1) show their own content. Other types show the string that
        // ErrorCodeMapper maps to the type.
        if (event.getConvContent().getType() == 1) {
            content = event.getConvContent().getContent();
        } else {
            int errResId = ErrorCodeMapper.getErrorMessageRes(event.getConvContent().getType());
            content = context.getString(errResId);
        }

        Intent convIntent;
        if (event.getConvContent().getChatType() == 1) {
            convIntent = new Intent(context, ConvSingleActivity.class);
        } else {
            convIntent = new Intent(context, ConvGroupActivity.class);
        }

        ConvBean convBean = new ConvBean();
        convBean.setUid(event.getConvContent().getToId());
        convBean.setChatType(event.getConvContent().getChatType());
        // Single chats open the sender's conversation and attach call messages (type 9). Group
        // chats take the id after "#" in crId, e.g. "x#g1" gives "g1", so group crIds must contain
        // "#".
        if (event.getConvContent().getChatType() == 1) {
            convBean.setConvId(event.getConvContent().getFromId());
            if (event.getConvContent().getType() == 9)
                convBean.setConvContent(event.getConvContent());
        } else {
            String[] split = event.getConvContent().getCrId().split("#");
            convBean.setConvId(split[1]);
        }

        convIntent.putExtra("data", GsonHelper.toJson(convBean, false));
        convIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // This broadcast intent carries the rid and uses the action CallStatusReceiver listens
        // for.
        Intent intent = new Intent();
        intent.setAction("KeepChat_notice_news");
        intent.putExtra("rid", event.getRid());

        RidNotifier.getInstance().showCallNotice(
                event.getConvContent().getNickname(), content, convIntent, intent, 2);
    }

    /**
     * Set by FloatingCallServiceConnection; handleIncomingCall calls it on the main thread.
     */
    public CallListener callListener;

    public void stopRingtone() {
        ringtonePlayer.stopPlayback();
    }

    public static class CallStatusReceiver extends BroadcastReceiver {

        /**
         * Weak, so the registered receiver does not by itself keep the service reachable.
         */
        public final WeakReference<FloatingCallService> serviceRef;

        public CallStatusReceiver(FloatingCallService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "KeepChat_notice_news")) {
                ConvSingleCallActivity aactivity = (ConvSingleCallActivity) ActivityStack.getInstance()
                        .getActivityByClass(ConvSingleCallActivity.class);
                // Runs only when no call screen is open and the rid matches the current call, so
                // stale notifications for older calls do nothing.
                if (aactivity == null) {
                    String rid = intent.getStringExtra("rid");
                    if (TextUtils.equals(serviceRef.get().currentRid, rid)) {
                        serviceRef.get().finishCallRecord(rid);
                    }
                }
            }
        }
    }

    public interface CallListener {
        void onCallInvite(String friendId, String rid);
    }
}
