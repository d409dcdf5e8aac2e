/*
 * Loads one contact's profile into friendLiveData and deletes a friendship, reporting progress
 * through the loading state that BaseViewModel provides. refreshFriend picks the source. When the
 * requested uid equals the current account's uid, it reads the stored ConvFriend row and converts
 * it to a FriendBean. Otherwise it fetches the profile from the server. Each pipeline does its
 * network or database work off the main thread, switches to the main scheduler before it touches
 * LiveData, and adds its Disposable to getDisposables().
 */
package com.tellara.keepchat.ui.book.friend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import json.GsonHelper;

public class FriendSettingViewModel extends BaseViewModel {
    /**
     * Set as a side effect of refreshFriend. It is true only when the requested uid matched the
     * current account's uid, which is also the case that takes the local path.
     */
    public boolean isFriend;
    public final MutableLiveData<FriendBean> friendLiveData = new MutableLiveData<>();

    public FriendSettingViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<FriendBean> getFriendLiveData() {
        return friendLiveData;
    }

    public boolean isFriend() {
        return isFriend;
    }

    //加载好友信息
    public void refreshFriend(String uid) {
        // The assignment inside the condition both records the comparison and picks the branch.
        // TextUtils.equals treats two nulls as equal, so a null uid with a null getUid() also
        // takes the local path.
        if (isFriend = TextUtils.equals(uid, getUid())) {
            loadLocalFriend(uid);
        } else {
            loadRemoteFriend(uid);
        }
    }

    //删除好友
    public void deleteFriend(String uid) {
        // Opens the dialog with state 1 before the request starts. Both outcomes below keep the
        // third argument at 2, while loadRemoteFriend uses 1 throughout.
        getLoadingState().setValue(new LoadingDialog.DialogState(
                1,
                getString(R.string.chat_key_8) + "...",
                2));
        // The delete request runs on io, the reply is checked on a new thread, the local row is
        // removed on io, and the result is delivered on main. If unwrapData throws, the database
        // map is skipped and control goes straight to onError, so the local row stays.
        ApiRequests.deleteFriend(getToken(), uid)
                .subscribeOn(RxSchedulers.getIoScheduler())
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                        // The message only carries the chain forward; onNext ignores it.
                        return stringBaseBean.getMessage();

                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // This runs on the io scheduler to keep the database call off the
                        // main thread. The row is keyed by the current account's uid plus the
                        // friend's uid.
                        getDao().delConvFriendForUid(getUid(), uid);
                        return s;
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
                        // Every failure gets the same contacts_key_14 text instead of
                        // e.getMessage(): the network call, unwrapData, or the local delete.
                        getLoadingState().setValue(new LoadingDialog.DialogState(
                                3,
                                getString(R.string.contacts_key_14),
                                2));
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after the server call and the local delete have both
                        // finished without error.
                        getLoadingState().setValue(new LoadingDialog.DialogState(
                                2,
                                getString(R.string.contacts_key_13),
                                2));
                    }
                });
    }

    /**
     * Fetches the profile from the server with state 1 shown first. onComplete sends state 4 with
     * empty text, and onError sends state 3 with the exception message.
     */
    public void loadRemoteFriend(String uid) {
        getLoadingState().setValue(new LoadingDialog.DialogState(
                1,
                getString(R.string.contacts_key_5) + "...",
                1));
        // The chain starts on a new thread so that flatMap builds the request there. The request
        // itself is subscribed on io.
        Observable.just(uid)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<BaseBean<FriendBean>>>() {
                    @Override
                    public ObservableSource<BaseBean<FriendBean>> apply(String uid) throws Exception {
                        return ApiRequests.fetchFriendInfo(getToken(), uid)
                                .subscribeOn(RxSchedulers.getIoScheduler());
                    }
                })
                .map(new Function<BaseBean<FriendBean>, FriendBean>() {
                    @Override
                    public FriendBean apply(BaseBean<FriendBean> friendBeanBaseBean) throws Exception {
                        FriendBean friendBean = ApiErrorHandler.unwrapData(getContext(), friendBeanBaseBean);
                        // A successful reply with no data is turned into an error carrying the
                        // friend_key_7 text, which onError then shows as the message.
                        if (null == friendBean)
                            throw new Exception(getString(R.string.friend_key_7));
                        return friendBean;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<FriendBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(FriendBean friendBean) {
                        friendLiveData.setValue(friendBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getLoadingState().setValue(new LoadingDialog.DialogState(
                                3,
                                e.getMessage(),
                                1));
                    }

                    @Override
                    public void onComplete() {
                        getLoadingState().setValue(new LoadingDialog.DialogState(
                                4,
                                "",
                                1));
                    }
                });
    }

    /**
     * Reads the stored ConvFriend for the current account and the given uid. It copies that row
     * into a FriendBean by serialising it to JSON and parsing it back, so fields are matched by
     * their JSON names. No loading dialog is shown.
     */
    public void loadLocalFriend(String uid) {
        Observable.just(uid)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String uid) throws Exception {
                        // If the query finds no row, get(0) throws and the chain ends in the empty
                        // onError.
                        return getDao().getConvFriendForUid(getUid(), uid).get(0);
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvFriend, FriendBean>() {
                    @Override
                    public FriendBean apply(ConvFriend convFriend) throws Exception {
                        return GsonHelper.fromJson2(GsonHelper.toJson2(convFriend, false), FriendBean.class, false);
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<FriendBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(FriendBean friendBean) {
                        friendLiveData.setValue(friendBean);
                    }

                    // Errors are ignored, so friendLiveData keeps whatever value it held before.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
