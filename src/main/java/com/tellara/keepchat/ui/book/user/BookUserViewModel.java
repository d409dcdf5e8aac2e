/*
 * Holds the viewed user's profile for the profile page and fetches it through an RxJava chain.
 * loadUser starts on a new thread, runs the profile request on the IO scheduler, unwraps the
 * response on another new thread and switches to the main thread before setting userLiveData,
 * which BookUserActivity observes. Each subscription's Disposable goes into the base class's
 * disposables.
 */
package com.tellara.keepchat.ui.book.user;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import app.api.ApiRequests;
import app.api.ApiErrorHandler;

public class BookUserViewModel extends BaseViewModel {

    /**
     * Written only on the main thread with setValue; the activity's observer renders each new
     * value.
     */
    public final MutableLiveData<SUserBean> userLiveData = new MutableLiveData<>();

    public MutableLiveData<SUserBean> getUserLiveData() {
        return userLiveData;
    }

    public BookUserViewModel(@NonNull Application app) {
        super(app);
    }

    /**
     * Fetches the profile for uid on Schedulers.io() and posts it to userLiveData on the main thread.
     * Errors are only printed, so the page keeps its empty views.
     */
    public void loadUser(long uid) {
        Observable.just(uid)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<BaseBean<SUserBean>>>() {
                    @Override
                    public ObservableSource<BaseBean<SUserBean>> apply(Long o) throws Exception {
                        return ApiRequests.fetchUserProfile(getToken(), o).subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<SUserBean>, SUserBean>() {
                    @Override
                    public SUserBean apply(BaseBean<SUserBean> bean) throws Exception {
                        // Anything unwrapData throws goes to onError; a null getData ends there
                        // too, because RxJava 2 map rejects a null result with a
                        // NullPointerException.
                        ApiErrorHandler.unwrapData(getApp(), bean);
                        return bean.getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SUserBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull SUserBean userBean) {
                        // setValue is allowed only on the main thread, which is why
                        // observeOn(mainThread) comes before this subscriber.
                        userLiveData.setValue(userBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
