/*
 * Decides at startup whether saved credentials still work and reports the outcome through one
 * LiveData. The constructor starts autoLogin, which reads the saved token and login JSON, points
 * the chat cache at the saved uid, fetches the account with the token and then logs in again with
 * phone and password, storing the new token and uid. Success and most failures set status to 2.
 * Missing credentials or account code "00001" raise RequestRetryException, which switches to
 * requestPaiKeInfo, and that path ends with status 1 on success or failure. Every status value is
 * set on the main thread.
 */
package com.tellara.keepchat.ui.start;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.PaiKeBean;
import com.qyxt.qyxim.R;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.exception.RequestRetryException;
import app.exception.ResourceException;
import app.exception.ServerCodeException;
import app.prefs.PrefsStore;
import app.request.LoginRequest;
import app.storage.ChatCacheManager;
import app.util.ApkInstallHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import json.GsonHelper;
import io.reactivex.schedulers.Schedulers;

public class StartViewModel extends BaseViewModel {
    /**
     * This class only ever sets 1 or 2 here, and only once one of the two chains finishes, never
     * at construction.
     */
    private final MutableLiveData<Integer> status = new MutableLiveData<>();

    public StartViewModel(@NonNull Application application) {
        super(application);
        // The chain starts inside the constructor, so the result can arrive before any observer
        // attaches; LiveData keeps the last value and delivers it when one does.
        autoLogin();
    }

    public MutableLiveData<Integer> getStatus() {
        return status;
    }

    /**
     * Fallback after a credential failure: it fetches this info, stores it, and sets status 1
     * whether the request succeeds or fails, so the caller always gets an answer.
     */
    private void requestPaiKeInfo() {
        Observable
                .just("")
                .subscribeOn(Schedulers.newThread())
                .<PaiKeBean>flatMap(abstractString -> ApiRequests.getPaiKeInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .map(paiKeBean -> {

                            // Any code other than "1" fails the fetch; for example, a code that
                            // codeToMessageRes maps to 0 gets sxw_key_284 instead, and the
                            // exception reaches onError, which still sets 1.
                            if (!TextUtils.equals("1", paiKeBean.getCode())) {
                                int resId = ApiErrorHandler.codeToMessageRes(paiKeBean.getCode());
                                if (resId == 0) {
                                    resId = R.string.sxw_key_284;
                                }
                                throw new ResourceException(resId);
                            }

                            // Code and message are cleared before serialising, so both are null in
                            // the copy saved under key 18.
                            paiKeBean.setCode(null);
                            paiKeBean.setMessage(null);
                            PrefsStore.putStringValue(18, GsonHelper.toJson2(paiKeBean, false));
                            return paiKeBean;
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaiKeBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull PaiKeBean paiKeBeanBaseBean) {
                        status.setValue(1);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // The error is not shown: the status is the same as on success.
                        status.setValue(1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Every check below throws RequestRetryException rather than another error, because onError
     * uses that type to choose the fallback request.
     */
    private void autoLogin() {
        Observable
                .just("")
                .subscribeOn(Schedulers.newThread())
                .map(s -> {
                    // Key 3 holds the token; the login step at the end of this chain overwrites it
                    // with the fresh one.
                    String token = PrefsStore.getStringValue(3, "");
                    if (TextUtils.isEmpty(token)) {
                        throw new RequestRetryException(R.string.sxw_key_267);
                    }

                    String loginData = PrefsStore.getStringValue(12, "");
                    if (TextUtils.isEmpty(loginData)) {
                        throw new RequestRetryException(R.string.sxw_key_267);
                    }

                    // The saved JSON must yield both phone and password, since the final login
                    // sends them; either one empty counts as having no credentials.
                    LoginRequest loginRequest = GsonHelper.fromJson2(loginData, LoginRequest.class, false);
                    if (TextUtils.isEmpty(loginRequest.getPhone()) || TextUtils.isEmpty(loginRequest.getPassword())) {
                        throw new RequestRetryException(R.string.sxw_key_267);
                    }

                    // The account fetch below is made with this saved token.
                    loginRequest.setToken(token);
                    return loginRequest;
                })
                .observeOn(Schedulers.io())
                .map(loginRequest -> {
                    // Runs on the io scheduler and uses the uid saved by an earlier login, read
                    // before this chain stores the new uid at its end.
                    String uid = PrefsStore.getStringValue(5, "");
                    ChatCacheManager.getInstance().setUid(getContext(), uid);
                    ChatCacheManager.getInstance().migrateLegacyData(getContext(), uid);
                    return loginRequest;
                })

                .<LoginRequest>flatMap(loginRequest -> ApiRequests
                        .getMyAccount(loginRequest.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .map(userBeanBaseBean -> {
                            if (!TextUtils.equals("1", userBeanBaseBean.getCode())) {
                                // "00001" is turned into the retry exception, so it leads to the
                                // fallback request and status 1 rather than 2.
                                if (TextUtils.equals("00001", userBeanBaseBean.getCode())) {
                                    throw new RequestRetryException(R.string.sxw_key_267);
                                } else {
                                    throw new ServerCodeException(ApiErrorHandler.codeToMessageRes(userBeanBaseBean.getCode()));
                                }
                            }

                            // Account data goes under key 1 only after the code check passes; the
                            // request object is passed on unchanged to the login step.
                            PrefsStore.putStringValue(1, GsonHelper.toJson2(userBeanBaseBean.getData(), false));
                            return loginRequest;
                        }))

                .<Integer>flatMap(loginRequest -> ApiRequests
                        .login(
                                2,
                                loginRequest.getPhone(),
                                loginRequest.getPassword(),
                                ApkInstallHelper.getDeviceInfo(),
                                ApkInstallHelper.getVersionName(getContext())
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .map(loginBeanBaseBean -> {
                            if (!TextUtils.equals("1", loginBeanBaseBean.getCode())) {
                                int resId = ApiErrorHandler.codeToMessageRes(loginBeanBaseBean.getCode());
                                throw new ServerCodeException(resId);
                            }

                            PrefsStore.putStringValue(3, loginBeanBaseBean.getToken());
                            PrefsStore.putStringValue(5, loginBeanBaseBean.getUid());
                            // The emitted 2 is the same value onError sets for server and network
                            // failures, so observers get 2 after either a completed login or a
                            // non-credential error.
                            return 2;
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer aInteger) {
                        status.setValue(aInteger);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Only credential problems take the fallback; network errors and
                        // ServerCodeException go straight to status 2.
                        if (throwable instanceof RequestRetryException) {
                            requestPaiKeInfo();
                        } else {
                            status.setValue(2);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
