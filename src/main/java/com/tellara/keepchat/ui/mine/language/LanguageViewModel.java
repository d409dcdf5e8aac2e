/*
 * Resolves the current language code off the main thread and publishes it in languageLiveData. The
 * constructor starts loadLanguage, which reads the code stored in PrefsStore. If that code is
 * empty, it falls back to LanguageManager's getLanguage2(). The value is then set on the main
 * thread.
 */
package com.tellara.keepchat.ui.mine.language;

import app.prefs.PrefsStore;
import app.util2.LanguageManager;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

// 多语言设置
public class LanguageViewModel extends BaseViewModel {
    public final MutableLiveData<String> languageLiveData = new MutableLiveData<>();

    public LanguageViewModel(@NonNull Application application) {
        super(application);
        loadLanguage();
    }

    public final void loadLanguage() {
        // The emitted value only triggers the read, and map ignores it.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        String code = PrefsStore.getStringValue(4, "");
                        // Both a null and an empty stored value fall back to the manager's code.
                        return TextUtils.isEmpty(code) ? LanguageManager.getInstance().getLanguage2() : code;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        languageLiveData.setValue(s);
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
