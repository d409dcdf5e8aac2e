/*
 * Runs the login network flows for IMLoginActivity as RxJava chains that report progress and
 * results through the base class loading helpers. login derives a key from the typed password and
 * calls the login API, then saves the request under PrefsStore key 12 and prepares the per-user
 * cache and conversation record. It then saves the token and uid, and fetches and saves the
 * account. loginWithSavedCredentials replays the request stored under key 12 and skips the cache
 * migration and conversation record steps. Both chains add their Disposable to getDisposables and
 * end on the main scheduler, where success posts login_key_16 and any error posts login_key_17.
 */
package com.tellara.keepchat.ui2.login;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.prefs.PrefsStore;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;
import app.storage.ChatCacheManager;
import app.util.ApkInstallHelper;
import app.util.DateUtils;
import app.util.Md5Utils;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.LoginBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.room.ConvRecover;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import app.request.LoginRequest;

public class IMLoginViewModel extends BaseViewModel {

    public IMLoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void login(LoginRequest request) {
        // The loading message is shown before the chain is subscribed, so the dialog appears while
        // the first step is still queued.
        showLoadingRes(R.string.login_key_13);

        Observable.just(request)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<LoginRequest, LoginRequest>() {
                    @Override
                    public LoginRequest apply(LoginRequest loginRequest) throws Exception {
                        // The request passed in is changed in place: its password becomes
                        // Md5Utils.makeKey of account and password, so the activity's object no
                        // longer holds the typed value.
                        loginRequest.setPassword(Md5Utils.makeKey(loginRequest.getAccount(), loginRequest.getPassword()));
                        return loginRequest;
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<LoginRequest, ObservableSource<LoginBean>>() {
                    @Override
                    public ObservableSource<LoginBean> apply(LoginRequest loginReq_) throws Exception {
                        // The constant 2, device info and version name are sent with every login;
                        // loginWithSavedCredentials makes the same call.
                        return ApiRequests.login(2, loginReq_.getAccount(), loginReq_.getPassword(), ApkInstallHelper.getDeviceInfo(), ApkInstallHelper.getVersionName(getAppContext()))
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<LoginBean, LoginBean>() {
                                    @Override
                                    public LoginBean apply(LoginBean loginBean) throws Exception {
                                        // If checkResult throws, the rest of the chain is skipped
                                        // and onError shows login_key_17. Key 12 is written only
                                        // after checkResult returns, so a failed login never
                                        // replaces the stored request.
                                        ApiErrorHandler.checkResult(getAppContext(), loginBean, false);
                                        // The saved request holds the derived key rather than the
                                        // typed password, which is why loginWithSavedCredentials
                                        // sends it without running makeKey again.
                                        PrefsStore.putStringValue(12, GsonHelper.toJson2(loginReq_, false));
                                        return loginBean;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<LoginBean, LoginBean>() {
                    @Override
                    public LoginBean apply(LoginBean loginBean) throws Exception {
                        // The uid is set on ChatCacheManager before migrateLegacyData runs and
                        // before the database lookups below use it.
                        ChatCacheManager.getInstance().setUid(getAppContext(), loginBean.getUid());
                        ChatCacheManager.getInstance().migrateLegacyData(getAppContext(), loginBean.getUid());
                        return loginBean;
                    }
                })
                .map(new Function<LoginBean, LoginBean>() {
                    @Override
                    public LoginBean apply(LoginBean loginBean) throws Exception {
                        // A row whose uid and recover uid are both the user's own uid is created
                        // once per user. For uid 1001 it gets crId "1001&1001", isRecover 0, chat
                        // type 1 and the current time; later logins find that row and insert
                        // nothing.
                        ConvRecover convRecover = getChatDao().mGetConvRecoverForRecoverUid(loginBean.getUid(), loginBean.getUid());
                        if (convRecover == null) {
                            ConvRecover convRecover_ = new ConvRecover();
                            convRecover_.setIsRecover(0);
                            convRecover_.setUid(loginBean.getUid());
                            convRecover_.setRecoverUid(loginBean.getUid());
                            convRecover_.setRecoverTime(DateUtils.currentTimeMillis());
                            convRecover_.setChatType(1);
                            convRecover_.setCrId(loginBean.getUid() + "&" + loginBean.getUid());
                            getChatDao().insertConvRecover(convRecover_);
                        }
                        return loginBean;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<LoginBean, String>() {
                    @Override
                    public String apply(LoginBean loginBean) throws Exception {
                        // The token goes under key 3 and the uid under key 5. The token is also
                        // passed on directly, so getMyAccount does not depend on reading the store
                        // back.
                        PrefsStore.putStringValue(3, loginBean.getToken());
                        PrefsStore.putStringValue(5, loginBean.getUid());
                        return loginBean.getToken();
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<String, ObservableSource<UserBean>>() {
                    @Override
                    public ObservableSource<UserBean> apply(String token) throws Exception {
                        return ApiRequests.getMyAccount(token)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<UserBean>, UserBean>() {
                                    @Override
                                    public UserBean apply(BaseBean<UserBean> userBean) throws Exception {
                                        // checkResult unwraps the account from BaseBean, and the
                                        // account is stored as JSON under key 1 before success is
                                        // reported.
                                        UserBean userBean_ = ApiErrorHandler.checkResult(getAppContext(), userBean, false);
                                        PrefsStore.putStringValue(1, GsonHelper.toJson2(userBean_, false));
                                        return userBean_;
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // Success is reported only as a loading message with login_key_16; the
                        // view model starts no screen itself, and onComplete adds nothing.
                        showLoadingResWithData(R.string.login_key_16, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from any step, including checkResult, the preference writes and
                        // the database calls, end here with login_key_17.
                        showErrorWithRes(e, R.string.login_key_17, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * IMLoginActivity calls this after a registration result carrying isRegister.
     */
    public void loginWithSavedCredentials() {
        showLoadingRes(R.string.login_key_13);

        // The emitted value is unused; it only starts the chain on the new-thread scheduler, where
        // the request stored under key 12 is read and parsed.
        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, LoginRequest>() {
                    @Override
                    public LoginRequest apply(String empty) throws Exception {
                        return GsonHelper.fromJson2(PrefsStore.getStringValue(12, ""), LoginRequest.class, false);
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<LoginRequest, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(LoginRequest loginRequest) throws Exception {
                        // The stored password is sent as stored, with no makeKey step. Unlike
                        // login, this path writes the token, the uid and the ChatCacheManager uid
                        // in one step. It does not save the request again, migrate legacy data or
                        // create the conversation record.
                        return ApiRequests.login(2, loginRequest.getAccount(), loginRequest.getPassword(), ApkInstallHelper.getDeviceInfo(), ApkInstallHelper.getVersionName(getAppContext()))
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<LoginBean, String>() {
                                    @Override
                                    public String apply(LoginBean loginBean) throws Exception {
                                        ApiErrorHandler.checkResult(getAppContext(), loginBean, false);
                                        PrefsStore.putStringValue(3, loginBean.getToken());
                                        PrefsStore.putStringValue(5, loginBean.getUid());
                                        ChatCacheManager.getInstance().setUid(getAppContext(), loginBean.getUid());
                                        return loginBean.getToken();
                                    }
                                });
                    }
                })
                .flatMap(new Function<String, ObservableSource<UserBean>>() {
                    @Override
                    public ObservableSource<UserBean> apply(String token) throws Exception {
                        // No observeOn comes before this flatMap, so it runs on the new-thread
                        // worker, but getMyAccount still subscribes on the IO scheduler.
                        return ApiRequests.getMyAccount(token)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<UserBean>, UserBean>() {
                                    @Override
                                    public UserBean apply(BaseBean<UserBean> userBean) throws Exception {
                                        UserBean userBean_ = ApiErrorHandler.checkResult(getAppContext(), userBean, false);
                                        // Same account handling as in login: the result is
                                        // checked, stored as JSON under key 1, and then passed on
                                        // to the main scheduler.
                                        PrefsStore.putStringValue(1, GsonHelper.toJson2(userBean_, false));
                                        return userBean_;
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // Reports success the same way as login does, so the activity handles both
                        // paths alike.
                        showLoadingResWithData(R.string.login_key_16, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorWithRes(e, R.string.login_key_17, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
