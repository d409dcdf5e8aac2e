/*
 * Drives a one-to-one call between the current user and one peer. It builds a CallSession, sends
 * and receives call signalling as ConvContent messages with a numeric talkCode in their JSON
 * extdata, saves every sent message, and publishes state, session and elapsed time through
 * LiveData. Each signalling method runs the same pipeline: it builds and posts the message on a
 * new thread, writes the call table and conversation list on the io scheduler, and hands a
 * CallStatus to the main thread. loadSession must have published a session first, because
 * buildCallContent, getConvFriend and getSessionRid dereference sessionData.getValue(). The
 * disposable field is shared by sendCallInvite, handleCallState and onCleanup.
 */
package com.tellara.keepchat.ui.info.conv.call;

import app.util.DateUtils;
import app.util.RandomStrings;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.util2.ActivityStack;
import app.voice2.VoiceEngine;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventSendConvContent;
import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.room.CallConvContent;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.ui.info.conv.call.floating2.FloatingCallServiceConnection;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import json.GsonHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import model.CallSession;
import model.CallStatus;

public class ConvSingleCallViewModel extends BaseViewModel {

    /**
     * One engine per ViewModel. startCall and handleCallState (talkCode 3) connect it, the end of
     * endCall closes it with "Hangup", and onCleanup closes it with "onRelease".
     */
    public final VoiceEngine talkManager;
    /**
     * Holds only the invite heartbeat subscription. It stays out of the composite disposable, so
     * it must be disposed on its own: by handleCallState when talkCode 3 arrives, and by
     * onCleanup.
     */
    public Disposable disposable;
    /**
     * Latest CallStatus, always set on the main thread by handleCallState, startCall,
     * sendCallInvite and endCall.
     */
    public final MutableLiveData<CallStatus> callStateData;
    /**
     * Stays null until loadSession's pipeline emits. Most other methods read getValue() without a
     * null check.
     */
    public final MutableLiveData<CallSession> sessionData;
    /**
     * Formatted elapsed call time, pushed once a second by startTimer.
     */
    public final MutableLiveData<String> timeData;

    /**
     * 创建ViewModel
     */
    public ConvSingleCallViewModel(@NonNull Application application) {
        super(application);
        // Built with the Application rather than an activity, so the engine can outlive the call
        // screen for the life of this ViewModel.
        this.talkManager = new VoiceEngine(application);
        this.callStateData = new MutableLiveData<>();
        this.sessionData = new MutableLiveData<>();
        this.timeData = new MutableLiveData<>();
    }

    public void setMicMuted(boolean isMuted) {
        talkManager.setMuted(isMuted);
    }

    public MutableLiveData<CallSession> getSessionData() {
        return sessionData;
    }

    /**
     * Throws NullPointerException if called before loadSession has published a session.
     */
    public ConvFriend getConvFriend() {
        return sessionData.getValue().getFriend();
    }

    public MutableLiveData<CallStatus> getCallState() {
        return callStateData;
    }

    public MutableLiveData<String> getTimeData() {
        return timeData;
    }

    public boolean isVideoCall() {
        return sessionData.getValue().isIncoming();
    }

    /**
     * Builds the session once. It resolves the peer from fromId and uses rid to choose the
     * direction: an empty or null rid makes an outgoing call with a newly generated id, and any
     * other value makes an incoming call that keeps the caller's id.
     */
    public void loadSession(String fromId, String rid) {
        // Returns early once a session is published. A repeat call, for example after the screen
        // is recreated, keeps the same rid and peer.
        if (sessionData.getValue() != null) {
            return;
        }
        Observable.just(fromId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String fromId) throws Exception {
                        // Looks up the peer among the current user's conversation friends. With no
                        // match, get(0) throws, onError ignores it, and sessionData stays null.
                        List<ConvFriend> friendList = getDao().getConvFriendForUid(getUid(), fromId);
                        return friendList.get(0);
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvFriend, CallSession>() {
                    @Override
                    public CallSession apply(ConvFriend friend) throws Exception {
                        CallSession session = new CallSession();
                        session.setType(0);
                        session.setFriend(friend);
                        // A generated rid has the shape randomString(8) + "_" + current millis +
                        // "_" + randomString(8), the same shape buildCallContent uses for message
                        // ids.
                        if (TextUtils.isEmpty(rid)) {
                            session.setIncoming(false);
                            String s1 = RandomStrings.randomString(8);
                            long s2 = DateUtils.currentTimeMillis();
                            String s3 = RandomStrings.randomString(8);
                            String rid = s1 + "_" + s2 + "_" + s3;
                            session.setRid(rid);
                        } else {
                            session.setIncoming(true);
                            session.setRid(rid);
                        }
                        return session;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CallSession>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the composite so the pending lookup is cancelled together with
                        // the ViewModel's other work.
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(CallSession callSession) {
                        // Runs on the main thread because of the preceding observeOn, so setValue
                        // is allowed here.
                        sessionData.setValue(callSession);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public String getSessionRid() {
        return sessionData.getValue().getRid();
    }

    /**
     * Answers a received call message with talkCode 6. The reply is addressed to the sender and
     * reuses the received message's extdata, so its rid is the one the sender chose. The reply is
     * saved, but no LiveData changes.
     */
    public void sendCallReply(ConvContent content1) {
        Observable.just(content1)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content2) throws Exception {
                        ConvContent content3 = buildCallContent(content2.getMsgId());
                        // Recomputes the conversation id and recipient from the sender. Example:
                        // own uid "u1" and sender "u2" give crId "u1&u2" and toId "u2".
                        content3.setCrId(getUid() + "&" + content2.getFromId());
                        content3.setToId(content2.getFromId());
                        JSONObject jsonObject = new JSONObject(content2.getExtdata());
                        jsonObject.put("talkCode", 6);
                        content3.setExtdata(jsonObject.toString());
                        // The event carries the object read back from the serialized JSON, while
                        // content3 goes on to be saved. saveCallRecord may change content3's
                        // msgId.
                        String json = GsonHelper.toJson2(content3, false);
                        ConvContent content4 = GsonHelper.fromJson2(json, ConvContent.class, false);
                        EventSendConvContent event = new EventSendConvContent(1, content4);
                        EventBus.getDefault().post(event);
                        return content3;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        // Call record first, then conversation record. When saveCallRecord inserts
                        // a new call row it sets content's msgId to the rid, so the conversation
                        // record's lastConvContentMsgId becomes that rid.
                        saveCallRecord(content);
                        saveConvRecord(content);
                        return content;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        // Posted only after both database writes, so listeners that reload see the
                        // new rows.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return content;
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<ConvContent>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvContent content) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reacts to an incoming call message. It reads talkCode from the extdata, connects the engine
     * for code 3, drives the call activity and its floating service, and publishes the status. If
     * extdata has no talkCode, getInt throws, onError ignores it, and no state is published.
     */
    public void handleCallState(ConvContent content2) {
        Observable.just(content2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, CallStatus>() {
                    @Override
                    public CallStatus apply(ConvContent content) throws Exception {
                        CallStatus callStatus = new CallStatus();
                        callStatus.setType(0);
                        JSONObject jsonObject = new JSONObject(content.getExtdata());
                        int talkCode = jsonObject.getInt("talkCode");
                        // Code 3 stops the invite heartbeat before connecting, so the invite is
                        // not re-sent once the call is connected.
                        if (talkCode == 3) {
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            String address = getServerConfig().getTalkServerAddress();
                            String rid = jsonObject.getString("rid");
                            // Example: address "A", token "T" and rid "R" give
                            // "A?type=2&token=T&rid=R", the same form startCall uses.
                            address = address + "?type=2&token=" + getToken() + "&rid=" + rid;
                            talkManager.connect(address);
                        }
                        callStatus.setTalkCode(talkCode);
                        return callStatus;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<CallStatus, CallStatus>() {
                    @Override
                    public CallStatus apply(CallStatus callStatus) throws Exception {
                        // All UI work in this step needs the call activity to be in the stack and
                        // resumed. Otherwise the status still reaches callStateData.
                        ConvSingleCallActivity activity = (ConvSingleCallActivity) ActivityStack.getInstance().getActivityByClass(ConvSingleCallActivity.class);
                        if (activity != null && activity.isActivityResumed()) {
                            FloatingCallServiceConnection serviceConnection = activity.getServiceConnection();
                            int talkCode = callStatus.getTalkCode();
                            // Code 2 shows waiting, code 3 refreshes the floating view, and codes
                            // 4, 5, 7 and 8 finish the activity. The service is used only when it
                            // is bound.
                            if (talkCode == 2) {
                                if (serviceConnection != null && serviceConnection.getService() != null) {
                                    serviceConnection.getService().showWaiting();
                                }
                            } else if (talkCode == 3) {
                                if (serviceConnection != null && serviceConnection.getService() != null) {
                                    serviceConnection.getService().updateView();
                                }
                            } else if (talkCode == 4
                                    || talkCode == 5
                                    || talkCode == 7
                                    || talkCode == 8) {
                                activity.finish();
                            }
                            // Runs whatever branch was taken, so code 3 triggers updateView twice
                            // and finishing codes also refresh the view.
                            if (serviceConnection != null && serviceConnection.getService() != null) {
                                serviceConnection.getService().updateView();
                            }
                        }
                        return callStatus;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CallStatus>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(CallStatus callStatus) {
                        // Code 6 brings the call screen to the front, but only when the activity
                        // is already present and resumed.
                        if (callStatus.getTalkCode() == 6) {
                            ConvSingleCallActivity activity = (ConvSingleCallActivity) ActivityStack.getInstance().getActivityByClass(ConvSingleCallActivity.class);
                            if (activity != null && activity.isActivityResumed()) {
                                Intent intent = new Intent(getAppContext(), ConvSingleCallActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from the application context, not from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getAppContext().startActivity(intent);
                            }
                        }
                        // Every decoded status is published, including ones that just finished the
                        // activity.
                        callStateData.setValue(callStatus);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts a connected call for rid. It connects the engine, sends a talkCode 3 message with the
     * server address and start time, saves it, publishes status 3 and starts the elapsed-time
     * timer.
     */
    public void startCall(String rid) {
        Observable.just(rid)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, ConvContent>() {
                    @Override
                    public ConvContent apply(String rid) throws Exception {
                        final ConvContent content = buildCallContent(rid);
                        final JSONObject jsonObject = new JSONObject(content.getExtdata());
                        String address = getServerConfig().getTalkServerAddress();
                        String url = address + "?type=2&token=" + getToken() + "&rid=" + rid;
                        // The engine connects before the message is posted, so connecting happens
                        // even if building the event later throws.
                        talkManager.connect(url);
                        // Only the base address is stored in extdata. The token stays in the
                        // connection URL and is not saved to the call record.
                        jsonObject.put("address", address);
                        jsonObject.put("talkCode", 3);
                        jsonObject.put("startTime", DateUtils.currentTimeMillis());
                        content.setExtdata(jsonObject.toString());
                        String json = GsonHelper.toJson2(content, false);
                        ConvContent content2 = GsonHelper.fromJson2(json, ConvContent.class, false);
                        EventSendConvContent event = new EventSendConvContent(1, content2);
                        EventBus.getDefault().post(event);
                        return content;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        saveCallRecord(content);
                        saveConvRecord(content);
                        return content;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, CallStatus>() {
                    @Override
                    public CallStatus apply(ConvContent convContent) throws Exception {
                        ConvSingleCallActivity activity = (ConvSingleCallActivity) ActivityStack.getInstance().getActivityByClass(ConvSingleCallActivity.class);
                        CallStatus callStatus = new CallStatus();
                        callStatus.setType(0);
                        callStatus.setTalkCode(3);
                        // Here the view is refreshed only when the activity exists but is not
                        // resumed, the opposite of the condition used in handleCallState.
                        if (activity != null && !activity.isActivityResumed()) {
                            activity.getServiceConnection().getService().updateView();
                        }
                        return callStatus;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CallStatus>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(CallStatus callStatus) {
                        callStateData.setValue(callStatus);
                        // Every call adds a new one-second interval to the composite. None of them
                        // stops until the ViewModel is cleaned up.
                        startTimer();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Invites the peer with talkCode 1 and the caller's uid. The message is re-sent through the
     * heartbeat instead of posted once, then saved, and status 1 with the rid is published.
     */
    public void sendCallInvite(String rid) {
        Observable.just(rid)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, ConvContent>() {
                    @Override
                    public ConvContent apply(String rid) throws Exception {
                        ConvContent content2 = buildCallContent(rid);
                        JSONObject jsonObject = new JSONObject(content2.getExtdata());
                        jsonObject.put("talkCode", 1);
                        jsonObject.put("callUid", getUid());
                        content2.setExtdata(jsonObject.toString());
                        String json = GsonHelper.toJson2(content2, false);
                        ConvContent content3 = GsonHelper.fromJson2(json, ConvContent.class, false);
                        // The heartbeat posts immediately and then every 3 seconds, until talkCode
                        // 3 arrives or onCleanup runs.
                        startCallHeartbeat(content3);
                        return content2;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        saveCallRecord(content);
                        saveConvRecord(content);
                        return content;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, CallStatus>() {
                    @Override
                    public CallStatus apply(ConvContent content) throws Exception {
                        EventBus.getDefault().post(new EventConvRecordChange());
                        CallStatus callStatus = new CallStatus();
                        callStatus.setType(0);
                        callStatus.setTalkCode(1);
                        // Uses the method's rid argument, which is the same value the invite was
                        // built with.
                        callStatus.setRid(rid);
                        ConvSingleCallActivity activity = (ConvSingleCallActivity) ActivityStack.getInstance().getActivityByClass(ConvSingleCallActivity.class);
                        // Unlike the other UI steps, this one checks only that the service is
                        // bound, not that the activity is resumed.
                        if (activity != null && activity.getServiceConnection() != null
                                && activity.getServiceConnection().getService() != null) {
                            activity.getServiceConnection().getService().showCalling();
                        }
                        return callStatus;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CallStatus>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(CallStatus callStatus) {
                        callStateData.setValue(callStatus);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Ends the session's call. It sends the caller-supplied talkCode with an end time, saves it,
     * notifies listeners, then either finishes a resumed call activity or publishes the status.
     */
    public void endCall(int talkCode) {
        Observable.just(talkCode)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Integer, ConvContent>() {
                    @Override
                    public ConvContent apply(Integer integer) throws Exception {
                        // Needs a loaded session, because getSessionRid and buildCallContent both
                        // read sessionData.
                        final ConvContent content = buildCallContent(getSessionRid());
                        JSONObject jsonObject = new JSONObject(content.getExtdata());
                        jsonObject.put("talkCode", integer);
                        jsonObject.put("endTime", DateUtils.currentTimeMillis());
                        content.setExtdata(jsonObject.toString());
                        String json = GsonHelper.toJson2(content, false);
                        ConvContent content2 = GsonHelper.fromJson2(json, ConvContent.class, false);
                        EventSendConvContent event = new EventSendConvContent(1, content2);
                        EventBus.getDefault().post(event);
                        return content;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content2) throws Exception {
                        saveCallRecord(content2);
                        saveConvRecord(content2);
                        return content2;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, CallStatus>() {
                    @Override
                    public CallStatus apply(ConvContent content) throws Exception {
                        EventBus.getDefault().post(new EventConvRecordChange());
                        // Also sends the saved content in an EventUIConv with code 2, after the
                        // conversation-change event.
                        EventBus.getDefault().post(new EventUIConv(2, content));
                        CallStatus callStatus = new CallStatus();
                        callStatus.setType(0);
                        callStatus.setTalkCode(talkCode);
                        return callStatus;
                    }
                })
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CallStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(CallStatus callStatus) {
                        // When the resumed activity is finished, callStateData is not updated, so
                        // observers see the end status only if the screen was not in front.
                        ConvSingleCallActivity activity = (ConvSingleCallActivity) ActivityStack.getInstance().getActivityByClass(ConvSingleCallActivity.class);
                        if ((activity != null && activity.isActivityResumed())) {
                            activity.finish();
                        } else {
                            callStateData.setValue(callStatus);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Observable.just completes right after its single item, so the engine
                        // closes after onNext. If any earlier step throws, onError runs instead
                        // and only onCleanup closes the engine.
                        if (talkManager != null) {
                            talkManager.close("", "Hangup", false);
                        }
                    }
                });
    }

    /**
     * Builds a call message from the current user to the session's peer, with a fresh id and time.
     * Its extdata JSON holds rid, the sender's nickname and, when present, an icon. Callers add
     * talkCode and their other fields on top.
     */
    public final ConvContent buildCallContent(String rid) {
        ConvFriend convFriend = getConvFriend();
        ConvContent content = new ConvContent();
        content.setType(9);
        content.setChatType(1);
        String s1 = RandomStrings.randomString(8);
        long s2 = DateUtils.currentTimeMillis();
        String s3 = RandomStrings.randomString(8);
        // The message id has the same random_millis_random shape as a generated rid.
        String msgId = s1 + "_" + s2 + "_" + s3;
        content.setMsgId(msgId);
        content.setTime(DateUtils.currentTimeMillis());
        content.setFromId(getUid());
        content.setReadStatus(1);
        content.setSendStatus(0);
        UserBean userBean = getUserBean();
        content.setNickname(userBean.getNickname());
        content.setAvatar(userBean.getAvatar());
        content.setViewType(1);
        // The conversation id joins own uid and peer uid with "&". Example: "u1" and "u2" give
        // "u1&u2".
        String crId = getUid() + "&" + convFriend.getUid();
        content.setCrId(crId);
        content.setToId(convFriend.getUid());
        JSONObject json = new JSONObject();
        // If a put throws, the trace is printed and extdata keeps only the keys added before it.
        try {
            json.put("rid", rid);
            json.put("fromUserName", userBean.getNickname());
            String headIcon = userBean.mGetAvatar();
            // The icon comes from mGetAvatar, not getAvatar, and is left out when it is null or
            // empty.
            if (!TextUtils.isEmpty(headIcon)) {
                json.put("fromUserIcon", headIcon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.setExtdata(json.toString());
        return content;
    }

    /**
     * Posts the same content immediately and then every 3 seconds until disposed. The handle goes
     * into the disposable field, not the composite, so handleCallState (talkCode 3) and onCleanup
     * can stop it. A second call overwrites the field.
     */
    public void startCallHeartbeat(ConvContent content) {
        Observable.interval(0L, 3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        EventBus.getDefault().post(new EventSendConvContent(1, content));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setCallListener(VoiceEngine.EngineCallback callback) {
        talkManager.setCallback(callback);
    }

    public void stopTalk() {
        talkManager.stop();
    }

    /**
     * Emits the elapsed time from the first tick. interval(1, SECONDS) delivers 0 after one
     * second, so tick n is shown as formatDuration(n * 1000). Example: tick 65 is formatted from
     * 65000 ms.
     */
    public void startTimer() {
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return DateUtils.formatDuration(aLong * 1000);
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String duration) throws Exception {

                        ConvSingleCallActivity activity = (ConvSingleCallActivity) ActivityStack.getInstance().getActivityByClass(ConvSingleCallActivity.class);
                        // The duration reaches the floating service only when the activity is
                        // resumed and has a connection.
                        if (activity != null && activity.isActivityResumed() && activity.getServiceConnection() != null) {
                            activity.getServiceConnection().getService().postStatus(duration);
                        }
                        return duration;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The timer ends only when the composite is disposed. endCall does not
                        // stop it.
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        timeData.setValue(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Keeps one call-table row per rid, with the rid used as its msgId. The first message for a
     * rid inserts the row, and later messages merge into it. A missing rid in extdata makes
     * getString throw, which fails the calling pipeline.
     */
    public final void saveCallRecord(ConvContent content) throws JSONException {
        JSONObject jsonObject = new JSONObject(content.getExtdata());
        String rid = jsonObject.getString("rid");
        CallConvContent callConvContent = getDao().getCallConvContentForMsgId(rid);
        if (callConvContent == null) {
            // Changes the caller's content too, so the saveConvRecord that follows records the rid
            // as the last message id.
            content.setMsgId(rid);
            String json = GsonHelper.toJson2(content, false);
            CallConvContent convContent = GsonHelper.fromJson2(json, CallConvContent.class, false);
            convContent.setMsgId(rid);
            getDao().insertCallConvContent(convContent);
        } else {
            // For startTime, endTime, address, rid and callUid, stored values override incoming
            // ones and are written back as strings read with getString. Example: startCall stored
            // startTime S, and endCall sends only endTime E, so the row ends up with both S and E.
            JSONObject localJsonObject = new JSONObject(callConvContent.getExtdata());
            if (localJsonObject.has("startTime")) {
                jsonObject.put("startTime", localJsonObject.getString("startTime"));
            }
            if (localJsonObject.has("endTime")) {
                jsonObject.put("endTime", localJsonObject.getString("endTime"));
            }
            if (localJsonObject.has("address")) {
                jsonObject.put("address", localJsonObject.getString("address"));
            }
            if (localJsonObject.has("rid")) {
                jsonObject.put("rid", localJsonObject.getString("rid"));
            }
            if (localJsonObject.has("callUid")) {
                jsonObject.put("callUid", localJsonObject.getString("callUid"));
            }
            callConvContent.setExtdata(jsonObject.toString());
            getDao().updateCallConvContent(callConvContent);
            // Codes 4, 6 and 7 also add the message, with the merged extdata, to the chat content
            // table. The first message for a rid never reaches this branch.
            int talkCode = jsonObject.getInt("talkCode");
            if (talkCode == 4 || talkCode == 7 || talkCode == 6) {
                content.setExtdata(jsonObject.toString());
                getDao().insertConvContent(content);
            }
        }
    }

    /**
     * Upserts the conversation list entry keyed by the message's crId. Each write refreshes the
     * peer's avatar and display name from the session and sets the sender name to the current
     * user's nickname.
     */
    public final void saveConvRecord(ConvContent content) {
        ConvFriend convFriend = getConvFriend();
        UserBean userBean = getUserBean();
        ConvRecord convRecord = getDao().getConvRecordForCrId(content.getCrId());
        if (convRecord != null) {
            // An existing entry keeps its unread count and conversation id and only gets the
            // latest message fields.
            convRecord.setLastType(content.getType());
            convRecord.setLastContent(content.getExtdata());
            convRecord.setLastConvContentMsgId(content.getMsgId());
            convRecord.setTime(content.getTime());
            convRecord.setConvAvatar(convFriend.getAvatar());
            convRecord.setConvName(convFriend.getShowName());
            convRecord.setFromId(getUid());
            convRecord.setFromName(userBean.getNickname());
            getDao().updateConvRecord(convRecord);
        } else {
            ConvRecord convRecord2 = new ConvRecord();
            convRecord2.setCrId(content.getCrId());
            convRecord2.setConvAvatar(convFriend.getAvatar());
            convRecord2.setConvName(convFriend.getShowName());
            // A new entry starts with zero unread, takes convId from the message's recipient, and
            // takes uid from its sender.
            convRecord2.setUnReadCount(0);
            convRecord2.setTime(content.getTime());
            convRecord2.setChatType(content.getChatType());
            convRecord2.setLastContent(content.getExtdata());
            convRecord2.setLastConvContentMsgId(content.getMsgId());
            convRecord2.setLastType(content.getType());
            convRecord2.setConvId(content.getToId());
            convRecord2.setUid(content.getFromId());
            convRecord2.setFromId(getUid());
            convRecord2.setFromName(userBean.getNickname());
            getDao().insertConvRecord(convRecord2);
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Disposed here because the heartbeat is not part of the composite that the base cleanup
        // handles.
        if (disposable != null) {
            disposable.dispose();
        }
        talkManager.close("", "onRelease", false);
    }
}
