/*
 * Sends a confirm or cancel decision for a login key to the server and reports the outcome through
 * the base class's loading messages. submitPcLogin shows a progress text and calls
 * ApiRequests.verifyPhoneCode with the access token, the type and the key. It checks the reply
 * with ApiErrorHandler, then shows a success or an error text, each picked by type. The
 * subscription is added to getDisposables.
 */
package com.tellara.keepchat.ui2.own.pc;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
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

public class PcLoginViewModel extends BaseViewModel {

    public PcLoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 提交登录,取消登录
     *
     * @param type     0:登录,1,取消登录
     * @param loginKey 登录KEY (登录密钥)
     */
    public void submitPcLogin(int type, String loginKey) {
        // Type 0 selects the login texts; any other value, such as 1, selects the cancel texts,
        // here and in both callbacks below.
        showLoadingRes(type == 0 ? R.string.login_key_13 : R.string.sxw_key_312);
        // The key is emitted on a new thread and the request is started on the io scheduler. Its
        // reply is checked on another new thread, and the result is delivered on the main thread.
        Observable.just(loginKey).
                subscribeOn(RxSchedulers.getNewThreadScheduler()).
                observeOn(RxSchedulers.getIoScheduler()).
                flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String loginKey) throws Exception {
                        return ApiRequests.verifyPhoneCode(getAccessToken(), type, loginKey)
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> baseBean) throws Exception {
                                        // Called only for its checks; its return value is dropped,
                                        // and anything it throws reaches onError instead of
                                        // onNext.
                                        ApiErrorHandler.unwrapData(getAppContext(), baseBean);
                                        return baseBean.getMessage();
                                    }
                                });
                    }
                }).
                observeOn(MainScheduler.getMainScheduler()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull String bean) {
                        // The server message is not shown; success always uses the fixed text for
                        // the type.
                        showLoadingResWithData(type == 0 ? R.string.login_key_16 : R.string.sxw_key_313, null, 0);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showErrorWithRes(e, type == 0 ? R.string.login_key_17 : R.string.sxw_key_314, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
