/*
 * Records and signals one-to-one calls as chat messages: each action builds a call message from
 * the stored user to a friend, posts it on the EventBus for sending, saves it keyed by the call's
 * rid, and posts UI refresh events. Every action runs as an RxJava chain that hops between new
 * threads and the io scheduler, with subscriptions collected in disposables and most errors
 * swallowed. saveCallContent merges repeated saves of one rid into a single call record. A talk
 * code of 4 or more also stores a plain message and rebuilds the conversation entry. endCall and
 * markTalkEnded share talkCodes, so only the first end per rid is handled.
 */
package app.call;

import app.prefs.PrefsStore;
import app.storage.ChatCacheManager;
import app.util.DateUtils;
import app.util.RandomStrings;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventSendConvContent;
import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.network.bean.web.WebBean;
import com.tellara.keepchat.room.CallConvContent;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import json.GsonHelper;

import app.exception.ResourceException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public abstract class CallMessageHandler {

    /**
     * Signed-in user, parsed from preference key 1; every built message takes its id, nickname and
     * avatar from here.
     */
    public final UserBean user;
    /**
     * Subscription of the most recent heartbeat; each new heartbeat overwrites it, so release()
     * stops only the latest one.
     */
    public Disposable disposable;
    // rid -> talk code of calls whose end has already been handled
    public ArrayMap<String, Integer> talkCodes = new ArrayMap<>();
    /**
     * Collects the subscription of every call pipeline as it subscribes.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The user is read once here and the field is final, so a later sign-in is not seen by an
     * existing handler.
     */
    public CallMessageHandler(Context context) {
        user = GsonHelper.fromJson2(PrefsStore.getStringValue(1, ""), UserBean.class, false);
    }

    /**
     * Builds an outgoing call message from the user to friend fromId, tagged with rid; callers
     * parse and extend its extdata JSON. A missing friend record makes friend.getUid() throw,
     * which fails the calling pipeline.
     */
    public final CallConvContent buildCallContent(String fromId, String rid) {
        ConvFriend friend = findFriend(fromId);
        CallConvContent content = new CallConvContent();
        content.setType(9);
        content.setChatType(1);
        // Two 8-character random strings around the current millis, giving the shape R1_T_R2;
        // saveCallContent later replaces this id with the rid.
        String msgId = RandomStrings.randomString(8) + "_" + DateUtils.currentTimeMillis() + "_" + RandomStrings.randomString(8);
        content.setMsgId(msgId);
        content.setTime(DateUtils.currentTimeMillis());
        content.setFromId(user.getId());
        content.setReadStatus(1);
        content.setSendStatus(0);
        content.setNickname(user.getNickname());
        content.setAvatar(user.getAvatar());
        content.setViewType(1);
        // Conversation id joins user id and friend uid with "&", so user "u1" and friend "f2" give
        // "u1&f2".
        content.setCrId(user.getId() + "&" + friend.getUid());
        content.setToId(friend.getUid());
        JSONObject object = new JSONObject();
        try {
            object.put("rid", rid);
            object.put("fromUserName", user.getNickname());
            String avatar = user.mGetAvatar();
            // fromUserIcon is added only when mGetAvatar() returns a non-empty value, so readers
            // must treat the key as optional.
            if (!TextUtils.isEmpty(avatar)) {
                object.put("fromUserIcon", avatar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.setExtdata(object.toString());
        return content;
    }

    /**
     * Stops only the heartbeat; pipelines collected in disposables are not disposed here.
     */
    public void release() {
        if (disposable != null) disposable.dispose();
    }

    /**
     * Looks the friend up among the current user's conversation friends; both message building and
     * the conversation record depend on it.
     */
    public final ConvFriend findFriend(String friendId) {
        KeepChatDao chatDao = openDao();
        return chatDao.mGetConvFriendForUid(user.getId(), friendId);
    }

    public final KeepChatDao openDao() {
        return ChatCacheManager.getInstance().getChatDao();
    }

    /**
     * Read on every call, so a changed token applies to the next URL startCall builds.
     */
    public String getToken() {
        return PrefsStore.getStringValue(3, "");
    }

    /**
     * Parsed from preference key 17 on every call; startCall takes the talk server address from
     * it.
     */
    public WebBean getWebConfig() {
        return GsonHelper.fromJson2(PrefsStore.getStringValue(17, ""), WebBean.class, false);
    }

    /**
     * Receives the URL built by startCall, on a new-thread scheduler thread.
     */
    public abstract void openCallUrl(String url);

    /**
     * Called on each heartbeat tick, before the invite is posted again, on the heartbeat's thread.
     */
    public abstract void onHeartbeat();

    /**
     * Saves a call message under its rid: msgId is replaced by rid, so every save of one call hits
     * the same row. The first save inserts content unchanged; later saves need a talkCode in
     * extdata (getInt throws otherwise) and rewrite only the stored row's extdata.
     */
    public final void saveCallContent(CallConvContent content) throws JSONException {
        JSONObject object = new JSONObject(content.getExtdata());
        String rid = object.getString("rid");
        content.setMsgId(rid);
        KeepChatDao dao = openDao();
        CallConvContent orignal = dao.getCallConvContentForMsgId(rid);
        if (orignal == null) {
            dao.insertCallConvContent(content);
        } else {
            // Keep the stored call fields; a talk code of 4 or more ends the call
            JSONObject extdata = new JSONObject(orignal.getExtdata());
            int code = object.getInt("talkCode");
            // Stored values win: stored {rid, startTime:100} merged with incoming {rid,
            // endTime:200, talkCode:6} keeps startTime as "100" (getString turns the number into
            // text), keeps endTime 200 because none was stored, and gets isTalkEnd 1.
            if (extdata.has("startTime")) {
                object.put("startTime", extdata.getString("startTime"));
            }
            if (extdata.has("endTime")) {
                object.put("endTime", extdata.getString("endTime"));
            }
            if (extdata.has("address")) {
                object.put("address", extdata.getString("address"));
            }
            if (extdata.has("rid")) {
                object.put("rid", extdata.getString("rid"));
            }
            if (extdata.has("callUid")) {
                object.put("callUid", extdata.getString("callUid"));
            }

            object.put("isTalkEnd", code >= 4 ? 1 : 0);
            orignal.setExtdata(object.toString());
            dao.updateCallConvContent(orignal);

            if (code >= 4) {
                // The Gson round trip keeps the msgId (the rid), which is how endCall,
                // sendHangUpSignal and markTalkEnded later find this ConvContent by rid.
                String json = GsonHelper.toJson2(orignal, false);
                ConvContent memo = GsonHelper.fromJson2(json, ConvContent.class, false);
                memo.setSendStatus(1);
                memo.setFileDownloadStatus(1);
                dao.insertConvContent(memo);
                updateConvRecord(memo);
            }
        }
    }

    /**
     * Rebuilds the conversation list entry for content's crId. The peer is toId when viewType is 1
     * and fromId otherwise, and the same test picks the user or the friend as last sender. The
     * unread count is the size of getReadConvContents(crId, 0, 2), with null counting as 0.
     */
    public final void updateConvRecord(ConvContent content) {
        String fromId = content.getViewType() == 1 ? content.getToId() : content.getFromId();
        ConvFriend convFriend = findFriend(fromId);

        // No existing record is read, so every field comes from this content, the user and the
        // friend.
        ConvRecord record = new ConvRecord();
        record.setCrId(content.getCrId());
        KeepChatDao dao = openDao();
        List<ConvContent> unReadConvs = dao.getReadConvContents(content.getCrId(), 0, 2);
        record.setUnReadCount(unReadConvs == null ? 0 : unReadConvs.size());
        record.setTime(content.getTime());
        record.setChatType(content.getChatType());
        record.setLastContent(content.getExtdata());
        record.setLastType(content.getType());
        if (content.getViewType() == 1) {
            record.setFromId(user.getId());
            record.setFromName(user.getNickname());
        } else {
            record.setFromId(convFriend.getUid());
            record.setFromName(convFriend.getShowName());
        }
        record.setConvId(convFriend.getUid());
        record.setConvName(convFriend.getShowName());
        record.setConvAvatar(convFriend.getAvatar());
        record.setUid(user.getId());
        dao.insertConvRecord(record);
    }

    /**
     * Sends talk code 6 for the call rid, saves it, and posts refresh events if a ConvContent
     * exists for the rid. The send event is posted before saving, so it goes out even if the save
     * later fails.
     */
    public void sendHangUpSignal(String friendId, String rid) {
        Observable.just(new String[]{friendId, rid})
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String[], CallConvContent>() {
                    @Override
                    public CallConvContent apply(String[] params) throws Exception {
                        CallConvContent content = buildCallContent(params[0], params[1]);
                        JSONObject extdata = new JSONObject(content.getExtdata());
                        extdata.put("talkCode", 6);
                        content.setExtdata(extdata.toString());
                        String json = GsonHelper.toJson2(content, false);
                        // Gson round trip turns the call message into the plain ConvContent type
                        // the send event carries.
                        ConvContent convContent = GsonHelper.fromJson2(json, ConvContent.class, false);
                        EventBus.getDefault().post(new EventSendConvContent(1, convContent));
                        return content;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<CallConvContent, CallConvContent>() {
                    @Override
                    public CallConvContent apply(CallConvContent callContent) throws Exception {
                        // Because 6 is at least 4, a save that finds a stored record for the rid
                        // marks it ended and creates the ConvContent read next.
                        saveCallContent(callContent);
                        return callContent;
                    }
                })
                .map(new Function<CallConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(CallConvContent callConvContent) throws Exception {
                        JSONObject object = new JSONObject(callConvContent.getExtdata());
                        String rid = object.getString("rid");
                        KeepChatDao chatDao = openDao();
                        // If none exists, for instance when this rid was saved here for the first
                        // time, map gets null, RxJava reports an error and the empty onError drops
                        // it, so no UI events fire.
                        return chatDao.getConvContentForMsgId(rid);
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // Both events are posted from a new thread, not the main thread.
                        EventBus.getDefault().post(new EventUIConv(2, convContent));
                        EventBus.getDefault().post(new EventConvRecordChange());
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
     * onCallRequested runs first, synchronously on the caller's thread, before anything is built
     * or saved.
     */
    public void startCall(String friendId, String rid) {
        final String[] params = new String[]{friendId, rid};
        onCallRequested(params);
        Observable.just(params)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String[], CallConvContent>() {
                    @Override
                    public CallConvContent apply(String[] params) throws Exception {
                        CallConvContent content = buildCallContent(params[0], params[1]);
                        JSONObject extdata = new JSONObject(content.getExtdata());
                        // startTime is stored as a number here; a later merge in saveCallContent
                        // copies it back as text.
                        extdata.put("address", getWebConfig().getTalkServerAddress());
                        extdata.put("talkCode", 3);
                        extdata.put("startTime", DateUtils.currentTimeMillis());
                        content.setExtdata(extdata.toString());
                        String json = GsonHelper.toJson2(content, false);
                        ConvContent convContent = GsonHelper.fromJson2(json, ConvContent.class, false);
                        EventBus.getDefault().post(new EventSendConvContent(1, convContent));
                        return content;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<CallConvContent, CallConvContent>() {
                    @Override
                    public CallConvContent apply(CallConvContent callContent) throws Exception {
                        // saveCallContent never changes content's extdata, so the address read
                        // next is the one just put, not a stored one.
                        saveCallContent(callContent);
                        return callContent;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<CallConvContent, String>() {
                    @Override
                    public String apply(CallConvContent callConvContent) throws Exception {
                        JSONObject extdata = new JSONObject(callConvContent.getExtdata());
                        String address = extdata.getString("address");
                        String rid = extdata.getString("rid");
                        StringBuilder sb = new StringBuilder();
                        // With address A, token T and rid R this gives "A?type=2&token=T&rid=R".
                        sb.append(address)
                                .append("?type=")
                                .append("2")
                                .append("&token=")
                                .append(getToken())
                                .append("&rid=")
                                .append(rid);
                        return sb.toString();
                    }
                })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String address) {
                        openCallUrl(address);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the chain, such as a JSON error or a missing friend, ends
                        // here and no URL is opened.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Generates a fresh rid, saves a talk code 1 message carrying the user's id as callUid, starts
     * the heartbeat that keeps posting it, and finally reports {friendId, rid} to onCallRequested.
     */
    public void sendCallInvite(String friendId) {
        Observable.just(friendId)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String[]>() {
                    @Override
                    public String[] apply(String friendId) throws Exception {
                        // Same random-millis-random shape as message ids, e.g. R1_T_R2.
                        String rid = RandomStrings.randomString(8) + "_" + DateUtils.currentTimeMillis() + "_" + RandomStrings.randomString(8);
                        return new String[]{friendId, rid};
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String[], String[]>() {
                    @Override
                    public String[] apply(String[] params) throws Exception {
                        CallConvContent content = buildCallContent(params[0], params[1]);
                        JSONObject extdata = new JSONObject(content.getExtdata());
                        extdata.put("talkCode", 1);
                        extdata.put("callUid", user.getId());
                        content.setExtdata(extdata.toString());

                        String json = GsonHelper.toJson2(content, false);
                        ConvContent convContent = GsonHelper.fromJson2(json, ConvContent.class, false);
                        // The heartbeat starts before saving and fires at once, so it keeps
                        // posting even if saveCallContent then throws; only release() stops it.
                        startSendingHeartbeat(convContent);

                        saveCallContent(content);
                        return params;
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<String[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String[] params) {
                        // Runs on a new thread, unlike the synchronous call in startCall.
                        onCallRequested(params);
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
     * Ends a call at most once per rid. A null or empty rid, or one already in talkCodes, throws
     * ResourceException, which the empty onError swallows, so nothing is sent or saved.
     */
    public void endCall(final String friendId, final String rid, final int talkCode) {
        Observable.just(rid == null ? "" : rid)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        if (TextUtils.isEmpty(s)) throw new ResourceException(0);
                        if (talkCodes.get(s) != null) throw new ResourceException(0);
                        talkCodes.put(s, talkCode);
                        return s;
                    }
                })
                .map(new Function<String, CallConvContent>() {
                    @Override
                    public CallConvContent apply(String s) throws Exception {
                        // One JSON object feeds two payloads: the sent copy always carries talk
                        // code 4 plus endTime, while the stored message keeps the given talkCode.
                        // With talkCode 5 the peer receives 4 and the local record stores 5 and is
                        // marked ended.
                        CallConvContent content = buildCallContent(friendId, s);
                        JSONObject object = new JSONObject(content.getExtdata());
                        object.put("endTime", DateUtils.currentTimeMillis());
                        // The Gson copy is taken before content's extdata changes, and its extdata
                        // is then replaced by the talk code 4 snapshot.
                        ConvContent convContent = GsonHelper.fromJson2(GsonHelper.toJson2(content, false), ConvContent.class, false);
                        object.put("talkCode", 4);
                        convContent.setExtdata(object.toString());
                        EventBus.getDefault().post(new EventSendConvContent(1, convContent));
                        object.put("talkCode", talkCode);
                        content.setExtdata(object.toString());
                        return content;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<CallConvContent, CallConvContent>() {
                    @Override
                    public CallConvContent apply(CallConvContent callContent) throws Exception {
                        // Only a talkCode of 4 or more on an already stored rid creates the
                        // ConvContent looked up next; otherwise the lookup may return null and the
                        // chain stops in onError before onTalkStatus.
                        saveCallContent(callContent);
                        return callContent;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<CallConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(CallConvContent callConvContent) throws Exception {
                        JSONObject extdata = new JSONObject(callConvContent.getExtdata());
                        String rid = extdata.getString("rid");
                        return openDao().getConvContentForMsgId(rid);
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        // Events go out from a new thread; onTalkStatus follows on the Android
                        // main thread.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        EventBus.getDefault().post(new EventUIConv(2, content));
                        return content;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // Reports the given talkCode, not the 4 that was sent.
                        onTalkStatus(talkCode);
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
     * Called on the Android main thread once endCall or markTalkEnded finishes for a rid.
     */
    public abstract void onTalkStatus(int talkCode);

    /**
     * Receives {friendId, rid}.
     */
    public abstract void onCallRequested(String[] params);

    /**
     * Marks the stored message for rid as ended without sending anything. It shares talkCodes with
     * endCall, so whichever runs first for a rid handles it and the other is dropped.
     */
    public void markTalkEnded(String rid, final int talkCode) {
        Observable.just(rid)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        if (talkCodes.get(s) != null) throw new ResourceException(0);
                        talkCodes.put(s, talkCode);
                        return s;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvContent>() {
                    @Override
                    public ConvContent apply(String s) throws Exception {
                        KeepChatDao dao = openDao();
                        // A missing message or a missing isTalkEnd key throws here and the chain
                        // ends in the empty onError.
                        ConvContent original = dao.getConvContentForMsgId(s);
                        JSONObject object = new JSONObject(original.getExtdata());
                        int code = object.getInt("isTalkEnd");
                        if (code == 0) {
                            object.put("isTalkEnd", 1);
                            original.setExtdata(object.toString());
                            dao.updateConvContent(original);
                        }
                        // setCode carries the flag as it was before the update, so refresh events
                        // are posted only when this call changed it from 0; onTalkStatus runs
                        // either way.
                        original.setCode(code);
                        return original;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent conv) throws Exception {
                        if (conv.getCode() == 0) {
                            EventBus.getDefault().post(new EventConvRecordChange());
                            EventBus.getDefault().post(new EventUIConv(2, conv));
                        }
                        return conv;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        onTalkStatus(talkCode);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Re-sends the invite every second until released
    public final void startSendingHeartbeat(final ConvContent memo) {
        // The first tick fires immediately, then one per second; each tick posts the same memo
        // instance.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the field rather than in disposables, so release() is what stops
                        // it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onHeartbeat();
                        EventBus.getDefault().post(new EventSendConvContent(1, memo));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
