/*
 * Deletes a stored conversation off the main thread and reports the outcome through the base view
 * model's success and error posts. A loading message is shown first. The two DAO deletions then
 * run on an IO thread, and the result comes back on the main thread, so observers of those posts
 * see it in UI order.
 */
package com.tellara.keepchat.ui.info;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.room.ConvRecord;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class InfoViewModel extends BaseViewModel {

    public InfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 删除会话记录及其内容
     */
    public void deleteConversation(ConvRecord conv) {
        // Shown before the Observable is built, so the loading state covers the whole background
        // deletion; the text is the resource string followed by three dots.
        showLoading(getString(R.string.chat_key_6) + "...");

        Observable.just(conv)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ConvRecord, ConvRecord>() {
                    @Override
                    public ConvRecord apply(ConvRecord conv) throws Exception {
                        // Both deletions use the same conversation id, record first and then
                        // content. An exception from either skips onNext and goes to onError, so
                        // postSuccess is never called for a partial delete.
                        getDao().deleteConvRecord(conv.getCrId());
                        getDao().deleteConvContent(conv.getCrId());
                        return conv;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvRecord>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ConvRecord conv) {
                        // The deleted conversation goes to postSuccess with the code 101; on
                        // failure postError gets null and 0 instead.
                        postSuccess(R.string.own_key_45, conv, 101);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        postError(e, R.string.own_key_45, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
