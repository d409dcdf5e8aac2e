/*
 * Keeps a formatted size of the app's internal and external cache directories for the settings
 * screen. The constructor measures both on a new thread and posts the text to cacheSize.
 * clearCache shows a loading text, deletes the caches on the io scheduler and measures again. It
 * then posts the new size with a success text, or shows an error text if that work fails.
 * Subscriptions are added to getDisposables.
 */
package com.tellara.keepchat.ui2.own.setting;

import app.util.FileCacheUtils;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.qyxt.qyxim.R;

import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class SettingViewModel extends BaseViewModel {

    /**
     * Holds the text from FileCacheUtils.getFormattedTotalSize; it has no value until the first
     * measurement succeeds.
     */
    public final MutableLiveData<String> cacheSize = new MutableLiveData<>();

    public SettingViewModel(@NonNull Application application) {
        super(application);
        loadCacheSize();
    }


    public void clearCache() {
        // The text is the general_key_2 string followed by "...", so a resource text "Busy" shows
        // as "Busy...".
        showLoading(getResString(R.string.general_key_2) + "...");
        Observable.just("").
                subscribeOn(RxSchedulers.getNewThreadScheduler()).
                observeOn(RxSchedulers.getIoScheduler()).
                map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // getExternalCacheDir can return null when shared storage is unavailable;
                        // it is passed to FileCacheUtils as it is.
                        FileCacheUtils.clearCache(getAppContext().getCacheDir(), getAppContext().getExternalCacheDir());
                        // Measured after clearing, so the posted size is what remains, not the
                        // size before.
                        return FileCacheUtils.getFormattedTotalSize(getAppContext().getCacheDir(), getAppContext().getExternalCacheDir());
                    }
                }).
                observeOn(MainScheduler.getMainScheduler()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // The size is posted before the success text, so the screen shows the new
                        // value along with it.
                        cacheSize.setValue(s);
                        showLoadingResWithData(R.string.mine_key_20, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure cacheSize keeps its previous value.
                        showErrorWithRes(e, R.string.wallet_key_44, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<String> getCacheSize() {
        return cacheSize;
    }

    public final void loadCacheSize() {
        Observable.just("").
                subscribeOn(RxSchedulers.getNewThreadScheduler()).
                map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return FileCacheUtils.getFormattedTotalSize(getAppContext().getCacheDir(), getAppContext().getExternalCacheDir());
                    }
                }).
                observeOn(MainScheduler.getMainScheduler()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String cacheSize) {
                        // The qualified name is needed because the parameter cacheSize hides the
                        // field.
                        SettingViewModel.this.cacheSize.setValue(cacheSize);
                    }

                    // A failed measurement posts nothing, so the text view keeps its layout text.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
