package com.tellara.keepchat.ui.info.conv.annex;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;

import app.util.ImageRotator;

import d5.l_2;
import d5.s_2;

import app.scheduler.a_2;

import g5.b;

import i5.n_2;

/**
 * Produces the saved photo path for fallback-mode captures. ConvCameraActivity observes
 * imageLiveData and shows the path with showPhotoPath.
 */
public class ConvCameraViewModel extends BaseViewModel {
    public final MutableLiveData<String> imageLiveData = new MutableLiveData<>();

    public ConvCameraViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getImageLiveData() {
        return imageLiveData;
    }

    /**
     * roation is in degrees: 0, 90, 180 or 270, as set by the activity's orientation listener.
     */
    public void compressBitmap(Bitmap bitmap, int roation) {
        l_2.just(bitmap)
                .subscribeOn(a6.a_2.c())
                .observeOn(a6.a_2.b())
                .map(new n_2<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        // The map step turns the preview bitmap into the path returned by
                        // ImageRotator.rotateAndSave.
                        return ImageRotator.rotateAndSave(roation, bitmap, getContext());
                    }
                })
                .observeOn(a_2.a())
                .subscribe(new s_2<String>() {
                    @Override
                    public void onSubscribe(@NonNull b d) {
                        // The subscription handle is handed to getDisposables().
                        getDisposables().a(d);
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // setValue must be called on the main thread, unlike postValue.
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
