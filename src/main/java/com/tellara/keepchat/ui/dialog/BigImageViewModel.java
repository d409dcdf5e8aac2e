/*
 * Saves an image to device storage off the main thread and reports the outcome through the base
 * view model's loading, success and error states. saveImage shows a loading message, runs
 * MediaSaver.saveImage on a new thread, then switches to the main thread to show success or error;
 * the subscription is registered with getDisposables().
 */
package com.tellara.keepchat.ui.dialog;

import app.util.MediaSaver;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

/**
 * 功能  大图保存逻辑
 */
public class BigImageViewModel extends BaseViewModel {

    public BigImageViewModel(@NonNull Application application) {
        super(application);
    }

    public void saveImage(String imagePath) {
        showLoading(getString(R.string.personal_key_5) + "...");
        Observable.just(imagePath)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // The path passes through unchanged, so onNext fires once after a
                        // successful save; an exception thrown by the save skips onNext and
                        // arrives in onError instead.
                        MediaSaver.saveImage(getContext(),s);
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable with the base class's set keeps the running
                        // save tied to this view model.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        showSuccess(R.string.sxw_key_464,null,0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showError(e,R.string.sxw_key_465,null,0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
