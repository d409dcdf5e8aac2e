/*
 * Uploads call records to a feedback endpoint, with at most one upload per message id running at a
 * time and none after one has succeeded. uploadCallLog runs an RxJava chain: claim the id, attach
 * a LogBean built from the call content stored in the local database, send the request, then
 * record success. pendingCalls holds finished uploads and inFlightIds holds running ones; both are
 * shared across calls and are changed only while holding pendingCalls. A network failure releases
 * the claim and calls scheduleRetry, which waits three seconds and starts uploadCallLog again.
 */
package app.call;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.prefs.PrefsStore;
import app.schedule.RxSchedulers;
import app.storage.ChatCacheManager;
import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.LogBean;
import com.tellara.keepchat.room.CallConvContent;
import com.tellara.keepchat.room.KeepChatDao;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import json.GsonHelper;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import retrofit2.HttpException;

import app.message.CallMessage;

import app.exception.ResourceException;

public class CallLogReporter {

    /**
     * Holds each message whose upload finished without error, keyed by message id. This class only
     * adds entries, so an id found here makes every later attempt for it fail at the claim step.
     * Its monitor also guards inFlightIds.
     */
    public final ArrayMap<String, CallMessage> pendingCalls = new ArrayMap<>();
    /** Message ids whose upload is currently running. Guarded by pendingCalls. */
    private final Set<String> inFlightIds = new HashSet<>();
    /**
     * Held weakly so that an upload or retry does not keep the context alive; get() can return
     * null by the time the response arrives.
     */
    public final WeakReference<Context> contextRef;

    public CallLogReporter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Empty or null message ids are dropped before any work. Otherwise the id serves both as the
     * duplicate key and as the database lookup key further down.
     */
    public void report(String userId, String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        CallMessage message = new CallMessage(userId, messageId);
        uploadCallLog(message);
    }

    public final KeepChatDao getDatabaseDao() {
        return ChatCacheManager.getInstance().getChatDao();
    }

    /**
     * Preference id 5 maps to "keepChat_user_uid" in PrefsStore.keyName, and an unset value reads
     * as "".
     */
    public final String readUserId() {
        return PrefsStore.getStringValue(5, "");
    }

    public final void uploadCallLog(final CallMessage message) {
        // Every step runs on a new thread except the request itself, which runs on the io
        // scheduler.
        final AtomicBoolean claimed = new AtomicBoolean();
        Observable.just(message)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<CallMessage, CallMessage>() {
                    @Override
                    public CallMessage apply(CallMessage message) throws Exception {
                        // Messages already uploaded or currently uploading are not sent again
                        synchronized (pendingCalls) {
                            CallMessage pending = pendingCalls.get(message.getMsgId());
                            // Set.add returns false when the id is already in flight, so the check
                            // and the insert are one step under the lock. The ResourceException
                            // ends the chain in onError, and since it is not a network exception,
                            // no retry is scheduled.
                            if (pending != null || !inFlightIds.add(message.getMsgId())) {
                                throw new ResourceException(0);
                            }
                            claimed.set(true);
                        }
                        return message;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<CallMessage, CallMessage>() {
                    @Override
                    public CallMessage apply(CallMessage message) throws Exception {
                        if (!TextUtils.isEmpty(message.getMsgId())) {
                            CallConvContent content = getDatabaseDao().getCallConvContentForMsgId(message.getMsgId());
                            if (content != null) {
                                // Extdata must be valid JSON. A parse failure, or a field of the
                                // wrong type, throws and ends in onError without a retry, after
                                // the claim is released. Missing fields leave the LogBean
                                // defaults, and a message with no stored row is still sent, just
                                // without a LogBean.
                                JSONObject json = new JSONObject(content.getExtdata());
                                LogBean bean = new LogBean();
                                if (json.has("startTime")) {
                                    bean.setStartTime(json.getLong("startTime"));
                                }
                                if (json.has("endTime")) {
                                    bean.setEndTime(json.getLong("endTime"));
                                }
                                if (json.has("rid")) {
                                    bean.setRid(json.getString("rid"));
                                }
                                if (json.has("callUid")) {
                                    bean.setCallUid(json.getString("callUid"));
                                }
                                if (json.has("talkCode")) {
                                    bean.setEndTalkCode(json.getInt("talkCode"));
                                }
                                // The called party is derived from who placed the call. If the
                                // caller id equals the signed-in user, the callee is the
                                // conversation's toId; otherwise the signed-in user was the one
                                // called. Example: with user "a", callUid "a" and toId "b" give
                                // "b", while callUid "c" gives "a".
                                if (!TextUtils.isEmpty(bean.getCallUid())) {
                                    String userId = readUserId();
                                    if (TextUtils.equals(bean.getCallUid(), userId)) {
                                        bean.setBeCalledUid(content.getToId());
                                    } else {
                                        bean.setBeCalledUid(userId);
                                    }
                                }
                                bean.setMessage(message.getMessage());
                                message.setLogBean(bean);
                            }
                        }
                        return message;
                    }
                })
                .flatMap(new Function<CallMessage, ObservableSource<CallMessage>>() {
                    @Override
                    public ObservableSource<CallMessage> apply(final CallMessage message) throws Exception {
                        String userId = readUserId();
                        String content;
                        // The request body is the payload serialized to JSON when one is set, or
                        // else the raw message text; the LogBean attached in the previous step is
                        // not read here directly.
                        if (message.getPayload() == null) {
                            content = message.getMessage();
                        } else {
                            content = GsonHelper.toJson2(message.getPayload(), false);
                        }
                        return ApiRequests.sendFeedback("Android_talking", userId, content)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, CallMessage>() {
                                    @Override
                                    public CallMessage apply(BaseBean<String> bean) throws Exception {
                                        // The response is checked before the message passes on, so
                                        // any exception thrown here goes to onError instead of
                                        // reaching the success step.
                                        ApiErrorHandler.checkResult(contextRef.get(), bean, false);
                                        return message;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<CallMessage, CallMessage>() {
                    @Override
                    public CallMessage apply(CallMessage callMessage) throws Exception {
                        // Success moves the id from in flight to finished in one locked step, so
                        // no gap exists in which a new attempt could claim it.
                        synchronized (pendingCalls) {
                            pendingCalls.put(callMessage.getMsgId(), callMessage);
                            inFlightIds.remove(callMessage.getMsgId());
                        }
                        return callMessage;
                    }
                })
                .subscribe(new Observer<CallMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CallMessage callMessage) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (claimed.get()) {
                            synchronized (pendingCalls) {
                                inFlightIds.remove(message.getMsgId());
                            }
                        }
                        // Only network failures are retried
                        if (e instanceof HttpException || e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException) {
                            scheduleRetry(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Waits three seconds on a timer, then calls uploadCallLog from onComplete, which starts a new
     * chain with its own claim flag. The claim was released in onError before this runs, so the
     * new attempt can claim the id again.
     */
    public final void scheduleRetry(CallMessage message) {
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        uploadCallLog(message);
                    }
                });
    }
}
