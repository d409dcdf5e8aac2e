/*
 * ViewModel behind the add-friend screen. It loads stored friend applications from the chat DAO,
 * marks unread ones as read and publishes the list through friendsLiveData. It also searches users
 * through the API and publishes the first match through userLiveData. It registers on the default
 * EventBus at construction and unregisters in onCleared, and reloads the list whenever an
 * EventFriendChange or EventApplyFriend arrives. Each RxJava subscription is added to
 * getDisposables() from the base class.
 */
package com.tellara.keepchat.ui.book.add;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.exception.ResourceException;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventApplyFriend;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.room.ApplyFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.schedulers.Schedulers;

public class AddFriendViewModel extends BaseViewModel {
    public final MutableLiveData<List<ApplyFriend>> friendsLiveData;
    public final MutableLiveData<SUserBean> userLiveData;

    public AddFriendViewModel(@NonNull Application application) {
        super(application);
        this.friendsLiveData = new MutableLiveData<>();
        this.userLiveData = new MutableLiveData<>();
        // This registration is paired with the unregister in onCleared; without that, the bus
        // would keep calling a cleared view model.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
    }

    public MutableLiveData<List<ApplyFriend>> getFriends() {
        return friendsLiveData;
    }

    public MutableLiveData<SUserBean> getUser2() {
        return userLiveData;
    }

    public void loadApplyFriends() {
        // The chain starts on a new thread, runs the DAO query on the io scheduler and the
        // read-marking on another new thread. It delivers on the main thread, which
        // LiveData.setValue requires.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, List<ApplyFriend>>() {
                    @Override
                    public List<ApplyFriend> apply(String name) throws Exception {
                        return getChatDao().getApplyFriends(getSessionToken());
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<List<ApplyFriend>, List<ApplyFriend>>() {
                    @Override
                    public List<ApplyFriend> apply(final List<ApplyFriend> data) throws Exception {
                        final List<ApplyFriend> list = new ArrayList<>();
                        for (ApplyFriend friend : data) {
                            // Only rows with applyRead 0 are flipped to 1, and they are written
                            // back in a single update call. The full list is still returned. For
                            // example, 4 rows with 2 unread give one update of 2 rows, and all 4
                            // are published.
                            if (friend.getApplyRead() == 0) {
                                friend.setApplyRead(1);
                                list.add(friend);
                            }
                        }
                        if (!list.isEmpty()) {
                            getChatDao().updateApplyFriendRead(list.toArray(new ApplyFriend[list.size()]));
                            // This view model also handles EventApplyFriend, so this post starts
                            // one more load. That second pass finds no unread rows and posts
                            // nothing, which is why the empty-list check matters.
                            EventBus.getDefault().post(new EventApplyFriend());
                        }
                        return data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ApplyFriend>>() {
                    //订阅成功
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<ApplyFriend> friends) {
                        // 更新申请列表
                        friendsLiveData.setValue(friends);
                    }

                    //回调错误信息
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the exception is only printed and friendsLiveData keeps its
                        // previous value.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * ASYNC handlers run off the main thread. That is fine here because loadApplyFriends sets its
     * own schedulers and reaches LiveData only on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAddFriend(EventFriendChange event) {
        loadApplyFriends();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventApplyFriend(EventApplyFriend event) {
        loadApplyFriends();
    }

    public void searchUser(String account) {
        // The loading message is the contacts_key_5 string followed by "...".
        showLoading(getResString(R.string.contacts_key_5) + "...");
        Observable
                .just(account)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<String, ObservableSource<SUserBean>>() {
                    @Override
                    public ObservableSource<SUserBean> apply(final String keyword) throws Exception {
                        return ApiRequests
                                .searchUsers(getAccessToken(), keyword)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<List<SUserBean>>, SUserBean>() {
                                    @Override
                                    public SUserBean apply(final BaseBean<List<SUserBean>> data) throws Exception {
                                        // A null or empty result becomes a ResourceException with
                                        // friend_key_7, which ends in onError. With several
                                        // matches, only the first is used.
                                        List<SUserBean> users = ApiErrorHandler.unwrapData(getAppContext(), data);
                                        if (users == null || users.isEmpty()) {
                                            throw new ResourceException(R.string.friend_key_7);
                                        } else {
                                            return users.get(0);
                                        }
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SUserBean>() {
                    //订阅成功
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull SUserBean userBean) {
                        // The value is set before the loading indicator is hidden; the activity's
                        // observer then opens a chat with this user.
                        userLiveData.setValue(userBean);
                        hideLoading();
                    }

                    // 回调错误信息
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Every failure, including the ResourceException for no match, goes to
                        // showErrorWithRes with sxw_key_276 and a short toast length.
                        showErrorWithRes(
                                e,
                                R.string.sxw_key_276,
                                null,
                                Toast.LENGTH_SHORT
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
