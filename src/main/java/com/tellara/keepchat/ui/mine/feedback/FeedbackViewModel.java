/*
 * Posts feedback text to the server and reports the outcome through BaseViewModel helpers.
 * sendFeedback runs the request on the io scheduler and checks the response bean with
 * ApiErrorHandler.unwrapData. It then switches to the main thread, where success or failure
 * becomes a message resource. The subscription is added to getDisposables() as soon as it starts.
 */
package com.tellara.keepchat.ui.mine.feedback;

import android.app.Application;

import androidx.annotation.NonNull;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the feedback text (1201); the result goes to the loading state, which the activity observes.
 */
public class FeedbackViewModel extends BaseViewModel {

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
    }

    public void sendFeedback(String text) {
        // Sends the fixed platform tag and the uid from getUid() along with the text exactly as
        // the activity read it.
        ApiRequests.sendFeedback("android", getUid(), text)
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseBean<String>, BaseBean<String>>() {
                    @Override
                    public BaseBean<String> apply(BaseBean<String> bean) throws Exception {
                        // The return value is ignored and the bean passes through unchanged, so
                        // only an exception thrown here sends the stream to onError instead of
                        // onNext.
                        ApiErrorHandler.unwrapData(getAppContext(), bean);
                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(BaseBean<String> bean) {
                        // Only one onNext is expected per request, so success is shown once with
                        // feedback_key_5.
                        showSuccess(R.string.feedback_key_5, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from the request itself and from unwrapData both end here,
                        // shown with sxw_key_284 and the throwable.
                        showError(e, R.string.sxw_key_284, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
