/*
 * Holds the current user for the privacy screen and saves its friend-verification flag. The
 * constructor loads the user once through getUser on a new thread and publishes it in userLiveData
 * on the main thread. updateValidType sends the flag to the server with updateSettings. After the
 * reply passes ApiErrorHandler, it sets the flag on the user from getUser and stores that user as
 * JSON in PrefsStore slot 1. Both chains add their subscriptions to getDisposables and report no
 * errors to the screen.
 */
package com.tellara.keepchat.ui2.own.privacy;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.UserBean;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.prefs.PrefsStore;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;

import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class PrivacyManageViewModel extends BaseViewModel {

    /**
     * Only loadUserInfo sets this value. updateValidType changes the user object but does not emit
     * a new value here.
     */
    public final MutableLiveData<UserBean> userLiveData = new MutableLiveData<>();

    public PrivacyManageViewModel(@NonNull Application application) {
        super(application);
        // Runs once per view model instance, so an activity that gets the same instance back from
        // ViewModelProvider does not reload.
        loadUserInfo();
    }

    public MutableLiveData<UserBean> getUserLiveData() {
        return userLiveData;
    }

    public void loadUserInfo() {
        // The emitted value is ignored; it only triggers getUser() on a new thread.
        Observable.just("").subscribeOn(RxSchedulers.getNewThreadScheduler()).
                map(new Function<String, UserBean>() {
                    @Override
                    public UserBean apply(String s) throws Exception {
                        return getUser();
                    }
                }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // setValue must run on the main thread, which the observeOn before
                        // subscribe ensures.
                        userLiveData.setValue(userBean);
                    }

                    // A failed load leaves userLiveData without a value, so the switch keeps its
                    // layout state.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void updateValidType(final int flag_validtype) {
        Observable.just(flag_validtype).
                subscribeOn(RxSchedulers.getNewThreadScheduler()).
                flatMap(new Function<Integer, ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(Integer integer) throws Exception {
                        final ArrayMap<String, Object> params = new ArrayMap<>();
                        // Sent as an Integer under the key "flag_validtype".
                        params.put("flag_validtype", integer);
                        // The request itself runs on the io scheduler.
                        return ApiRequests.updateSettings(getAccessToken(), params).subscribeOn(RxSchedulers.getIoScheduler());
                    }
                }).
                observeOn(RxSchedulers.getNewThreadScheduler()).
                map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> baseBean) throws Exception {
                        // Anything it throws skips the next map, so the local copy is changed only
                        // after the reply passes this check.
                        ApiErrorHandler.unwrapData(getAppContext(), baseBean);
                        return baseBean.getMessage();
                    }
                }).
                map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // getUser is called again on the next line; the saved JSON holds the new
                        // flag only if both calls return this same object.
                        getUser().setFlag_validtype(flag_validtype);
                        PrefsStore.putStringValue(1, GsonHelper.toJson2(getUser(), false));
                        return s;
                    }
                }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<String>() {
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
}
