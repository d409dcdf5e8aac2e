/*
 * Backs the call screen by loading the callee's friend record off the main thread into LiveData,
 * and by setting a fixed title string whenever an EventCallStateChange arrives on the EventBus. It
 * registers with the bus when created and unregisters in onCleared, so it gets events only while
 * its owner is alive.
 */
package com.tellara.keepchat.ui2.talking;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventCallStateChange;
import com.tellara.keepchat.room.ConvFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.schedulers.Schedulers;

public class TalkingViewModel extends BaseViewModel {

    public final MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConvFriend> friendLiveData = new MutableLiveData<>();

    /**
     * A plain flag that the screen sets and reads; nothing in this class changes it.
     */
    public boolean calling;

    public TalkingViewModel(@NonNull Application app) {
        super(app);
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the friend rows for the current user and targetId on the IO scheduler and posts the
     * first row on the main thread. If the list is empty, get(0) throws and the error reaches the
     * empty onError, so friendLiveData keeps its previous value.
     */
    public void loadFriend(String targetId) {
        Observable.just(targetId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String id) throws Exception {
                        List<ConvFriend> insert = getConvDao()
                                .getConvFriendForUid(getUserId(), id);
                        return insert.get(0);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the base model's disposables, which lets the subscription be
                        // tied to this model's life.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend object) {
                        friendLiveData.setValue(object);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    public MutableLiveData<ConvFriend> getFriendLiveData() {
        return friendLiveData;
    }

    public boolean isCalling() {
        return calling;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Balances the registration in the constructor; without it the bus would keep this model
        // reachable after it is cleared.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateChanged(EventCallStateChange event) {
        String message = getString(R.string.sxw_key_350);
        titleLiveData.setValue(message);
    }

}
