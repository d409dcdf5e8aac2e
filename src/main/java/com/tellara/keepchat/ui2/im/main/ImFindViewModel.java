package com.tellara.keepchat.ui2.im.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.schedule.Schedulers;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;

import d5.Observable;
import d5.ObservableSource;
import d5.Observer;

import app.scheduler.AndroidSchedulers;

import g5.Disposable;

import i5.Function;

import app.api.ApiRequests;
import app.api.ApiErrorHandler;

/**
 * Fetches the start URL for the find tab once and exposes it as LiveData.
 */
public class ImFindViewModel extends BaseViewModel {

    public final MutableLiveData<String> url = new MutableLiveData<>();

    public ImFindViewModel(@NonNull Application application) {
        super(application);
        // Loading starts in the constructor, so it runs once per view model rather than once per
        // view. A recreated view still receives the last URL from the LiveData.
        loadUrl();
    }

    public MutableLiveData<String> getUrl() {
        return url;
    }

    public final void loadUrl() {
        Observable.just("")
                .subscribeOn(Schedulers.c())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return ApiRequests.getSessionInfo(getRequestContext())
                                .subscribeOn(Schedulers.b())
                                .observeOn(Schedulers.c())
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
                        // Each emitted URL is posted; the fragment loads whatever arrives.
                        url.setValue(s);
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
