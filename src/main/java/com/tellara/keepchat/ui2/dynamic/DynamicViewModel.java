/*
 * Backs the dynamics feed screens. Each public action runs an RxJava chain that does its blocking
 * work off the main thread and publishes the result to LiveData on the main thread. List loads go
 * to dynamicListData as a DynamicPage whose total is 1 for a refresh and 2 for an append. Per-item
 * changes collect in one shared CommentQueue, pendingUpdates, which is republished through
 * dynamicUpdateData whenever an entry is added, and the observer drains it. Like and follow
 * results are posted on EventBus and return through onEventNoticeDynamic, so each instance stays
 * registered from construction until onCleared.
 */
package com.tellara.keepchat.ui2.dynamic;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import dynamic.CommentQueue;
import dynamic.DynamicPage;
import dynamic.SyncFlag;
import dynamic.SyncStatus;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventDynamicData;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicLikeBean;
import com.tellara.keepchat.room.ConvFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicViewModel extends BaseViewModel {

    /**
     * One queue object reused for every update: the same instance is set into dynamicUpdateData
     * each time, so its observer must drain it or entries stay for the next notification.
     */
    public final CommentQueue pendingUpdates;           // 待提交的数据
    /**
     * Carries both refreshed and appended pages; the page's total tells the observer which one it
     * is, 1 for refresh and 2 for append.
     */
    public final MutableLiveData<DynamicPage> dynamicListData;              // 动态列表数据
    public final MutableLiveData<CommentQueue> dynamicUpdateData;                    // Dynamic对应的队列更新
    /**
     * Result of findFriendByUid; friendStatus 0 marks a stranger and 1 a friend.
     */
    public final MutableLiveData<ConvFriend> friendData;                   // 陌生人信息

    /**
     * Registers with EventBus on construction, so this instance receives EventDynamicData posted
     * by any registered instance until onCleared unregisters it.
     */
    public DynamicViewModel(@NonNull Application application) {
        super(application);
        dynamicListData = new MutableLiveData<>();
        dynamicUpdateData = new MutableLiveData<>();
        pendingUpdates = new CommentQueue();
        friendData = new MutableLiveData<>();

        // 注册观察
        EventBus.getDefault().register(this);
    }

    public MutableLiveData<ConvFriend> getFriendData() {
        return friendData;
    }

    public MutableLiveData<CommentQueue> getUpdateData() {
        return dynamicUpdateData;
    }

    public CommentQueue getPendingUpdates() {
        return pendingUpdates;
    }

    public MutableLiveData<DynamicPage> getDynamicList() {
        return dynamicListData;
    }

    /**
     * 根据uid查询好友关系
     * @param uid uid
     */
    public void findFriendByUid(String uid) {
        // Looks up the friend row for the current user and the given uid on an io thread, then
        // delivers the ConvFriend to friendData on the main thread.
        Observable.just(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String firend) throws Exception {
                        List<ConvFriend> mForIds = getConvFriendDao().getConvFriendForUid(getUid(), firend);
                        // No row means no friendship: a fresh ConvFriend is returned with only the
                        // uid set and status 0.
                        if(mForIds.isEmpty()) { // 陌生人
                            ConvFriend temp = new ConvFriend();
                            temp.setUid(firend);
                            temp.setFriendStatus(0);
                            return temp;
                        } else {    // 朋友
                            // When several rows match, only the first is used, with its status
                            // forced to 1.
                            ConvFriend temp = mForIds.get(0);
                            temp.setFriendStatus(1);
                            return temp;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base class container so it can be disposed
                        // together with the others.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend friend) {
                        friendData.setValue(friend);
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
     * 动态删除
     * @param id 删除的动态ID
     */
    public void deleteDynamic(final long id) {

        // 开始loading
        showLoading(R.string.sxw_key_458);
        // Shows a loading message, sends the delete request on an io thread and, on success,
        // queues the id for removal; the id passes through the chain unchanged so onNext knows
        // which item to drop.
        Observable.just(id)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Long param) throws Exception {

                        return ApiRequests.deleteDynamic(getRequestContext(), param)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, Long>() {
                                    @Override
                                    public Long apply(BaseBean<String> bean) throws Exception {

                                        // The return value is unused; the call serves only as a
                                        // response check, and if it throws the chain goes to
                                        // onError.
                                        ApiErrorHandler.unwrapData(getAppContext(), bean);

                                        // 返回更新目标
                                        return param;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Long param) {

                        // 删除成功
                        pendingUpdates.getTimeQueue().add(param);
                        // The id is queued directly rather than posted on EventBus, so this path
                        // updates only this instance's observer.
                        dynamicUpdateData.setValue(pendingUpdates);

                        // 提示成功
                        showSuccess(R.string.sxw_key_459, null, 0);
                    }

                    // Failure shows an error message and adds no queue entry, so the list keeps
                    // the item.
                    @Override
                    public void onError(Throwable e) {

                        // 删除失败
                        showError(e, R.string.sxw_key_460, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 关注/取消关注用户
     *
     * @param userId   被关注/取消关注用户ID
     * @param followStatus 1-关注，2-取消关注
     */
    public void setFollowStatus(final long userId, final int followStatus) {
        // Sends the follow change through ApiRequests.blockUser and broadcasts the result as a
        // SyncFlag on EventBus; the subscriber callbacks do nothing because the update comes back
        // through onEventNoticeDynamic.
        Observable.just(userId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<SyncFlag>>() {
                    @Override
                    public ObservableSource<SyncFlag> apply(Long param) throws Exception {
                        return ApiRequests.blockUser(getRequestContext(), param, followStatus)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, SyncFlag>() {
                                    @Override
                                    public SyncFlag apply(BaseBean<String> bean) throws Exception {
                                        ApiErrorHandler.unwrapData(getAppContext(), bean);

                                        SyncFlag status = new SyncFlag();
                                        // The user id, not a time, goes into the timestamp field;
                                        // the follow feed later removes items by that key.
                                        status.setTimestamp(param);
                                        // enabled is true only for followStatus 1; any other
                                        // value, such as 2, counts as unfollow.
                                        status.setEnabled(followStatus == 1);
                                        return status;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<SyncFlag, SyncFlag>() {
                    @Override
                    public SyncFlag apply(SyncFlag param) throws Exception {
                        // 更新目标状态
                        final EventDynamicData data = new EventDynamicData(param);
                        // Posted from a background thread; the subscriber's MAIN thread mode moves
                        // delivery to the main thread, and every registered view model receives
                        // the event.
                        EventBus.getDefault().post(data);
                        return param;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SyncFlag>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(SyncFlag param) {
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
     * 刷新数据
     *
     * @param pageId 数据页码
     */
    public void refreshDynamics(int pageId) {

        // Loads the first page with lastId 0 and publishes it as a refresh page with total 1.
        Observable.just(pageId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Integer, ObservableSource<DynamicPage>>() {
                    @Override
                    public ObservableSource<DynamicPage> apply(Integer integer) throws Exception {

                        return ApiRequests.getDynamicList(getRequestContext(), integer, 0L)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<List<DynamicBean>>, DynamicPage>() {
                                    @Override
                                    public DynamicPage apply(BaseBean<List<DynamicBean>> bean) throws Exception {
                                        List<DynamicBean> tmp = ApiErrorHandler.unwrapData(getAppContext(), bean);
                                        // The current uid is parsed once per response; a
                                        // non-numeric uid throws, and the chain ends in onError.
                                        long id = Long.parseLong(getUid());

                                        for(DynamicBean e: tmp) {
                                            // Marks each item as the user's own when its user_id
                                            // equals the current uid, e.g. uid "7" and user_id 7
                                            // give true, user_id 8 gives false.
                                            e.setOwn(id == e.getUser_id());
                                        }

                                        DynamicPage page = new DynamicPage();
                                        page.setTotal(1);
                                        page.setDynamics(tmp);
                                        return page;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(DynamicPage data) {
                        // 通知数据集更新
                        dynamicListData.setValue(data);
                    }

                    // A failure still publishes a page with total 1 and no list set, so the
                    // observer's refresh branch runs and its refresh indicator stops.
                    @Override
                    public void onError(Throwable e) {

                        // 通知数据集更新
                        final DynamicPage page = new DynamicPage();
                        page.setTotal(1);
                        dynamicListData.setValue(page);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 添加新条目
     *
     * @param pageId 加载的数据页
     * @param lastId 分页ID（即上一页最后一条的ID）
     */
    public void loadDynamics(int pageId, final long lastId) {

        // Same flow as refreshDynamics, but lastId is passed as the paging cursor and pages are
        // tagged with total 2, so the observer appends instead of replacing.
        Observable.just(pageId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Integer, ObservableSource<DynamicPage>>() {
                    @Override
                    public ObservableSource<DynamicPage> apply(Integer integer) throws Exception {

                        return ApiRequests.getDynamicList(getRequestContext(), integer, lastId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<List<DynamicBean>>, DynamicPage>() {
                                    @Override
                                    public DynamicPage apply(BaseBean<List<DynamicBean>> bean) throws Exception {
                                        List<DynamicBean> tmp = ApiErrorHandler.unwrapData(getAppContext(), bean);
                                        long id = Long.parseLong(getUid());

                                        for(DynamicBean e: tmp) {
                                            e.setOwn(id == e.getUser_id());
                                        }

                                        // 附加类型
                                        DynamicPage page = new DynamicPage();
                                        page.setTotal(2);
                                        page.setDynamics(tmp);
                                        return page;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(DynamicPage data) {
                        // 通知数据集更新
                        dynamicListData.setValue(data);
                    }

                    // On failure a page with total 2 and no list is still published, so the
                    // observer's append branch runs and finishes load-more.
                    @Override
                    public void onError(Throwable e) {

                        // 通知数据集更新
                        final DynamicPage p = new DynamicPage();
                        p.setTotal(2);
                        dynamicListData.setValue(p);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Dynamic喜欢状态变更
     *
     * @param dynamicId 动态ID
     * @param likeStatus 1-喜欢，2-取消喜欢
     */
    public void likeDynamic(long dynamicId, final int likeStatus) {
        // Sends the like change and turns the response into a SyncStatus holding the dynamic id,
        // the server's like count and whether it is now liked, then broadcasts it on EventBus for
        // onEventNoticeDynamic to queue.
        Observable.just(dynamicId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<SyncStatus>>() {
                    @Override
                    public ObservableSource<SyncStatus> apply(Long param) throws Exception {
                        return ApiRequests.updateDynamicLike(getRequestContext(), param, likeStatus)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<DynamicLikeBean, SyncStatus>() {
                                    @Override
                                    public SyncStatus apply(DynamicLikeBean bean) throws Exception {
                                        ApiErrorHandler.unwrapData(getAppContext(), bean);

                                        SyncStatus status = new SyncStatus();
                                        status.setTimestamp(param);
                                        // The count comes from the response rather than from local
                                        // arithmetic, so the item shows the server's total.
                                        status.setCount(bean.getLike_count());
                                        status.setEnabled(likeStatus == 1);
                                        return status;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<SyncStatus, SyncStatus>() {
                    @Override
                    public SyncStatus apply(SyncStatus param) throws Exception {
                        // 更新目标状态
                        final EventDynamicData data = new EventDynamicData(param);
                        EventBus.getDefault().post(data);
                        return param;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SyncStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(SyncStatus param) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onCleared() {
        // Unregistering is required because EventBus keeps a reference to each registered
        // subscriber; without it this view model would stay reachable and keep receiving events.
        super.onCleared();

        // 取消注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收动态事件
     * @param data 动态事件数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNoticeDynamic(EventDynamicData data) {
        // Only the first non-null field is handled, in the order like, comment, follow, delete,
        // new dynamic; each branch adds one entry and republishes the shared queue, and an event
        // with none of them changes nothing.
        if(data.getLikeDynamicBean() != null) {
            pendingUpdates.getSyncQueue().add(data.getLikeDynamicBean());
            dynamicUpdateData.setValue(pendingUpdates);
        } else if(data.getSendCommentBean() != null) {
            pendingUpdates.getSendQueue().add(data.getSendCommentBean());
            dynamicUpdateData.setValue(pendingUpdates);
        } else if(data.getFollowDynamicBean() != null) {
            pendingUpdates.getFlagQueue().add(data.getFollowDynamicBean());
            dynamicUpdateData.setValue(pendingUpdates);
        } else if(data.getDelDynamicId() != null) {
            pendingUpdates.getTimeQueue().add(data.getDelDynamicId());
            dynamicUpdateData.setValue(pendingUpdates);
        } else if(data.isSendDynamic()) {
            // A new dynamic adds no queue entry; it only sets the retry count to 1 before
            // republishing.
            pendingUpdates.setRetryCount(1);
            dynamicUpdateData.setValue(pendingUpdates);
        }
    }
}
