/*
 * A one-to-one chat screen's view model: bindConv stores the ConvBean, then loads the menu, pinned
 * messages, message history, friend details and unread state. Loaded messages are marked read in
 * the local DAO, file attachments are queued for download, and quoted messages are attached.
 * Outgoing messages are built by newOutgoingContentDefault, saved together with their conversation
 * record by sendContent, and then posted as EventSendConvContent for another component to
 * transmit. Incoming EventUIConv events pass through handleConvState's filter and reach
 * handleConvEvent on the main thread. Almost every method reads the conv field, so bindConv has to
 * run first.
 */
package com.tellara.keepchat.ui.info.conv.single;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import model.ConvMenuItem;
import model.ConvUiState;

import com.tellara.keepchat.bus.EventClearRecord;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.bus.EventModifyRemark;
import com.tellara.keepchat.bus.EventSendConvContent;
import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.OnlineBean;
import com.tellara.keepchat.network.bean.red.SendRedBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.ui.info.conv.dialog.translate.SwitchTranslateDialog;
import com.tellara.keepchat.ui2.im.conv.ConvViewModel;
import com.qyxt.qyxim.R;
import com.umeng.umcrash.UMCrash;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import conversation2.ConvContentList;
import conversation2.ConvResult;

import app.download.ContentDownloadListener;
import app.download.DownloadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import json.GsonHelper;

import app.util2.LanguageManager;

import message.ConvContentHelper;
import filetype.FileTypeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.schedule.RxSchedulers;

import app.scheduler.MainScheduler;

import translate.TranslateLanguage;

import app.util.BitmapCompressor;
import app.util.DateUtils;
import app.util.ImageRotator;
import app.util.MediaSaver;
import app.util.RandomStrings;
import app.util.UriPathResolver;

/**
 * Relies on ConvViewModel for getDao, getSelfUid, getDisposables and the list helpers such as
 * addMessages, addFileMessage and addTextSilently. Most pipelines follow one pattern: prepare data
 * on a new thread, use the DAO on the io scheduler, post EventBus events on a new thread, and set
 * LiveData on the main thread, because LiveData.setValue must be called from the main thread.
 */
public class ConvSingleViewModel extends ConvViewModel {

    /**
     * Filled once per loadMenuItems call, with four or five entries depending on whether the
     * conversation is with self.
     */
    private final MutableLiveData<List<ConvMenuItem>> menuItems = new MutableLiveData<>();
    /**
     * Re-emits the same conv instance whenever its friend changes: after fetchFriend completes,
     * and when an EventUIConv with code 8 marks the friend as removed.
     */
    private final MutableLiveData<ConvBean> convLiveData = new MutableLiveData<>();
    /**
     * Set by loadFriend. A friendStatus of 1 means a local friend row was found; 0 means the
     * object was built from the uid alone.
     */
    private final MutableLiveData<ConvFriend> friendLiveData = new MutableLiveData<>();
    /**
     * Holds the peer's typing state parsed from code 5 events. It returns to 2 when the
     * five-second timer finishes or when a text message arrives.
     */
    private final MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();
    /**
     * Starts as true and changes only through setSendEnabled.
     */
    private final MutableLiveData<Boolean> sendEnabledLiveData = new MutableLiveData<>(true);
    /**
     * Receives one OnlineBean per polling tick started by subscribeOn(uid).
     */
    private final MutableLiveData<OnlineBean> onlineLiveData = new MutableLiveData<>();
    /**
     * Set by loadConvFriend, which runs when a remark-change event arrives.
     */
    private final MutableLiveData<ConvFriend> friendInfoLiveData = new MutableLiveData<>();

    /**
     * The list of pinned messages. loadTopContents replaces it from the database. addOrRemoveTop
     * and setTopStatus edit the current list in place and then set it again so observers are
     * notified.
     */
    private final MutableLiveData<List<ConvContent>> topContentsLiveData = new MutableLiveData<>();

    /**
     * Unread count, status and draft for the conversation. loadUnreadInfo fills it first;
     * handleConvState later replaces it with a modified copy.
     */
    private final MutableLiveData<ConvUiState> convUiLiveData = new MutableLiveData<>();

    /**
     * Assigned only in bindConv, so it is null until then. Every method or event handler that
     * reads conv needs bindConv to have run first.
     */
    private ConvBean conv;
    /**
     * The current five-second typing timer. startStateTimer replaces it, and a received text
     * message or onCleared disposes it.
     */
    private Disposable timerDisposable;//定时器
    /**
     * Throttle point for outgoing typing signals. 0 means no typing-start signal has been recorded
     * since the last stop signal.
     */
    private long lastSendTime;

    /**
     * The current online-status polling chain. Disposed before each new subscription and in
     * onCleared.
     */
    private Disposable onlineDisposable;//轮询获取在线状态

    public ConvSingleViewModel(@NonNull Application app) {
        super(app);
        EventBus.getDefault().register(this);
    }

    /**
     * 处理需要下载的消息
     *
     * @param contentList
     */
    private void processContents(List<ConvContent> contentList) {
        // Normalizes the list, then emits its items one at a time in order to downloadContent.
        // Each download's result comes back later as an EventUIConv with code 10. Unlike most
        // pipelines here, its Disposable is not added to getDisposables().
        Observable.just(contentList)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<List<ConvContent>, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(List<ConvContent> convContents) throws Exception {
                        // normalize returns nothing used here; the list is passed on as the same
                        // object, so the items downloaded later are the ones it processed.
                        ConvContentHelper.normalize(convContents);
                        return convContents;
                    }
                })
                .concatMap(new Function<List<ConvContent>, ObservableSource<ConvContent>>() {
                    @Override
                    public ObservableSource<ConvContent> apply(List<ConvContent> contents) throws Exception {
                        //concatMap将N个Observable连接成1个Observable，发出的事件是有序和连续的
                        return Observable.fromIterable(contents)
                                .subscribeOn(RxSchedulers.getNewThreadScheduler());
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ConvContent content) {
                        // Starts the download and returns at once. The listener in downloadContent
                        // updates the database row and reports back through postConvEvent.
                        downloadContent(content);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void handleConvState(EventUIConv eventUIConv) {
        // Decides in two stages what an incoming EventUIConv means for this screen. Stage one
        // marks whether it belongs to the open conversation; stage two builds a new unread state
        // for received messages from other conversations. The result is applied on the main
        // thread.
        Observable.just(eventUIConv)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<EventUIConv, EventUIConv>() {
                    @Override
                    public EventUIConv apply(EventUIConv eventUIConv) throws Exception {
                        ConvContent convContent = eventUIConv.getConvContent();
                        // Only contents with chatType 1 (the value newOutgoingContentDefault uses
                        // for this screen's messages) can belong to the current conversation. All
                        // other contents are marked 0 here.
                        eventUIConv.setIsCurConvContent(convContent.getChatType() == 1 ? 1 : 0);
                        if (eventUIConv.getIsCurConvContent() == 1) {
                            int viewType = convContent.getViewType();
                            // A viewType of 2 swaps the ids so fromId is always own uid. Example
                            // with own uid "A" and conv id "B": an incoming content from "B" to
                            // "A" with viewType 2 becomes fromId "A", toId "B", which matches. An
                            // outgoing content (viewType 1) from "A" to "B" keeps its ids and also
                            // matches.
                            String fromId = viewType == 2 ? convContent.getToId() : convContent.getFromId();
                            String toId = viewType == 2 ? convContent.getFromId() : convContent.getToId();
                            eventUIConv.setIsCurConvContent(TextUtils.equals(getSelfUid(), fromId) && TextUtils.equals(toId, conv.getConvId()) ? 1 : 0);
                        }
                        return eventUIConv;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<EventUIConv, EventUIConv>() {
                    @Override
                    public EventUIConv apply(EventUIConv eventUIConv) throws Exception {

                        // Only received messages (event code 2) from other conversations reach the
                        // badge update; every other event from elsewhere leaves convUiLiveData
                        // unchanged.
                        if (eventUIConv.getIsCurConvContent() != 1) {
                            //不是当前会话的消息
                            //接受到新消息
                            if (eventUIConv.getCode() == 2) {

                                // A text content (type 1) with code 6 or 7 does not raise the
                                // badge; every other content type always does.
                                if (eventUIConv.getConvContent().getType() != 1
                                        || (eventUIConv.getConvContent().getCode() != 6 && eventUIConv.getConvContent().getCode() != 7)) {
                                    //更新红点数量
                                    ConvUiState uiState = convUiLiveData.getValue();
                                    // If loadUnreadInfo has not yet published a state, no state is
                                    // attached, and onNext later drops the event.
                                    if (uiState != null) {
                                        // A copy is changed and handed to the main thread. The
                                        // value currently held by convUiLiveData is never mutated
                                        // on this new thread.
                                        uiState = uiState.copy();
                                        // Example: a held state with unread count 3 yields a copy
                                        // with count 4 and status 0, which onNext then sets on the
                                        // main thread.
                                        uiState.setStatus(0);
                                        uiState.setUnreadCount(uiState.getUnreadCount() + 1);
                                        eventUIConv.setConvUIBean(uiState);
                                    }
                                }

                            }

                        }
                        return eventUIConv;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<EventUIConv>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EventUIConv eventUIConv) {
                        // Events for the open conversation go to handleConvEvent. Events from
                        // other conversations only replace convUiLiveData, and only when stage two
                        // attached a state.
                        if (eventUIConv.getIsCurConvContent() == 1) {
                            handleConvEvent(eventUIConv);
                        } else if (eventUIConv.getConvUIBean() != null) {
                            convUiLiveData.setValue(eventUIConv.getConvUIBean());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<List<ConvMenuItem>> getMenuItems() {
        return menuItems;
    }

    /**
     * Returns null until bindConv has been called.
     */
    public ConvBean getConvBean() {
        return conv;
    }

    public MutableLiveData<List<ConvContent>> getTopContents() {
        return topContentsLiveData;
    }

    public MutableLiveData<ConvBean> getConvLiveData() {
        return convLiveData;
    }

    public MutableLiveData<ConvFriend> getFriendLiveData() {
        return friendLiveData;
    }

    public MutableLiveData<ConvUiState> getConvUiLiveData() {
        return convUiLiveData;
    }

    public MutableLiveData<Integer> getStateLiveData() {
        return stateLiveData;
    }

    public MutableLiveData<Boolean> getSendEnabledLiveData() {
        return sendEnabledLiveData;
    }

    /**
     * 订阅在线状态
     *
     * @param uid
     */
    public void subscribeOn(String uid) {

        //若是自己 没必要
        if (TextUtils.equals(uid, getSelfUid())) {
            return;
        }

        // Disposing the previous chain keeps at most one poll running per view model. onSubscribe
        // stores the new chain's Disposable in the same field.
        if (onlineDisposable != null) {
            onlineDisposable.dispose();
        }

        //定时获取
        Observable.interval(0, 60, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<Long, ObservableSource<OnlineBean>>() {
                    @Override
                    public ObservableSource<OnlineBean> apply(Long aLong) throws Exception {
                        // The first tick fires immediately (initial delay 0) and then every 60
                        // seconds. Each tick makes one status request. Because flatMap passes
                        // errors through and onError is empty, a failed request ends the polling
                        // until subscribeOn is called again.
                        return ApiRequests.getUserOnlineStatus(getToken(), uid)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<OnlineBean>, OnlineBean>() {
                                    @Override
                                    public OnlineBean apply(BaseBean<OnlineBean> onlineBeanBaseBean) throws Exception {
                                        return ApiErrorHandler.unwrapData(getContext(), onlineBeanBaseBean);
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<OnlineBean, OnlineBean>() {
                    // Writes the received last_online_ts onto the stored friend row before
                    // anything is published.
                    @Override
                    public OnlineBean apply(OnlineBean onlineBean) throws Exception {
                        //更新数据库
                        KeepChatDao dao = getDao();
                        // Only the first matching row is updated. When no row exists, nothing is
                        // written, but the bean is still published.
                        List<ConvFriend> friends = dao.getConvFriendForUid(getSelfUid(), uid);
                        if (!friends.isEmpty()) {
                            ConvFriend friend = friends.get(0);
                            friend.setLast_online_ts(onlineBean.getLast_online_ts());
                            dao.updateConvFriend(friend);
                        }
                        return onlineBean;

                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<OnlineBean, OnlineBean>() {
                    @Override
                    public OnlineBean apply(OnlineBean onlineBean) throws Exception {
                        // Posted after the database write, so list screens that reload
                        // conversation records pick up the new online time.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return onlineBean;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<OnlineBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping this Disposable lets a later subscribeOn call or onCleared stop
                        // the interval.
                        onlineDisposable = d;
                    }

                    @Override
                    public void onNext(OnlineBean onlineBean) {
                        onlineLiveData.setValue(onlineBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<OnlineBean> getOnlineLiveData() {
        return onlineLiveData;
    }

    public MutableLiveData<ConvFriend> getFriendInfoLiveData() {
        return friendInfoLiveData;
    }

    private void loadMenuItems(String uid) {
        // Builds the attachment menu off the main thread. Example: in a conversation with self,
        // the list has four items starting with the album entry; with someone else and
        // getFunctionTalking() equal to 1, the call entry comes first, giving five.
        Observable.just(uid)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, List<ConvMenuItem>>() {
                    @Override
                    public List<ConvMenuItem> apply(String targetUid) throws Exception {
                        boolean isSelf = TextUtils.equals(getSelfUid(), targetUid);
                        List<ConvMenuItem> items = new ArrayList<>();
                        // The call entry depends on two conditions: the target is not own uid, and
                        // the talking flag is exactly 1.
                        if (!isSelf && getFunctionTalking() == 1) {
                            items.add(new ConvMenuItem(R.string.details_key_7, R.drawable.ic_im_call, 9));
                        }
                        items.add(new ConvMenuItem(R.string.chat_key_21, R.drawable.ic_im_ablum, 1));
                        items.add(new ConvMenuItem(R.string.chat_key_22, R.drawable.ic_im_take, 2));
                        items.add(new ConvMenuItem(R.string.chat_key_24, R.drawable.ic_im_business_card, 6));
                        items.add(new ConvMenuItem(R.string.chat_key_17, R.drawable.ic_ui_conv_red_paper, 4));
                        return items;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<ConvMenuItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvMenuItem> convMenuItems) {
                        menuItems.setValue(convMenuItems);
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
     * 是否已不是朋友
     *
     * @return
     */
    private boolean isNotFriend() {
        // A conversation whose friend has not been loaded yet counts as "not a friend".
        // sendContent, resendContent and sendTypingState therefore refuse to act until fetchFriend
        // or loadConvFriend has set the friend on conv.
        ConvFriend convFriend = conv.getFriend();
        if (convFriend == null) {
            return true;
        }
        return conv.getFriend().getIsNotFriend() == 1;
    }

    /**
     * 是否是自己
     *
     * @return
     */
    public boolean isSelfConv() {
        // Compares the conv id with own uid. When they match, newOutgoingContentDefault marks
        // messages as already sent, and sendContent and resendContent skip posting the send event.
        return TextUtils.equals(conv.getConvId(), getSelfUid());
    }

    /**
     * 根据uid获取好友信息
     *
     * @param uid
     */
    public void loadFriend(String uid) {
        // Reads the friend row on the io scheduler and always emits a ConvFriend, so
        // friendLiveData gets a value even for strangers.
        Observable.just(uid)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String targetUid) throws Exception {
                        List<ConvFriend> convFriends = getDao().getConvFriendForUid(getSelfUid(), targetUid);
                        ConvFriend friend;
                        // No stored row: a fresh ConvFriend carries only the uid and friendStatus
                        // 0. A found row gets friendStatus 1 before it is emitted.
                        if (convFriends.isEmpty()) {
                            friend = new ConvFriend();
                            friend.setUid(targetUid);
                            friend.setFriendStatus(0);
                        } else {
                            friend = convFriends.get(0);
                            friend.setFriendStatus(1);
                        }
                        return friend;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend convFriend) {
                        friendLiveData.setValue(convFriend);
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
     * 删除消息
     *
     * @param contents
     * @param loaded
     */
    public void deleteContents(List<ConvContent> contents, boolean loaded) {
        // Deletes messages in four steps: gather ids, remove the rows and update the conversation
        // record, delete local files and notify, then reload pins if needed. The main-thread step
        // passes the list to the one-argument deleteContents overload.
        Observable.just(new ConvResult(contents, loaded))
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvResult, ConvResult>() {
                    @Override
                    public ConvResult apply(ConvResult convResult) throws Exception {
                        //set data
                        int size = convResult.getContents().size();
                        String[] msgIds = new String[size];
                        for (int i = 0; i < size; i++) {
                            ConvContent item = convResult.getContents().get(i);
                            msgIds[i] = item.getMsgId();
                            // The conversation id is taken from the first content only. The rest
                            // are assumed to share it, and all their ids are deleted under that
                            // one record.
                            if (convResult.getTitle() == null) {
                                convResult.setTitle(item.getCrId());
                            }
                        }
                        convResult.setTagArray(msgIds);
                        return convResult;
                    }
                }).observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvResult, ConvResult>() {
                    @Override
                    public ConvResult apply(ConvResult convResult) throws Exception {
                        //1、清空消息
                        //2、更新会话
                        KeepChatDao dao = getDao();
                        //清空消息
                        dao.deleteConvContentForMsgId(convResult.getTagArray());
                        //查询会话的消息列表
                        List<ConvContent> items = dao.getReadConvContents(convResult.getTitle(), 0, 2);
                        // The size of getReadConvContents(crId, 0, 2) is the same value markRead
                        // stores as the unread count. Here it is passed along with the deleted
                        // ids, and the returned row count becomes ConvResult.count, which later
                        // decides whether EventConvRecordChange is posted.
                        int item = dao.updateConvRecordForDelConvContent(convResult.getTitle(), items.size(), convResult.getTagArray());
                        convResult.setCount(item);
                        return convResult;
                    }
                }).observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvResult, ConvResult>() {
                    @Override
                    public ConvResult apply(ConvResult convResult) throws Exception {
                        //改造content数据
                        List<ConvContent> data = new ArrayList<>();
                        List<ConvContent> contents = convResult.getContents();
                        for (ConvContent content : contents) {

                            //文件类型需要清理本地缓存
                            if (FileTypeUtil.isFileType(content.getType())) {
                                //网络地址不是本地文件，不用清理
                                if (!TextUtils.isEmpty(content.getContent())
                                        && !content.getContent().startsWith("http")) {
                                    // Only file-type contents whose content value is non-empty and
                                    // does not start with "http" are treated as local paths. A
                                    // missing file is skipped without error.
                                    File file = new File(content.getContent());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            // Each posted item goes through a GsonHelper JSON round trip, the same
                            // pattern used before every EventSendConvContent post in this class.
                            String json = GsonHelper.toJson2(content, false);
                            ConvContent clone = GsonHelper.fromJson2(json, ConvContent.class, false);
                            data.add(clone);
                        }
                        if (!data.isEmpty()) {
                            //代理更新
                            EventSendConvContent temp = new EventSendConvContent(convResult.getLoaded() ? 2 : 8, data);
                            // The event code depends on the loaded flag: 2 when true, 8 when
                            // false. Nothing is posted for an empty list.
                            EventBus.getDefault().post(temp);
                        }

                        //更新event
                        if (convResult.getCount() > 0) {
                            EventBus.getDefault().post(new EventConvRecordChange());
                        }

                        return convResult;
                    }
                }).map(new Function<ConvResult, ConvResult>() {
                    @Override
                    public ConvResult apply(ConvResult convResult) throws Exception {
                        //是否重新刷新置顶数据
                        List<ConvContent> contents = convResult.getContents();
                        //遍历查找是否有置顶消息
                        for (ConvContent content : contents) {
                            // A single pinned item among the deleted ones is enough to trigger one
                            // reload of the pinned list; break stops further checks.
                            if (content.getTopStatus() != 0) {
                                //重新查询置顶数据
                                loadTopContents();
                                break;
                            }
                        }
                        return convResult;
                    }
                }).observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    // After the database and file work, the main thread hands the same list to the
                    // parent's one-argument deleteContents to update the displayed messages.
                    @Override
                    public void onNext(ConvResult convResult) {
                        //结束
                        deleteContents(convResult.getContents());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void loadContentsByTime(long time) {
        // Loads messages starting at an anchor time: it first makes sure the remind message
        // exists, then reads from the database, then marks the messages read. The result goes to
        // addMessages with false and no match id.
        Observable.just(time)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<Long, ObservableSource<Long>>() {
                    // ensureRemindMessageAsync returns the time it was given unchanged, so the
                    // anchor reaches the query below untouched.
                    @Override
                    public ObservableSource<Long> apply(Long aLong) throws Exception {
                        //查询消息是默认添加一条好友消息
                        return ensureRemindMessageAsync(aLong);
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<Long, List<ConvContent>>() {
                    // Reads messages of this conversation by time, starting at the anchor passed
                    // to bindConv.
                    @Override
                    public List<ConvContent> apply(Long aLong) throws Exception {
                        //从数据库中获取
                        return getDao().getConvContentForTime(conv.getCrId(), aLong);
                    }
                })
                .flatMap(new Function<List<ConvContent>, ObservableSource<List<ConvContent>>>() {
                    @Override
                    public ObservableSource<List<ConvContent>> apply(List<ConvContent> contents) throws Exception {
                        //查询已读未读的消息
                        return markContentsReadAndFetch(contents);
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        // Same addMessages flags as loadContentsPage. The range and load-more
                        // paths pass true instead.
                        addMessages(contents, false, null);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadContentsByRange(long start, long end, String matchMsgId) {
        // Unlike loadContentsByTime, this path skips the remind-message check. It passes
        // matchMsgId on to addMessages so a particular message can be matched in the loaded range.
        Observable.just(start)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<Long, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(Long aLong) throws Exception {
                        // Both bounds go to the DAO: start arrives through the stream, and end is
                        // captured from the method argument.
                        return getDao().getConvContentForTime(conv.getCrId(), aLong, end);
                    }
                })
                .flatMap(new Function<List<ConvContent>, ObservableSource<List<ConvContent>>>() {
                    @Override
                    public ObservableSource<List<ConvContent>> apply(List<ConvContent> contents) throws Exception {
                        //查询已读未读的消息
                        return markContentsReadAndFetch(contents);
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        addMessages(contents, true, matchMsgId);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadConvFriend(String uid) {
        // Reloads the stored friend and puts it on conv before publishing it. Used when a remark
        // is changed.
        Observable.just(uid)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String uid) throws Exception {
                        // get(0) on an empty result throws. Rx routes that to the empty onError,
                        // so conv keeps its old friend and nothing is published.
                        return getDao().getConvFriendForUid(getSelfUid(), uid).get(0);
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend convFriend) {
                        // Updating conv first means later isNotFriend checks and
                        // conversation-record writes use the reloaded friend.
                        ConvSingleViewModel.this.conv.setFriend(convFriend);
                        friendInfoLiveData.setValue(convFriend);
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
     * 从网络获取朋友信息
     *
     * @param uid
     */
    public void fetchFriend(String uid) {
        // Fetches the friend from the server and saves it locally. On any failure it falls back to
        // the stored row, or to a synthesized non-friend. It then notifies other screens, sets the
        // result on conv and re-emits conv.
        Observable.just(uid)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<ConvFriend>>() {
                    @Override
                    public ObservableSource<ConvFriend> apply(String uid) throws Exception {
                        // The request runs on the io scheduler, and the database writes below run
                        // on the same thread that delivers the response.
                        return ApiRequests.fetchFriendInfo(getToken(), uid)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .map(new Function<BaseBean<FriendBean>, ConvFriend>() {
                                    @Override
                                    public ConvFriend apply(BaseBean<FriendBean> friendBean) throws Exception {
                                        FriendBean baseBean = ApiErrorHandler.unwrapData(getContext(), friendBean);
                                        //判断好友是否存在
                                        KeepChatDao dao = getDao();
                                        // A null payload marks the stored friend with
                                        // setConvFriendStatus(self, uid, 1) before the copy step
                                        // below.
                                        if (baseBean == null) {
                                            //建立一个空的ConvFriend
                                            ConvFriend convFriend = new ConvFriend();
                                            convFriend.setUid(uid);
                                            convFriend.setIsNotFriend(1);
                                            //删掉好友
                                            dao.setConvFriendStatus(getSelfUid(), uid, 1);
                                        }

                                        //复制
                                        String sting = GsonHelper.toJson2(baseBean, false);
                                        // Converting through JSON maps FriendBean fields onto the
                                        // ConvFriend fields with the same JSON names.
                                        ConvFriend clone = GsonHelper.fromJson2(sting, ConvFriend.class, false);

                                        // 处理copy表中的特殊属性
                                        String uniqueUid = getSelfUid() + "&" + clone.getUid();
                                        clone.setUniqueUid(uniqueUid);
                                        clone.setOwnUid(getSelfUid());

                                        //节省，直接插入，覆盖即可
                                        dao.insertConvFriend(clone);
                                        //置顶
                                        dao.setConvRecordTop(uniqueUid, clone.getIs_top());
                                        // The saved copy, not the FriendBean, continues down the
                                        // chain. It carries the local-only uniqueUid and ownUid
                                        // values.
                                        return clone;
                                    }
                                })
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ConvFriend>>() {
                                    // Any error from the request or from the saving step above
                                    // lands here. The fallback reads the stored friend and, if
                                    // none exists, builds one with only the uid and isNotFriend 1.
                                    // Because of this, the outer onError only fires for failures
                                    // that happen after this point.
                                    @Override
                                    public ObservableSource<? extends ConvFriend> apply(Throwable throwable) throws Exception {
                                        return Observable.just(uid)
                                                .subscribeOn(RxSchedulers.getIoScheduler())
                                                .map(new Function<String, ConvFriend>() {
                                                    @Override
                                                    public ConvFriend apply(String s) throws Exception {
                                                        // Unlike loadFriend and loadConvFriend, this uses
                                                        // the single-row lookup, which returns null when no
                                                        // row exists.
                                                        ConvFriend friend = getDao().mGetConvFriendForUid(getSelfUid(), s);
                                                        if (friend == null) {
                                                            //合成个空的好友
                                                            friend = new ConvFriend();
                                                            friend.setUid(s);
                                                            friend.setIsNotFriend(1);
                                                        }
                                                        return friend;
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvFriend, ConvFriend>() {
                    @Override
                    public ConvFriend apply(ConvFriend convFriend) throws Exception {
                        //更新会话列表

                        EventBus.getDefault().post(new EventConvRecordChange());
                        //如果不是好友，通知通讯录
                        if (convFriend.getIsNotFriend() == 1 && !TextUtils.equals(convFriend.getUid(), getSelfUid())) {
                            // Contacts are told about the change only when the result is a
                            // non-friend and not own uid.
                            EventBus.getDefault().post(new EventFriendChange(3));
                        }
                        return convFriend;
                    }
                }).map(new Function<ConvFriend, ConvFriend>() {
                    @Override
                    public ConvFriend apply(ConvFriend convFriend) throws Exception {
                        // Set on a new thread before the main-thread emit, so observers of
                        // convLiveData see the new friend.
                        conv.setFriend(convFriend);
                        return convFriend;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend convFriend) {
                        // Emits the same conv object, whose friend was set on the previous thread.
                        convLiveData.setValue(conv);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.net_key_6);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadContentsPage(int limit, int offset) {
        // Loads a page of messages. It first makes sure the remind message exists (passing 0 as
        // the time), then reads limit rows starting at offset. bindConv uses it with 20 and 0 when
        // no anchor time is set.
        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(String s) throws Exception {
                        //查询消息是默认添加一条好友消息
                        return ensureRemindMessageAsync(0);
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<Long, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(Long aLong) throws Exception {
                        // Paging is by limit and offset within this conversation. The sorting by
                        // time happens afterwards in markContentsReadAndFetch.
                        return getDao().getConvContents(conv.getCrId(), limit, offset);
                    }
                })
                .flatMap(new Function<List<ConvContent>, ObservableSource<List<ConvContent>>>() {
                    @Override
                    public ObservableSource<List<ConvContent>> apply(List<ConvContent> convContents) throws Exception {
                        return markContentsReadAndFetch(convContents);
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> convContents) {
                        // Unlike loadMoreContents, this sets no completion flag.
                        addMessages(convContents, false, null);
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
     * 获取更多的消息
     *
     * @param limit
     * @param offset
     */
    public void loadMoreContents(int limit, int offset) {
        // Same query as loadContentsPage but without the remind-message check. It is meant for
        // pages after the first.
        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(String s) throws Exception {
                        // The caller supplies the offset, typically the number of messages already
                        // shown.
                        return getDao().getConvContents(conv.getCrId(), limit, offset);
                    }
                })
                .flatMap(new Function<List<ConvContent>, ObservableSource<List<ConvContent>>>() {
                    @Override
                    public ObservableSource<List<ConvContent>> apply(List<ConvContent> convContents) throws Exception {
                        return markContentsReadAndFetch(convContents);
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> convContents) {
                        // Passes true so the parent's addMessages treats this as an additional
                        // page. completeLiveData is then set so the view can finish its loading
                        // state.
                        addMessages(convContents, true, null);
                        getCompleteLiveData().setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载置顶信息
     */
    private void loadTopContents() {
            // Replaces the pinned list with the database's current pinned contents for this
            // conversation. Other methods call it whenever a change may have affected pin state.
            Observable.just("")
                    .subscribeOn(RxSchedulers.getNewThreadScheduler())
                    .observeOn(RxSchedulers.getIoScheduler())
                    .map(new Function<String, List<ConvContent>>() {
                        @Override
                        public List<ConvContent> apply(String s) throws Exception {
                            return getDao().mGetTopConvContentsForCrId(conv.getCrId());
                        }
                    })
                    .observeOn(MainScheduler.getMainScheduler())
                    .subscribe(new Observer<List<ConvContent>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            getDisposables().add(d);
                        }

                        @Override
                        public void onNext(List<ConvContent> convContents) {
                            // A full replacement, so any in-place edits made earlier by
                            // addOrRemoveTop or setTopStatus are discarded.
                            topContentsLiveData.setValue(convContents);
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
     * 获取会话列表的状态
     *
     * @param convBean
     */
    private void loadUnreadInfo(ConvBean convBean) {
        // Builds the initial ConvUiState from the database: the unread count from a range query
        // and the draft from the conversation record.
        Observable.just(convBean)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvBean, ConvUiState>() {
                    @Override
                    public ConvUiState apply(ConvBean convBean) throws Exception {
                        ConvUiState convUiState = new ConvUiState();

                        // Example: own uid "u1" gives the bounds "u1&" and "u1#", which
                        // getUnReadConvContent receives together with the crId.
                        String start = getSelfUid() + "&";
                        String end = getSelfUid() + "#";
                        //未读数量
                        List<ConvContent> convContents = getDao().getUnReadConvContent(start, end, convBean.getCrId());
                        // A null result counts as 0 unread.
                        convUiState.setStatus(0);
                        convUiState.setUnreadCount(convContents == null ? 0 : convContents.size());
                        //草稿信息
                        ConvRecord convRecord = getDao().getConvRecordForCrId(convBean.getCrId());
                        // The mention count always starts at 0 here, and the draft falls back to
                        // "" when the conversation has no record yet.
                        convUiState.setMentionCount(0);
                        convUiState.setDraft(convRecord == null ? "" : convRecord.getLastDraft());

                        return convUiState;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvUiState>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvUiState convUiState) {
                        convUiLiveData.setValue(convUiState);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startStateTimer() {
        // Disposing first restarts the countdown on every typing signal. Example: typing signals
        // at 0 s and 3 s lead to the idle state at 8 s, not 5 s.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // A one-shot five-second timer. It emits once and then completes.
        Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Completion rather than onNext sets the state, so a disposed timer never
                        // changes it.
                        stateLiveData.setValue(2);
                    }
                });
    }

    /**
     * 保存草稿
     *
     * @param draft
     */
    public void saveDraft(String draft) {
        // A null draft is saved as "".
        Observable.just(draft == null ? "" : draft)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String text) throws Exception {
                        // The returned row count shows whether a conversation record existed to
                        // hold the draft.
                        return getDao().saveConvRecordDraft(conv.getCrId(), text);
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer ret) {
                        // Conversation lists are told to refresh only when a row was actually
                        // updated. A conversation without a record saves nothing and posts
                        // nothing.
                        if (ret > 0) {
                            EventBus.getDefault().post(new EventConvRecordChange());
                        }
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
     * 发送自定义表情
     *
     * @param emoji
     */
    public void sendCustomEmoji(ConvEmojiRecord emoji) {
        // Sends a saved custom emoji as a type 2 content. It writes the message and conversation
        // record itself instead of going through sendContent, so there is no friend check and no
        // image orientation step. It posts send event code 1 and then adds the message to the
        // list.
        Observable.just(emoji)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvEmojiRecord, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvEmojiRecord convEmojiRecord) throws Exception {
                        //创建outgoing Content
                        ConvContent content = newOutgoingContentDefault();
                        // Type 2 is the same type sendImage uses. The extra extdata keys set below
                        // mark it as a custom emoji.
                        content.setType(2);
                        //拷贝文件
                        content.setContent(MediaSaver.copyConvFile(getContext(), new File(convEmojiRecord.getLocalPath())).getAbsolutePath());
                        //处理额外的Extra字段
                        JSONObject extdataJson = new JSONObject(content.getExtdata());
                        // Width, height and network URL come from the emoji record. The content
                        // field holds the path of the copied local file.
                        extdataJson.put("width", convEmojiRecord.getImageWidth());
                        extdataJson.put("height", convEmojiRecord.getImageHeight());
                        extdataJson.put("url", convEmojiRecord.getNetPath());
                        extdataJson.put("isCustomEmoji", true);

                        content.setExtdata(extdataJson.toString());

                        return content;
                    }
                })
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent convContent) throws Exception {
                        // The message row is inserted before the conversation record is touched,
                        // so a record failure below leaves the row in place.
                        KeepChatDao dao = getDao();
                        //插入消息
                        dao.insertConvContent(convContent);
                        //获取是否存在对应的会话
                        ConvRecord convRecord = dao.getConvRecordForCrId(convContent.getCrId());
                        //更新conv_record
                        if (convRecord != null) {
                            // An existing record gets the new message as its last entry, with own
                            // uid and nickname as the sender.
                            convRecord.setLastType(convContent.getType());
                            convRecord.setLastContent(convContent.getContent());
                            convRecord.setLastConvContentMsgId(convContent.getMsgId());
                            convRecord.setTime(convContent.getTime());
                            convRecord.setConvAvatar(conv.getFriend().getAvatar());
                            convRecord.setConvName(conv.getFriend().getShowName());
                            convRecord.setFromId(getSelfUid());
                            convRecord.setFromName(getUser().getNickname());

                            int ret = dao.updateConvRecord(convRecord);
                            // An update count of zero stops the chain. No send event is posted and
                            // the list is not updated, although the message row stays inserted.
                            if (ret <= 0) {
                                throw new Exception("update conv_record fail");
                            }
                        } else {
                            //插入一条新的数据
                            ConvRecord record = new ConvRecord();
                            record.setCrId(convContent.getCrId());
                            record.setConvAvatar(conv.getFriend().getAvatar());
                            record.setConvName(conv.getFriend().getShowName());
                            record.setUnReadCount(0);
                            record.setTime(convContent.getTime());
                            record.setChatType(convContent.getChatType());
                            record.setLastContent(convContent.getContent());
                            record.setLastConvContentMsgId(convContent.getMsgId());
                            record.setLastType(convContent.getType());
                            record.setConvId(convContent.getToId());
                            record.setUid(getSelfUid());
                            record.setFromId(getSelfUid());
                            record.setFromName(getUser().getNickname());
                            dao.insertConvRecord(record);
                        }

                        return convContent;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent convContent) throws Exception {
                        //代理更新
                        String json = GsonHelper.toJson2(convContent, false);
                        ConvContent clone = GsonHelper.fromJson2(json, ConvContent.class, false);
                        // Send event code 1 carries the copied content, the same code sendContent
                        // uses for new messages.
                        EventSendConvContent temp = new EventSendConvContent(1, clone);
                        EventBus.getDefault().post(temp);
                        return convContent;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // Shown through addTextMessage on the main thread after the send event has
                        // been posted.
                        addTextMessage(convContent);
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
     * 发送图片
     *
     * @param path
     * @param isNeedCopy
     */
    public void sendImage(String path, int isNeedCopy) {
        //创建模板ConvContent
        ConvContent content = newOutgoingContentDefault();
        // Type 2 is the image type. isNeedCopy 1 makes sendContent call updateLocalFile after the
        // message is saved.
        content.setType(2);
        content.setContent(path);
        content.setIsNeedCopy(isNeedCopy);
        //处理图片的大小
        try {
            // The extdata starts with the sender fields written by newOutgoingContentDefault;
            // width and height are added to it.
            JSONObject extdataJson = new JSONObject(content.getExtdata());
            // The first element is stored as width and the second as height.
            int[] size = ImageRotator.getImageSize(path);
            extdataJson.put("width", size[0]);
            extdataJson.put("height", size[1]);
            //更改extdata
            content.setExtdata(extdataJson.toString());
        } catch (JSONException e) {
            // If the JSON step fails, the image is still sent, without the size keys.
            e.printStackTrace();
        }
        //发送并处理callback
        sendContent(content);
    }

    /**
     * 发送输入状态
     *
     * @param typing
     */
    public void sendTypingState(int typing) {
        // Posts the local typing state to the peer without storing anything. The content text is
        // the typing number, which the receiving side reads with Integer.parseInt in case 5 of
        // handleConvEvent.
        Observable.just(typing)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<Integer, ConvContent>() {
                    @Override
                    public ConvContent apply(Integer typing) throws Exception {
                        // Throwing ends the chain in the empty onError, so the signal is silently
                        // dropped when the peer is not a friend.
                        if (isNotFriend()) {
                            throw new Exception("is not friend");
                        }

                        // Typing-start signals are limited to one every 3000 ms. Example: signals
                        // at 0, 2000 and 3500 ms: the first is sent and records 0, the second is
                        // dropped (2000 < 3000), and the third is sent and records 3500.
                        if (typing == 1) {
                            if (lastSendTime == 0) {
                                lastSendTime = DateUtils.currentTimeMillis();
                            } else {
                                long curTime = DateUtils.currentTimeMillis();
                                if ((curTime - lastSendTime) < 3000) {
                                    throw new Exception("is interval too short");
                                }
                                lastSendTime = curTime;
                            }

                        } else if (typing == 2) {
                            // A stop signal (2) resets the throttle, so the next start signal is
                            // always sent. Other values are sent without touching lastSendTime.
                            lastSendTime = 0;
                        }
                        ConvContent content = newOutgoingContentDefault();
                        content.setContent(String.valueOf(typing));
                        return content;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // Event code 4 is used only for typing signals in this class.
                        EventBus.getDefault().post(new EventSendConvContent(4, convContent));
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
     * 发送红包
     *
     * @param json
     */
    public void sendRedPacket(String json) {
        // The JSON describes a red packet already created elsewhere. Only its id, amount and
        // comment are used.
        SendRedBean redBean = GsonHelper.fromJson2(json, SendRedBean.class, false);

        ConvContent content = newOutgoingContentDefault();
        content.setType(8);
        // The content field holds the packet id as a string, and the amount goes into extdata
        // under "content".
        content.setContent(String.valueOf(redBean.getId()));
        try {
            JSONObject extdataJson = new JSONObject(content.getExtdata());
            extdataJson.put("content", redBean.getAmount());
            extdataJson.put("remarks", redBean.getComment());
            extdataJson.put("moneyType", 1);
            extdataJson.put("redPaperStatus", 1);
            content.setExtdata(extdataJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Goes through the normal send path, including the friend check and the
        // conversation-record update.
        sendContent(content);
    }

    /**
     * 发送文本消息
     *
     * @param text
     * @param refContent
     * @param type
     */
    public void sendText(String text, ConvContent refContent, int type) {

        // Builds a type 1 text message. The type argument matters only when refContent is given.
        try {
            //创建默认ConvContent
            ConvContent content = newOutgoingContentDefault();
            content.setType(1);
            content.setContent(text);
            // Without a reference, the default extdata is kept as it is.
            if (refContent != null) {
                JSONObject extdataJson = new JSONObject(content.getExtdata());
                // Type 8 quotes: only the quoted message id is stored. sendContent later resolves
                // it back into the quoted content.
                if (type == 8) {
                    //文本引用类型，只需要把referenceMsgId添加到数据库即可
                    extdataJson.put("referenceMsgId", refContent.getMsgId());
                } else if (type == 9) {
                    //文本编辑类型
                    JSONObject refExtdataJson = new JSONObject(refContent.getExtdata());
                    // Type 9 edits increase the version by one. Example: a reference with
                    // contentVersion 2 produces 3; one without the key produces 1.
                    int version = 0;
                    if (refExtdataJson.has("contentVersion")) {
                        version = refExtdataJson.getInt("contentVersion");
                    }
                    extdataJson.put("contentVersion", version + 1);
                    // Reusing the referenced msgId together with code 6 makes sendContent update
                    // the existing row instead of inserting a new one.
                    content.setMsgId(refContent.getMsgId());
                    content.setCode(6);
                }
                content.setExtdata(extdataJson.toString());
            }
            // Any other type with a reference sends the text with its extdata rewritten unchanged.
            sendContent(content);

        } catch (JSONException e) {
            // A malformed reference extdata stops the send entirely; nothing is stored or posted.
            e.printStackTrace();
        }

    }

    /**
     * 发送本地的文件
     *
     * @param contentUri
     */
    public void sendLocalFile(Uri contentUri) {
        // Resolves a content Uri to a file path and a kind, then sends it as an image or a video.
        // A missing file is reported through the error path.
        Observable.just(contentUri)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri uri) throws Exception {
                        // The first element is the file path and the second the kind string
                        // compared below.
                        String[] ret = UriPathResolver.resolveFilePath(getContext(), uri);
                        File file = new File(ret[0]);
                        // The exception message carries the Uri text, so the crash log records
                        // which Uri failed.
                        if (!file.exists()) {
                            String errorMsg = " Uri=" + uri.toString();
                            throw new Exception(errorMsg);
                        }
                        // "image" is compared without regard to case, "video" only exactly. Any
                        // other kind sends nothing and reports no error.
                        if ("image".equalsIgnoreCase(ret[1])) {
                            sendImage(ret[0], 1);
                        } else if ("video".equals(ret[1])) {
                            sendVideo(ret[0], 1);
                        }
                        // sendImage and sendVideo start their own pipelines, so this value is only
                        // a placeholder for the chain.
                        return "";
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the failure as a custom crash log and then shows the own_key_59
                        // error message.
                        UMCrash.generateCustomLog(e, "GetLocalFileException");
                        showError(e, R.string.own_key_59);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 发送视频
     *
     * @param path
     * @param isNeedCopy
     */
    public void sendVideo(String path, int isNeedCopy) {

        //创建模板ConvContent
        ConvContent content = newOutgoingContentDefault();
        // Type 10 is the video type. The thumbnail, duration and size are added later in
        // sendContent, not here.
        content.setType(10);
        content.setContent(path);
        content.setIsNeedCopy(isNeedCopy);
        //发送并处理callback
        sendContent(content);

    }

    /**
     * 发送语音
     *
     * @param path
     * @param duration
     */
    public void sendVoice(String path, long duration) {
        //创建模板ConvContent
        ConvContent content = newOutgoingContentDefault();
        // Type 3 is the voice type. The duration is stored under "voiceDuration" in whatever unit
        // the caller passes.
        content.setType(3);
        content.setContent(path);
        //处理Extdata
        try {
            JSONObject extdataJson = new JSONObject(content.getExtdata());
            // If the JSON step fails, the voice message is still sent, without the duration key.
            extdataJson.put("voiceDuration", duration);
            content.setExtdata(extdataJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //发送并处理callback
        sendContent(content);
    }

    /**
     * 取消当前翻译状态
     *
     * @param content
     */
    public void cancelTranslate(ConvContent content) {
        // Hides a translation only in memory: isTranslate becomes false and any earlier
        // translateText stays in extdata. The DAO is not written.
        Observable.just(content)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        //设置extdataJson
                        JSONObject extdataJson = new JSONObject(content.getExtdata());
                        // The translated text is kept, so showing it again only needs isTranslate
                        // set back to true.
                        extdataJson.put("isTranslate", false);
                        content.setExtdata(extdataJson.toString());
                        return content;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        //显示取消
                        convContent.setCode(4);
                        // Code 4 is the same code used after translating, so addFileMessage
                        // refreshes the shown item.
                        addFileMessage(convContent);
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
     * 翻译消息
     *
     * @param data
     */
    public void translateContent(SwitchTranslateDialog.TranslateData data) {
        // The dialog's tag must be a ConvContent; the cast fails otherwise. The chosen source and
        // target codes come from getOriginalText() and getTranslatedText().
        Observable.just((ConvContent) data.getTag())
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<ConvContent, ObservableSource<ConvContent>>() {
                    @Override
                    public ObservableSource<ConvContent> apply(ConvContent content) throws Exception {

                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // Both codes go through LanguageManager.getLanguageByCode to
                                // become the translator's language values.
                                TranslateParameters tps = new TranslateParameters.Builder()
                                        .source("ydtranslate")
                                        .from(LanguageManager.getInstance().getLanguageByCode(data.getOriginalText())) //原始语言
                                        .to(LanguageManager.getInstance().getLanguageByCode(data.getTranslatedText())) //结果语言
                                        .build();
                                // 得到translator单例
                                Translator translator = Translator.getInstance(tps);
                                // lookup reports through callbacks. Observable.create turns that
                                // result into one emission, or an error.
                                translator.lookup(content.getContent(), "", new TranslateListener() {
                                    @Override
                                    public void onResult(Translate result, String input, String from) {
                                        // Only the first translation is used.
                                        emitter.onNext((String) result.translations.get(0));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(TranslateErrorCode error, String from) {
                                        // Errors reach the subscriber's empty onError, so a failed
                                        // translation leaves the message unchanged on screen.
                                        emitter.onError(new Throwable(error.message));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onResult(List<Translate> result, List<String> input, List<TranslateErrorCode> error, String from) {

                                    }
                                });
                            }
                        }).observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<String, ConvContent>() {
                                    @Override
                                    public ConvContent apply(String text) throws Exception {
                                        //设置extdataJson
                                        JSONObject extdataJson = new JSONObject(content.getExtdata());
                                        // The translation is stored only in the in-memory extdata;
                                        // nothing is written to the DAO.
                                        extdataJson.put("isTranslate", true);
                                        extdataJson.put("translateText", text);
                                        content.setExtdata(extdataJson.toString());
                                        return content;
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        //显示翻译完成
                        convContent.setCode(4);
                        // Code 4 makes addFileMessage refresh the existing item so it shows the
                        // translation.
                        addFileMessage(convContent);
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
     * 翻译成本地语言
     *
     * @param content
     */
    public void translateToLocale(ConvContent content) {
        // Same flow as translateContent, but the source language is detected automatically and the
        // target is the app's language setting.
        Observable.just(content)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<ConvContent, ObservableSource<ConvContent>>() {
                    @Override
                    public ObservableSource<ConvContent> apply(ConvContent content) throws Exception {

                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // The AUTO code goes through getLanguageByCode, while the target
                                // comes straight from getLanguageSetting().
                                TranslateParameters tps = new TranslateParameters.Builder()
                                        .source("ydtranslate")
                                        .from(LanguageManager.getInstance().getLanguageByCode(TranslateLanguage.AUTO.getCode())) //原始语言
                                        .to(LanguageManager.getInstance().getLanguageSetting()) //结果语言
                                        .build();
                                // 得到translator单例
                                Translator translator = Translator.getInstance(tps);
                                translator.lookup(content.getContent(), "", new TranslateListener() {
                                    @Override
                                    public void onResult(Translate result, String input, String from) {
                                        emitter.onNext((String) result.translations.get(0));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(TranslateErrorCode error, String from) {
                                        emitter.onError(new Throwable(error.message));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onResult(List<Translate> result, List<String> input, List<TranslateErrorCode> error, String from) {

                                    }
                                });
                            }
                        }).observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<String, ConvContent>() {
                                    @Override
                                    public ConvContent apply(String text) throws Exception {
                                        //设置extdataJson
                                        JSONObject extdataJson = new JSONObject(content.getExtdata());
                                        extdataJson.put("isTranslate", true);
                                        extdataJson.put("translateText", text);
                                        content.setExtdata(extdataJson.toString());
                                        return content;
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        //显示翻译完成
                        convContent.setCode(4);
                        addFileMessage(convContent);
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
     * 重新下载
     *
     * @param content
     */
    public void retryDownload(ConvContent content) {
        // Resets the stored download status to 0 before downloading again. The result arrives
        // later as a code 10 event from downloadContent.
        Observable.just(content)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        //更新数据库状态
                        KeepChatDao dao = getDao();
                        // Status 0 is the same value markContentsReadAndFetch and markRead set
                        // before starting a download. downloadContent later sets 1 on success or 2
                        // on failure.
                        dao.setConvContentFileDownloadStatus(0, content.getMsgId());
                        return content;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // Runs on a new thread after the database write, so the row is already
                        // reset when the listener reloads it.
                        downloadContent(convContent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 重发
     *
     * @param content
     */
    public void resendContent(ConvContent content) {

        // Not-friend conversations are refused before anything is written, with the same message
        // sendContent shows.
        if (isNotFriend()) {
            showError(null, R.string.own_key_43);
            return;
        }

        Observable.just(content)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent convContent) throws Exception {
                        //更新数据库状态
                        KeepChatDao dao = getDao();
                        // Resets the stored send status to 0 (unsent), the same status
                        // newOutgoingContentDefault gives to messages for other people.
                        dao.setConvContentSendStatus(0, convContent.getMsgId());

                        return convContent;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // For a conversation with self only the database reset happens; no send
                        // event and no list refresh follow.
                        if (!isSelfConv()) {
                            convContent.setSendStatus(0);

                            // Goes straight to handleConvEvent code 0, which sets code 1 and
                            // refreshes the item through addFileMessage.
                            postConvEvent(new EventUIConv(0, convContent));

                            String json = GsonHelper.toJson2(convContent, false);
                            ConvContent clone = GsonHelper.fromJson2(json, ConvContent.class, false);
                            // A JSON copy is posted with send event code 1, the same code used for
                            // new messages.
                            EventBus.getDefault().post(new EventSendConvContent(1, clone));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onCleared() {
        // Besides the parent's cleanup, the typing timer and the online poll are stopped here,
        // because their Disposables are kept in fields rather than in getDisposables().
        super.onCleared();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (onlineDisposable != null) {
            onlineDisposable.dispose();
        }
        // Unregistering stops the ASYNC handlers from running against a cleared view model.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on an EventBus background thread. The event itself is not inspected, so every
     * registered instance clears its list and re-adds the remind message.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventClearRecord(EventClearRecord eventClearRecord) {
        //清空消息记录
        addClearMessage();
        // addFriendRemind inserts the remind message under the same msgId that
        // ensureRemindMessageAsync uses.
        addFriendRemind();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventModifyRemark(EventModifyRemark eventModifyRemark) {
        // Reloads the friend of the open conversation so the changed remark reaches conv and
        // friendInfoLiveData.
        loadConvFriend(conv.getConvId());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSendConvState(EventUIConv eventUIConv) {
        // Every EventUIConv goes through handleConvState's filter before anything changes on
        // screen.
        handleConvState(eventUIConv);
    }

    /**
     * 未读的消息标记为已读
     *
     * @param unReadContent
     */
    public void markRead(ConvContent unReadContent) {
        // Marks one incoming message read and updates the conversation's unread count. It then
        // attaches any quoted message, posts the read receipt and list refresh, starts a pending
        // file download, and shows the message.
        Observable.just(unReadContent)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {

                        KeepChatDao dao = getDao();
                        //更新消息表
                        dao.setConvContentReadStatus(1, content.getMsgId());
                        // The in-memory object is updated too, so the displayed item matches the
                        // stored row.
                        content.setReadStatus(1);

                        //更新会话的未读数量
                        List<ConvContent> items = dao.getReadConvContents(content.getCrId(), 0, 2);
                        // The size of this query is what gets stored as the conversation's unread
                        // count.
                        dao.setConvRecordUnReadCount(items.size(), content.getCrId());

                        //处理quote数据
                        if (!TextUtils.isEmpty(content.getExtdata())) {
                            try {
                                JSONObject extdataJson = new JSONObject(content.getExtdata());
                                // The quoted message is attached only when it still exists. A
                                // deleted quote leaves the field as it was.
                                if (extdataJson.has("referenceMsgId")) {
                                    String refMsgId = extdataJson.getString("referenceMsgId");
                                    ConvContent refContent = dao.getConvContentForMsgId(refMsgId);
                                    if (refContent != null) {
                                        content.setQuoteConvContent(refContent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return content;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        // Event code 3 carries the message that was read, the same code
                        // markContentsReadAndFetch uses for its last item.
                        EventBus.getDefault().post(new EventSendConvContent(3, content));
                        //刷新管理列表
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return content;
                    }
                })
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        //文件类型的处理下载
                        if (FileTypeUtil.isFileType(content.getType()) && content.getFileDownloadStatus() != 1) {
                            // Files already downloaded (status 1) are skipped. Any other status is
                            // reset to 0 in memory before the download starts.
                            content.setFileDownloadStatus(0);
                            downloadContent(content);
                        }
                        return content;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent content) {
                        // Shown through addTextMessage once the database work and notifications
                        // are done.
                        addTextMessage(content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void addOrRemoveTop(ConvContent content) {
        // Applies a received pin change to the shown pinned list without querying the database. It
        // also adds a system message for the change.
        Observable.just(content)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContent, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ConvContent convContent) throws Exception {
                        // No list yet starts from an empty one. An existing list is edited in
                        // place and then set again.
                        List<ConvContent> tops = topContentsLiveData.getValue();
                        if (tops == null) {
                            tops = new ArrayList<>();
                        }
                        // Status 0 removes the content, using List.remove and therefore equals.
                        // Any other status appends it without a duplicate check, so a repeated pin
                        // event appends it a second time.
                        if (content.getTopStatus() == 0) {
                            tops.remove(content);
                        } else {
                            tops.add(content);
                        }
                        return tops;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> convContents) {
                        // The system message is added before the pinned list is published.
                        addSystemMessage(content);
                        topContentsLiveData.setValue(convContents);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void clearQuoteReferences(ConvContent content) {
        // Runs when a message is removed. Every message quoting it loses its referenceMsgId and
        // gets code 5; those messages are refreshed, and the removed message is then taken out of
        // the list.
        Observable.just(content)
                .subscribeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContent, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ConvContent convContent) throws Exception {
                        //查找消息 去掉 ‘referenceMsgId’
                        KeepChatDao dao = getDao();
                        // Finds the messages whose extdata refers to this msgId.
                        List<ConvContent> contents = dao.getConvContentForReferenceMsgId(content.getMsgId());
                        if (contents.size() > 0) {
                            ConvContent[] array = new ConvContent[contents.size()];
                            for (int i = 0; i < contents.size(); i++) {
                                ConvContent temp = contents.get(i);
                                JSONObject extJson = new JSONObject(temp.getExtdata());
                                extJson.remove("referenceMsgId");
                                temp.setExtdata(extJson.toString());
                                // Code 5 is set both in the database and in memory, and the cached
                                // quoted content is cleared so the quote is no longer shown.
                                temp.setCode(5);
                                temp.setQuoteConvContent(null);
                                array[i] = temp;
                            }
                            // All changed rows are written in one batch update. An empty result
                            // skips the write, but removeMessage still runs.
                            dao.updateConvContent(array);
                        }
                        return contents;
                    }
                }).observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<List<ConvContent>, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(List<ConvContent> contents) throws Exception {
                        for (ConvContent item : contents) {
                            // Each changed message is refreshed in the list without the
                            // notification path used for new messages.
                            addFileSilently(item);
                        }
                        return contents;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        // The removed message itself is taken out of the list only after the
                        // quoting messages are updated.
                        removeMessage(content);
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
     * 发送消息
     *
     * @param content
     */
    public void sendContent(ConvContent content) {

        // Shared send path for text, image, video, voice and red-packet messages. It prepares the
        // media, stores or edits the message row and updates the conversation record, then posts
        // the send event and refreshes the list. Not-friend conversations stop here with an error
        // message.
        if (isNotFriend()) {
            //删除好友了
            showError(null, R.string.own_key_43);
            return;
        }

        // The first map runs on a new thread. observeOn sits after just, and subscribeOn only
        // moves the subscription to the io scheduler.
        Observable.just(content)
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    // The captured content and the emitted convContent are the same object,
                    // because the chain starts with Observable.just(content).
                    @Override
                    public ConvContent apply(ConvContent convContent) throws Exception {
                        // All database work in this stage runs on one thread, in order: message
                        // row first, then conversation record, then the quote lookup.
                        KeepChatDao dao = getDao();

                        //处理特殊类型 压缩转换等
                        if (content.getType() == 10) {
                            // A video path without any '.' skips the thumbnail and metadata step
                            // and is stored as it is.
                            int index = content.getContent().lastIndexOf(".");
                            if (index != -1) {
                                //生成相应的内容
                                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                                retr.setDataSource(content.getContent());
                                // Duration is read in milliseconds as a string and converted
                                // below.
                                String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // getFrameAtTime takes microseconds, so this frame is 1 ms into
                                // the video.
                                Bitmap bitmap = retr.getFrameAtTime(1000);
                                retr.release();

                                // Example: "/dir/clip.mp4" becomes "/dir/clip_mini.jpg", written
                                // beside the video.
                                String jpgPath = content.getContent().substring(0, index) + "_mini.jpg";
                                BitmapCompressor.compressToFile(bitmap, jpgPath, 502);

                                // Rounds milliseconds up to whole seconds. Example: "12345"
                                // becomes 12.345, then 13.
                                long duration = (int) Math.ceil(Long.parseLong(time) * 1.0f / 1000);
                                JSONObject extdataJson = new JSONObject(content.getExtdata());
                                try {
                                    extdataJson.put("videoDuration", duration);
                                    extdataJson.put("width", bitmap.getWidth());
                                    extdataJson.put("height", bitmap.getHeight());
                                    extdataJson.put("thumbnail", jpgPath);
                                    content.setExtdata(extdataJson.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                content.setExtdata(extdataJson.toString());
                            }

                        } else if (content.getType() == 2) {
                            //处理图片，如果是图片处理图片旋转问题
                            String newPath = ImageRotator.fixOrientationAndSave(content.getContent(), getContext());
                            // Image paths are replaced by the path ImageRotator returns, so the
                            // stored and sent path is the oriented file.
                            content.setContent(newPath);
                        }

                        //插入消息表
                        if (content.getCode() == 6) {
                            // Code 6 comes from sendText's edit branch, which reuses the edited
                            // message's msgId. An existing row is updated; a missing row means a
                            // normal insert.
                            ConvContent text = dao.getConvContentForMsgId(content.getMsgId());
                            if (text == null) {
                                dao.insertConvContent(content);
                            } else {
                                //处理contentVersion
                                JSONObject temp = new JSONObject(text.getExtdata());
                                // Only the version and the text are copied onto the stored row.
                                // Its other fields, such as time and pin state, stay as they were.
                                int version = new JSONObject(content.getExtdata()).getInt("contentVersion");
                                temp.put("contentVersion", version);
                                text.setExtdata(temp.toString());
                                text.setContent(content.getContent());
                                // Example: a stored row at version 2 edited with contentVersion 3
                                // ends with version 3 and the new text.
                                dao.updateConvContent(text);
                            }

                        } else {
                            //发消息，非编辑消息，就会出现新的内容
                            dao.insertConvContent(content);
                        }
                        //管理消息表
                        ConvRecord convRecord = dao.getConvRecordForCrId(content.getCrId());
                        // The conversation's last-message fields point to this message, with own
                        // uid and nickname as the sender.
                        if (convRecord != null) {
                            convRecord.setLastType(content.getType());
                            convRecord.setLastContent(content.getContent());
                            convRecord.setLastConvContentMsgId(content.getMsgId());
                            convRecord.setTime(content.getTime());
                            //好友可能为null
                            ConvFriend friend = conv.getFriend();
                            // When the friend is not loaded, avatar and name are left as they
                            // were.
                            if (friend != null) {
                                convRecord.setConvAvatar(friend.getAvatar());
                                convRecord.setConvName(friend.getShowName());
                            }
                            convRecord.setFromId(getSelfUid());
                            convRecord.setFromName(getSelfNickname());
                            int ret = dao.updateConvRecord(convRecord);
                            // Zero updated rows stop the chain before any event, so the message
                            // stays stored but is not posted or shown.
                            if (ret <= 0) {
                                throw new Exception("update conv_record fail");
                            }
                        } else {
                            //创建一条新的ConversionRecord
                            ConvRecord record = new ConvRecord();
                            record.setCrId(content.getCrId());
                            //好友可能为null
                            ConvFriend friend = conv.getFriend();
                            if (friend != null) {
                                record.setConvAvatar(friend.getAvatar());
                                record.setConvName(friend.getShowName());
                            }
                            record.setUnReadCount(0);
                            record.setTime(content.getTime());
                            record.setChatType(content.getChatType());
                            record.setLastContent(content.getContent());
                            record.setLastConvContentMsgId(content.getMsgId());
                            record.setLastType(content.getType());
                            // The conversation id is the recipient's uid, which
                            // newOutgoingContentDefault took from conv.getConvId().
                            record.setConvId(content.getToId());
                            record.setUid(getSelfUid());
                            record.setFromId(getSelfUid());
                            record.setFromName(getSelfNickname());
                            dao.insertConvRecord(record);
                        }

                        //提取referenceMsgId
                        if (!TextUtils.isEmpty(content.getExtdata())) {
                            try {
                                JSONObject extdataJson = new JSONObject(content.getExtdata());
                                // The quoted message is attached in memory so the list can show
                                // the quote. A missing quote leaves the field empty.
                                if (extdataJson.has("referenceMsgId")) {
                                    String refMsgId = extdataJson.getString("referenceMsgId");
                                    ConvContent refContent = dao.getConvContentForMsgId(refMsgId);
                                    if (refContent != null) {
                                        content.setQuoteConvContent(refContent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return content;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        //通知发送消息
                        if (content.getSendStatus() == 0 && !isSelfConv()) {
                            // Only unsent messages in conversations with other people are posted
                            // for sending. Self messages are created with send status 1 and skip
                            // this.
                            String json = GsonHelper.toJson2(content, false);
                            ConvContent clone = GsonHelper.fromJson2(json, ConvContent.class, false);
                            EventBus.getDefault().post(new EventSendConvContent(1, clone));
                        }

                        //通知管理列表
                        EventBus.getDefault().post(new EventConvRecordChange());

                        // An edit refreshes the existing item through addFileSilently and reloads
                        // the pins when the edited message is pinned. New messages are appended
                        // through addTextSilently.
                        if (content.getCode() == 6) {
                            addFileSilently(content);
                            if (content.getTopStatus() != 0) {
                                loadTopContents();
                            }
                        } else {
                            addTextSilently(content);
                        }

                        //更新本地文件
                        if (content.getIsNeedCopy() == 1) {
                            // Only messages created with isNeedCopy 1 (from sendImage, sendVideo
                            // and sendLocalFile) go to updateLocalFile.
                            updateLocalFile(content);
                        }
                        return content;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // Called after the list updates on the main thread; it sets the loading
                        // flag to true for the view.
                        getLoadingLiveData().setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Entry point for the screen. It stores the conversation and then starts five independent
     * loads, whose results may arrive in any order.
     */
    public void bindConv(ConvBean convBean) {
        // Must happen before the loads below, because each of them reads conv.
        this.conv = convBean;
        // The menu is keyed by the conversation id, which is the peer's uid (or own uid for a self
        // chat).
        loadMenuItems(convBean.getConvId());
        loadTopContents();
        // A positive time starts the history at that anchor; 0 or less loads the newest page of
        // 20.
        if (convBean.getTime() > 0) {
            //执行的anchor
            loadContentsByTime(convBean.getTime());
        } else {
            // The friend fetch and the unread state do not depend on how the history was loaded.
            loadContentsPage(20, 0);
        }
        //获取详细信息
        fetchFriend(convBean.getConvId());
        //获取会话是否未读
        loadUnreadInfo(convBean);
    }

    public void addFriendRemind() {
        // Reloads the pins, then inserts the remind system message at the current time and shows
        // it. Called after the message record is cleared.
        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // loadTopContents starts its own pipeline, so the reload does not wait for
                        // the insert below.
                        loadTopContents();
                        return s;
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, ConvContent>() {
                    @Override
                    public ConvContent apply(String s) throws Exception {
                        //插入一条系统提示信息
                        String msgId = conv.getCrId() + "_" + 1 + "_" + 101;
                        // Example: crId "abc" gives msgId "abc_1_101", the same id
                        // ensureRemindMessageAsync looks for, so both refer to one remind row.
                        ConvContent content = new ConvContent();
                        content.setType(101);
                        content.setCrId(conv.getCrId());
                        content.setTime(DateUtils.currentTimeMillis());
                        content.setChatType(1);
                        content.setContent(getString(R.string.sxw_key_348));
                        content.setFromId(getSelfUid());
                        content.setToId(conv.getConvId());
                        content.setViewType(2);
                        content.setNickname("jia");
                        content.setMsgId(msgId);

                        // Unlike ensureRemindMessageAsync, no existing row is checked here before
                        // inserting.
                        getDao().insertConvContent(content);
                        return content;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvContent content) {
                        addTextMessage(content);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setSendEnabled(boolean enabled) {
        this.sendEnabledLiveData.setValue(enabled);
    }

    /**
     * 生成默认的包含from和to的contentbean
     *
     * @return
     */
    private ConvContent newOutgoingContentDefault() {
        // Fills in every field an outgoing message needs, taken from conv and the signed-in user.
        // Callers then set the type and content.
        ConvContent content = new ConvContent();
        content.setChatType(1);//单聊
        // Shape: eight random characters, an underscore, the current millisecond time, an
        // underscore, and eight more random characters. Edits later replace this id with the
        // edited message's id.
        String unique = RandomStrings.randomString(8) + "_" + DateUtils.currentTimeMillis() + "_" + RandomStrings.randomString(8);
        content.setMsgId(unique);
        content.setTime(DateUtils.currentTimeMillis());
        content.setOffline(0);
        content.setToId(conv.getConvId());
        content.setFromId(getSelfUid());
        // Own messages start as read, so markContentsReadAndFetch does not count them as unread.
        content.setReadStatus(1);
        boolean isSelf = TextUtils.equals(conv.getConvId(), getSelfUid());
        // A message to self is marked sent at once, so sendContent and markContentsReadAndFetch
        // never post it for sending.
        content.setSendStatus(isSelf ? 1 : 0);
        // Status 1 also keeps markContentsReadAndFetch and markRead from trying to download own
        // attachments.
        content.setFileDownloadStatus(1);//自己发的消息，就不用下载文件
        content.setCrId(conv.getCrId());
        content.setNickname(getSelfNickname());
        content.setAvatar(getSelfAvatar());

        // viewType 1 marks own messages. handleConvState swaps ids only for viewType 2.
        content.setViewType(1);
        //extdata 设定from人对应的icon和nickname
        JSONObject extdataJson = new JSONObject();
        try {
            String nickname = getSelfNickname();
            extdataJson.put("fromUserName", nickname);
            String avatar = getSelfAvatar();
            // The nickname is always written, but the icon only when the avatar is non-empty.
            if (!TextUtils.isEmpty(avatar)) {
                extdataJson.put("fromUserIcon", avatar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.setExtdata(extdataJson.toString());

        return content;
    }

    private Observable<List<ConvContent>> markContentsReadAndFetch(List<ConvContent> contents) {
        // Shared by every history load. It sorts the messages, marks this conversation's unread
        // messages read up to a time bound, queues downloads, attaches quotes, re-posts unsent
        // messages, and sends a read receipt for the last message when anything changed.
        return Observable.just(contents)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<List<ConvContent>, ConvContentList>() {
                    @Override
                    public ConvContentList apply(List<ConvContent> contents) throws Exception {

                        // The sorted list is kept inside the ConvContentList for the later stages.
                        ConvContentList list = new ConvContentList();
                        //排序
                        ConvContentHelper.sortByTime(contents);
                        list.setItems(contents);
                        return list;
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContentList, ConvContentList>() {
                    @Override
                    public ConvContentList apply(ConvContentList contentList) throws Exception {
                        KeepChatDao dao = getDao();
                        //先批量更新数据库状态
                        if (!contentList.getItems().isEmpty()) {
                            //找到最后一条数据
                            ConvContent last = contentList.getItems().get(contentList.getItems().size() - 1);
                            // The bound is the later of now and the newest loaded message.
                            // Example: now 1000 and last message 1500 give 1500, so a message
                            // stamped ahead of the local clock is still covered.
                            long time = DateUtils.currentTimeMillis();
                            time = Math.max(time, last.getTime());
                            // Passes read status 1, status 0, the crId and the time bound. The
                            // returned count says how many rows changed.
                            int updates = dao.setConvContentReadStatus(1, 0, conv.getCrId(), time);
                            // The unread count is recounted only when something changed, using the
                            // same query as markRead.
                            if (updates > 0) {
                                //更新会话列表的未读数量
                                List<ConvContent> items = dao.getReadConvContents(conv.getCrId(), 0, 2);
                                dao.setConvRecordUnReadCount(items.size(), conv.getCrId());
                            }
                            // The count is kept so the last stage knows whether to post a receipt.
                            // An empty list skips the update and leaves the total unset.
                            contentList.setTotal(updates);
                        }
                        return contentList;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContentList, ConvContentList>() {
                    @Override
                    public ConvContentList apply(ConvContentList contentList) throws Exception {
                        //下载文件、补充引用消息
                        if (!contentList.getItems().isEmpty()) {
                            // Downloads and resends are collected first and then started in one
                            // batch each.
                            List<ConvContent> refresh = new ArrayList<>();
                            List<ConvContent> download = new ArrayList<>();
                            KeepChatDao dao = getDao();
                            for (ConvContent item : contentList.getItems()) {
                                //是否属于文件
                                if (FileTypeUtil.isFileType(item.getType())) {
                                    // Files not yet downloaded (status other than 1) are reset to
                                    // 0 in memory and queued.
                                    if (item.getFileDownloadStatus() != 1) {
                                        item.setFileDownloadStatus(0);
                                        download.add(item);//开始下载
                                    }
                                }

                                if (!TextUtils.isEmpty(item.getExtdata())) {
                                    try {
                                        JSONObject extdataJson = new JSONObject(item.getExtdata());
                                        if (extdataJson.has("referenceMsgId")) {
                                            String messageId = extdataJson.getString("referenceMsgId");
                                            ConvContent content = dao.getConvContentForMsgId(messageId);
                                            // Unlike markRead and sendContent, the lookup result
                                            // is set even when it is null.
                                            item.setQuoteConvContent(content);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Messages still at send status 0 are posted again as copies with
                                // send event code 1, so stored unsent messages are retried
                                // whenever history loads.
                                if (item.getSendStatus() == 0) {
                                    String json = GsonHelper.toJson2(item, false);
                                    ConvContent clone = GsonHelper.fromJson2(json, ConvContent.class, false);
                                    refresh.add(clone);
                                }
                            }

                            // processContents downloads the queued items one after another on its
                            // own threads.
                            if (!download.isEmpty()) {
                                processContents(download);
                            }

                            // One event carries the whole list of unsent copies.
                            if (!refresh.isEmpty()) {
                                //代理更新
                                EventSendConvContent temp = new EventSendConvContent(1, refresh);
                                EventBus.getDefault().post(temp);
                            }
                        }
                        return contentList;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContentList, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ConvContentList contentList) throws Exception {
                        // The receipt is posted only when rows were actually marked read, and it
                        // uses the newest message in time order.
                        if (contentList.getTotal() > 0) {
                            //更新已读列表
                            EventBus.getDefault().post(new EventConvRecordChange());
                            //以最后一条消息为准
                            EventBus.getDefault().post(new EventSendConvContent(3, contentList.getItems().get(contentList.getItems().size() - 1)));
                        }
                        return contentList.getItems();
                    }
                });

    }

    /**
     * Applies an event for the open conversation on the main thread. The event code chooses the
     * list operation, and some cases rewrite the content's code before passing it on.
     */
    private void handleConvEvent(EventUIConv convUiState) {

        ConvContent content = convUiState.getConvContent();
        switch (convUiState.getCode()) {
            // Code 0 comes from resendContent; the item is refreshed with code 1.
            case 0: {
                content.setCode(1);
                addFileMessage(content);
            }
            break;
            // Code 1 removes a message: quotes of it are cleared first, then the pins are reloaded
            // when a pinned text was removed.
            case 1: {
                //清除引用该消息的引用
                clearQuoteReferences(content);
                //刷新是否置顶
                if (content.getType() == 1 && content.getTopStatus() != 0) {
                    loadTopContents();
                }
            }
            break;
            // Code 2 is an incoming message.
            case 2: { //接受消息
                // For text: an edit (code 6) refreshes the existing item and reloads the pins when
                // it is pinned; code 7 changes nothing here; any other text is marked read.
                if (content.getType() == 1) {
                    if (content.getCode() == 6) {//编辑
                        addFileMessage(content);
                        //是否更新置顶
                        if (content.getTopStatus() != 0) {
                            loadTopContents();
                        }
                    } else if (content.getCode() != 7) {
                        // markRead stores the read state, posts the receipt and then shows the
                        // message.
                        markRead(content);
                    }
                } else {
                    //其他类型 直接mark read
                    markRead(content);
                }
                // Any incoming text ends the peer's typing indicator at once and cancels the
                // pending five-second timer.
                if (content.getType() == 1) {
                    //收到文本消息后恢复正常的输入状态
                    stateLiveData.setValue(2);
                    if (timerDisposable != null) {
                        timerDisposable.dispose();//取消延迟处理 正常状态
                    }
                }
            }
            break;
            // Code 3 only forwards the content time to recallMessage.
            case 3: {
                recallMessage(content.getTime());
            }
            break;
            // Codes 4 and 12 both refresh the item with code 4.
            case 4:
            case 12: {
                //更新发送状态
                content.setCode(4);
                addFileMessage(content);
            }
            break;
            // Code 5 carries the peer's typing state as the content text.
            case 5: { //接受输入信号

                // The content must be numeric text, as sendTypingState produces.
                int state = Integer.parseInt(content.getContent());
                stateLiveData.setValue(state);
                // Only state 1 starts the timer. Example: a single 1 with nothing after it shows
                // 1, then 2 after five seconds. Other values stay until the next signal.
                if (state == 1) {
                    //收到输入状态后启动5s定时器，如果到时间没有再次收到输入状态，则把状态设置成空闲。
                    startStateTimer();
                }
            }
            break;
            // Code 8 marks the friend as removed and re-emits conv. From then on, isNotFriend
            // returns true and sending is refused.
            case 8: { //删除朋友信息
                conv.setRunCode(0);
                conv.getFriend().setIsNotFriend(1);
                convLiveData.setValue(conv);
            }
            break;
            // Code 10 comes from downloadContent after a download succeeds or fails; the item is
            // refreshed with code 3.
            case 10: {
                content.setCode(3);
                addFileMessage(content);
            }
            break;
            // Code 11 updates the shown pinned list from the content's own topStatus.
            case 11: { //置顶消息
                addOrRemoveTop(content);
            }
            break;
            // Code 13 refreshes the item with code 8.
            case 13: {
                content.setCode(8);
                addFileMessage(content);
            }
            break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }

    public void setTopStatus(ConvContent content, boolean isCancel, boolean isPersist) {
        // Pins or unpins a message: it updates the stored row, optionally tells the peer, and
        // updates the shown pinned list in place.
        Observable.just(content)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent convContent) throws Exception {
                        //取消||置顶||新置顶
                        KeepChatDao dao = getDao();
                        // The stored row is reloaded by msgId, so fields the caller's object may
                        // lack are preserved.
                        ConvContent real = dao.getConvContentForMsgId(convContent.getMsgId());
                        // isCancel takes priority: true gives 0 whatever isPersist is; otherwise
                        // isPersist true gives 1 and false gives 2.
                        int status = isCancel ? 0 : (isPersist ? 1 : 2);
                        // Pinning (status 1 or 2) stamps the same current time on both objects.
                        // Cancelling leaves the old top time in place.
                        if (status != 0) {
                            long topTime = DateUtils.currentTimeMillis();
                            real.setTopTime(topTime);
                            convContent.setTopTime(topTime);
                        }
                        real.setTopStatus(status);
                        convContent.setTopStatus(status);
                        // Only the stored row is written. The caller's object is changed in memory
                        // for the list below.
                        dao.updateConvContent(real);
                        return convContent;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContent, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ConvContent convContent) throws Exception {
                        //是否是永久置顶
                        if (isPersist) {
                            // Only the isPersist case is sent to the peer: code 6 to pin and 7 to
                            // cancel. Status 2 pins stay local.
                            EventSendConvContent temp = new EventSendConvContent(isCancel ? 7 : 6, convContent);
                            EventBus.getDefault().post(temp);
                        }
                        // No list yet starts from an empty one.
                        List<ConvContent> tops = topContentsLiveData.getValue();
                        if (tops == null) {
                            tops = new ArrayList<>();
                        }
                        // Cancelling removes the content with List.remove, which relies on equals.
                        // Pinning appends without checking for a duplicate.
                        if (isCancel) {
                            tops.remove(convContent);
                        } else {
                            tops.add(convContent);
                        }
                        return tops;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> convContents) {
                        topContentsLiveData.setValue(convContents);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Observable<Long> ensureRemindMessageAsync(long time) {
        // Makes sure the conversation has exactly one remind message under the msgId crId_1_101
        // before history is read. It passes the given time through unchanged.
        return Observable.just(time)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Example: crId "abc" gives "abc_1_101", the same id addFriendRemind uses.
                        String msgId = conv.getCrId() + "_" + 1 + "_" + 101;
                        //查找提醒消息是否存在
                        KeepChatDao dao = getDao();
                        // An existing remind message under this id means nothing needs to be done.
                        ConvContent convContent = dao.mGetEncryptionRemindConvContent(msgId);
                        // This path needs no insert, so the time goes straight on.
                        if (convContent != null) {
                            return aLong;
                        } else {
                            // Older type 101 rows are stored under other ids; they are moved to
                            // the fixed id in the else branch below.
                            List<ConvContent> convContents = getDao().mGetOldFriendAddRemindList(conv.getCrId(), 101);
                            // With no older remind rows, the new one is placed before the oldest
                            // message, or stands alone in an empty conversation.
                            if (convContents.isEmpty()) {
                                //普通的消息
                                ConvContent old = dao.mGetOldestConvContent(conv.getCrId());
                                // Copying the oldest message keeps its conversation and user
                                // fields. Type, id, msgId, text and viewType are then replaced.
                                if (old != null) {
                                    String json = GsonHelper.toJson2(old, false);
                                    ConvContent clone = GsonHelper.fromJson2(json, ConvContent.class, false);
                                    clone.setType(101);
                                    clone.setId(0);
                                    clone.setMsgId(msgId);
                                    clone.setContent(getString(R.string.sxw_key_348));
                                    // One millisecond earlier makes it sort before the oldest
                                    // message. Example: an oldest time of 5000 gives 4999.
                                    clone.setTime(clone.getTime() - 1);
                                    clone.setViewType(2);
                                    convContent = clone;
                                } else {
                                    //没有消息 则构造一个
                                    convContent = new ConvContent();
                                    // For an empty conversation it is built from conv and own uid,
                                    // with the current time.
                                    convContent.setType(101);
                                    convContent.setCrId(conv.getCrId());
                                    convContent.setTime(DateUtils.currentTimeMillis());
                                    convContent.setChatType(1);
                                    convContent.setContent(getString(R.string.sxw_key_348));
                                    convContent.setFromId(getSelfUid());
                                    convContent.setToId(conv.getConvId());
                                    convContent.setViewType(2);
                                    convContent.setNickname("jia");
                                    convContent.setMsgId(msgId);
                                }
                                //插入
                                dao.insertConvContent(convContent);
                            } else {
                                //操作
                                String json = GsonHelper.toJson2(convContents.get(0), false);
                                // The first older remind row is copied with its id cleared to 0
                                // and the fixed msgId set, then inserted.
                                ConvContent clone = GsonHelper.fromJson2(json, ConvContent.class, false);
                                clone.setId(0);
                                clone.setMsgId(msgId);
                                clone.setContent(getString(R.string.sxw_key_348));
                                // Every older remind row is then deleted, leaving only the copy
                                // under the fixed id.
                                clone.setViewType(2);
                                //重新插入
                                dao.insertConvContent(clone);
                                //删掉老的记录
                                dao.deleteConvContent(convContents.toArray(new ConvContent[convContents.size()]));
                            }

                        }
                        // Both branches return the original value, so the caller's anchor time is
                        // unchanged.
                        return aLong;
                    }
                });
    }

    private void postConvEvent(EventUIConv event) {
        // Moves an event to the main thread and hands it directly to handleConvEvent, skipping
        // handleConvState's filter. Callers pass only contents from the open conversation.
        Observable.just(event)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<EventUIConv>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EventUIConv event) {
                        // Runs on the main thread, as handleConvEvent's LiveData updates require.
                        handleConvEvent(event);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void downloadContent(ConvContent content) {
        // Starts a file download for one message and writes the result back to its stored row.
        // Each outcome is reported as an EventUIConv with code 10.
        DownloadManager.getInstance().downloadFile(getContext(), content, new ContentDownloadListener() {
            @Override
            public void onFailure(ConvContent content, Exception e) {
                //下载失败
                KeepChatDao dao = getDao();
                // The row is reloaded by msgId, so the write starts from the stored state. If the
                // message was deleted meanwhile, nothing is written or posted.
                ConvContent real = dao.getConvContentForMsgId(content.getMsgId());
                if (real != null) {
                    // Status 2 records the failure. retryDownload later resets it to 0.
                    real.setFileDownloadStatus(2);
                    dao.updateConvContent(real);
                    postConvEvent(new EventUIConv(10, real));
                }
            }

            @Override
            public void onSuccess(ConvContent content, String fileUrl) {
                //更新数据
                KeepChatDao dao = getDao();
                ConvContent real = dao.getConvContentForMsgId(content.getMsgId());
                if (real != null) {
                    // On success the content field changes to the path the download manager
                    // returns, and the status becomes 1, which keeps the file from being queued
                    // again.
                    real.setContent(fileUrl);
                    real.setFileDownloadStatus(1);
                    dao.updateConvContent(real);
                    postConvEvent(new EventUIConv(10, real));
                }
            }
        });
    }
}
