/*
 * Fetches the discover page URL from the server once, when the view model is constructed. Because
 * the view model outlives the fragment's view, a recreated view reuses the stored URL without a
 * new request. On success the URL is published through url, and the fragment loads it. On failure
 * url stays empty and showErrorRes reports net_key_6.
 */
package com.tellara.keepchat.ui2.im.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import app.api.ApiRequests;
import app.api.ApiErrorHandler;

public class ImFindViewModel extends BaseViewModel {

    public final MutableLiveData<String> url = new MutableLiveData<>();

    public ImFindViewModel(@NonNull Application application) {
        super(application);
        // Starting the load in the constructor means one request per view model instance, not per
        // observer.
        loadUrl();
    }

    public MutableLiveData<String> getUrl() {
        return url;
    }

    public final void loadUrl() {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // The request subscribes on io and the payload is unwrapped on a new
                        // thread. If unwrapData throws, onError handles it.
                        return ApiRequests.getSessionInfo(getRequestContext())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                                        return ApiErrorHandler.unwrapData(getAppContext(), stringBaseBean);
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
                    public void onNext(String s) {
                        url.setValue(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorRes(e, R.string.net_key_6);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
