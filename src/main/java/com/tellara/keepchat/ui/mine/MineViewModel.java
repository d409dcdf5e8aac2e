/*
 * Supplies the personal page with the stored user profile and a display name for the current
 * language. loadUser reads a JSON string from PrefsStore on a computation thread and parses it
 * into a UserBean. It then switches schedulers to publish the result through userLiveData, which
 * the fragment observes. refreshUser is the entry point the fragment calls.
 */
package com.tellara.keepchat.ui.mine;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.scheduler.MainScheduler;
import app.schedule.RxSchedulers;
import app.util2.LanguageManager;
import app.prefs.PrefsStore;
import json.GsonHelper;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.UserBean;
import com.qyxt.qyxim.R;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的模型
 */
public class MineViewModel extends BaseViewModel {

    public final MutableLiveData<UserBean> userLiveData;
    public final MutableLiveData<String> languageLiveData;

    public MineViewModel(@NonNull Application application) {
        super(application);
        userLiveData = new MutableLiveData<>();
        languageLiveData = new MutableLiveData<>();
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * 选择的语言
     *
     * @return String
     */
    public String getLanguageName() {
        String language = LanguageManager.getInstance().getLanguage2();
        // Each known language code maps to a localized name, so "zh-TW" yields language_key_3; any
        // other code, such as "fr", is returned unchanged as its own label.
        switch (language) {
            case "en":
                return getString(R.string.language_key_1);
            case "zh":
                return getString(R.string.language_key_2);
            case "zh-TW":
                return getString(R.string.language_key_3);
            case "ru":
                return getString(R.string.language_key_4);
            case "ja":
                return getString(R.string.language_key_6);
            case "ko":
                return getString(R.string.language_key_7);
        }
        return language;
    }

    /**
     * 获取用户信息
     *
     * @return MutableLiveData<UserBean>
     */
    public MutableLiveData<UserBean> getUserLiveData() {
        return userLiveData;
    }

    public final void loadUser() {
        // just("") emits one dummy value that only starts the chain on the computation scheduler;
        // the map ignores it.
        Observable.just("").subscribeOn(Schedulers.computation()).map(
                new Function<String, UserBean>() {
                    @Override
                    public UserBean apply(String str) throws Exception {
                        String string = PrefsStore.getStringValue(1, "");
                        // If parsing yields null, RxJava 2 rejects the null value and signals an
                        // error instead, so userLiveData keeps its previous value.
                        return GsonHelper.fromJson2(string, UserBean.class, false);
                    }
                }
        ).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<UserBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the view model's composite disposable so it can be
                // disposed together with the others.
                getCompositeDisposable().add(d);
            }

            @Override
            public void onNext(UserBean t) {
                // setValue must be called on the main thread, so this relies on the observeOn
                // switch above.
                userLiveData.setValue(t);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void refreshUser() {
        // Each call starts a fresh read, so two resumes in quick succession can run two loads at
        // once.
        loadUser();
    }

}
