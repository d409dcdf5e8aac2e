/*
 * Backs the registration screen with three background flows, each delivering to LiveData on the
 * main thread. Construction starts loadConfig, which fetches invite-code settings and falls back
 * to a cached copy or an empty bean on failure. It also starts checkAppInstall, which reads
 * install parameters and extracts an invite code. register hashes the password, calls the register
 * API, caches the request and reports through the base loading-dialog helpers. Every subscription
 * is added to getDisposables for lifecycle cleanup.
 */
package com.tellara.keepchat.ui2.login;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.appsharepro.api.AppSharePro;
import com.appsharepro.api.listener.AppInstallAdapter;
import com.appsharepro.api.model.AppData;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.PaiKeBean;
import com.qyxt.qyxim.R;

import app.api.ApiRequests;
import app.api.ApiErrorHandler;
import app.exception.ApiException;
import app.request.LoginRequest;
import app.prefs.PrefsStore;
import app.util.Md5Utils;

import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class ImRegisterViewModel extends BaseViewModel {
    /**
     * Always receives a value once loading ends, because the error path also posts a bean.
     */
    public final MutableLiveData<PaiKeBean> config = new MutableLiveData<>();
    public final MutableLiveData<String> inviteCode = new MutableLiveData<>();

    public ImRegisterViewModel(@NonNull Application application) {
        super(application);
        // Both loads run once per view model instance, so an activity recreated by
        // ViewModelProvider reuses the results instead of fetching again.
        loadConfig();
        checkAppInstall();
    }

    /**
     * 检查是否通过分享链接安装
     */
    public final void checkAppInstall() {
        AppSharePro.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(@NonNull AppData data) {
                // The raw install data string is passed through unchanged for JSON parsing.
                fetchInviteCode(data.getData());
            }
        });
    }

    /**
     * Parses the install data as JSON off the main thread. {"inviteCode":"AB12"} posts "AB12", a
     * JSON object without that key posts an empty string, and blank input is ignored before any
     * thread is started.
     */
    public final void fetchInviteCode(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Observable.just(data)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        // The empty result still reaches onNext and sets the invite field's text
                        // to empty.
                        if (!jsonObject.has("inviteCode")) {
                            return "";
                        }
                        return jsonObject.getString("inviteCode");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String response) {
                        // 邀请码
                        inviteCode.setValue(response);
                    }

                    // Malformed JSON ends up here and is dropped, so the invite field keeps its
                    // current text.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<String> getInviteCode() {
        return inviteCode;
    }

    public MutableLiveData<PaiKeBean> getConfigLive() {
        return config;
    }

    /**
     * 加载配置
     */
    public void loadConfig() {
        // The single emitted value only starts the chain; the API request itself runs on the io
        // scheduler.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<String, ObservableSource<PaiKeBean>>() {
                    @Override
                    public ObservableSource<PaiKeBean> apply(String s) throws Exception {
                        return ApiRequests.getPaiKeInfo().subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())

                                .map(new Function<PaiKeBean, PaiKeBean>() {
                                    @Override
                                    public PaiKeBean apply(PaiKeBean baseProBean) throws Exception {

                                        // Only the code "1" counts as success. Any other code
                                        // becomes an ApiException carrying the mapped message
                                        // resource, or sxw_key_284 if the mapping yields 0, which
                                        // routes the stream to the cache fallback in onError.
                                        if (!TextUtils.equals("1", baseProBean.getCode())) {
                                            int resId = ApiErrorHandler.codeToMessageRes(baseProBean.getCode());
                                            throw new ApiException(resId != 0 ? resId : R.string.sxw_key_284);
                                        }
                                        // Code and message are cleared before the bean is
                                        // serialized into prefs slot 18, so the stored JSON holds
                                        // only config fields. onError reads this same slot back.
                                        baseProBean.setCode(null);
                                        baseProBean.setMessage(null);
                                        PrefsStore.putStringValue(18, GsonHelper.toJson2(baseProBean, false));
                                        return baseProBean;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaiKeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(PaiKeBean baseBean) {
                        config.setValue(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the last cached config if there is one, otherwise a default
                        // PaiKeBean, so the screen always receives some config.
                        String baseProBean = PrefsStore.getStringValue(18, "");
                        PaiKeBean proBean2;
                        if (!TextUtils.isEmpty(baseProBean)) {
                            proBean2 = GsonHelper.fromJson2(baseProBean, PaiKeBean.class, false);
                        } else {
                            proBean2 = new PaiKeBean();
                        }
                        config.setValue(proBean2);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 注册
     *
     * @param request 注册请求对象
     */
    public void register(LoginRequest request) {
        // The dialog opened here is closed by showLoadingSuccess or showLoadingError, and the
        // activity reacts to the final state.
        showLoading(R.string.register_key_13);
        Observable.just(request)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<LoginRequest, LoginRequest>() {
                    @Override
                    public LoginRequest apply(LoginRequest request) throws Exception {
                        // 加密密码
                        String newPwd = Md5Utils.makeKey(request.getUsername(), request.getPassword());
                        request.setPassword(newPwd);
                        return request;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<LoginRequest, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(LoginRequest registerRequest) throws Exception {
                        return ApiRequests.register(registerRequest.getNickname(), registerRequest.getUsername(),
                                        registerRequest.getPassword(), null, registerRequest.getInviteCode())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> response) throws Exception {
                                        // 根据服务器请求接口状态码处理响应结果
                                        ApiErrorHandler.unwrapData(getAppContext(), response);
                                        // Caches the request, with its hashed password, in prefs
                                        // slot 12 only after the response check passes.
                                        PrefsStore.putStringValue(12, GsonHelper.toJson2(registerRequest, false));
                                        return response.getMessage();
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String response) {
                        // The server message is ignored; a fixed success string is shown instead.
                        showLoadingSuccess(R.string.register_key_14, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadingError(e, R.string.register_key_15, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
