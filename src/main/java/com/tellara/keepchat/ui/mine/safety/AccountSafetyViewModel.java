/*
 * Loads the locally saved user profile for the account safety screen. The constructor starts the
 * load, so it runs once per ViewModel instance and is not repeated when the activity is recreated.
 * The stored JSON is parsed with GsonHelper on a new thread. The result is set on accountLiveData
 * on the main thread, and the subscription is kept in the base class's disposables.
 */
package com.tellara.keepchat.ui.mine.safety;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.UserBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import json.GsonHelper;

import app.prefs.PrefsStore;
import io.reactivex.schedulers.Schedulers;

/**
 * 账号安全页面ViewModel
 */
public class AccountSafetyViewModel extends BaseViewModel {

    /**
     * 当前用户账号信息(包含账号,手机号等)
     */
    public final MutableLiveData<UserBean> accountLiveData = new MutableLiveData<>();

    public AccountSafetyViewModel(@NonNull Application application) {
        super(application);
        // Loading from the constructor starts the read as soon as ViewModelProvider first creates
        // the model; a recreated activity gets the same instance and its cached value instead of a
        // second read.
        loadAccount();
    }

    public MutableLiveData<UserBean> getAccountLiveData() {
        return accountLiveData;
    }

    public final void loadAccount() {
        // The empty string only starts the chain; map ignores it and does the real work.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, UserBean>() {
                    @Override
                    public UserBean apply(String s) throws Exception {
                        // 1：本地保存的用户信息 JSON
                        return GsonHelper.fromJson(PrefsStore.getStringValue(1, ""),
                                UserBean.class, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // setValue needs the main thread, which observeOn above guarantees.
                        accountLiveData.setValue(userBean);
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
