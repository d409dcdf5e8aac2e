/*
 * Backs a user's dynamics screen by running local database lookups and network requests through
 * RxJava and publishing each result on its own LiveData. Each chain starts on a new thread, does
 * its database or network work on the IO scheduler, and switches to the main scheduler before any
 * setValue. Delete, follow and like results are also posted on the EventBus, and this ViewModel is
 * itself a subscriber, so some of those events come back to onEventNoticeDynamic. That handler
 * appends to the shared dynamicList queues and re-emits the same instance. The ViewModel registers
 * with the EventBus in its constructor and unregisters in onCleared.
 */
package com.tellara.keepchat.ui2.dynamic;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;

import dynamic.CommentQueue;
import dynamic.DynamicUserRef;
import dynamic.SyncFlag;
import dynamic.SyncStatus;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventDynamicData;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicLikeBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicUserBean;
import com.tellara.keepchat.room.ConvFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDynamicViewModel extends BaseViewModel {
    /**
     * Holds the user's dynamics page. Both loaders set it with index 2 for a paged load and index
     * 1 for the latest load, on success and on error alike.
     */
    public final MutableLiveData<DynamicUserRef> dynamicDetailLiveData;
    public final MutableLiveData<ConvFriend> friendLiveData;
    public final MutableLiveData<SUserBean> userLiveData;
    public final MutableLiveData<SyncFlag> followLiveData;
    /**
     * Re-emits the single dynamicList instance after each append, so observers always receive the
     * same object, now holding more entries.
     */
    public final MutableLiveData<CommentQueue> dynamicListLiveData;
    /**
     * A shared accumulator. The time queue gets the ids of deleted dynamics, the sync queue gets
     * like beans and the send queue gets comment beans from events. Nothing in this class removes
     * entries.
     */
    public final CommentQueue dynamicList = new CommentQueue();
    public final MutableLiveData<ConvFriend> friendStatusLiveData;

    public UserDynamicViewModel(@NonNull Application application) {
        super(application);
        dynamicDetailLiveData = new MutableLiveData<>();
        friendLiveData = new MutableLiveData<>();
        userLiveData = new MutableLiveData<>();
        followLiveData = new MutableLiveData<>();
        dynamicListLiveData = new MutableLiveData<>();
        friendStatusLiveData = new MutableLiveData<>();
        // This is paired with the unregister in onCleared; without that, the bus would keep a
        // reference to this ViewModel after it is cleared.
        EventBus.getDefault().register(this);
    }

    /**
     * The static accessors return raw MutableLiveData and are what the anonymous observers below
     * use. They hand out the same objects as the typed instance getters further down.
     */
    public static MutableLiveData getFriendLive(UserDynamicViewModel model) {
        return model.friendLiveData;
    }

    public static MutableLiveData getUserLive(UserDynamicViewModel model) {
        return model.userLiveData;
    }

    public static MutableLiveData getDynamicDetailLive(UserDynamicViewModel model) {
        return model.dynamicDetailLiveData;
    }

    public static MutableLiveData getFollowLive(UserDynamicViewModel model) {
        return model.followLiveData;
    }

    public static CommentQueue getDynamicList(UserDynamicViewModel model) {
        return model.dynamicList;
    }

    public static MutableLiveData getDynamicListLive(UserDynamicViewModel model) {
        return model.dynamicListLiveData;
    }

    public static MutableLiveData getFriendStatusLive(UserDynamicViewModel model) {
        return model.friendStatusLiveData;
    }

    public MutableLiveData<ConvFriend> getFriendStatusLiveData() {
        return friendStatusLiveData;
    }

    public MutableLiveData<SyncFlag> getFollowLiveData() {
        return followLiveData;
    }

    public MutableLiveData<ConvFriend> getFriendLiveData() {
        return friendLiveData;
    }

    public MutableLiveData<CommentQueue> getDynamicListLiveData() {
        return dynamicListLiveData;
    }

    public MutableLiveData<DynamicUserRef> getDynamicDetailLiveData() {
        return dynamicDetailLiveData;
    }

    public MutableLiveData<SUserBean> getUserLiveData() {
        return userLiveData;
    }

    /**
     * 查询朋友关系
     *
     * @param id 用户id
     */
    public void loadConvFriend(String id) {
        // The lookup runs on the IO scheduler. The result is switched to the main scheduler
        // because setValue must be called on the main thread.
        Observable.just(id).subscribeOn(RxSchedulers.getNewThreadScheduler()).observeOn(RxSchedulers.getIoScheduler()).map(new Function<String, ConvFriend>() {
            @Override
            public ConvFriend apply(String uid) throws Exception {
                // Looks up the friend row for the pair (own uid, target uid). When there is no
                // row, an unsaved placeholder is built carrying only the uid.
                ConvFriend friend = getDatabase().mGetConvFriendForUid(getMyUid(), uid);
                if (friend == null) {
                    friend = new ConvFriend();
                    friend.setUid(uid);
                    friend.setFriendStatus(0);
                } else {
                    // A stored row is emitted with friend status 1. A newly built one keeps 0.
                    friend.setFriendStatus(1);
                }
                return friend;
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<ConvFriend>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adds the subscription to the base class's disposables container. Every chain in
                // this class does the same.
                getDisposables().add(d);
            }

            @Override
            public void onNext(ConvFriend convFriend) {
                getFriendStatusLive(UserDynamicViewModel.this).setValue(convFriend);
            }

            // Errors are swallowed, so friendStatusLiveData keeps its previous value if the lookup
            // fails.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void deleteDynamic(long id) {
        showLoading(R.string.sxw_key_458);
        Observable.just(id).subscribeOn(RxSchedulers.getNewThreadScheduler()).flatMap(new Function<Long, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(Long aLong) throws Exception {
                // The response body is discarded after unwrapData. The id passed to the method is
                // what flows on, so a failed unwrap can only reach onError.
                return ApiRequests.deleteDynamic(getRequestContext(), aLong).subscribeOn(RxSchedulers.getIoScheduler()).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<BaseBean<String>, Long>() {
                    @Override
                    public Long apply(BaseBean<String> baseBean) throws Exception {
                        ApiErrorHandler.unwrapData(getAppContext(), baseBean);
                        return id;
                    }
                });
            }
        }).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                // Posted from a new thread. The MAIN thread mode of the handler below moves
                // delivery to the main thread.
                EventBus.getDefault().post(new EventDynamicData(aLong));
                return aLong;
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(Long aLong) {
                // The deleted id goes into the time queue. The whole list is then re-emitted so
                // observers can drop that dynamic from their view.
                getDynamicList(UserDynamicViewModel.this).getTimeQueue().add(aLong);
                getDynamicListLive(UserDynamicViewModel.this).setValue(getDynamicList(UserDynamicViewModel.this));
                // showSuccess takes the place of hideLoading on this path; on failure, showError
                // does.
                showSuccess(R.string.sxw_key_459, null, 0);
            }

            @Override
            public void onError(Throwable e) {
                showError(e, R.string.sxw_key_460, null, 0);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 关注
     */
    public void followUser(long uid, int follow) {
        showLoading(R.string.sxw_key_285);
        Observable.just(uid).subscribeOn(RxSchedulers.getNewThreadScheduler()).flatMap(new Function<Long, ObservableSource<SyncFlag>>() {
            @Override
            public ObservableSource<SyncFlag> apply(Long aLong) throws Exception {
                // The follow value is passed straight to blockUser. For example, follow 1 builds a
                // flag with enabled true, and any other value builds one with enabled false.
                return ApiRequests.blockUser(getRequestContext(), aLong, follow).subscribeOn(RxSchedulers.getIoScheduler()).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<BaseBean<String>, SyncFlag>() {
                    @Override
                    public SyncFlag apply(BaseBean<String> baseBean) throws Exception {
                        ApiErrorHandler.unwrapData(getAppContext(), baseBean);
                        SyncFlag flag = new SyncFlag();
                        // The user id is stored in the flag's timestamp field. That is how
                        // followLiveData observers learn which user changed.
                        flag.setTimestamp(uid);
                        flag.setEnabled(follow == 1);
                        return flag;
                    }
                });
            }
        }).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<SyncFlag, SyncFlag>() {
            @Override
            public SyncFlag apply(SyncFlag uid1) throws Exception {
                // This mutates the object held by dynamicDetailLiveData from a new thread
                // without a setValue, so its observers are not notified. The change reaches the UI
                // through followLiveData instead.
                DynamicUserRef ref = (DynamicUserRef) getDynamicDetailLive(UserDynamicViewModel.this).getValue();
                if (ref != null) {
                    // ref.getUser() is not null-checked. It is set on a successful load, but a ref
                    // built in an error branch never has setUser called on it.
                    ref.getUser().setIs_follow(uid1.isEnabled());
                }

                EventBus.getDefault().post(new EventDynamicData(uid1));
                return uid1;
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<SyncFlag>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(SyncFlag uid) {
                // hideLoading is only reached on success. On failure, showError handles the
                // loading state.
                getFollowLive(UserDynamicViewModel.this).setValue(uid);
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                showError(e, R.string.net_key_6, null, 0);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void checkFriendRelation(String target) {
        Observable.just(target).subscribeOn(RxSchedulers.getNewThreadScheduler()).observeOn(RxSchedulers.getIoScheduler()).map(new Function<String, ConvFriend>() {
            @Override
            public ConvFriend apply(String uid) throws Exception {
                // The same lookup as loadConvFriend, but it marks a missing row with isNotFriend 1
                // instead of setting a friend status.
                ConvFriend friend = getDatabase().mGetConvFriendForUid(getMyUid(), uid);
                if (friend == null) {
                    friend = new ConvFriend();
                    friend.setUid(uid);
                    friend.setIsNotFriend(1);
                }
                return friend;
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<ConvFriend>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(ConvFriend convFriend) {
                // Any result whose isNotFriend is 1 is routed to a network profile fetch; that
                // covers both a built placeholder and a stored row with that value. Every other
                // result goes to friendLiveData.
                if (convFriend.getIsNotFriend() == 1) {
                    loadUserInfo(convFriend.getUid());
                } else {
                    getFriendLive(UserDynamicViewModel.this).setValue(convFriend);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and neither LiveData is updated.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadUserInfo(String key) {
        Observable.just(key).subscribeOn(RxSchedulers.getNewThreadScheduler()).flatMap(new Function<String, ObservableSource<SUserBean>>() {
            @Override
            public ObservableSource<SUserBean> apply(String s) throws Exception {
                // The key must be a decimal user id. A NumberFormatException thrown here inside
                // flatMap ends in onError, which only prints the stack trace.
                long unique = Long.parseLong(s);
                return ApiRequests.fetchUserProfile(getRequestContext(), unique).subscribeOn(RxSchedulers.getIoScheduler()).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<BaseBean<SUserBean>, SUserBean>() {
                    @Override
                    public SUserBean apply(BaseBean<SUserBean> bean) throws Exception {
                        // The unwrapped profile is what reaches userLiveData.
                        return ApiErrorHandler.unwrapData(getAppContext(), bean);
                    }
                });
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<SUserBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(SUserBean bean) {
                getUserLive(UserDynamicViewModel.this).setValue(bean);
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
     * @param id    动态id
     * @param likes 1喜欢  0取消喜欢
     */
    public void likeDynamic(long id, int likes) {
        showLoading(R.string.sxw_key_285);
        Observable.just(id).subscribeOn(RxSchedulers.getNewThreadScheduler()).flatMap(new Function<Long, ObservableSource<SyncStatus>>() {
            @Override
            public ObservableSource<SyncStatus> apply(Long aLong) throws Exception {
                // The captured id is sent rather than aLong; both hold the same value.
                return ApiRequests.updateDynamicLike(getRequestContext(), id, likes).subscribeOn(RxSchedulers.getIoScheduler()).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<DynamicLikeBean, SyncStatus>() {
                    @Override
                    public SyncStatus apply(DynamicLikeBean dynamicLikeBean) throws Exception {
                        ApiErrorHandler.unwrapData(getAppContext(), dynamicLikeBean);
                        SyncStatus status = new SyncStatus();
                        // For example, id 10, likes 1 and a server like_count of 5 give a status
                        // with timestamp 10, count 5 and enabled true. The count comes from the
                        // server, not from local arithmetic.
                        status.setTimestamp(id);
                        status.setCount(dynamicLikeBean.getLike_count());
                        status.setEnabled(likes == 1);
                        return status;
                    }
                });
            }
        }).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<SyncStatus, SyncStatus>() {
            @Override
            public SyncStatus apply(SyncStatus status) throws Exception {
                // Observers learn the like result through this event, not through a LiveData;
                // onNext below only hides the loading state.
                EventBus.getDefault().post(new EventDynamicData(status));
                return status;
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<SyncStatus>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(SyncStatus aBoolean) {
                // The SyncStatus value is ignored here.
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                showError(e, R.string.net_key_6, null, 0);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * time is passed to getUserDynamics as a paging cursor. loadLatestDynamics calls the same API
     * with 0 instead.
     */
    public void loadUserDynamics(long id, long time) {
        Observable.just(id).subscribeOn(RxSchedulers.getNewThreadScheduler()).flatMap(new Function<Long, ObservableSource<DynamicUserRef>>() {
            @Override
            public ObservableSource<DynamicUserRef> apply(Long uid) throws Exception {
                return ApiRequests.getUserDynamics(getRequestContext(), uid, time).subscribeOn(RxSchedulers.getIoScheduler()).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<DynamicUserBean, DynamicUserRef>() {
                    @Override
                    public DynamicUserRef apply(DynamicUserBean bean) throws Exception {
                        ApiErrorHandler.unwrapData(getAppContext(), bean);
                        // Marks the page as owned when the own uid equals the requested id. For
                        // example, own uid "42" with id 42 gives true, and id 7 gives false. The
                        // flag is copied onto the bean and onto every item.
                        boolean own = Long.parseLong(getMyUid()) == id;
                        bean.setOwn(own);
                        List<DynamicBean> data = bean.getData();
                        // Any exception in this map, including one from parsing the own uid or
                        // from iterating the list, makes the chain take the onError path.
                        for (DynamicBean datum : data) {
                            datum.setOwn(own);
                        }
                        DynamicUserRef ref = new DynamicUserRef();
                        // Index 2 tags this as a paged load. The error branch uses the same index
                        // so observers can tell which request finished.
                        ref.setIndex(2);
                        ref.setUser(bean);
                        return ref;
                    }
                });
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<DynamicUserRef>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(DynamicUserRef list) {
                getDynamicDetailLive(UserDynamicViewModel.this).setValue(list);
            }

            @Override
            public void onError(Throwable e) {
                // Emits an empty ref without a user so the screen can end its paged-load state;
                // observers must handle a null user.
                DynamicUserRef ref = new DynamicUserRef();
                ref.setIndex(2);
                getDynamicDetailLive(UserDynamicViewModel.this).setValue(ref);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void loadLatestDynamics(long id) {
        Observable.just(id).subscribeOn(RxSchedulers.getNewThreadScheduler()).flatMap(new Function<Long, ObservableSource<DynamicUserRef>>() {
            @Override
            public ObservableSource<DynamicUserRef> apply(Long aLong) throws Exception {
                // Always requests from 0, unlike loadUserDynamics, which sends the caller's time.
                return ApiRequests.getUserDynamics(getRequestContext(), id, 0L).subscribeOn(RxSchedulers.getIoScheduler()).observeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<DynamicUserBean, DynamicUserRef>() {
                    @Override
                    public DynamicUserRef apply(DynamicUserBean bean) throws Exception {
                        ApiErrorHandler.unwrapData(getAppContext(), bean);
                        boolean own = Long.parseLong(getMyUid()) == id;
                        bean.setOwn(own);
                        List<DynamicBean> data = bean.getData();
                        for (DynamicBean datum : data) {
                            datum.setOwn(own);
                        }
                        DynamicUserRef ref = new DynamicUserRef();
                        // Index 1 separates the latest load from the paged load, which uses index
                        // 2.
                        ref.setIndex(1);
                        ref.setUser(bean);
                        return ref;
                    }
                });
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<DynamicUserRef>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(DynamicUserRef ref) {
                getDynamicDetailLive(UserDynamicViewModel.this).setValue(ref);
            }

            @Override
            public void onError(Throwable e) {
                // An empty ref with index 1 tells observers the latest load failed.
                DynamicUserRef ref = new DynamicUserRef();
                ref.setIndex(1);
                getDynamicDetailLive(UserDynamicViewModel.this).setValue(ref);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onCleared() {
        super.onCleared();
        // Runs after super.onCleared. Once this runs, the bus stops delivering events to this
        // ViewModel.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN lets this handler call setValue, though the events in this class are posted
     * from new threads. If both beans are set, only the like bean is queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNoticeDynamic(EventDynamicData ref) {
        // Re-setting the same dynamicList instance still notifies observers, because LiveData
        // dispatches on every setValue call.
        if (ref.getLikeDynamicBean() != null) {
            dynamicList.getSyncQueue().add(ref.getLikeDynamicBean());
            dynamicListLiveData.setValue(dynamicList);
        } else if (ref.getSendCommentBean() != null) {
            // Comment beans are queued only when the event carries no like bean. An event carrying
            // neither bean changes nothing and emits nothing.
            dynamicList.getSendQueue().add(ref.getSendCommentBean());
            dynamicListLiveData.setValue(dynamicList);
        }
    }


}
