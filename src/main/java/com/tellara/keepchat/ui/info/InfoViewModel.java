package com.tellara.keepchat.ui.info;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.room.ConvRecord;
import com.qyxt.qyxim.R;

import d5.l_2;
import d5.s_2;

import app.scheduler.a_2;

import g5.b;

import i5.n_2;

public class InfoViewModel extends BaseViewModel {

    public InfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 删除会话记录及其内容
     */
    public void deleteConversation(ConvRecord conv) {
        // The loading text is shown before the work starts, so it is already visible while the two
        // deletes run.
        showLoading(getString(R.string.chat_key_6) + "...");

        // The same conv flows through unchanged, so the success post carries the record that was
        // just removed.
        l_2.just(conv)
                .subscribeOn(a6.a_2.c())
                .observeOn(a6.a_2.b())
                .map(new n_2<ConvRecord, ConvRecord>() {
                    @Override
                    public ConvRecord apply(ConvRecord conv) throws Exception {
                        // The record row is deleted before its content. Both deletes use the same
                        // crId.
                        getDao().deleteConvRecord(conv.getCrId());
                        getDao().deleteConvContent(conv.getCrId());
                        return conv;
                    }
                })
                .observeOn(a_2.a())
                .subscribe(new s_2<ConvRecord>() {
                    @Override
                    public void onSubscribe(@NonNull b d) {

                    }

                    @Override
                    public void onNext(@NonNull ConvRecord conv) {
                        // Success is posted with code 101; the error path below posts null and 0
                        // instead.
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
