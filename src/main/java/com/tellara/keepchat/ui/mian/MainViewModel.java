/*
 * Backs the main screen by turning network-state callbacks, EventBus events, server requests and
 * Room DAO reads into LiveData values that the screen observes. loadFriends fetches the friend
 * list, stores it with a self entry and posts it. If the request fails, loadLocalFriends posts the
 * stored list instead. Either path can then load conversation summaries through loadConvRecords
 * and the recover prompt through loadRecoverList, which posts at most once. Timers pace repeated
 * work: friend syncs inside a 15 s window, overlapping summary loads (retried after 1 s) and
 * delayed network re-checks. The flags and disposables shared by these chains are fields, and
 * onCleared undoes the EventBus registration made in the constructor and stops the timers.
 */
package com.tellara.keepchat.ui.mian;

import app.util.UriPathResolver2;
import app.util.ToastUtils;
import app.util.DateUtils;

import app.util2.ActivityStack;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventApplyFriend;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventExToken;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.PaiKeBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.ConvRecover;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.room.call.ConvFriendCallable;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.qyxt.qyxim.R;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.api.NetworkState;
import app.conv2.ConvRecordPage;
import app.prefs.PrefsStore;
import json.GsonHelper;
import app.exception.ApiException;
import recover.RecoverInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.schedulers.Schedulers;

/**
 * Each load runs its blocking DAO and network work on Rx background schedulers and switches to the
 * main thread before calling setValue, because LiveData.setValue must run on the main thread.
 */
public class MainViewModel extends BaseViewModel {

    /**
     * Friend list, sorted, from either the server sync or the local fallback.
     */
    public final MutableLiveData<List<ConvFriend>> convFriends = new MutableLiveData<>();
    /**
     * Set to true on each EventConvRecordChange event; it carries no other data.
     */
    public final MutableLiveData<Boolean> changeRecordLive = new MutableLiveData<>();
    /**
     * Receives the raw network-state code from the NetworkState listener, not a computed count.
     */
    public final MutableLiveData<Integer> unreadCountLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> notifyLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> exTokenLive = new MutableLiveData<>();
    public final MutableLiveData<RecoverInfo> recoverLive = new MutableLiveData<>();
    /**
     * Conversation summary: records holds the rows, pageSize holds the summed per-record counts,
     * and page holds the pending friend-application count.
     */
    public final MutableLiveData<ConvRecordPage> summaryLive = new MutableLiveData<>();

    /**
     * Set to true when the 15 s friend-sync window closes, so an observer can start the next sync.
     */
    public final MutableLiveData<Boolean> refreshLive = new MutableLiveData<>();

    /**
     * Set on the first recoverLive post and never cleared here, so the recover prompt is posted at
     * most once per ViewModel.
     */
    public boolean recoverShown;
    /**
     * Disposable of the running summary load; loadConvRecords uses it to detect an overlapping
     * call.
     */
    public Disposable recordDisposable;
    /**
     * Guards onEventExToken, so only the first ex-token event logs the user out.
     */
    public boolean exTokenHandled;
    /**
     * Time the last server friend sync started; scheduleFriendRefresh measures the 15 s window
     * from it.
     */
    public long lastSyncTime;
    /**
     * Pending 15 s friend-refresh timer; while it is active, further delayed schedules are
     * ignored.
     */
    public Disposable delayedRefreshDisposable;
    /**
     * Pending 1 s retry timer for loadConvRecords; only one can be active at a time.
     */
    public Disposable refreshDisposable;
    /**
     * Pending delayed network re-check started by logoutAfter.
     */
    public Disposable retryDisposable;

    /**
     * Construction registers two hooks: the process-wide NetworkState listener and this EventBus
     * subscriber. onCleared unregisters the EventBus subscriber.
     */
    public MainViewModel(@NonNull Application application) {
        super(application);

        // setListener replaces any listener set earlier on the NetworkState singleton, so the
        // latest ViewModel to be created receives the callbacks.
        registerNetworkListener();

        // Registration must happen before any EventFriendChange or EventApplyFriend is posted, or
        // that event is missed.
        EventBus.getDefault().register(this);


    }

    /**
     * Routes the three NetworkState callbacks into the matching LiveData updaters, each of which
     * hops to the main thread.
     */
    public final void registerNetworkListener() {
        NetworkState.getInstance().setListener(new NetworkState.NetworkListener() {
            @Override
            public void onActiveChanged(boolean isActive) {
                updateNotifyState(isActive);
            }

            @Override
            public void onStateChanged(int netWorkState) {
                // The state code is forwarded unchanged into unreadCountLive.
                updateUnreadCount(netWorkState);
                // Only for state 2, and only while NetworkState reports not ready, a re-check is
                // queued to run 3 s later; a re-check that is already pending is not duplicated.
                if (netWorkState == 2) {
                    if (!NetworkState.getInstance().isReady())
                        logoutAfter(3);
                }
            }

            @Override
            public void onReconnect(boolean exToken) {
                // Forwarded to exTokenLive. The logout path runs separately through EventExToken.
                updateExTokenState(exToken);
            }
        });
    }

    /**
     * 注销并返回到登录页
     */
    public final void logoutAndRedirect(final int redo) {
        // Runs the clearing work off the main thread, then shows a toast and swaps the activity
        // stack on the main thread. redo selects the toast: 1 gives login_key_30 and any other
        // value gives sxw_key_267.
        Observable.just(redo)
                .subscribeOn(Schedulers.newThread())
                .map(integer -> {
                    // Preference slots 1 and 3 are overwritten with empty strings before the alias
                    // is removed. If this map throws, onError is empty and no redirect happens.
                    PrefsStore.putStringValue(1, "");
                    PrefsStore.putStringValue(3, "");
                    //删除 JPush Alias
                    JPushInterface.deleteAlias(getContext(), 1);
                    // The integer passes through unchanged so that onNext can choose the toast.
                    return integer;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        ToastUtils.show(getContext(), integer == 1 ? R.string.login_key_30
                                : R.string.sxw_key_267);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Every stacked activity except MainActivity is closed first, so
                        // MainActivity stays as the task root while the login screen starts.
                        ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                        //跳转登陆界面
                        Intent intent = new Intent(getContext(), IMLoginActivity.class);
                        // NEW_TASK lets startActivity work when getContext is not an Activity
                        // context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The login screen is started before the remaining MainActivity is
                        // finished, so the app always has a screen to show.
                        getContext().startActivity(intent);
                        //关闭最后一个activity
                        ActivityStack.getInstance().finishAllOf(MainActivity.class);
                    }
                });
    }

    public MutableLiveData<Integer> getUnreadCountLive() {
        return unreadCountLive;
    }

    public MutableLiveData<List<ConvFriend>> getConvFriendsLive() {
        return convFriends;
    }

    public MutableLiveData<Boolean> getChangeRecordLive() {
        return changeRecordLive;
    }

    public MutableLiveData<ConvRecordPage> getSummaryLive() {
        return summaryLive;
    }

    public MutableLiveData<RecoverInfo> getRecoverLive() {
        return recoverLive;
    }

    public MutableLiveData<Boolean> getRefreshLive() {
        return refreshLive;
    }

    public MutableLiveData<Boolean> getExTokenLive() {
        return exTokenLive;
    }

    public MutableLiveData<Boolean> getNotifyLive() {
        return notifyLive;
    }

    public void updateUnreadCount(Integer netWorkState) {
        // The value only hops to the main thread, so the posted value is exactly the state code
        // that was passed in.
        Observable.just(netWorkState)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        unreadCountLive.setValue(integer);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void updateExTokenState(boolean exToken) {
        // Same main-thread hop as updateUnreadCount; the boolean from onReconnect reaches
        // exTokenLive unchanged.
        Observable.just(exToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Boolean disposable) {
                        exTokenLive.setValue(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void updateNotifyState(boolean isActive) {
        // Same main-thread hop; the active flag from onActiveChanged reaches notifyLive unchanged.
        Observable.just(isActive)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Boolean disposable) {
                        notifyLive.setValue(disposable);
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
     * Recounts pending friend applications and writes the count into the page field of the object
     * already in summaryLive, then reposts it. Expects loadConvRecords to have posted one first.
     */
    public void refreshApplyFriendCount() {
        // The empty string only seeds the chain; the count is read on the io scheduler.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        KeepChatDao dao = getDao();
                        // getApplyFriends is called with the current uid twice and zeros for the
                        // other arguments, the same query loadConvRecords uses for page, so both
                        // paths produce matching counts.
                        return dao.getApplyFriends(getUid(), getUid(), 0, 0).size();
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<Integer, ConvRecordPage>() {
                    @Override
                    public ConvRecordPage apply(Integer integer) throws Exception {
                        // The existing page object is changed in place and posted again, so
                        // records and pageSize keep the values from the last summary load.
                        ConvRecordPage recordPage = summaryLive.getValue();
                        recordPage.setPage(integer);
                        return recordPage;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvRecordPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvRecordPage convRecordPage) {
                        summaryLive.setValue(convRecordPage);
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
     * Builds a ConvRecordPage from every conversation record for the current uid, fills each
     * record with its last content, its friend or group, and a per-record count, then posts the
     * page to summaryLive.
     */
    public void loadConvRecords() {
        // A call that arrives while an earlier load is still active is not run in parallel. It is
        // deferred to a single 1 s retry, which checks again before loading.
        if (recordDisposable != null && !recordDisposable.isDisposed()) {
            scheduleRecordRefresh();
            return;
        }
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(s -> {
                    KeepChatDao dao = getDao();
                    // All of the DAO work below runs on the newThread scheduler chosen by
                    // subscribeOn, since no observeOn comes before it.
                    return dao.getConvRecordForUid(getUid());
                })
                .map(convRecords -> {
                    KeepChatDao dao = getDao();
                    ConvRecordPage recordPage = new ConvRecordPage();
                    recordPage.setRecords(convRecords);
                    int count = 0;
                    for (ConvRecord convRecord : convRecords) {
                        convRecord.setLastConvContent(dao.mGetLastConvContent(convRecord.getCrId()));
                        // chatType 1 attaches the ConvFriend whose id is convId, and chatType 2
                        // attaches the group found by convId parsed as a long. Any other type gets
                        // neither.
                        if (convRecord.getChatType() == 1) {
                            convRecord.setConvFriend(dao.mGetConvFriendForUid(getUid(), convRecord.getConvId()));
                        } else if (convRecord.getChatType() == 2) {
                            // For group records, convId must parse as a long. Otherwise the chain
                            // ends in the empty onError and summaryLive keeps its previous page.
                            convRecord.setConvGroup(dao.mGetConvGroupForGroupId(Long.parseLong(convRecord.getConvId())));
                        }
                        // The per-record count is the size of the getReadConvContents result. For
                        // example, records with 3 and 2 matching rows give pageSize 5.
                        int size = dao.getReadConvContents(convRecord.getCrId(), 0, 2).size();
                        convRecord.setUnReadCount(size);
                        count += size;
                    }
                    recordPage.setPageSize(count);
                    // page carries the number of pending friend applications (the Contacts badge),
                    // the same value refreshApplyFriendCount updates later.
                    recordPage.setPage(dao.getApplyFriends(getUid(), getUid(), 0, 0).size());
                    return recordPage;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvRecordPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored instead of being added to getDisposables, so the overlap check at
                        // the top of this method can see whether this load is still running.
                        recordDisposable = d;
                    }

                    @Override
                    public void onNext(ConvRecordPage convRecordPage) {
                        summaryLive.setValue(convRecordPage);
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
     * Syncs friends from the server into the DAO and posts the sorted list. needRefreshRecord also
     * reloads the conversation summaries after the list is posted or the request fails.
     */
    public void loadFriends(boolean needRefreshRecord) {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(s -> {
                    // The sync time is stamped before the request is sent, so the 15 s window in
                    // scheduleFriendRefresh counts from the start of the sync, not its end.
                    lastSyncTime = DateUtils.currentTimeMillis();
                    return s;
                })
                .flatMap(s -> ApiRequests.getFriendList(getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .map(friendBeans -> {
                            // unwrapData unpacks the server response. If it throws, the chain
                            // takes the onError path and falls back to stored friends.
                            List<FriendBean> data = (List<FriendBean>) ApiErrorHandler.unwrapData(getContext(), friendBeans);
                            String json = GsonHelper.toJson2(data, false);
                            // A Gson round trip converts the server FriendBean list into
                            // ConvFriend rows with matching field names.
                            List<ConvFriend> friends = (List<ConvFriend>) GsonHelper.fromJsonType(json, new TypeToken<List<ConvFriend>>(){}.getType(), false);
                            for (ConvFriend friend : friends) {
                                friend.setOwnUid(getUid());
                                // uniqueUid joins owner and friend ids with '&'; for example,
                                // owner 100 and friend 205 give "100&205".
                                friend.setUniqueUid(getUid() + "&" + friend.getUid());
                            }
                            return friends;
                        })
                        .observeOn(Schedulers.io())
                        .map(friends -> {
                            KeepChatDao dao = getDao();
                            // The owner's own row is looked up so the list always includes a self
                            // entry shown with the user's nickname plus the own_key_48 suffix.
                            List<ConvFriend> ownConv = dao.getConvFriendForUid(getUid(), getUid());
                            // With no stored self row, one is built from getUser with isNotFriend
                            // 0 and the same uid&uid key scheme.
                            if (ownConv.isEmpty()) {
                                ConvFriend convFriend = new ConvFriend();
                                UserBean userBean = getUser();
                                convFriend.setNickname(userBean.getNickname() + getString(R.string.own_key_48));
                                convFriend.setAvatar(userBean.mGetAvatar());
                                convFriend.setUid(userBean.getId());
                                convFriend.setAccount(userBean.getAccount());
                                convFriend.setSignature(userBean.getSignature());
                                convFriend.setIsNotFriend(0);
                                convFriend.setOwnUid(getUid());
                                convFriend.setUniqueUid(getUid() + "&" + convFriend.getUid());
                                friends.add(convFriend);
                            } else {
                                UserBean userBean = getUser();
                                ConvFriend convFriend = ownConv.get(0);
                                convFriend.setNickname(userBean.getNickname() + getString(R.string.own_key_48));
                                convFriend.setAvatar(userBean.mGetAvatar());
                                convFriend.setSignature(userBean.getSignature());
                                convFriend.setIsNotFriend(0);
                                friends.add(convFriend);
                            }
                            // The whole list, self entry included, is written in one Room
                            // transaction through ConvFriendCallable, so the stored friends are
                            // replaced together.
                            getAppDatabase().runInTransaction(new ConvFriendCallable(getDao(), friends));
                            return friends;
                        }))
                .observeOn(Schedulers.newThread())
                .map(convFriends -> {
                    // Sorting relies on ConvFriend's own compareTo ordering.
                    Collections.sort(convFriends);
                    return convFriends;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvFriend>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvFriend> friends) {
                        convFriends.setValue(friends);
                        if (needRefreshRecord)
                            loadConvRecords();
                        // The recover check starts only until the prompt has been posted once.
                        if (!recoverShown)
                            loadRecoverList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (needRefreshRecord)
                            loadConvRecords();
                        // After a failed sync, the stored friends with status 0 are shown instead.
                        // No refresh timer is scheduled on this path.
                        loadLocalFriends();
                    }

                    @Override
                    public void onComplete() {
                        // Starts the next sync check. scheduleFriendRefresh(false) either syncs at
                        // once if 15 s have passed or arms the refresh timer.
                        scheduleFriendRefresh(false);
                    }
                });
    }

    /**
     * Decides whether to show the recover prompt from the owner's ConvRecover row. When needed, it
     * builds a selectable list of friends and groups, marks the row as handled, and posts the
     * result to recoverLive.
     */
    public void loadRecoverList() {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(s -> {
                    KeepChatDao dao = getDao();
                    ConvRecover convRecover = dao.mGetConvRecoverForRecoverUid(getUid(), getUid());
                    // A first run inserts a row with isRecover 1. Because needRecover requires
                    // isRecover 0, a newly created row never triggers the prompt.
                    if (convRecover == null) {
                        convRecover = new ConvRecover();
                        convRecover.setIsRecover(1);
                        convRecover.setUid(getUid());
                        convRecover.setRecoverUid(getUid());
                        convRecover.setRecoverTime(DateUtils.currentTimeMillis());
                        convRecover.setChatType(1);
                        convRecover.setCrId(getUid() + "&" + getUid());
                        dao.insertConvRecover(convRecover);
                    }
                    return convRecover;
                })
                .observeOn(Schedulers.newThread())
                .map(convRecover -> {
                    RecoverInfo recoverInfo = new RecoverInfo();
                    recoverInfo.setType(0);
                    // Only a stored row with isRecover 0 needs recovery. Rows with 1 or 2 skip the
                    // group request and pass straight through.
                    recoverInfo.setNeedRecover(convRecover.getIsRecover() == 0);
                    recoverInfo.setConvRecover(convRecover);
                    return recoverInfo;
                })
                .flatMap(recoverInfo -> {
                    if (recoverInfo.isNeedRecover()) {
                        // Each group becomes a ConvFriend with friendType 1 and the group id as
                        // its uid, so groups and friends can share one list.
                        return ApiRequests.getGroupList(getToken())
                                .observeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(groups -> {
                                    List<GroupBean> data = (List<GroupBean>) ApiErrorHandler.unwrapData(getContext(), groups);
                                    List<ConvFriend> convFriends = new ArrayList<>();
                                    for (GroupBean groupBean : data) {
                                        ConvFriend convFriend = new ConvFriend();
                                        convFriend.setFriendType(1);
                                        convFriend.setUid(String.valueOf(groupBean.getId()));
                                        convFriend.setAvatar(groupBean.getAvatar());
                                        convFriend.setNickname(groupBean.getName());
                                        convFriends.add(convFriend);
                                    }
                                    return convFriends;
                                })
                                .observeOn(Schedulers.io())
                                .map(convFriends -> {
                                    KeepChatDao dao = getDao();
                                    // Local friends from getConvFriendNotInUid for the current uid
                                    // are merged with the groups, then converted to FriendBean
                                    // through a Gson round trip.
                                    List<ConvFriend> friends = dao.getConvFriendNotInUid(getUid(), getUid());
                                    friends.addAll(convFriends);

                                    String json = GsonHelper.toJson2(friends, false);
                                    List<FriendBean> friendBeans = (List<FriendBean>) GsonHelper.fromJsonType(json, new TypeToken<List<FriendBean>>(){}.getType(), false);
                                    Collections.sort(friends);

                                    // A synthetic first entry is added with uid "-1" and
                                    // friendType 3, a label from sxw_key_247, and the
                                    // ic_group_user_at_all icon.
                                    FriendBean allDotFriendBean = new FriendBean();
                                    allDotFriendBean.setUid("-1");
                                    allDotFriendBean.setFriendType(3);
                                    allDotFriendBean.setNickname(getString(R.string.sxw_key_247));
                                    allDotFriendBean.setAvatar(UriPathResolver2.getResourceUri(getContext(), R.mipmap.ic_group_user_at_all));
                                    friendBeans.add(0, allDotFriendBean);

                                    recoverInfo.setFriends(friendBeans);
                                    return recoverInfo;
                                });
                    } else {
                        return Observable.just(recoverInfo);
                    }
                })
                .observeOn(Schedulers.io())
                .map(recoverInfo -> {
                    // Setting isRecover to 2 and saving it makes later runs compute needRecover as
                    // false, so the group request and list build happen once per stored row.
                    if (recoverInfo.isNeedRecover()) {
                        KeepChatDao dao = getDao();
                        recoverInfo.getConvRecover().setIsRecover(2);
                        dao.updateConvRecover(recoverInfo.getConvRecover());
                    }
                    return recoverInfo;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecoverInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(RecoverInfo recoverInfo) {
                        // Repeated calls that finish after the first post are dropped here, which
                        // keeps recoverLive to a single value.
                        if (!recoverShown) {
                            recoverShown = true;
                            recoverLive.setValue(recoverInfo);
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
     * Fallback path: posts the stored friends with status 0, sorted, and starts the recover check
     * if it has not been posted yet.
     */
    public void loadLocalFriends() {
        Observable.just(getUid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, List<ConvFriend>>() {
                    @Override
                    public List<ConvFriend> apply(String s) throws Exception {
                        KeepChatDao dao = getDao();
                        return dao.getConvFriendForStatus(getUid(), 0);
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(convFriends -> {
                    Collections.sort(convFriends);
                    return convFriends;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvFriend>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvFriend> friends) {
                        convFriends.setValue(friends);
                        if (!recoverShown)
                            loadRecoverList();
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
     * Triggers a NetworkState re-check: at once when second is 0, otherwise after that many
     * seconds. A re-check that is already pending makes any new delayed request a no-op.
     */
    public void logoutAfter(int second) {
        if (second == 0) {
            NetworkState.getInstance().refreshNetworkState(getContext());
            return;
        }
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            return;
        }
        // The timer emits once and then completes, and the re-check runs in onComplete on a new
        // thread.
        Observable.timer(second, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        retryDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        NetworkState.getInstance().refreshNetworkState(getContext());
                    }
                });
    }

    /**
     * Fetches the PaiKe info and caches it in preference slot 18. Failures end in the empty
     * onError, so nothing is cached and the previous value stays.
     */
    public void fetchPaiKe() {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .flatMap(s -> ApiRequests.getPaiKeInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .map(paiKeBean -> {
                            // Any code other than "1" throws. A code that codeToMessageRes maps to
                            // 0 falls back to the sxw_key_284 message.
                            if (!TextUtils.equals("1", paiKeBean.getCode())) {
                                int msg = ApiErrorHandler.codeToMessageRes(paiKeBean.getCode());
                                throw new ApiException(msg == 0 ? R.string.sxw_key_284 : msg);
                            } else {
                                // code and message are cleared before serializing, so the cached
                                // JSON holds only the payload fields.
                                paiKeBean.setCode(null);
                                paiKeBean.setMessage(null);
                                PrefsStore.putStringValue(18, GsonHelper.toJson2(paiKeBean, false));
                                return paiKeBean;
                            }
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaiKeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(PaiKeBean paiKeBean) {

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
     * Limits server friend syncs to at most one per 15 s window, measured from lastSyncTime.
     * immediate skips the check and syncs at once.
     */
    public void scheduleFriendRefresh(boolean immediate) {
        if (immediate) {
            loadFriends(true);
            return;
        }
        long elapsedTime = DateUtils.currentTimeMillis() - lastSyncTime;
        // For example, 20 000 ms since the last sync exceeds 15 000, so the sync runs now.
        if (elapsedTime > 15 * 1000L) {
            loadFriends(true);
            return;
        }
        // A timer that is already pending covers this request, so no second timer is started.
        if (delayedRefreshDisposable != null && !delayedRefreshDisposable.isDisposed()) {
            return;
        }
        // For example, 4 000 ms elapsed leaves a 11 000 ms timer. When it fires it only sets
        // refreshLive; the observer decides whether to sync.
        long remainingTime = 15 * 1000L - elapsedTime;
        Observable.timer(remainingTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        delayedRefreshDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        refreshLive.setValue(true);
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
     * Single 1 s deferral for loadConvRecords. While the timer is pending, further requests are
     * ignored.
     */
    public final void scheduleRecordRefresh() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            return;
        }
        Observable.timer(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        refreshDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs on the timer's thread. If the earlier load is still active,
                        // loadConvRecords defers again through a fresh timer.
                        loadConvRecords();
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);

        if (delayedRefreshDisposable != null) {
            delayedRefreshDisposable.dispose();
        }
        if (retryDisposable != null) {
            retryDisposable.dispose();
        }
        if (recordDisposable != null) {
            recordDisposable.dispose();
        }
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
    }

    /**
     * ASYNC delivers on a background thread; loadFriends only starts an Rx chain. Code 1 also
     * reloads the summaries.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAddFriend(EventFriendChange event) {
        loadFriends(event.getCode() == 1);
    }

    /**
     * Only the page field of summaryLive is refreshed; the record list is left untouched.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventApplyFriend(EventApplyFriend event) {
        refreshApplyFriendCount();
    }

    /**
     * MAIN delivery is needed because setValue must be called on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeRecord(EventConvRecordChange event) {
        changeRecordLive.setValue(true);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventExToken(EventExToken event){
        // exTokenHandled is never reset here, so the ViewModel logs out at most once. needToast
        // selects the toast shown by logoutAndRedirect.
        if (!exTokenHandled) {
            exTokenHandled = true;
            logoutAndRedirect(event.getNeedToast());
        }
    }
}
