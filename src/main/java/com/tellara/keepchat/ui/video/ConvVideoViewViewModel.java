/*
 * Saves a chat video to device storage on a background thread and reports the outcome on the main
 * thread. A loading message is shown first. MediaSaver.saveVideo runs inside a map step on a new
 * thread, and the single result is observed on the main thread, where it is turned into a success
 * or error message through the base class helpers. The subscription's Disposable is registered
 * with the base class collection rather than kept here.
 */
package com.tellara.keepchat.ui.video;

import app.util.MediaSaver;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 会话视频预览ViewModel
 */
public class ConvVideoViewViewModel extends BaseViewModel {
    public ConvVideoViewViewModel(@NonNull Application application) {
        super(application);
    }

    // 保存视频
    public void saveVideo(String videoPath) {
        // 弹出加载框
        showLoading(getString(R.string.personal_key_5) + "...");
        // 在异步线程保存视频
        Observable.just(videoPath).subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // 调用保存方法
                        MediaSaver.saveVideo(getContext(), s);
                        // The path is returned unchanged only to carry the result downstream; an
                        // exception thrown by saveVideo skips onNext and goes to onError.
                        return s;
                    }
                }).observeOn(AndroidSchedulers.mainThread())//在主线程修改UI
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the base class's disposables instead of
                        // being stored locally.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String o) {
                        // 保存成功
                        showSuccess(R.string.sxw_key_466, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 提示错误
                        showError(e, R.string.sxw_key_467, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
