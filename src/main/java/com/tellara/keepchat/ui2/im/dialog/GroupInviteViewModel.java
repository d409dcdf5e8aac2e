/*
 * Runs one server request for a group and reports the result through the base view model's loading
 * state. sendInvite shows a loading message, calls ApiRequests with the group's id on an io
 * thread, checks the reply with ApiErrorHandler on a new thread, and shows success or error on the
 * main thread. The dialog observing the loading state reacts to that outcome.
 */
package com.tellara.keepchat.ui2.im.dialog;

import android.app.Application;

import androidx.annotation.NonNull;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.room.ConvGroup;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 群聊邀请viewmodel
 */
public class GroupInviteViewModel extends BaseViewModel {

    public GroupInviteViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 提交群邀请请求
     *
     * @param group 群
     */
    public void sendInvite(ConvGroup group) {
        // Loading is shown before subscribing, so the observing dialog shows the loading dialog
        // right away.
        showLoading(R.string.sxw_key_394);
        Observable.just(group)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<ConvGroup, ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(ConvGroup convGroup)
                            throws Exception {
                        // Only the group id from the ConvGroup is sent.
                        return ApiRequests.quitGroup(getApi(), convGroup.getGroup_id())
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> stringBaseBean)
                            throws Exception {
                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                        // The reply's message is emitted, but onNext ignores it and shows a fixed
                        // success text.
                        return stringBaseBean.getMessage();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked in the base class's composite disposable, like the other
                        // subscriptions in these view models.
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // 请求成功
                        showSuccess(R.string.sxw_key_395, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.sxw_key_396, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
