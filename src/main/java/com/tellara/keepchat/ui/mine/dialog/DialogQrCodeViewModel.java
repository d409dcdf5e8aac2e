/*
 * Loads the signed-in user, turns the account into a QR bitmap and saves that bitmap to the
 * device's shared images, reporting results through LiveData that DialogQrCode observes.
 * loadQrCode reads a JSON UserBean from PrefsStore, publishes it to userLiveData, encodes it and
 * publishes the bitmap to bitmapLiveData. saveQrCodeToAlbum later reads bitmapLiveData's current
 * value, so a load must have finished for there to be anything to save. Both chains add their
 * Disposable to the BaseViewModel composite and move to the main scheduler before each setValue.
 */
package com.tellara.keepchat.ui.mine.dialog;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;
import app.prefs.PrefsStore;
import json.GsonHelper;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.OutputStream;

public class DialogQrCodeViewModel extends BaseViewModel {

    /**
     * Holds the parsed user for DialogQrCode.showUserId and is returned by getUserData.
     */
    public final MutableLiveData<UserBean> userLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> textLiveData = new MutableLiveData<>();
    /**
     * Holds the latest rendered QR code, which saveQrCodeToAlbum also writes out. It is null until
     * the first load finishes.
     */
    public final MutableLiveData<Bitmap> bitmapLiveData = new MutableLiveData<>();

    public DialogQrCodeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The stored user is read off the main thread, then published on main, because
     * LiveData.setValue must run on the main thread. The QR is rendered on a new thread and the
     * bitmap is published back on main.
     */
    public void loadQrCode(int size) {
        // The first map ignores the emitted integer, and the third map uses the captured size
        // parameter as the pixel width and height of the code.
        Observable.just(size)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<Integer, UserBean>() {
                    @Override
                    public UserBean apply(Integer integer) throws Exception {
                        // Reads the stored user JSON from PrefsStore and parses it into a UserBean
                        // on the IO scheduler.
                        return GsonHelper.fromJson2(
                                PrefsStore.getStringValue(1, ""),
                                UserBean.class,
                                false
                        );
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .map(new Function<UserBean, UserBean>() {


                    @Override
                    public UserBean apply(UserBean userBean) throws Exception {
                        // Publishes the user on the main thread, then passes the same bean on so
                        // the encoding step below can use it.
                        userLiveData.setValue(userBean);
                        return userBean;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<UserBean, Bitmap>() {
                    @Override
                    public Bitmap apply(UserBean user) throws Exception {
                        // The encoded text is the account behind a fixed prefix, so account 1001
                        // becomes "UserAccount=1001". It is rendered on a new thread as a bitmap
                        // that is size pixels on each side.
                        return QRCodeEncoder.syncEncodeQRCode(
                                "UserAccount=" + user.getAccount(),
                                size
                        );
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Runs on the main scheduler, so setValue is allowed here and
                        // DialogQrCode.showQrCode receives the bitmap.
                        bitmapLiveData.setValue(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<Bitmap> getBitmapData() {
        return bitmapLiveData;
    }

    // Resolves the file path of a media store entry, or "" when it can't be found.
    public final String getImagePath(Uri uri, ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            if (columnIndex >= 0) {
                String path = cursor.getString(columnIndex);
                cursor.close();
                return path;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return "";
    }

    public MutableLiveData<UserBean> getUserData() {
        return userLiveData;
    }

    public void saveQrCodeToAlbum() {
        // Starts with showLoading(personal_key_5). Each DialogState emitted below is later set on
        // getLoadingState, which the dialog shows.
        showLoading(R.string.personal_key_5);

        // The timestamp keeps file names distinct between saves, so time 123 gives
        // keepChat_user_123.jpg. Both API branches use this same name.
        final String fileName = "keepChat_user_" + System.currentTimeMillis() + ".jpg";
        Observable.create(new ObservableOnSubscribe<LoadingDialog.DialogState>() {
                    @Override
                    public void subscribe(ObservableEmitter<LoadingDialog.DialogState> emitter) throws Exception {

                        Bitmap bitmap = bitmapLiveData.getValue();
                        ContentResolver contentResolver = getContext().getContentResolver();

                        // A missing bitmap, an unresolved file path and a write exception each
                        // emit state 3 with own_key_39, while a finished write emits state 2 with
                        // own_key_40. Every branch then completes the emitter.
                        if (bitmap == null) {
                            emitter.onNext(new LoadingDialog.DialogState(3, getString(R.string.own_key_39)));
                            emitter.onComplete();
                        } else {
                            // Before Android Q, insertImage adds the bitmap through the media
                            // store and returns the new entry's URI string, which getImagePath
                            // turns into a file path.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                String imageUrl = MediaStore.Images.Media.insertImage(contentResolver, bitmap, fileName, null);
                                String filepath = getImagePath(Uri.parse(imageUrl), contentResolver);
                                if (TextUtils.isEmpty(filepath)) {
                                    emitter.onNext(new LoadingDialog.DialogState(3, getString(R.string.own_key_39)));
                                } else {
                                    File file = new File(filepath);
                                    // Broadcasts a media scan of the resolved file so that media
                                    // indexers see it.
                                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    emitter.onNext(new LoadingDialog.DialogState(2, getString(R.string.own_key_40)));
                                }
                                emitter.onComplete();
                            } else {
                                // On Q and later, the row is inserted first with a display name, a
                                // JPEG MIME type and the Pictures/ relative path, and then the
                                // bitmap is streamed into the returned URI.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DESCRIPTION, "This is se tu");
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                values.put(MediaStore.Images.Media.TITLE, "Image.jpg");
                                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/");

                                Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                Uri insertUri = contentResolver.insert(external, values);
                                OutputStream os;
                                try {
                                    os = contentResolver.openOutputStream(insertUri);
                                    // Writes the JPEG at quality 100, and the stream is closed
                                    // before success is emitted.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                    os.close();
                                    emitter.onNext(new LoadingDialog.DialogState(2, getString(R.string.own_key_40)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onNext(new LoadingDialog.DialogState(3, getString(R.string.own_key_39)));
                                } finally {
                                    // Completes the emitter whether the write succeeded or threw,
                                    // after the matching state has already been emitted.
                                    emitter.onComplete();
                                }
                            }
                        }
                    }
                }).subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<LoadingDialog.DialogState>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(LoadingDialog.DialogState s) {
                        // Runs on main, so setValue on the BaseViewModel loading LiveData reaches
                        // DialogQrCode.showLoadingDialog.
                        getLoadingState().setValue(s);
                    }

                    @Override
                    public void onError(Throwable e) {//异常处理
                        // Errors that escape subscribe go to BaseViewModel.handleError with
                        // own_key_39 as the message resource.
                        handleError(e, R.string.own_key_39, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
