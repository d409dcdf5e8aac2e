/*
 * Decodes a QR code from an image file off the main thread and publishes the text through
 * scanResult, which ZxingActivity observes. The image file is deleted after each decode attempt,
 * whether or not a code was found.
 */
package com.tellara.keepchat.ui.zxing;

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

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import java.io.File;
import io.reactivex.schedulers.Schedulers;

public class ZxingViewModel extends BaseViewModel {
    /**
     * Holds the latest decoded text; an empty string means no code was found.
     */
    public final MutableLiveData<String> scanResult = new MutableLiveData<>();

    public ZxingViewModel(@NonNull Application application) {

        super(application);
    }

    public MutableLiveData<String> getScanResult() {
        return scanResult;
    }

    public void decodeImage(String path) {
        // Each call starts a new chain on a fresh thread, and the result is switched back to the
        // main thread before setValue, which must be called there.
        Observable.just(path)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        String res = QRCodeDecoder.syncDecodeQRCode(path);
                        File f = new File(path);
                        // The file at path is removed after decoding, so the same path cannot be
                        // decoded a second time.
                        if (f.exists())
                            f.delete();
                        // RxJava 2 does not allow map to return null, so a missing result becomes
                        // an empty string, which the activity treats as not found.
                        if(TextUtils.isEmpty(res)){
                            return "";
                        }
                        return res;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the base view model's disposables.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String result) {
                        scanResult.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and scanResult is not updated in that case.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
