/*
 * Backs GroupQrCodeDialog. It loads a group row by id, publishes it, encodes an invite QR code for
 * it, and later writes that same bitmap into the device's image collection. loadGroup fills
 * groupLiveData and then qrBitmapLiveData. saveQrToGallery reads qrBitmapLiveData, so a save made
 * before loading finishes finds no bitmap and reports the own_key_39 state. Both flows run their
 * blocking work on Schedulers.newThread(), switch to the main thread before touching LiveData, and
 * add their subscriptions to getDisposables(). Saving reports its outcome as
 * LoadingDialog.DialogState values through the inherited getLoadingState().
 */
package com.tellara.keepchat.ui2.im.dialog;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import java.io.File;
import java.io.OutputStream;

public class GroupQrCodeViewModel extends BaseViewModel {
    /**
     * Written only on the main thread, by loadGroup; the dialog shows the group name from it.
     */
    public final MutableLiveData<ConvGroup> groupLiveData = new MutableLiveData<>();
    /**
     * Holds the encoded QR code, which is both what the dialog displays and what saveQrToGallery
     * writes out.
     */
    public final MutableLiveData<Bitmap> qrBitmapLiveData = new MutableLiveData<>();

    public GroupQrCodeViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ConvGroup> getGroupLiveData() {
        return groupLiveData;
    }

    public MutableLiveData<Bitmap> getQrBitmapLiveData() {
        return qrBitmapLiveData;
    }

    //获取图片绝对地址
    public final String getRealPathFromUri(Uri uri, ContentResolver contentResolver) {
        // Returns "" rather than null when the query gives no cursor or no row; the caller tests
        // the result with TextUtils.isEmpty, which treats both cases as empty.
        String filePath = "";
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(uri, column, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column[0]);
                if (columnIndex >= 0) {
                    filePath = cursor.getString(columnIndex);
                }
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        return filePath;
    }

    /**
     * Reads the group off the main thread on Schedulers.newThread(). get(0) throws when no row matches,
     * and the error reaches an empty onError, so neither the name nor the QR code appears.
     */
    public void loadGroup(long groupId) {
        Observable.just(groupId)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Long, ConvGroup>() {
                    @Override
                    public ConvGroup apply(Long groupId) throws Exception {
                        return getDao().getConvGroupForGroupId(groupId).get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup convGroup) throws Exception {
                        // setValue is only allowed on the main thread, which is why observeOn
                        // comes before this map; as a result the name appears before QR encoding
                        // starts.
                        getGroupLiveData().setValue(convGroup);
                        return convGroup;
                    }
                })
                .map(new Function<ConvGroup, Bitmap>() {
                    @Override
                    public Bitmap apply(ConvGroup convGroup) throws Exception {
                        // Encoding runs here on the main thread, after observeOn; the side length
                        // is the dp_150 dimension converted to pixels.
                        int sizePixelOffset =  getAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_150);
                        // The encoded text is the invite URL, "?", and the group id, so URL U and
                        // id 42 give "U?42", the same form the dialog copies for the invite.
                        return QRCodeEncoder.syncEncodeQRCode(getAppConfig().getGroup_invite_url()+"?"+convGroup.getGroup_id(), sizePixelOffset);
                    }
                })
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Delivered on the main thread, so setValue is valid here.
                        getQrBitmapLiveData().setValue(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void saveQrToGallery() {
        // Started before the background work; the outcome reaches getLoadingState() later as a
        // DialogState.
        showLoading(R.string.personal_key_5);
        //保存图片的文件名
        String imageName = "keepChat_user_group_" + System.currentTimeMillis() + ".jpg";
        // The millisecond timestamp in imageName gives repeated saves distinct file names.
        Observable.create(new ObservableOnSubscribe<LoadingDialog.DialogState>() {
            @Override
            public void subscribe(ObservableEmitter<LoadingDialog.DialogState> emitter) throws Exception {
                // Read on the background thread with getValue; null means loadGroup has not yet
                // delivered a bitmap.
                Bitmap cacheQrBitmap = getQrBitmapLiveData().getValue();
                ContentResolver contentResolver = getAppContext().getContentResolver();
                Uri imageUri;
                if (cacheQrBitmap == null) {
                    emitter.onNext(new LoadingDialog.DialogState(3, getString(R.string.own_key_39)));
                    emitter.onComplete();
                } else {
                    String realPath = null;
                    // Below Android 10 the legacy insertImage call is used and the file is
                    // announced to the media scanner. From Android 10 on, a MediaStore row with a
                    // relative path is inserted and the bitmap is streamed into it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        String bitmapStr = MediaStore.Images.Media.insertImage(contentResolver, cacheQrBitmap, imageName, null);
                        // insertImage returns the new row's URI as a string; it is turned back
                        // into a file path only to feed the scanner broadcast.
                        imageUri = Uri.parse(bitmapStr);
                        realPath = getRealPathFromUri(imageUri, contentResolver);
                        // An empty path sends the state with code 3 and own_key_39 instead of
                        // broadcasting; a found path sends code 2 with own_key_40.
                        if (TextUtils.isEmpty(realPath)) {
                            emitter.onNext(new LoadingDialog.DialogState(3, getString(R.string.own_key_39)));
                        } else {
                            File file = new File(realPath);
                            getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            emitter.onNext(new LoadingDialog.DialogState(2, getString(R.string.own_key_40)));
                        }
                        emitter.onComplete();
                    } else {
                        //描述
                        final String DESCRIPTION = "This is se tu";
                        //图片格式
                        final String PNG_MIME_TYPE = "image/jpeg";
                        final String PNG_EXTENSION = "jpg";
                        //存储路径
                        final String RELATIVE_PATH = Environment.DIRECTORY_PICTURES;

                        // DISPLAY_NAME carries the timestamped name, and RELATIVE_PATH places the
                        // file under the Pictures directory; TITLE and DESCRIPTION are fixed
                        // strings.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, DESCRIPTION);
                        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, PNG_MIME_TYPE);
                        values.put(MediaStore.Images.ImageColumns.TITLE, "Image." + PNG_EXTENSION);
                        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, RELATIVE_PATH + "/");

                        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        Uri insertUri = contentResolver.insert(external, values);
                        try {
                            OutputStream outputStream = contentResolver.openOutputStream(insertUri);
                            // Written as JPEG at quality 100, matching the image/jpeg MIME type
                            // and the .jpg name.
                            cacheQrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                            emitter.onNext(new LoadingDialog.DialogState(2, getString(R.string.own_key_40)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        } finally {
                            emitter.onComplete();
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoadingDialog.DialogState>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(LoadingDialog.DialogState user_info) {
                        // Runs on the main thread after observeOn, so the dialog's
                        // showLoadingDialog observer receives each state.
                        getLoadingState().setValue(user_info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions raised on the write path arrive here and are passed to
                        // handleError with own_key_39.
                        handleError(e, R.string.own_key_39, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
