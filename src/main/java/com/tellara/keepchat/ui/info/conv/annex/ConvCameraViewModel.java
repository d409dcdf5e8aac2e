/*
 * Rotates and saves a camera preview snapshot in the background and publishes the saved file path
 * through imageLiveData, which ConvCameraActivity observes to open the photo dialog. Each
 * subscription is added to the base class's disposables.
 */
package com.tellara.keepchat.ui.info.conv.annex;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;

import app.util.ImageRotator;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ConvCameraViewModel extends BaseViewModel {
    /**
     * Written only on the main thread with setValue; as LiveData, it also hands its latest path to
     * any observer that starts observing later.
     */
    public final MutableLiveData<String> imageLiveData = new MutableLiveData<>();

    public ConvCameraViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getImageLiveData() {
        return imageLiveData;
    }

    /**
     * roation is the clockwise degree value that the activity's orientation listener stored when
     * the photo was taken.
     */
    public void compressBitmap(Bitmap bitmap, int roation) {
        Observable.just(bitmap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        // Runs on an IO thread, and the returned string becomes the LiveData
                        // value. If this throws, the stream ends in onError and nothing is
                        // published, so no dialog opens for that photo.
                        return ImageRotator.rotateAndSave(roation, bitmap, getContext());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // setValue is valid here because observeOn moved delivery to the main
                        // thread.
                        imageLiveData.setValue(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onCleared() {
        super.onCleared();
    }
}
