/*
 * Applies per-friend flags from a map first to the locally stored ConvFriend row and then to the
 * server, in one RxJava chain. The database read and write run on the io scheduler. After the
 * write, an EventFriendChange(2) is posted on EventBus. The same map then goes to
 * ApiRequests.updateUserInfo, and the response passes through ApiErrorHandler.unwrapData. The
 * subscription is added to the view model's disposables, but the observer does nothing with
 * success or failure, so the caller never learns the outcome.
 */
package com.tellara.keepchat.ui.book.friend;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.room.ConvFriend;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class FriendPermissionViewModel extends BaseViewModel {
    public FriendPermissionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The map must hold target_uid as a String and every flag value as an Integer, since both are
     * cast without checks.
     */
    public void updatePermission(ArrayMap<String, Object> bean) {
        Observable.just(bean)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ArrayMap<String, Object>, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> apply(ArrayMap<String, Object> bean) throws Exception {
                        String uid = (String) bean.get("target_uid");
                        // Takes the first row for the pair of signed-in user and target. An empty
                        // result makes get(0) throw, which ends the chain in onError before any
                        // event is posted or request sent.
                        ConvFriend convFriend = getDatabase().getConvFriendForUid(getUid(), uid).get(0);
                        // Each of the four keys is checked on its own, so a map holding only
                        // is_top leaves the other three stored flags unchanged.
                        Object obj = bean.get("is_top");
                        if (obj != null) {
                            convFriend.setIs_top((Integer) obj);
                        }
                        obj = bean.get("is_not_remind");
                        if (obj != null) {
                            convFriend.setIs_not_remind((Integer) obj);
                        }
                        obj = bean.get("is_story_close");
                        if (obj != null) {
                            convFriend.setIs_story_close((Integer) obj);
                        }
                        obj = bean.get("is_story_nolook");
                        if (obj != null) {
                            convFriend.setIs_story_nolook((Integer) obj);
                        }
                        // The row is written back before the request is sent, so the local value
                        // changes whatever the server later answers.
                        getDatabase().insertConvFriend(convFriend);
                        return bean;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ArrayMap<String, Object>, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> apply(ArrayMap<String, Object> b) throws Exception {
                        // Posted only after insertConvFriend returns, so any listener that rereads
                        // the database sees the new flag.
                        EventFriendChange eventFriendChange = new EventFriendChange(2);
                        EventBus.getDefault().post(eventFriendChange);
                        return b;
                    }
                })
                .flatMap(new Function<ArrayMap<String, Object>, ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(ArrayMap<String, Object> b) throws Exception {
                        // The server gets the map unchanged, with the same keys that were applied
                        // locally.
                        return ApiRequests.updateUserInfo(getToken(), b)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> s) throws Exception {
                        // The result of unwrapData is unused; the message passed on is ignored by
                        // onNext.
                        ApiErrorHandler.unwrapData(getContext(), s);
                        return s.getMessage();
                    }
                })
                .observeOn(Schedulers.newThread())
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
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
