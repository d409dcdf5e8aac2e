package com.tellara.keepchat.ui.zxing;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;

import d5.l_2;
import d5.s_2;

import app.scheduler.a_2;

import g5.b;

import i5.n_2;

import qrcode.QrCodeDecoder;

import java.io.File;

/**
 * Decodes a code from an image file and publishes the text through scanResult.
 */
public class ZxingViewModel extends BaseViewModel {
    public final MutableLiveData<String> scanResult = new MutableLiveData<>();

    public ZxingViewModel(@NonNull Application application) {

        super(application);
    }

    public MutableLiveData<String> getScanResult() {
        return scanResult;
    }

    /**
     * The file at path is consumed: it is deleted after the decode whether or not a code was
     * found, so a path can be decoded only once.
     */
    public void decodeImage(String path) {
        l_2.just(path)
                .subscribeOn(a6.a_2.c())
                .map(new n_2<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        String res = QrCodeDecoder.decode(path);
                        File f = new File(path);
                        if (f.exists())
                            f.delete();
                        // An undecodable image becomes "" so it still reaches the observer as an
                        // empty string instead of ending the stream.
                        if(TextUtils.isEmpty(res)){
                            return "";
                        }
                        return res;
                    }

                })
                .observeOn(a_2.a())
                .subscribe(new s_2<String>() {
                    @Override
                    public void onSubscribe(b d) {
                        getDisposables().a(d);
                    }

                    @Override
                    public void onNext(String result) {
                        // setValue only works on the main thread, so the observeOn scheduler above
                        // must deliver there.
                        scanResult.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; scanResult is not updated, so the activity gets
                        // no callback for them.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
