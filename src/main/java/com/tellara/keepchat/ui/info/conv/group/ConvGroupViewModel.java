/*
 * Drives the group chat screen. Each public operation builds an RxJava chain: in-memory work runs
 * on new threads, DAO work runs on the io scheduler, EventBus events are posted along the way, and
 * LiveData is written on the Android main thread. Most of these subscriptions are added to the
 * parent's composite disposable. The conv field, set by bindConv, is the shared state that nearly
 * every chain reads through getConvBean, so bindConv has to run before loading, sending or event
 * handling touches it. Incoming EventUIConv events go through handleConvState, which either hands
 * them to dispatchUiEvent on the main thread or bumps the unread count. Outgoing messages start
 * from newBaseContent, are persisted and mirrored into the conversation record by sendContent, and
 * are then broadcast as EventSendConvContent copies.
 */
package com.tellara.keepchat.ui.info.conv.group;

import app.util.DateUtils;
import app.util.MediaSaver;
import app.util.ImageRotator;
import app.util.BitmapCompressor;
import app.util.RandomStrings;
import app.util.UriPathResolver;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.MutableLiveData;

import conversation.ConvItem;
import conversation.ConvContentHolder;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.bus.EventClearRecord;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventRefreshGroup;
import com.tellara.keepchat.bus.EventSendConvContent;
import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.GroupAdminBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.network.bean.conv.GroupNoticeBean;
import com.tellara.keepchat.network.bean.conv.GroupUserBean;
import com.tellara.keepchat.network.bean.red.SendRedBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupRecord;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.room.call.ConvGroupUserCallable;
import com.tellara.keepchat.ui.info.conv.dialog.translate.SwitchTranslateDialog;
import com.tellara.keepchat.ui2.im.conv.ConvViewModel;
import com.qyxt.qyxim.R;
import com.umeng.umcrash.UMCrash;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import app.util2.LanguageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import chat.emoji.EmojiManager;

import app.download.ContentDownloadListener;
import app.download.DownloadManager;

import app.storage.ChatCacheManager;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import message.ConvContentHelper;
import filetype.FileTypeUtil;

import app.exception.ResourceException;

import translate.TranslateLanguage;

import conversation2.ConvResult;

import json.GsonHelper;

import model.ConvMenuItem;
import model.ConvUiState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;

/**
 * 群聊界面的ViewModel
 */

public class ConvGroupViewModel extends ConvViewModel {
    /**
     * Attachment menu entries, filled once by initMenuItems with four ConvMenuItem objects in the
     * order they are added there.
     */
    public final MutableLiveData<List<ConvMenuItem>> menuLive = new MutableLiveData<>();
    /**
     * Current group with its member list. loadGroup, refreshGroupInfo and several dispatchUiEvent
     * cases write it, and loadFriend and the code 9 case read it back.
     */
    public final MutableLiveData<ConvGroup> groupLive = new MutableLiveData<>();
    /**
     * Result of loadFriend: a stored friend with status 1, or a new ConvFriend with only the uid
     * and status 0 when no stored row exists.
     */
    public final MutableLiveData<ConvFriend> friendLive = new MutableLiveData<>();
    /**
     * Starts as true. This class only exposes it through getEnabledLive.
     */
    public final MutableLiveData<Boolean> enabledLive = new MutableLiveData<>(true);

    /**
     * Pinned messages of the current conversation. It is seeded with an empty list in the
     * constructor, so updateTopContent and setTopStatus can add to or remove from getValue()
     * before refreshTopContents has replaced it with the stored list.
     */
    public final MutableLiveData<List<ConvContent>> contentsLive = new MutableLiveData<>();
    /**
     * Conversation bound by bindConv and null before that. newBaseContent, the loaders and the
     * EventBus handlers dereference it, either directly or through getConvBean.
     */
    public ConvBean conv;
    /**
     * Screen-level counters and draft. loadUiState builds the first value, and handleConvState
     * publishes copies with an incremented unread count.
     */
    public final MutableLiveData<ConvUiState> convUiLive;

    public ConvGroupViewModel(@NonNull Application application) {
        super(application);
        // Set synchronously here, before any background chain can read
        // getContentsLive().getValue() and modify the list in place.
        contentsLive.setValue(new ArrayList<>());

        convUiLive = new MutableLiveData<>();
        // Starts the menu build on a background thread. menuLive stays null until the main thread
        // receives the list.
        initMenuItems();
        // Registration here is paired with unregister in onCleared. Events can arrive before
        // bindConv sets conv.
        EventBus.getDefault().register(this);

    }

    public MutableLiveData<ConvUiState> getConvUiLive() {
        return convUiLive;
    }

    public MutableLiveData<Boolean> getEnabledLive() {
        return enabledLive;
    }

    /**
     * Builds the fixed attachment menu off the main thread and publishes it on the main thread.
     * Each entry pairs a string resource, a drawable and an int that is passed to ConvMenuItem as
     * given. Errors are ignored, so menuLive simply stays unset if construction throws.
     */
    public final void initMenuItems() {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, List<ConvMenuItem>>() {
                    @Override
                    public List<ConvMenuItem> apply(String s) throws Exception {
                        List<ConvMenuItem> items = new ArrayList<>();
                        // The third arguments (1, 2, 6 and 4) do not follow list position, so code
                        // that reads the entries must use that value rather than the index.
                        items.add(new ConvMenuItem(R.string.chat_key_21, R.drawable.ic_im_ablum, 1));
                        items.add(new ConvMenuItem(R.string.chat_key_22, R.drawable.ic_im_take, 2));
                        items.add(new ConvMenuItem(R.string.chat_key_24, R.drawable.ic_im_business_card, 6));
                        items.add(new ConvMenuItem(R.string.chat_key_17, R.drawable.ic_ui_conv_red_paper, 4));
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvMenuItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<ConvMenuItem> list) {
                        menuLive.setValue(list);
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
     * Looks up a user for a profile card and publishes the result to friendLive. The DAO query
     * runs on io, the group-based adjustments run on a new thread, and the result is delivered on
     * the main thread.
     */
    public void loadFriend(String uid, boolean isShowId) {
        Observable.just(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override // 数据库查找好友，有则返回，无则新建一个
                    public ConvFriend apply(String uid) throws Exception {
                        KeepChatDao dao = getDao();
                        String ownerUid = getUid();
                        List<ConvFriend> friends = dao.getConvFriendForUid(ownerUid, uid);
                        // When the owner has no stored friend row for this uid, a placeholder with
                        // status 0 is returned instead of null, so the rest of the chain never
                        // sees a null friend.
                        if (friends.isEmpty()) {
                            ConvFriend friend = new ConvFriend();
                            friend.setUid(uid);
                            friend.setFriendStatus(0);
                            return friend;
                        }

                        // Only the first matching row is used. It is marked with status 1 in
                        // memory only; nothing is written back to the database.
                        ConvFriend friend = friends.get(0);
                        friend.setFriendStatus(1);
                        return friend;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvFriend, ConvFriend>() {
                    @Override
                    public ConvFriend apply(ConvFriend friend) throws Exception {
                        // When isShowId is true, the ID flag is forced to 0. Otherwise the group's
                        // is_ban_showid value and group id are copied from the current groupLive
                        // value. If no group has loaded yet, the friend keeps its default flag and
                        // has no group id.
                        if (isShowId) {
                            friend.setIs_not_show_ID(0);
                        } else {
                            // LiveData.getValue is read here from a background thread, so the
                            // value seen is whatever the main thread last set.
                            ConvGroup convGroup = getGroupLive().getValue();
                            if (convGroup != null) {
                                friend.setIs_not_show_ID(convGroup.getIs_ban_showid());
                                friend.setGroupId(convGroup.getGroup_id());
                            }
                        }
                        return friend;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend friend) {
                        friendLive.setValue(friend);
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
     * 删除聊天内容
     */
    public void deleteConvContents(final List<ConvContent> contents, final boolean isGroupManager) {
        // Deletes messages in four steps: collect their ids, delete them and update the
        // conversation record on io, remove local files and broadcast the deletions, then refresh
        // the pinned list if needed. The main-thread step finally removes the rows from the
        // screen. The isGroupManager flag travels inside the ConvResult.
        Observable.just(new ConvResult(contents, isGroupManager))
                .subscribeOn(Schedulers.newThread())
                .map(new Function<ConvResult, ConvResult>() {
                    @Override
                    public ConvResult apply(ConvResult result) throws Exception {
                        // Builds the array of message ids for the batch DAO calls. For example,
                        // three contents with ids a, b and c give ["a","b","c"].
                        int length = result.getContents().size();
                        String[] msgId = new String[length];
                        for (int i = 0; i < length; i++) {
                            ConvContent content = result.getContents().get(i);
                            msgId[i] = content.getMsgId();
                            // The title is filled from the first content's crId and never
                            // overwritten, because all deleted contents are expected to share that
                            // conversation id.
                            if (result.getTitle() == null) {
                                result.setTitle(content.getCrId());
                            }
                        }
                        result.setTagArray(msgId);
                        return result;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvResult, ConvResult>() {
                    @Override
                    public ConvResult apply(ConvResult result) throws Exception {
                        // The DAO deletes every row in the id array in one call. The read-content
                        // query result is then used only for its size, which is passed to the
                        // record update together with the deleted ids.
                        KeepChatDao dao = getDao();
                        // 删除数据库中的聊天内容
                        dao.deleteConvContentForMsgId(result.getTagArray());

                        // 更新所在会话的消息内容
                        List<ConvContent> contents = dao.getReadConvContents(result.getTitle(), 0, 2);
                        // The number of conversation records the DAO reports as changed is kept in
                        // count. The third step uses it to decide whether the conversation list
                        // needs an EventConvRecordChange.
                        int notifyCount = dao.updateConvRecordForDelConvContent(result.getTitle(),
                                contents.size(), result.getTagArray());
                        result.setCount(notifyCount);
                        return result;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvResult, ConvResult>() {
                    @Override
                    public ConvResult apply(ConvResult result) throws Exception {
                        // Deleted contents are split into two groups for broadcast. Each group is
                        // posted only when it is non-empty, using event code 2 or code 8.
                        List<ConvContent> groupNotifyContents = new ArrayList<>();
                        List<ConvContent> otherNotifyContents = new ArrayList<>();
                        for (ConvContent content : result.getContents()) {
                            // Only file-type messages whose content is a local path are removed
                            // from disk. Contents that are empty or start with "http" are remote
                            // references and are left alone.
                            if (FileTypeUtil.isFileType(content.getType())) {
                                //删除本地文件内容
                                if (!TextUtils.isEmpty(content.getContent()) &&
                                        !content.getContent().startsWith("http")) {
                                    File file = new File(content.getContent());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            // The Gson round trip makes a separate ConvContent, so EventBus
                            // subscribers never share an object with the list shown on screen.
                            ConvContent delContent = GsonHelper.fromJson2(GsonHelper.toJson2(content,false),
                                    ConvContent.class,false);
                            // A content goes to the code 2 group only when the ConvResult's loaded
                            // flag is set and either its viewType is 1 or the bound conversation
                            // marks the current user as group manager. Every other content goes to
                            // code 8.
                            if (result.getLoaded() && (content.getViewType() == 1
                                    || getConvBean().isGroupManager())) {
                                groupNotifyContents.add(delContent);
                            } else {
                                otherNotifyContents.add(delContent);
                            }

                        }
                        if (!groupNotifyContents.isEmpty()) {
                            EventBus.getDefault().post(new EventSendConvContent(
                                    2, groupNotifyContents));
                        }
                        if (!otherNotifyContents.isEmpty()) {
                            EventBus.getDefault().post(new EventSendConvContent(
                                    8, otherNotifyContents));
                        }

                        if (result.getCount() > 0) { //更新聊天列表的记录
                            EventBus.getDefault().post(new EventConvRecordChange());
                        }

                        return result;
                    }
                })
                .map(new Function<ConvResult, ConvResult>() {
                    @Override
                    public ConvResult apply(ConvResult result) throws Exception {
                        // A single pinned message among the deleted ones is enough to reload the
                        // whole pinned list, so the loop stops at the first one with a non-zero
                        // topStatus.
                        for (ConvContent content : result.getContents()) {
                            if (content.getTopStatus() != 0) {
                                // 更新置顶的列表
                                refreshTopContents();
                                break;
                            }
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvResult result) {
                        deleteContents(result.getContents()); // 刷新界面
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
     * Loads the group through loadGroupInfo (remote first, local fallback), stores it on the bound
     * conversation, and publishes it to groupLive. Long.parseLong on a non-numeric id throws, and
     * the error reaches onError, which shows the net_key_6 message.
     */
    public final void loadGroup(final String groupId) {
        Observable.just(groupId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<String, ObservableSource<ConvGroup>>() {
                    @Override
                    public ObservableSource<ConvGroup> apply(String s) throws Exception {
                        // loadGroupInfo never completes empty. It either emits one group or fails
                        // when no local copy exists either.
                        return loadGroupInfo(Long.parseLong(s));
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup group) throws Exception {
                        // The group is attached to conv before groupLive is set. This lets
                        // sendContent, receiveContent and prepareContents, which read
                        // getConvBean().getGroup(), take the avatar, name and owner from it.
                        conv.setGroup(group);
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return group;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        getGroupLive().setValue(group);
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

    /**
     * Loads history starting from a given time, after ensureGreetingRecord has made sure the
     * greeting row exists. ensureGreetingRecord passes the time through unchanged. The rows are
     * enriched by prepareContents and appended with addMessages(contents, false, null).
     */
    public void loadContentsBefore(final long time) {
        Observable.just(time)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Long aLong) throws Exception {
                        // The greeting check completes before the query, so a greeting inserted
                        // for an empty conversation appears in this same page.
                        return ensureGreetingRecord(aLong);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(Long from) throws Exception {
                        // The array 6, 7, 9 is the same code list that every history loader in
                        // this class passes to the DAO.
                        return getDao().getConvContentForTime(getConvBean().getCrId(),
                                from, new int[]{6, 7, 9});
                    }
                })
                .flatMap(new Function<List<ConvContent>, ObservableSource<List<ConvContent>>>() {
                    @Override
                    public ObservableSource<List<ConvContent>> apply(List<ConvContent> contents) throws Exception {
                        return prepareContents(contents);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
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

    /**
     * Loads messages between from and end. Unlike the other loaders, it skips the greeting check.
     * It passes true and the anchor msgId to addMessages.
     */
    public void loadContentsAfter(final long from, final long end, final String msgId) {
        Observable.just(from)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(Long from) throws Exception {
                        return getDao().getConvContentForTime(getConvBean().getCrId(),
                                from, end, 6, 7, 9);
                    }
                })
                .flatMap(new Function<List<ConvContent>, ObservableSource<List<ConvContent>>>() {
                    @Override
                    public ObservableSource<List<ConvContent>> apply(List<ConvContent> contents) throws Exception {
                        return prepareContents(contents);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        addMessages(contents, true, msgId);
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
     * Loads one page by limit and offset, after the greeting check with a start time of 0.
     * bindConv calls it with 20 and 0 when the conversation has no anchor time.
     */
    public void loadContentsPage(final int limit, final int offset) {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(String s) throws Exception {
                        return ensureGreetingRecord(0);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(Long aLong) throws Exception {
                        return getDao().getConvContents(getConvBean().getCrId(), limit, offset, 6, 7, 9);
                    }
                })
                .flatMap(new Function<List<ConvContent>, ObservableSource<List<ConvContent>>>() {
                    @Override
                    public ObservableSource<List<ConvContent>> apply(List<ConvContent> contents) throws Exception {
                        return prepareContents(contents);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        addMessages(contents, false, null);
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
     * Runs the same page query as loadContentsPage but adds the rows with the true flag. It then
     * sets the loading LiveData to true on the main thread once the first page is in place.
     */
    public void loadFirstPage(final int limit, final int offset) {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(String s) throws Exception {
                        return ensureGreetingRecord(0);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(Long aLong)  throws Exception {
                        return getDao().getConvContents(getConvBean().getCrId(), limit, offset, 6, 7, 9);
                    }
                })
                .flatMap(new Function<List<ConvContent>, ObservableSource<List<ConvContent>>>() {
                    @Override
                    public ObservableSource<List<ConvContent>> apply(List<ConvContent> contents) throws Exception {
                        return prepareContents(contents);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        addMessages(contents, true, null);

                        // 加载完毕
                        getLoadingLiveData().setValue(true);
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
     * 刷新置顶消息列表
     */
    public final void refreshTopContents() {
        // Reloads the pinned list from the database and replaces the contentsLive value. Any
        // in-place edits made by updateTopContent or setTopStatus are overwritten by the stored
        // state. It starts its own chain, so calls from background steps in other chains return
        // immediately.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(String s) throws Exception {
                        // Reads crId through getConvBean, so this fails in onError (which is
                        // silent) when no conversation is bound yet.
                        return getDao().mGetTopConvContentsForCrId(getConvBean().getCrId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        getContentsLive().setValue(contents);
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
     * 初始化聊天窗口UI数据
     */
    public final void loadUiState(ConvBean conv) {
        // Builds the initial ConvUiState for the bound conversation: the unread count from the
        // DAO, the @ count and notice count fixed at 0, and the draft from the conversation
        // record.
        Observable.just(conv)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ConvBean, ConvUiState>() {
                    @Override
                    public ConvUiState apply(ConvBean conv) throws Exception {
                        ConvUiState convUIBean = new ConvUiState();

                        KeepChatDao dao = getDao();
                        // 初始化@数量
                        String uid = getUid();
                        // The two bounds are the current uid followed by '&' and by '#'. For uid
                        // 42 they are "42&" and "42#", and they are passed to getUnReadConvContent
                        // as given.
                        String startStr = uid + "&";
                        String endStr = uid + "#";
                        List<ConvContent> unReadContents = dao.getUnReadConvContent(startStr, endStr, conv.getCrId());
                        convUIBean.setAtCount(0);
                        // 初始化未读消息数量
                        convUIBean.setUnReadCount(unReadContents == null ? 0 : unReadContents.size());

                        // With no conversation record yet, the draft falls back to an empty string
                        // rather than null.
                        ConvRecord record = dao.getConvRecordForCrId(conv.getCrId());
                        convUIBean.setNoticeCount(0);
                        convUIBean.setDraft(record == null ? "" : record.getLastDraft());

                        return convUIBean;
                    }
                })
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvUiState>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvUiState uiState) {
                        getConvUiLive().setValue(uiState);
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
     * 保存草稿内容
     *
     * @param draft 草稿内容
     */
    public void saveDraft(String draft) {
        // A null draft is stored as an empty string, so clearing the input always writes a value.
        Observable.just(draft == null ? "" : draft)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String draft) throws Exception {
                        KeepChatDao dao = getDao();
                        // The returned row count is used only to decide whether to post
                        // EventConvRecordChange. With no matching record the count is 0 and
                        // nothing is posted.
                        int count = dao.saveConvRecordDraft(getConvBean().getCrId(), draft);
                        return count;
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer count) {
                        if (count > 0) {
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
     * 发送自定义表情消息
     */
    public void sendCustomEmoji(final ConvEmojiRecord record) {
        // Sends a stored custom emoji as an image message (type 2) without going through
        // sendContent. It copies the file into conversation storage, writes the emoji dimensions
        // and URL into extdata, persists the message and conversation record, broadcasts a copy
        // with code 1, and adds it to the screen on the main thread.
        Observable.just(record).subscribeOn(Schedulers.newThread())
                .map(new Function<ConvEmojiRecord, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvEmojiRecord record) throws Exception {
                        ConvContent content = newBaseContent();
                        content.setType(2);
                        // The emoji's local file is copied, and the copy's absolute path becomes
                        // the message content. Later deletion of that message therefore removes
                        // the copy, not the emoji library file.
                        File tempFile = new File(record.getLocalPath());
                        File targetFile = MediaSaver.copyConvFile(getContext(), tempFile);
                        content.setContent(targetFile.getAbsolutePath());
                        // extdata already holds fromUserName and possibly fromUserIcon from
                        // newBaseContent. The emoji keys are added beside them, and isCustomEmoji
                        // is set to true.
                        JSONObject jsonObject = new JSONObject(content.getExtdata());
                        jsonObject.put("width", record.getImageWidth());
                        jsonObject.put("height", record.getImageHeight());
                        jsonObject.put("url", record.getNetPath());
                        jsonObject.put("isCustomEmoji", true);
                        content.setExtdata(jsonObject.toString());
                        return content;
                    }
                }).observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        KeepChatDao dao = getDao();
                        // The message row is inserted before the conversation record is touched. A
                        // failed record update therefore leaves the message stored but never
                        // shown, because onError is empty.
                        dao.insertConvContent(content);

                        // An existing record is updated to show this message as the latest. When
                        // the bound conversation has a group, its current avatar and name are
                        // refreshed too.
                        ConvRecord record = dao.getConvRecordForCrId(content.getCrId());
                        if (record != null) {
                            record.setLastType(content.getType());
                            record.setLastContent(content.getContent());
                            record.setLastConvContentMsgId(content.getMsgId());
                            record.setTime(content.getTime());
                            ConvGroup convGroup = getConvBean().getGroup();
                            if (convGroup != null) {
                                record.setConvAvatar(convGroup.getAvatar());
                                record.setConvName(convGroup.getName());
                            }

                            record.setFromId(getUid());
                            // This path takes the sender name from getUserInfo().getNickname(),
                            // while sendContent uses getNickname().
                            record.setFromName(getUserInfo().getNickname());
                            // 更新会话记录
                            int count = dao.updateConvRecord(record);
                            // A zero update count is turned into an exception, which stops the
                            // chain before the broadcast and the UI step.
                            if (count <= 0) {
                                throw new Exception("update conv_record fail");
                            }
                        } else {
                            // With no record yet, a new one is created with an unread count of 0
                            // and keyed by the bound conversation's crId and convId.
                            record = new ConvRecord();
                            record.setCrId(getConvBean().getCrId());
                            ConvGroup convGroup = getConvBean().getGroup();
                            if (convGroup != null) {
                                record.setConvAvatar(convGroup.getAvatar());
                                record.setConvName(convGroup.getName());
                            }

                            record.setUnReadCount(0);
                            record.setTime(content.getTime());
                            record.setChatType(content.getChatType());
                            record.setLastContent(content.getContent());
                            record.setLastConvContentMsgId(content.getMsgId());
                            record.setLastType(content.getType());
                            record.setConvId(getConvBean().getConvId());
                            record.setUid(getUid());

                            record.setFromId(getUid());
                            record.setFromName(getUserInfo().getNickname());
                            dao.insertConvRecord(record);
                        }
                        return content;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        // The copy, not the object later passed to addTextMessage, is what
                        // EventBus subscribers receive.
                        ConvContent notifyContent = GsonHelper.fromJson2(GsonHelper.toJson2(content,false),
                                ConvContent.class, false);
                        EventBus.getDefault().post(new EventSendConvContent(
                                1, notifyContent));
                        return content;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    // Runs on the main thread after the row and record are stored and the send
                    // event has been posted.
                    @Override
                    public void onNext(ConvContent convContent) {
                        // 通知界面更新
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
     * Builds an image message (type 2) for a file path and hands it to sendContent. isNeedCopy is
     * stored on the content; sendContent calls updateLocalFile when it equals 1. sendLocalFile
     * calls this from a background thread, which works because this method only prepares the
     * content and starts a chain.
     */
    public void sendImage(String path, int isNeedCopy) {
        ConvContent content = newBaseContent();
        content.setType(2);
        content.setContent(path);
        content.setIsNeedCopy(isNeedCopy);
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            // getImageSize returns the width at index 0 and the height at index 1. Both are put
            // into extdata. If JSON handling fails, the message is still sent without dimensions.
            int[] size = ImageRotator.getImageSize(path);
            jsonObject.put("width", size[0]);
            jsonObject.put("height", size[1]);
            content.setExtdata(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendContent(content);
    }

    /**
     * Turns the JSON returned after creating a red packet into a type 8 message. The content is
     * the packet id as a string. extdata carries the amount as content, the comment as remarks,
     * and moneyType and redPaperStatus both set to 1.
     */
    public void sendRedPacket(String json) {
        SendRedBean redBean = GsonHelper.fromJson2(json, SendRedBean.class, false);
        ConvContent content = newBaseContent();
        content.setType(8);
        content.setContent(String.valueOf(redBean.getId()));
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            jsonObject.put("content", redBean.getAmount());
            jsonObject.put("remarks", redBean.getComment());
            jsonObject.put("moneyType", 1);
            jsonObject.put("redPaperStatus", 1);
            content.setExtdata(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendContent(content);
    }

    /**
     * Builds a text message (type 1) and sends it. quoteType 8 attaches a reference to the quoted
     * message. quoteType 9 turns the send into an edit of the quoted message: the same msgId, code
     * 6 and a bumped contentVersion. A JSON failure anywhere drops the whole send and only prints
     * the stack trace.
     */
    public void sendText(String content, ConvContent quoteContent, int quoteType) {
        try {
            ConvContent convContent = newBaseContent();
            convContent.setType(1);
            // The @ mention ids are extracted from the typed text by EmojiManager. The toUserIds
            // key is added only when the result is non-empty.
            String toUserIds = EmojiManager.getInstance().extractAtIds(content);
            if (!TextUtils.isEmpty(toUserIds)) {
                JSONObject jsonObject = new JSONObject(convContent.getExtdata());
                jsonObject.put("toUserIds", toUserIds);
                convContent.setExtdata(jsonObject.toString());
            }

            if (quoteContent != null) {
                JSONObject jsonObject = new JSONObject(convContent.getExtdata());
                // The reference is stored as a msgId only. sendContent and prepareContents later
                // resolve it to the quoted ConvContent through the DAO.
                if (quoteType == 8) {
                    jsonObject.put("referenceMsgId", quoteContent.getMsgId());
                } else if (quoteType == 9) {
                    JSONObject object = new JSONObject(quoteContent.getExtdata());
                    int version = object.has("contentVersion") ? object.getInt("contentVersion") : 0;
                    version++;
                    jsonObject.put("contentVersion", version);
                    // Reusing the msgId together with code 6 makes sendContent update the existing
                    // row instead of inserting a second one.
                    convContent.setMsgId(quoteContent.getMsgId());
                    convContent.setCode(6);
                }
                convContent.setExtdata(jsonObject.toString());
            }
            convContent.setContent(content);
            sendContent(convContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a picked Uri to a file path and media type on a background thread, then sends it as
     * an image or video with isNeedCopy set to 1. A null resolution, an empty type or any other
     * type is raised as an error that surfaces through showError.
     */
    public void sendLocalFile(Uri uri) {
        Observable.just(uri).subscribeOn(Schedulers.newThread())
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri uri) throws Exception {
                        // The resolver returns a two-element array: the path at index 0 and the
                        // type string at index 1.
                        String[] images = UriPathResolver.resolveFilePath(getContext(), uri);
                        if (images == null) {
                            throw new Exception("images is null uri path=" + uri.getPath() + " Uri=" + uri);
                        }
                        String path = images[0];
                        String type = images[1];
                        if (TextUtils.isEmpty(type)) {
                            throw new Exception("image type is null path=" + path + " Uri=" + uri);
                        } else if ("image".equalsIgnoreCase(type)) {
                            sendImage(path, 1);
                        } else if ("video".equals(type)) {
                            sendVideo(path, 1);
                        } else {
                            throw new Exception("path=" + path + " type=" + type + " Uri=" + uri);
                        }
                        return "";
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResourceException carries its own message resource. Any other failure
                        // is logged to UMCrash with the GetLocalFileException tag and shown with
                        // the generic own_key_59 message.
                        if (e instanceof ResourceException) {
                            showError(e, ((ResourceException) e).getMessageRes());
                        } else {
                            UMCrash.generateCustomLog(e, "GetLocalFileException");
                            showError(e, R.string.own_key_59);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a type 10 video message. sendContent extracts its duration and thumbnail before
     * storing it.
     */
    public void sendVideo(String path, int isNeedCopy) {
        ConvContent content = newBaseContent();
        content.setType(10);
        content.setContent(path);
        content.setIsNeedCopy(isNeedCopy);
        sendContent(content);
    }

    /**
     * Builds a type 3 voice message. The duration is stored in extdata unchanged, in whatever unit
     * the caller passes.
     */
    public void sendVoice(String path, long duration) {
        ConvContent content = newBaseContent();
        content.setType(3);
        content.setContent(path);
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            jsonObject.put("voiceDuration", duration);
            content.setExtdata(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendContent(content);
    }

    /**
     * Turns translation display off for one message. It sets isTranslate to false in the in-memory
     * extdata without writing the database, then redraws the row on the main thread with code 4.
     */
    public void hideTranslation(ConvContent content) {
        Observable.just(content)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        JSONObject jsonObject = new JSONObject(content.getExtdata());
                        // Only the flag changes. A previous translateText stays in extdata, so
                        // showing the translation again does not need the text to be kept
                        // elsewhere.
                        jsonObject.put("isTranslate", false);
                        content.setExtdata(jsonObject.toString());
                        return content;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvContent translateText) {
                        translateText.setCode(4);
                        addFileMessage(translateText);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void translateFromTo(SwitchTranslateDialog.TranslateData data) {
        // The dialog tag must hold the ConvContent being translated. The cast fails for any other
        // type, and that failure reaches the silent onError.
        Observable.just((ConvContent) data.getTag())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<ConvContent, ObservableSource<ConvContent>>() {
                    @Override
                    public ObservableSource<ConvContent> apply(ConvContent content) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // The callback-based translator is wrapped in Observable.create so
                                // its result joins the chain. The dialog's originalText and
                                // translatedText values are used as language codes for the from
                                // and to sides. The text sent is content.getAtUserContent().
                                Translator.getInstance(new TranslateParameters.Builder().
                                        source("ydtranslate").
                                        from(LanguageManager.getInstance().getLanguageByCode(data.getOriginalText())).
                                        to(LanguageManager.getInstance().getLanguageByCode(data.getTranslatedText())).build()).lookup(content.getAtUserContent(), "", new TranslateListener() {
                                    @Override
                                    public void onError(TranslateErrorCode translateErrorCode, String s) {
                                        emitter.onError(new Throwable(translateErrorCode.message));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onResult(Translate translate, String s, String s1) {
                                        // Only the first entry of translations is emitted, and
                                        // onComplete follows it.
                                        emitter.onNext((String) translate.translations.get(0));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onResult(List<Translate> translates, List<String> list, List<TranslateErrorCode> list1, String s) {

                                    }

                                });
                            }
                        }).observeOn(Schedulers.newThread()).map(new Function<String, ConvContent>() {
                            @Override
                            public ConvContent apply(String translateText) throws Exception {
                                // Marks the message as translated and stores the text in its
                                // extdata. The same object is returned and changed in memory only;
                                // this chain writes nothing to the database.
                                JSONObject object = new JSONObject(content.getExtdata());
                                object.put("isTranslate", true);
                                object.put("translateText", translateText);
                                content.setExtdata(object.toString());
                                return content;
                            }
                        });

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvContent translateText) {
                        // Code 4 makes addFileMessage redraw the row with the translation state
                        // now in extdata.
                        translateText.setCode(4);
                        addFileMessage(translateText);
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
     * Same flow as translateFromTo, but the source language is TranslateLanguage.AUTO and the
     * target is the language setting from LanguageManager.
     */
    public void translateToDefault(ConvContent item) {
        Observable.just(item)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<ConvContent, ObservableSource<ConvContent>>() {
                    @Override
                    public ObservableSource<ConvContent> apply(final ConvContent item) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // The text sent is item.getAtUserContent(), not the raw content.
                                Translator.getInstance(new TranslateParameters.Builder().
                                        source("ydtranslate").
                                        from(LanguageManager.getInstance().getLanguageByCode(TranslateLanguage.AUTO.getCode())).
                                        to(LanguageManager.getInstance().getLanguageSetting()).build()).lookup(item.getAtUserContent(), "", new TranslateListener() {
                                    @Override
                                    public void onError(TranslateErrorCode translateErrorCode, String s) {
                                        emitter.onError(new Throwable(translateErrorCode.message));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onResult(Translate translate, String s, String s1) {
                                        emitter.onNext((String) translate.translations.get(0));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onResult(List<Translate> translates, List<String> list, List<TranslateErrorCode> list1, String s) {

                                    }

                                });
                            }
                        }).observeOn(Schedulers.newThread()).map(new Function<String, ConvContent>() {
                            @Override
                            public ConvContent apply(String translateText) throws Exception {
                                JSONObject object = new JSONObject(item.getExtdata());
                                object.put("isTranslate", true);
                                object.put("translateText", translateText);
                                item.setExtdata(object.toString());
                                return item;
                            }
                        });

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvContent translateText) {
                        translateText.setCode(4);
                        addFileMessage(translateText);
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
     * Reloads the group from the local database only, with its members, the notice read time from
     * the group record, the owner flag, the user's own member entry and the parsed notice. It is
     * used by onEventRefreshGroup for refresh types other than 1.
     */
    public void refreshGroupInfo(final String groupId) {
        Observable.just(groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvGroup>() {
                    @Override
                    public ConvGroup apply(String s) throws Exception {
                        KeepChatDao dao = getDao();
                        // groups.get(0) throws when the group is not stored, and that error only
                        // reaches onError, which prints it. Members come from
                        // getConvGroupUsersNotIn with the same id.
                        List<ConvGroup> groups = dao.getConvGroupForGroupId(Long.parseLong(s));
                        ConvGroup group = groups.get(0);
                        group.setUsers(dao.getConvGroupUsersNotIn(Long.parseLong(s)));

                        // The group record key is the current uid, '#' and the group id. For uid 7
                        // and group 42 that is "7#42".
                        ConvGroupRecord record = dao.getConvGroupRecordForCrId(getUid() + '#' + group.getGroup_id());
                        if (record != null) {
                            group.setReadNoticeTime(record.getReadNoticeTime());
                        }
                        return group;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup group) throws Exception {
                        // The owner flag compares the current uid with owner_uid as strings. The
                        // loop stops at the first member whose user_id matches the uid.
                        group.setOwner(TextUtils.equals(getUid(), group.getOwner_uid()));
                        for (ConvGroupUser user : group.getUsers()) {
                            if (TextUtils.equals(getUid(), String.valueOf(user.getUser_id()))) {
                                group.setOwnUser(user);
                                break;
                            }
                        }
                        // The notice is stored as JSON text on the group and parsed here into
                        // GroupNoticeBean. An empty notice leaves groupNotice unset.
                        if (!TextUtils.isEmpty(group.getNotice())) {
                            GroupNoticeBean bean = GsonHelper.fromJson2(group.getNotice(), GroupNoticeBean.class, false);
                            group.setGroupNotice(bean);
                        }
                        return group;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        getGroupLive().setValue(group);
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
     * Marks a message's download as not done (status 0) in the database, then starts the download
     * again. downloadContent is called from a new-thread observer, not the main thread.
     */
    public void resetDownloadStatus(ConvContent content) {
        Observable.just(content)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        KeepChatDao dao = getDao();
                        // Only the database row changes. The passed content keeps its old status
                        // value in memory until downloadContent reports back through event code
                        // 10.
                        dao.setConvContentFileDownloadStatus(0,
                                content.getMsgId());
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
                        downloadContent(content);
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
     * Resets a message to unsent (send status 0) in the database and re-broadcasts a copy with
     * code 1, so the sending side picks it up again.
     */
    public void resetSendStatus(ConvContent content) {
        Observable.just(content)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        KeepChatDao dao = getDao();
                        // Only the database row's status changes here. The copy posted in onNext
                        // is taken from the object the caller passed in.
                        dao.setConvContentSendStatus(0, content.getMsgId());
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
                        ConvContent notifyContent = GsonHelper.fromJson2(GsonHelper.toJson2(content,false),
                                ConvContent.class,false);
                        EventBus.getDefault().post(new EventSendConvContent(
                                1, notifyContent));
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
     * 接收消息内容
     *
     * @param content 接收到的消息内容
     */
    public void receiveContent(ConvContent content) {
        // Handles one incoming message for the open conversation. It marks the message read,
        // recounts unread messages, resolves the quoted message and the sender's member entry,
        // starts file downloads, broadcasts code 3 and a record change, and finally adds the row
        // on the main thread.
        Observable.just(content)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvItem>() {
                    @Override //封装数据
                    public ConvItem apply(ConvContent content) throws Exception {
                        ConvItem convItem = new ConvItem();
                        convItem.setContent(content);
                        // ConvItem carries the content through the chain together with the later
                        // of now and the message time. Its title slot holds the referenceMsgId
                        // when extdata has one.
                        convItem.setTime(Math.max(DateUtils.currentTimeMillis(), content.getTime()));
                        if (!TextUtils.isEmpty(content.getExtdata())) {
                            try {
                                JSONObject j = new JSONObject(content.getExtdata());
                                // A malformed extdata only logs, and the message continues without
                                // a quote.
                                if (j.has("referenceMsgId")) {
                                    convItem.setTitle(j.getString("referenceMsgId"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return convItem;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvItem, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvItem convItem) throws Exception {
                        KeepChatDao dao = getDao();
                        // The incoming message is marked read both in the database and on the
                        // object, because the user is looking at this conversation.
                        dao.setConvContentReadStatus(1, convItem.getContent().getMsgId());
                        convItem.getContent().setReadStatus(1);
                        // The record's unread count is set to the size of this query's result
                        // rather than to 0.
                        List<ConvContent> unReadContents = dao.getReadConvContents(convItem.getContent().getCrId(), 0, 2);
                        dao.setConvRecordUnReadCount(unReadContents.size(), convItem.getContent().getCrId());
                        if (convItem.getTitle() != null) {
                            ConvContent quoteContent = dao.getConvContentForMsgId(convItem.getTitle());
                            if (quoteContent != null) {
                                convItem.getContent().setQuoteConvContent(quoteContent);
                            }
                        }
                        // Both the conversation id and fromId are parsed as longs. A non-numeric
                        // value throws, and then the message is not shown, because onError only
                        // prints.
                        if (!TextUtils.isEmpty(convItem.getContent().getFromId())) {
                            ConvGroupUser user = dao.getConvGroupUserForUid(Long.parseLong(getConvBean().getConvId()),
                                    Long.parseLong(convItem.getContent().getFromId()));
                            if (user != null) {
                                // The owner comparison uses the bound group when loadGroup has
                                // already set it. Otherwise it reads the stored group from the
                                // DAO; if neither exists, the flag is left as loaded.
                                if (getConvBean().getGroup() == null) {
                                    ConvGroup group = dao.mGetConvGroupForGroupId(Long.parseLong(getConvBean().getConvId()));
                                    if (group != null) {
                                        user.setIs_group_owner(TextUtils.equals(group.getOwner_uid(), String.valueOf(user.getUser_id())) ? 1 : 0);
                                    }
                                } else {
                                    user.setIs_group_owner(TextUtils.equals(getConvBean().getGroup().getOwner_uid(),
                                            String.valueOf(user.getUser_id())) ? 1 : 0);
                                }
                                convItem.getContent().setConvGroupUser(user);
                            }
                        }
                        return convItem.getContent();
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override  //发布消息
                    public ConvContent apply(ConvContent convContent) throws Exception {
                        // 判断是否需要下载文件，并开启下载,并且发送消息到ui界面
                        if (FileTypeUtil.isFileType(convContent.getType())) {
                            // File messages whose download status is not 1 are reset to 0 and
                            // downloaded. The download result later redraws the row through event
                            // code 10.
                            if (convContent.getFileDownloadStatus() != 1) {
                                convContent.setFileDownloadStatus(0);
                                downloadContent(convContent);
                            }
                        }
                        // The broadcast happens on a background thread before the main thread adds
                        // the row. EventBus subscribers may see the message first.
                        EventBus.getDefault().post(new EventSendConvContent(
                                3, convContent));
                        EventBus.getDefault().post(new EventConvRecordChange());// 更新时间信息等

                        return convContent;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // 更新界面信息
                        addTextMessage(convContent);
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
     * 更新置顶消息的列表
     *
     * @param convContent 置顶消息内容
     */
    public final void updateTopContent(ConvContent convContent) {
        // Adds or removes one message in the pinned list held by contentsLive, then republishes
        // that same list. A topStatus of 0 removes; any other value adds. Removal depends on
        // ConvContent.equals matching the instance in the list.
        Observable.just(convContent)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<ConvContent, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ConvContent convContent) throws Exception {
                        List<ConvContent> contents = getContentsLive().getValue();
                        // The list object from getValue() is changed on a background thread before
                        // setValue runs on the main thread.
                        if (convContent.getTopStatus() == 0) {
                            // 取消置顶
                            contents.remove(convContent);
                        } else {// 置顶
                            contents.add(convContent);
                        }
                        return contents;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        getContentsLive().setValue(contents);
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
     * 移除所有的引用内容
     *
     * @param convContent 被引用的内容
     */
    public final void clearReferences(final ConvContent convContent) {
        // Runs when a message is removed. Every stored message that quotes it has referenceMsgId
        // removed from its extdata, its quote cleared and code 5 set. The rows are saved in one
        // batch update and re-added to the cache, and finally the removed message is taken off the
        // screen.
        Observable.just(convContent)
                .subscribeOn(Schedulers.io())
                .map(new Function<ConvContent, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ConvContent convContent) throws Exception {
                        KeepChatDao dao = getDao();
                        // The DAO looks up rows whose extdata references this message's msgId. An
                        // empty result skips the update, but the removed message still leaves the
                        // screen.
                        List<ConvContent> contents = dao.getConvContentForReferenceMsgId(convContent.getMsgId());
                        if (contents.size() > 0) {
                            ConvContent[] array = new ConvContent[contents.size()];
                            for (int i = 0; i < contents.size(); i++) {
                                ConvContent c = contents.get(i);
                                JSONObject jsonObject = new JSONObject(c.getExtdata());
                                // Only the reference key is removed. Other extdata fields, such as
                                // the sender name, stay unchanged in the saved row.
                                jsonObject.remove("referenceMsgId");
                                c.setExtdata(jsonObject.toString());
                                c.setCode(5);// 告诉页面更新，不存在有引用的内容了
                                c.setQuoteConvContent(null);
                                array[i] = c;
                            }
                            dao.updateConvContent(array);
                        }
                        return contents;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<List<ConvContent>, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(List<ConvContent> convContents) throws Exception {
                        for (ConvContent content : convContents) {
                            // The rows are updated through addFileSilently one by one on a new
                            // thread.
                            addFileSilently(content);
                        }
                        return convContents;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        // Runs for every emission, including an empty list, so the removed message
                        // always leaves the list.
                        removeMessage(convContent);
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
     * 发送消息内容
     *
     * @param content 消息内容
     */
    public void sendContent(ConvContent content) {
        // The central send pipeline. It prepares media, saves or updates the message, creates or
        // updates the conversation record, and resolves quotes. It then broadcasts a copy with
        // code 1, adds the message to the cache, and on the main thread sets the loading LiveData
        // so the list scrolls. The send events built by sendImage, sendVideo, sendVoice, sendText
        // and sendRedPacket all arrive here.
        Observable.just(content)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent newContent) throws Exception {
                        // 根据情况判断是否压缩或旋转图片
                        if (10 == newContent.getType()) {// 视频
                            // 获取视频的第一帧
                            int position = newContent.getContent().lastIndexOf(".");
                            // Without a '.' in the path there is no base name for the thumbnail,
                            // so video metadata extraction is skipped and the message is stored
                            // without duration or size.
                            if (position != -1) {
                                // 提取视频的时长和略缩图
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                // The video is opened by path. The frame at 1000 microseconds (1
                                // ms) becomes the thumbnail, and the retriever is released before
                                // any file work.
                                mmr.setDataSource(newContent.getContent());
                                String extractMetadata = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                Bitmap bitmap = mmr.getFrameAtTime(1000); //单位为微秒
                                mmr.release();

                                // 保存图片，并获取提取视频的时长，保存到ConvContent中
                                String path = newContent.getContent().substring(0, position) +
                                        "_mini.jpg";
                                // 压缩图片
                                BitmapCompressor.compressToFile(bitmap, path, 502);
                                // The duration metadata is in milliseconds. It is converted to
                                // seconds and rounded up, so 1500 ms gives 2 s and 400 ms gives 1
                                // s, never 0 for a non-zero video. For example, "/v/clip.mp4" gets
                                // its thumbnail at "/v/clip_mini.jpg", compressed with the value
                                // 502 passed to BitmapCompressor.
                                float d = Long.parseLong(extractMetadata) * 1.0f / 1000;
                                long duration = (int) Math.ceil(d);//向上取整，不让为0
                                JSONObject jsonObject = new JSONObject(newContent.getExtdata());
                                try {
                                    jsonObject.put("videoDuration", duration);
                                    jsonObject.put("width", bitmap.getWidth());
                                    jsonObject.put("height", bitmap.getHeight());
                                    jsonObject.put("thumbnail", path);
                                    newContent.setExtdata(jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                newContent.setExtdata(jsonObject.toString());
                            }
                        } else if (newContent.getType() == 2) {
                            // 处理图片后保存到本地
                            String path = ImageRotator.fixOrientationAndSave(newContent.getContent(), getContext());
                            // For images, the content path is replaced by the path returned from
                            // fixOrientationAndSave before the row is stored. The stored message
                            // therefore points at that result, not at the picked file.
                            newContent.setContent(path);
                        }

                        // 保存内容至数据库
                        KeepChatDao dao = getDao();
                        // Code 6 marks an edit produced by sendText with quoteType 9.
                        if (newContent.getCode() == 6) {
                            ConvContent dbContent = dao.getConvContentForMsgId(newContent.getMsgId());
                            // If the edited message has no stored row, the edit is inserted as a
                            // new message under the reused msgId.
                            if (dbContent == null) {
                                dao.insertConvContent(newContent);
                            } else {
                                // Only contentVersion and the content text of the stored row are
                                // replaced. The rest of its extdata (quote reference, sender
                                // fields) and its original time stay unchanged.
                                JSONObject object = new JSONObject(dbContent.getExtdata());
                                JSONObject onputObject = new JSONObject(newContent.getExtdata());
                                object.put("contentVersion", onputObject.getInt("contentVersion"));
                                dbContent.setExtdata(object.toString());
                                dbContent.setContent(newContent.getContent());
                                dao.updateConvContent(dbContent);
                            }
                        } else {
                            dao.insertConvContent(newContent);
                        }
                        // 更新或新建对应的会话
                        ConvRecord record = dao.getConvRecordForCrId(newContent.getCrId());
                        // The conversation record is pointed at this message as the latest one,
                        // with the current user as sender. A zero update count aborts the chain
                        // before the broadcast, and the empty onError hides that failure.
                        if (record != null) {
                            record.setLastType(newContent.getType());
                            record.setLastContent(newContent.getContent());
                            record.setLastConvContentMsgId(newContent.getMsgId());
                            record.setTime(newContent.getTime());
                            ConvGroup convGroup = getConvBean().getGroup();
                            if (convGroup != null) {
                                record.setConvAvatar(convGroup.getAvatar());
                                record.setConvName(convGroup.getName());
                            }
                            record.setFromId(getUid());
                            record.setFromName(getNickname());
                            int count = dao.updateConvRecord(record);
                            if (count <= 0) {
                                throw new Exception("update conv_record fail");
                            }
                        } else {
                            record = new ConvRecord();
                            record.setCrId(getConvBean().getCrId());
                            ConvGroup convGroup = getConvBean().getGroup();
                            if (convGroup != null) {
                                record.setConvAvatar(convGroup.getAvatar());
                                record.setConvName(convGroup.getName());
                            }
                            record.setUnReadCount(0);
                            record.setTime(newContent.getTime());
                            record.setChatType(newContent.getChatType());
                            record.setLastContent(newContent.getContent());
                            record.setLastConvContentMsgId(newContent.getMsgId());
                            record.setLastType(newContent.getType());
                            record.setConvId(getConvBean().getConvId());
                            record.setUid(getUid());
                            record.setFromId(getUid());
                            record.setFromName(getNickname());
                            dao.insertConvRecord(record);
                        }

                        // A quoted message is attached by looking up referenceMsgId. A missing
                        // quote leaves the field unset instead of failing the send.
                        if (!TextUtils.isEmpty(newContent.getExtdata())) {
                            try {
                                JSONObject jsonObject = new JSONObject(newContent.getExtdata());
                                if (jsonObject.has("referenceMsgId")) {
                                    ConvContent quoteContent = dao.
                                            getConvContentForMsgId(jsonObject.getString("referenceMsgId"));
                                    if (quoteContent != null) {
                                        newContent.setQuoteConvContent(quoteContent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return newContent;
                    }
                }).observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        // The copy posted with code 1 is separate from the content added to the
                        // cache, so later changes on either side do not leak across.
                        ConvContent notifyContent = GsonHelper.fromJson2(GsonHelper.toJson2(content,false),
                                ConvContent.class,false);
                        EventBus.getDefault().post(new EventSendConvContent(
                                1, notifyContent));
                        EventBus.getDefault().post(new EventConvRecordChange());
                        // 添加至消息缓存
                        if (content.getCode() == 6) {
                            // An edit replaces the already-cached row through addFileSilently. If
                            // the edited message is pinned, the pinned list is also reloaded so it
                            // shows the new text.
                            addFileSilently(content);
                            if (content.getTopStatus() != 0) { //是否置顶了..
                                refreshTopContents();
                            }
                        } else {
                            addTextSilently(content);
                        }
                        // Messages created from a picked file (isNeedCopy 1, set by sendLocalFile)
                        // go through updateLocalFile after caching.
                        if (content.getIsNeedCopy() == 1) {
                            updateLocalFile(content);
                        }
                        return content;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // 更新滚动
                        getLoadingLiveData().setValue(true);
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
     * 设置当前会话并加载数据
     */
    public void bindConv(ConvBean conv) {
        // conv is assigned before any chain starts, because each of the calls below reads
        // getConvBean from a background thread.
        this.conv = conv;
        // All four loads are started without waiting for each other: pinned list, history, group
        // and UI state. Their results can reach the main thread in any order.
        refreshTopContents();
        // A positive time means the conversation was opened at a specific point, so history loads
        // from that time. Otherwise the newest 20 rows are loaded from offset 0.
        if (conv.getTime() > 0L) {
            loadContentsBefore(conv.getTime());
        } else {
            loadContentsPage(20, 0);
        }
        // The conversation id doubles as the numeric group id that loadGroup parses.
        loadGroup(conv.getConvId());
        loadUiState(conv);
    }

    /**
     * 处理加载的消息：补全引用和群成员信息，下载文件，重发未发送的消息，并标记为已读
     */
    public final Observable<List<ConvContent>> prepareContents(List<ConvContent> contents) {
        // Sorts and enriches a loaded page. It queues downloads for file messages that have not
        // finished, resolves quotes and sender member entries, and re-broadcasts unsent messages
        // with code 1. It then marks the conversation read up to the page time and clears its @
        // flag and unread count. The returned Observable emits the same list, now sorted.
        return Observable.just(contents)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<List<ConvContent>, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(List<ConvContent> convContents) throws Exception {
                        // sortByTime runs before anything else, so the page time below is taken
                        // from the last element of the sorted list.
                        ConvContentHelper.sortByTime(convContents);
                        // The list is sorted in place, so callers holding the DAO result see the
                        // new order.
                        return convContents;
                    }
                })
                .map(new Function<List<ConvContent>, ConvContentHolder>() {
                    @Override
                    public ConvContentHolder apply(List<ConvContent> convContents) throws Exception {
                        // The holder carries the list, the page time and later the read-update
                        // count between the steps.
                        ConvContentHolder page = new ConvContentHolder();
                        page.setContents(convContents);
                        // An empty page skips all enrichment and broadcasts. The holder then keeps
                        // its default time for the read update.
                        if (!convContents.isEmpty()) {
                            // The page time is the later of now and the last message's time. With
                            // now at 1000 and a last message at 1200 it is 1200. The read update
                            // uses it as its bound.
                            page.setTime(Math.max(DateUtils.currentTimeMillis(),
                                    convContents.get(convContents.size() - 1).getTime()));
                            List<ConvContent> downloadContents = new ArrayList<>();
                            List<ConvContent> sendingContents = new ArrayList<>();
                            KeepChatDao dao = getDao();
                            for (ConvContent content : convContents) {
                                // The download status is set to 0 on the loaded object before it
                                // is queued, so the row shows as pending while saveContents starts
                                // the transfer.
                                if (FileTypeUtil.isFileType(content.getType()) && content.getFileDownloadStatus() != 1) {
                                    content.setFileDownloadStatus(0);
                                    downloadContents.add(content);
                                }
                                if (!TextUtils.isEmpty(content.getExtdata())) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(content.getExtdata());
                                        if (jsonObject.has("referenceMsgId")) {
                                            // Unlike sendContent, the result is set even when
                                            // null, so a quote whose message was deleted ends up
                                            // as null.
                                            content.setQuoteConvContent(dao.getConvContentForMsgId(
                                                    jsonObject.getString("referenceMsgId")));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The sender's member entry and owner flag are resolved in the
                                // same way as in receiveContent. Non-numeric ids throw, and the
                                // error ends the whole page load.
                                if (!TextUtils.isEmpty(content.getFromId())) {
                                    ConvGroupUser user = dao.getConvGroupUserForUid(Long.parseLong(getConvBean().getConvId()),
                                            Long.parseLong(content.getFromId()));
                                    if (user != null) {
                                        if (getConvBean().getGroup() == null) {
                                            ConvGroup group = dao.mGetConvGroupForGroupId(Long.parseLong(getConvBean().getConvId()));
                                            if (group != null) {
                                                user.setIs_group_owner(TextUtils.equals(group.getOwner_uid(),
                                                        String.valueOf(user.getUser_id())) ? 1 : 0);
                                            }
                                        } else {
                                            user.setIs_group_owner(TextUtils.equals(getConvBean().getGroup().getOwner_uid(),
                                                    String.valueOf(user.getUser_id())) ? 1 : 0);
                                        }
                                        content.setConvGroupUser(user);
                                    }
                                }
                                // Messages still at send status 0 are copied and re-posted with
                                // code 1 in one event after the loop.
                                if (content.getSendStatus() == 0) {
                                    sendingContents.add(GsonHelper.fromJson2(GsonHelper.toJson2(content, false),
                                            ConvContent.class, false));
                                }
                            }
                            // Downloads are started only after every row has been inspected.
                            if (!downloadContents.isEmpty()) {
                                saveContents(downloadContents);
                            }
                            if (!sendingContents.isEmpty()) {
                                EventBus.getDefault().post(new EventSendConvContent(1, sendingContents));
                            }
                        }
                        return page;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvContentHolder, ConvContentHolder>() {
                    @Override
                    public ConvContentHolder apply(ConvContentHolder page) throws Exception {
                        KeepChatDao dao = getDao();
                        // The read update's returned count decides whether the step after it
                        // broadcasts anything.
                        page.setCount(dao.setConvContentReadStatus(1, 0, getConvBean().getCrId(),
                                page.getTime()));
                        // The @ flag and unread count are cleared for the conversation on every
                        // page load, whatever the read count was.
                        dao.setConvRecordHasAt(0, getConvBean().getCrId());
                        dao.setConvRecordUnReadCount(0, getConvBean().getCrId());
                        return page;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContentHolder, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ConvContentHolder page) throws Exception {
                        // When rows changed to read, the conversation list is told to refresh and
                        // the last message of the page is posted with code 3.
                        if (page.getCount() > 0) {
                            EventBus.getDefault().post(new EventConvRecordChange());
                            EventBus.getDefault().post(new EventSendConvContent(3,
                                    page.getContents().get(page.getContents().size() - 1)));
                        }
                        return page.getContents();
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Pairs with the registration in the constructor, so EventBus stops delivering to this
        // instance once it is cleared.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on an EventBus background thread. The clear message is added first, and then a
     * fresh greeting row is inserted and shown by addGreetingContent.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventClearRecord(EventClearRecord e) {
        addClearMessage();

        addGreetingContent();
    }

    /**
     * Reacts only to refresh events for the group bound in conv. It reads conv directly, so it
     * assumes bindConv has already run.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventRefreshGroup(EventRefreshGroup event) {
        // The event id is compared with convId parsed as a long.
        if (event.getGroupId() != Long.parseLong(conv.getConvId())) {
            return;
        }
        // Refresh type 1 reloads from the server through loadGroup. Any other type reloads the
        // local copy through refreshGroupInfo.
        if (event.getRefreshType() == 1) {
            loadGroup(conv.getConvId());
        } else {
            refreshGroupInfo(conv.getConvId());
        }
    }

    /**
     * Delivered on an EventBus background thread and handed straight to handleConvState, which
     * does the filtering and the thread switch.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSendConvState(EventUIConv conv) {
        handleConvState(conv);
    }

    /**
     * Applies one conversation event to the screen. It is always reached on the main thread,
     * through handleConvState or postUiConv. Codes 4, 5 and 8, and any code not listed, are
     * ignored. Several cases set a content code before addFileMessage so the row is redrawn in a
     * particular way.
     */
    public final void dispatchUiEvent(EventUIConv conv) {
        ConvContent content = conv.getConvContent();
        switch (conv.getCode()) {
            // Code 0 redraws the message with content code 1.
            case 0:
                content.setCode(1);
                addFileMessage(content);
                break;
            // Code 1 clears quotes pointing at the message and removes it from the screen through
            // clearReferences. If it was pinned, the pinned list is reloaded too.
            case 1:
                clearReferences(content);
                if (content.getTopStatus() != 0) {
                    refreshTopContents();
                }
                break;
            // Code 2 is an incoming message. Text messages (type 1) with content code 6 replace
            // the existing row, and content code 7 is ignored. Every other message goes through
            // receiveContent.
            case 2:
                if (conv.getConvContent().getType() == 1) {
                    if (content.getCode() == 6) {
                        addFileMessage(content);
                        if (content.getTopStatus() != 0) {
                            refreshTopContents();
                        }
                    } else if (content.getCode() != 7) {
                        // Text messages with codes other than 6 and 7 are handled as new messages.
                        receiveContent(content);
                    }
                } else {
                    receiveContent(content);
                }
                break;
            // Code 3 passes the message time, not its id, to recallMessage.
            case 3:
                recallMessage(content.getTime());
                break;
            // Code 6 carries the new show-ID flag as the message content, parsed as an int.
            // groupLive is republished even when no group is bound, in which case it is set to
            // null.
            case 6:
                if (getConvBean().getGroup() != null) {
                    getConvBean().getGroup().setIs_ban_showid(Integer.parseInt(content.getContent()));
                }

                getGroupLive().setValue(getConvBean().getGroup());
                break;
            // Code 7 reloads the group named after the '#' in the crId. For crId "7#42" that is
            // group "42". A crId without '#' throws ArrayIndexOutOfBoundsException.
            case 7:
                loadGroup(content.getCrId().split("#")[1]);
                break;
            // Code 9 clears the current user's member entry on the shown group and republishes it.
            // The case does nothing if no group is loaded.
            case 9:

                ConvGroup group = getGroupLive().getValue();
                if (group != null) {
                    group.setOwnUser(null);
                    getGroupLive().setValue(group);
                }
                break;
            // Code 10 is what downloadContent posts after a download succeeds or fails. The row is
            // redrawn with content code 3.
            case 10:
                content.setCode(3);
                addFileMessage(content);
                break;
            // Code 11 adds the message to or removes it from the pinned list according to its
            // topStatus.
            case 11:
                updateTopContent(content);
                break;
            // Code 12 redraws with content code 4 and code 13 with content code 8, following the
            // same pattern as case 0.
            case 12:
                content.setCode(4);
                addFileMessage(content);
                break;
            case 13:
                content.setCode(8);
                addFileMessage(content);
                break;
        }
    }

    /**
     * 确保会话中存在提示消息
     */
    public final Observable<Long> ensureGreetingRecord(final long fromTime) {
        // Makes sure the conversation has a greeting row with the msgId crId + "_1_101", then
        // emits fromTime unchanged so loaders can chain on it. An existing row is left untouched.
        // Otherwise earlier type 101 rows found by the DAO are replaced, or a new greeting is
        // placed before the oldest message, or it is stamped with the current time.
        return Observable.just(fromTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // The msgId is fixed for each conversation, so repeated checks find the
                        // same row. addGreetingContent uses the same id.
                        String greetingMessageMsgId = getConvBean().getCrId() +
                                "_1_101";
                        KeepChatDao dao = getDao();
                        // This lookup decides whether any work is needed. The loaders call this
                        // before every page.
                        ConvContent greetingMessageContent = dao.mGetEncryptionRemindConvContent(greetingMessageMsgId);
                        if (greetingMessageContent != null) {
                            return aLong;
                        }

                        // The DAO is asked for earlier type 101 rows in this conversation. When
                        // some exist, the first is reused as a template instead of building a new
                        // row.
                        List<ConvContent> contents = dao.mGetOldFriendAddRemindList(getConvBean().getCrId(),
                                101);
                        if (contents.isEmpty()) {
                            // 插入在最早一条消息之前
                            ConvContent oldConvContent = dao.mGetOldestConvContent(getConvBean().getCrId());
                            // The oldest message serves as a template, so the greeting inherits
                            // its conversation fields.
                            if (oldConvContent != null) {
                                ConvContent content = GsonHelper.fromJson2(GsonHelper.toJson2(oldConvContent,false),
                                        ConvContent.class,false);
                                // The copy becomes a type 101 row with id 0, so it is inserted as
                                // a new row rather than overwriting the template.
                                content.setType(101);
                                content.setId(0);
                                content.setMsgId(greetingMessageMsgId);
                                content.setContent(getString(R.string.sxw_key_348));
                                // The greeting takes the oldest message's time minus one, so it
                                // sorts first. If the oldest message is at 5000, the greeting gets
                                // 4999.
                                content.setTime(content.getTime() - 1);
                                content.setViewType(2);
                                dao.insertConvContent(content);
                            } else {
                                // 没有旧的消息
                                ConvContent content = new ConvContent();
                                // In an empty conversation, the greeting is built from the bound
                                // conversation and the current user and stamped with the current
                                // time.
                                content.setType(101);
                                content.setCrId(getConvBean().getCrId());
                                content.setTime(DateUtils.currentTimeMillis());
                                content.setChatType(2);
                                content.setContent(getString(R.string.sxw_key_348));
                                content.setFromId(getUid());
                                content.setToId(getConvBean().getConvId());
                                content.setViewType(2);
                                content.setNickname("jia");
                                content.setMsgId(greetingMessageMsgId);
                                dao.insertConvContent(content);
                            }
                        } else {// 找到之前已经插入的记录
                            // The first old row is copied under the fixed msgId with fresh text
                            // and viewType 2. Every old row is deleted after the copy has been
                            // inserted.
                            ConvContent greetingMessageConvContent = GsonHelper.fromJson2(GsonHelper.toJson2(contents.get(0),false),
                                    ConvContent.class,false);
                            greetingMessageConvContent.setId(0);
                            greetingMessageConvContent.setMsgId(greetingMessageMsgId);
                            greetingMessageConvContent.setContent(getString(R.string.sxw_key_348));
                            greetingMessageConvContent.setViewType(2);

                            dao.insertConvContent(greetingMessageConvContent);
                            // The delete runs after the insert. This is safe because the new row
                            // has a different msgId and id 0.
                            dao.deleteConvContent(contents.toArray(new ConvContent[contents.size()]));
                        }
                        return aLong;
                    }
                });
    }

    public final void postUiConv(EventUIConv conv) {
        // Moves an EventUIConv to the main thread and runs it through dispatchUiEvent. The
        // subscription is not added to the composite disposable. The download callbacks use it to
        // report results.
        Observable.just(conv).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EventUIConv>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EventUIConv conv) {
                        dispatchUiEvent(conv);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void downloadContent(final ConvContent content) {
        // Starts a download through DownloadManager. Both callbacks reload the stored row by msgId
        // before changing it, so a message deleted in the meantime is silently skipped.
        DownloadManager.getInstance().downloadFile(getContext(), content,
                new ContentDownloadListener() {
                    @Override
                    public void onFailure(ConvContent content, Exception e) {
                        // The failure callback uses the DAO directly, so it depends on
                        // DownloadManager not calling back on the main thread.
                        KeepChatDao dao = getDao();
                        ConvContent dbConvContent = dao.getConvContentForMsgId(content.getMsgId());
                        if (dbConvContent != null) {
                            // Status 2 marks the download as failed. Event code 10 then redraws
                            // the row with content code 3.
                            dbConvContent.setFileDownloadStatus(2);
                            dao.updateConvContent(dbConvContent);

                            // 更新界面
                            postUiConv(new EventUIConv(10, dbConvContent));
                        }
                    }

                    @Override
                    public void onSuccess(ConvContent content, String localUrl) {
                        KeepChatDao dao = getDao();
                        ConvContent dbConvContent = dao.getConvContentForMsgId(content.getMsgId());
                        if (dbConvContent != null) {
                            dbConvContent.setContent(localUrl);
                            // On success, the content becomes the local file path and the status
                            // becomes 1. Later loads then skip this message when deciding what to
                            // download.
                            dbConvContent.setFileDownloadStatus(1);
                            dao.updateConvContent(dbConvContent);

                            // 更新界面
                            postUiConv(new EventUIConv(10, dbConvContent));
                        }
                    }
                });
    }

    /**
     * 下载档案内容至本地，并且刷新界面
     * @param contents 需要下载的文件内容
     */
    public final void saveContents(List<ConvContent> contents) {
        // Files are handed to the downloader one at a time in list order. sortByTime runs first on
        // the same list.
        Observable.just(contents)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<List<ConvContent>, List<ConvContent>>() {
                    // Sorting also reorders the caller's list in place. prepareContents has
                    // already sorted the messages it passes in.
                    @Override
                    public List<ConvContent> apply(List<ConvContent> convContents) throws Exception {
                        ConvContentHelper.sortByTime(convContents);
                        return convContents;
                    }
                }).concatMap(new Function<List<ConvContent>, ObservableSource<ConvContent>>() {
                    @Override
                    public ObservableSource<ConvContent> apply(List<ConvContent> contents) throws Exception {
                        // fromIterable turns the list into single emissions. concatMap keeps the
                        // list order when passing them on.
                        return Observable.fromIterable(contents)
                                .subscribeOn(Schedulers.newThread());
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ConvContent items) {
                        // Only starts each download. Completion is reported per message through
                        // downloadContent's listener.
                        downloadContent(items);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void handleConvState(EventUIConv conv) {
        // Decides whether an EventUIConv belongs to the open group conversation. Matching events
        // go to dispatchUiEvent on the main thread. A non-matching incoming message instead raises
        // the unread count in a copied ConvUiState.
        Observable.just(conv)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<EventUIConv, EventUIConv>() {
                    @Override
                    public EventUIConv apply(EventUIConv conv) throws Exception {
                        ConvContent content = conv.getConvContent();
                        // Only chatType 2 contents are considered further. Any other chatType is
                        // marked as not current right away.
                        conv.setIsCurConvContent(content.getChatType() == 2 ? 1 : 0);
                        if (conv.getIsCurConvContent() == 1) {
                            // The counterpart id is toId for viewType 2 contents and fromId
                            // otherwise.
                            String friendUid = content.getViewType() == 2 ?
                                    content.getToId() : content.getFromId();
                            // The crId is split on '#', and the part after it is compared with the
                            // bound convId. For crId "7#42" and convId "42" that part matches.
                            String[] split = content.getCrId().split("#");
                            // Both conditions must hold: the counterpart id equals the current
                            // uid, and the crId suffix equals the conversation id.
                            boolean isCur = TextUtils.equals(getUid(), friendUid)
                                    && TextUtils.equals(split[1], getConvBean().getConvId());
                            conv.setIsCurConvContent(isCur ? 1 : 0);
                        }
                        return conv;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<EventUIConv, EventUIConv>() {
                    @Override
                    public EventUIConv apply(EventUIConv conv) throws Exception {
                        // Only incoming events (code 2) from other conversations count as unread,
                        // and text messages with content code 6 or 7 are excluded, matching what
                        // dispatchUiEvent ignores or replaces.
                        if (conv.getIsCurConvContent() != 1
                                && conv.getCode() == 2
                                && (conv.getConvContent().getType() != 1 ||
                                    (conv.getConvContent().getCode() != 6 &&
                                     conv.getConvContent().getCode() != 7))) {
                            // If loadUiState has not published a state yet, no unread update is
                            // prepared for this event.
                            ConvUiState uiBean = getConvUiLive().getValue();
                            if (uiBean != null) {
                                // The state is copied so that the value held by LiveData is not
                                // changed from a background thread. The new value is set only on
                                // the main thread.
                                uiBean = uiBean.copy();
                                uiBean.setAtCount(0);
                                // The @ count is reset to 0, and the unread count goes up by one.
                                // For example, 3 becomes 4.
                                uiBean.setUnReadCount(uiBean.getUnReadCount() + 1);

                                conv.setConvUIBean(uiBean); // 缓存等下更新页面
                            }
                        }
                        return conv;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EventUIConv>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EventUIConv conv) {
                        if (conv.getIsCurConvContent() == 1) {
                            dispatchUiEvent(conv);
                        } else if (conv.getConvUIBean() != null) {
                            // For events from other conversations, only the counters change on
                            // screen.
                            getConvUiLive().setValue(conv.getConvUIBean());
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

    public MutableLiveData<List<ConvMenuItem>> getMenuLive() {
        return menuLive;
    }

    /**
     * Returns conv as is, so callers get null before bindConv.
     */
    public ConvBean getConvBean() {
        return conv;
    }

    public MutableLiveData<List<ConvContent>> getContentsLive() {
        return contentsLive;
    }

    public MutableLiveData<ConvFriend> getFriendLive() {
        return friendLive;
    }

    public MutableLiveData<ConvGroup> getGroupLive() {
        return groupLive;
    }

    /**
     * 加载群聊信息
     *
     * 先从远程加载群聊信息并保存，失败时从本地加载。
     */
    public final Observable<ConvGroup> loadGroupInfo(long groupId) {
        // Loads the group from the server and saves it locally. If the server response has no
        // data, the stored copy is returned instead. Any error in the remote chain falls back to
        // the stored copy as well, and the error reaches the subscriber only when no stored copy
        // exists.
        return ApiRequests.getGroupDetail(getToken(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .flatMap(new Function<BaseBean<GroupInfoBean>, ObservableSource<ConvGroup>>() {
                    @Override
                    public ObservableSource<ConvGroup> apply(BaseBean<GroupInfoBean> baseBean) throws Exception {
                        // unwrapData returns null when the response carries no usable data. That
                        // path reads the local copy.
                        GroupInfoBean groupInfo = ApiErrorHandler.unwrapData(getContext(), baseBean);
                        if (groupInfo != null) {
                            return Observable.just(groupInfo)
                                    .subscribeOn(Schedulers.newThread())
                                    .map(new Function<GroupInfoBean, GroupInfoBean>() {
                                        @Override
                                        public GroupInfoBean apply(GroupInfoBean bean) throws Exception {
                                            // 收集群成员的uid
                                            int length = bean.getGroup_user().size();
                                            // The member user_ids are gathered as strings for the
                                            // friend query. An empty member list gives an empty
                                            // array.
                                            String[] fuids = new String[length];
                                            for (int k = 0; k < length; k++) {
                                                GroupUserBean user = bean.getGroup_user().get(k);
                                                fuids[k] = String.valueOf(user.getUser_id());
                                            }
                                            bean.setFriendUids(fuids);
                                            return bean;
                                        }
                                    })
                                    .observeOn(Schedulers.io())
                                    .map(new Function<GroupInfoBean, GroupInfoBean>() {
                                        @Override
                                        public GroupInfoBean apply(GroupInfoBean bean) throws Exception {
                                            // Friend lookups are split into batches of at most 500
                                            // uids. For 1203 members the DAO is called with 500,
                                            // 500 and then 203 ids. The do-while makes one call
                                            // with an empty array when there are no members.
                                            List<ConvFriend> friends = new ArrayList<>();

                                            // 分批查询，每批最多500个
                                            int length = bean.getFriendUids().length;
                                            int offset = 0;
                                            do {
                                                if (length <= 500) {
                                                    String[] newUids = Arrays.copyOfRange(bean.getFriendUids(),
                                                            offset, offset + length);
                                                    List<ConvFriend> temp = getDao().getConvFriendForUids(getUid(), newUids);
                                                    friends.addAll(temp);
                                                    length = 0;
                                                } else {
                                                    String[] newUids = Arrays.copyOfRange(bean.getFriendUids(),
                                                            offset, offset + 500);
                                                    List<ConvFriend> temp = getDao().getConvFriendForUids(getUid(), newUids);
                                                    friends.addAll(temp);
                                                    length -= 500;
                                                    offset += 500;
                                                }
                                            } while (length > 0);

                                            bean.setFriendList(friends);
                                            return bean;
                                        }
                                    })
                                    .observeOn(Schedulers.newThread())
                                    .map(new Function<GroupInfoBean, ConvGroup>() {
                                        @Override
                                        public ConvGroup apply(GroupInfoBean info) throws Exception {
                                            // Friends are indexed by uid string, so each member's
                                            // remark can be copied from the current user's friend
                                            // row.
                                            SimpleArrayMap<String, ConvFriend> mapFriend = new ArrayMap<>();
                                            for (ConvFriend f : info.getFriendList()) {
                                                mapFriend.put(f.getUid(), f);
                                            }

                                            // Admins are indexed by the boxed user_id value. The
                                            // lookup below uses the member's user_id, so a member
                                            // is a manager when that value matches an admin entry.
                                            SimpleArrayMap<Object, GroupAdminBean> mapAdmin = new ArrayMap<>();
                                            if (info.getGroup_admin() != null) {
                                                for (GroupAdminBean bean : info.getGroup_admin()) {
                                                    mapAdmin.put(bean.getUser_id(), bean);
                                                }
                                            }

                                            // The server bean becomes a ConvGroup through a Gson
                                            // round trip. group_id is set from the server id, and
                                            // id is set to 0 so that the local row id is not taken
                                            // from the server id.
                                            ConvGroup group = GsonHelper.fromJson2(GsonHelper.toJson2(info,false),
                                                    ConvGroup.class,false);
                                            group.setGroup_id(info.getId());
                                            group.setId(0);
                                            // Members are converted with a TypeToken for
                                            // List<ConvGroupUser> so that each element is a
                                            // ConvGroupUser.
                                            List<ConvGroupUser> users = (List<ConvGroupUser>) GsonHelper.fromJsonType(GsonHelper.
                                                            toJson2(info.getGroup_user(), false),
                                                    new TypeToken<List<ConvGroupUser>>() {}.getType(), false);
                                            for (ConvGroupUser user : users) {
                                                // A member's crId is the group id, '&' and the user
                                                // id. For group 42 and user 7 that is "42&7". The
                                                // insert time is the current time.
                                                user.setCrId(group.getGroup_id() + "&" + user.getUser_id());
                                                user.setGroup_id(group.getGroup_id());
                                                user.setInsertTime(DateUtils.currentTimeMillis());

                                                ConvFriend friend = mapFriend.get(String.valueOf(user.getUser_id()));
                                                if (friend != null) {
                                                    user.setComment(friend.getComment());
                                                }

                                                // The first member whose id matches the current uid
                                                // becomes the group's own-user entry.
                                                if (group.getOwnUser() == null && TextUtils.equals(getUid(), String.valueOf(user.getUser_id()))){
                                                    group.setOwnUser(user);
                                                }
                                                GroupAdminBean bean = mapAdmin.get(user.getUser_id());
                                                user.setIs_group_manager(bean == null ? 0 : 1);
                                            }
                                            group.setUsers(users);

                                            // A notice that fails to parse is logged and left
                                            // unset, so the group still loads.
                                            group.setOwner(TextUtils.equals(getUid(), group.getOwner_uid()));
                                            if (!TextUtils.isEmpty(group.getNotice())) {
                                                try {
                                                    GroupNoticeBean bean = GsonHelper.fromJson2(group.getNotice(), GroupNoticeBean.class, false);
                                                    group.setGroupNotice(bean);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            return group;
                                        }
                                    })
                                    .observeOn(Schedulers.io())
                                    .map(new Function<ConvGroup, ConvGroup>() {
                                        @Override
                                        public ConvGroup apply(ConvGroup group) throws Exception {
                                            KeepChatDao dao = getDao();
                                            // 保存群组信息至数据库
                                            List<ConvGroup> groups = dao.getConvGroupForGroupId(group.getGroup_id());
                                            // The notice read time from the previously stored
                                            // group is kept before the insert replaces that row.
                                            if (!groups.isEmpty()) {// 缓存群公告查看时间
                                                group.setReadNoticeTime(groups.get(0).getReadNoticeTime());
                                            }
                                            // The group is inserted first, then all its stored
                                            // members are deleted. The fresh list is inserted in
                                            // one Room transaction through ConvGroupUserCallable.
                                            dao.insertConvGroup(group);
                                            dao.delConvGroupUserForGroupId(group.getGroup_id()); //先删后插
                                            ChatCacheManager.getInstance().getDatabase()
                                                    .runInTransaction(new ConvGroupUserCallable(dao, group.getUsers()));

                                            // The group record is keyed by uid, '#' and the group
                                            // id. If it exists, its read time overrides the one
                                            // taken from the old group row.
                                            String crId = getUid() + '#' + group.getGroup_id();
                                            ConvGroupRecord record = dao.getConvGroupRecordForCrId(crId);
                                            if (record != null) {
                                                group.setReadNoticeTime(record.getReadNoticeTime());
                                            }
                                            // The conversation record's pinned flag follows the
                                            // server's is_top value.
                                            dao.setConvRecordTop(crId, group.getIs_top());

                                            return group;
                                        }
                                    });
                        }
                        // 查询本地群聊信息
                        return Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .map(new Function<String, ConvGroup>() {
                                    // The path for responses without data: members come from the
                                    // local tables, and the owner flag is forced to false.
                                    // readNoticeTime, ownUser and the notice are not filled here.
                                    @Override
                                    public ConvGroup apply(String s) throws Exception {
                                        KeepChatDao dao = getDao();
                                        // groups.get(0) throws when the group was never stored,
                                        // and that error also goes to onErrorResumeNext.
                                        List<ConvGroup> groups = dao.getConvGroupForGroupId(groupId);
                                        ConvGroup group = groups.get(0);
                                        group.setUsers(dao.getConvGroupUsersNotIn(groupId));
                                        return group;
                                    }
                                })
                                .observeOn(Schedulers.newThread())
                                .map(new Function<ConvGroup, ConvGroup>() {
                                    @Override
                                    public ConvGroup apply(ConvGroup group) throws Exception {
                                        group.setOwner(false);
                                        return group;
                                    }
                                });
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ConvGroup>>() {
                    // Fallback for any failure earlier in the chain: network, response handling,
                    // conversion or the database writes. It builds the group only from local data,
                    // with owner flag, own member, notice and read time.
                    @Override
                    public ObservableSource<? extends ConvGroup> apply(Throwable throwable) throws Exception {
                        return Observable.just(groupId)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(Schedulers.io())
                                .map(new Function<Long, ConvGroup>() {
                                    @Override
                                    public ConvGroup apply(Long groupId) throws Exception {
                                        KeepChatDao dao = getDao();
                                        // If the group is missing locally as well, this throws,
                                        // and loadGroup's onError shows the network error.
                                        List<ConvGroup> groups = dao.getConvGroupForGroupId(groupId);
                                        ConvGroup group = groups.get(0);

                                        group.setUsers(dao.getConvGroupUsersNotIn(groupId));
                                        ConvGroupRecord record = dao.getConvGroupRecordForCrId(getUid() + '#' + group.getGroup_id());
                                        if (record != null) {
                                            group.setReadNoticeTime(record.getReadNoticeTime());
                                        }

                                        return group;
                                    }
                                })
                                .observeOn(Schedulers.newThread())
                                .map(new Function<ConvGroup, ConvGroup>() {
                                    @Override
                                    public ConvGroup apply(ConvGroup group) throws Exception {
                                        // The owner flag and own member are derived here, as in
                                        // refreshGroupInfo.
                                        group.setOwner(TextUtils.equals(getUid(), group.getOwner_uid()));
                                        for (ConvGroupUser user : group.getUsers()) {
                                            if (TextUtils.equals(getUid(), String.valueOf(user.getUser_id()))) {
                                                group.setOwnUser(user);
                                                break;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(group.getNotice())) {
                                            GroupNoticeBean bean = GsonHelper.fromJson2(group.getNotice(), GroupNoticeBean.class, false);
                                            group.setGroupNotice(bean);
                                        }
                                        return group;
                                    }
                                });
                    }
                });
    }

    /**
     * 设置当前聊天内容是否在顶部显示
     *
     * @param convContent 需要改变顶置属性的内容
     * @param isClear 取消顶置，true取消顶置，false 表示顶置
     * @param isNotify 是否发送通知，true发送消息，false不通知
     */
    public void setTopStatus(ConvContent convContent, final boolean isClear, final boolean isNotify) {
        // Pins or unpins a message. It writes the new topStatus (and the pin time when pinning) to
        // the stored row, optionally broadcasts the change, and updates the in-memory pinned list.
        // If the stored row is missing, the chain fails silently before any notification.
        Observable.just(convContent)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception {
                        KeepChatDao dao = getDao();
                        ConvContent dbContent = dao.getConvContentForMsgId(content.getMsgId());
                        // 修改聊天的置顶属性
                        int newTopStatus = isClear ? 0 :
                                ( isNotify ? 1 : 2);
                        // Status 0 means unpinned. Pinning with notification gives 1 and silent
                        // pinning gives 2. Only non-zero statuses get a fresh topTime, on both the
                        // stored row and the passed content.
                        if (newTopStatus != 0) {
                            long topTime = DateUtils.currentTimeMillis();
                            dbContent.setTopTime(topTime);
                            content.setTopTime(topTime);
                        }
                        // The status is written to both objects, so the passed content matches the
                        // database for the list update below.
                        dbContent.setTopStatus(newTopStatus);
                        content.setTopStatus(newTopStatus);

                        // 更新数据库的聊天置顶状态
                        dao.updateConvContent(dbContent);
                        return content;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvContent, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ConvContent newContent) throws Exception {
                        // Only notifying calls broadcast, with code 7 for unpinning and 6 for
                        // pinning.
                        if (isNotify) {
                            // 发送通知，告知对方修改置顶状态
                            EventBus.getDefault().post(new EventSendConvContent(
                                    isClear ? 7 : 6, newContent));
                        }

                        // The list held by contentsLive is changed in place on a background thread
                        // and republished on the main thread.
                        List<ConvContent> contents = getContentsLive().getValue();
                        if (isClear) {
                            contents.remove(newContent);
                        } else {
                            contents.add(newContent);
                        }
                        return contents;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        getContentsLive().setValue(contents);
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
     * 添加一条提示消息
     */
    public void addGreetingContent() {
        // Adds a fresh greeting row after the conversation has been cleared. It first reloads the
        // pinned list, then inserts the greeting stamped with the current time, then adds it to
        // the screen.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    // refreshTopContents starts its own chain, so the insert below does not wait
                    // for it.
                    @Override
                    public String apply(String s) throws Exception {
                        // 更新置顶消息
                        refreshTopContents();
                        return s;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvContent>() {
                    @Override
                    public ConvContent apply(String s) throws Exception {
                        // The msgId is the same fixed id that ensureGreetingRecord looks for, so
                        // later page loads find this row and do not add another.
                        String greetingMessageMsgId = getConvBean().getCrId() +
                                "_1_101";

                        // The fields match the new-greeting branch of ensureGreetingRecord: type
                        // 101, chatType 2, viewType 2, the current user as sender and the
                        // conversation as recipient.
                        ConvContent content = new ConvContent();
                        content.setType(101);
                        content.setCrId(getConvBean().getCrId());
                        content.setTime(DateUtils.currentTimeMillis());
                        content.setChatType(2);
                        content.setContent(getString(R.string.sxw_key_348));
                        content.setFromId(getUid());
                        content.setToId(getConvBean().getConvId());
                        content.setViewType(2);
                        content.setNickname("jia");
                        content.setMsgId(greetingMessageMsgId);
                        getDao().insertConvContent(content);
                        return content;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        // 更新界面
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
     * 构建一个基础的ConvContent
     */
    public final ConvContent newBaseContent() {
        // Creates the common fields of an outgoing group message. It reads conv directly and so
        // needs bindConv first. The message is marked read, unsent (send status 0), already
        // downloaded (status 1), offline 0 and viewType 1.
        ConvContent content = new ConvContent();
        content.setChatType(2);
        // The msgId is eight random characters, '_', the current time in milliseconds, '_', and
        // eight more random characters, for example "aB3x9QzK_1000_Lp4mW2eR". The time inside it
        // and the message time come from two separate clock reads.
        content.setMsgId(RandomStrings.randomString(8) + '_' +
                DateUtils.currentTimeMillis() + '_' + RandomStrings.randomString(8));
        content.setTime(DateUtils.currentTimeMillis());
        content.setOffline(0);
        // The recipient is the conversation id. The sender, nickname and avatar are the current
        // user's.
        content.setToId(conv.getConvId());
        content.setFromId(getUid());
        content.setReadStatus(1);
        content.setSendStatus(0);
        content.setFileDownloadStatus(1);
        content.setCrId(conv.getCrId());
        content.setNickname(getNickname());
        content.setAvatar(getAvatar());

        content.setViewType(1);

        // extdata starts as a JSON object that always has fromUserName. fromUserIcon is added only
        // when the avatar is not empty. Every send method parses and extends this object.
        JSONObject object = new JSONObject();
        try {
            object.put("fromUserName", getNickname());
            if (!TextUtils.isEmpty(getAvatar())) {
                object.put("fromUserIcon", getAvatar());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.setExtdata(object.toString());

        return content;
    }
}
