/*
 * Holds the cached user for the profile screen and runs the requests behind its two confirmation
 * prompts. loadUserFromCache parses the user JSON stored under preference key 1 and publishes it
 * on the caller's thread, which must be the main thread. logout and deleteAccount each open a
 * loading state and call the server on background schedulers. They clear preference keys 3 and 5
 * only after the response unwraps without error. They then report success with code 103, or
 * failure with code 0, through the base class's loading-state helpers.
 */
package com.tellara.keepchat.ui.mine.user;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.prefs.PrefsStore;
import app.schedule.RxSchedulers;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import json.GsonHelper;

public class UserInfoViewModel extends BaseViewModel {
    /**
     * Owned by this ViewModel and cleared in onCleared. The request chains below register their
     * subscriptions through getDisposables() from the base class instead.
     */
    public final CompositeDisposable disposables;

    /**
     * Carries the parsed user to UserInfoActivity.showUserInfo. It stays unset until a cache read
     * parses successfully.
     */
    public final MutableLiveData<UserBean> userLiveData;

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();

        userLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<UserBean> getUserLiveData() {
        return userLiveData;
    }

    public void loadUserFromCache() {
        // setValue below must run on the main thread; the activity calls this from onResume and
        // from the avatar dialog callback.
        String userStr = PrefsStore.getStringValue(1, "");
        UserBean userBean = GsonHelper.fromJson2(userStr, UserBean.class, false);
        // When GsonHelper returns null, the LiveData keeps its previous value and observers are
        // not notified.
        if (userBean != null) {
            userLiveData.setValue(userBean);
        }
    }

    public void logout() {
        // The loading state opens before any work, so progress shows even if the request fails at
        // once.
        showLoading(R.string.account_key_5);

        // The seed value is ignored. It only starts the chain on a new thread.
        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // The HTTP call runs on the IO scheduler and its result is handed to a new
                        // thread, which keeps the unwrap and the preference writes off the main
                        // thread.
                        return ApiRequests.logout(getToken())
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> bean) throws Exception {
                                        // Any exception thrown here skips the rest of the chain,
                                        // so the preferences are not cleared and onError reports
                                        // the failure.
                                        ApiErrorHandler.unwrapData(getAppContext(), bean);
                                        return getString(R.string.account_key_3);
                                    }
                                });
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String successMsg) throws Exception {
                        // Runs only after a successful unwrap. Keys 3 and 5 are emptied before the
                        // result reaches the main thread, so the UI's reaction finds them already
                        // cleared.
                        PrefsStore.putStringValue(3, "");
                        PrefsStore.putStringValue(5, "");
                        return successMsg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the base class's container so the subscription can be
                        // disposed with it.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String result) {
                        postLoadingSuccess(R.string.account_key_3, null, 103);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors from the request, from unwrapData and from the preference writes
                        // all end here and are reported with code 0.
                        postLoadingError(t, R.string.account_key_4, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Follows logout step for step. Only the string resources for the loading, success and failure
     * messages differ.
     */
    public void deleteAccount() {
        showLoading(R.string.login_key_29);

        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return ApiRequests.logout(getToken())
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> bean) throws Exception {
                                        ApiErrorHandler.unwrapData(getAppContext(), bean);
                                        return getString(R.string.login_key_23);
                                    }
                                });
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String successMsg) throws Exception {
                        // Same preference clearing as logout, reached only after the response
                        // unwraps cleanly.
                        PrefsStore.putStringValue(3, "");
                        PrefsStore.putStringValue(5, "");
                        return successMsg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String result) {
                        postLoadingSuccess(R.string.login_key_23, null, 103);
                    }

                    @Override
                    public void onError(Throwable t) {
                        postLoadingError(t, R.string.login_key_24, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // clear() disposes every subscription added to this container but leaves it usable, unlike
        // dispose().
        disposables.clear();
    }
}
