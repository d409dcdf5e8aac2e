/*
 * Backs the avatar dialog: it loads the current user in the background when constructed and turns
 * a picked file into a saved avatar. compressAvatar hands the file to TaskExecutor for upload, and
 * both its success and error paths call uploadAvatar. uploadAvatar sends the returned relative
 * path to the server and rewrites the cached user JSON with the new avatar and a derived thumbnail
 * name. It then updates the user's own friend and conversation rows in the local database and
 * posts change events. The final path reaches the dialog through avatarLiveData on the main
 * thread, together with the success or failure loading state.
 */
package com.tellara.keepchat.ui.mine.user.dialog;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.prefs.PrefsStore;
import app.schedule.RxSchedulers;
import app.upload.TaskExecutor;
import app.upload.UploadListener;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import json.GsonHelper;

import org.greenrobot.eventbus.EventBus;

public class EditImageHeadViewModel extends BaseViewModel {

    /**
     * Filled once by loadCurrentUser. uploadAvatar reads it to update the cached user and skips
     * that update while it is still empty.
     */
    public final MutableLiveData<UserBean> userLiveData;
    /**
     * Emits the server-relative avatar path only after every step of uploadAvatar has succeeded.
     */
    public final MutableLiveData<String> avatarLiveData;

    public EditImageHeadViewModel(@NonNull Application application) {
        super(application);
        userLiveData = new MutableLiveData<>();
        avatarLiveData = new MutableLiveData<>();

        // Starting the load in the constructor fetches the user once per ViewModel, possibly
        // before the dialog observes. LiveData hands the latest value to an observer when it
        // attaches.
        loadCurrentUser();
    }

    public MutableLiveData<String> getAvatarLiveData() {
        return avatarLiveData;
    }

    public MutableLiveData<UserBean> getUserLiveData() {
        return userLiveData;
    }

    /**
     * The seed string is ignored. getCurrentUser runs on the IO scheduler and the result is set on
     * the main thread. If it throws, onError does nothing and userLiveData stays unset, so
     * showAvatar never runs.
     */
    public final void loadCurrentUser() {
        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, UserBean>() {
                    @Override
                    public UserBean apply(String avatarPath) throws Exception {
                        return getCurrentUser();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        userLiveData.setValue(userBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * e carries an upload failure from compressAvatar. When it is set, the first map rethrows it,
     * so the failure ends in onError and is reported like any request error. subscribeOn moves all
     * work off whichever thread the upload listener called from.
     */
    public final void uploadAvatar(String avatarPath, Exception e) {
        Observable.just(avatarPath)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        if (e != null) {
                            throw e;
                        }
                        return path;
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) throws Exception {
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        // Sends the relative path as the avatar field of the profile update.
                        params.put("avatar", path);

                        return ApiRequests.updateUserInfo(getToken(), params)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> bean) throws Exception {
                                        // Throws on a failed response, which skips the cache,
                                        // database and event steps.
                                        ApiErrorHandler.unwrapData(getAppContext(), bean);
                                        UserBean value = userLiveData.getValue();
                                        if (value != null) {
                                            // The thumbnail name inserts _mini before the last
                                            // dot. For example, img/a.jpg gives lastPoint 5 and
                                            // suffix .jpg, so the thumbnail is img/a_mini.jpg. A
                                            // path without a dot leaves the thumbnail unchanged
                                            // but still updates the avatar.
                                            int lastPoint = path.lastIndexOf(".");
                                            if (lastPoint != -1) {
                                                String suffix = path.substring(lastPoint);
                                                value.setThumbnailAvatar(path.substring(0, lastPoint) + "_mini" + suffix);
                                            }
                                            value.setAvatar(path);
                                            // Rewrites the same preference key 1 that
                                            // UserInfoViewModel.loadUserFromCache reads, before
                                            // onNext fires.
                                            PrefsStore.putStringValue(1, GsonHelper.toJson2(value, false));
                                        }
                                        return path;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        // 更新本地好友头像，同时同步更新本地会话头像
                        List<ConvFriend> convFriends = getConvDao().getConvFriendForUid(
                                getUserId(), getUserId());
                        // The user's own friend row is looked up by passing the user id twice.
                        // Only the first match is updated, and an empty list skips this step.
                        if (!convFriends.isEmpty()) {
                            ConvFriend convFriend = convFriends.get(0);
                            convFriend.setAvatar(path);
                            getConvDao().updateConvFriend(convFriend);
                        }
                        // The self-conversation id joins the user id with itself, so user id 42
                        // gives 42&42. A missing record is skipped.
                        String crId = getUserId() + "&" + getUserId();
                        ConvRecord convRecord = getConvDao().getConvRecordForCrId(crId);
                        if (convRecord != null) {
                            convRecord.setConvAvatar(path);
                            getConvDao().updateConvRecord(convRecord);
                        }

                        return path;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        // The events go out only after the database writes finish, so listeners
                        // that reload conversations or friends see the new avatar.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        EventBus.getDefault().post(new EventFriendChange(2));
                        return path;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String path) {
                        // The path is set before success is reported, so the dialog redraws and
                        // fires its callback as the loading state changes.
                        avatarLiveData.setValue(path);

                        postLoadingSuccess(R.string.mine_key_12, null, 0);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Covers upload failures rethrown from e, server errors and database
                        // errors alike.
                        postLoadingError(t, R.string.mine_key_13, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void compressAvatar(String path) {
        // Shows the loading state, then submits the file with both boolean flags set to true. Both
        // listener outcomes go through uploadAvatar, so one observer ends the loading state on
        // success or failure.
        showLoading(R.string.mine_key_11);
        TaskExecutor.getInstance().submitUpload(
                getAppContext(), path, true, true, new UploadListener() {
                    @Override
                    public void onProgress(int currentIdx, long writtenBytes, long totalBytes) {
                    }

                    @Override
                    public void onSuccess(String relativePath) {
                        uploadAvatar(relativePath, null);
                    }

                    @Override
                    public void onError(Exception e) {
                        // An empty path is paired with the exception; the first map in
                        // uploadAvatar throws before the path is used.
                        uploadAvatar("", e);
                    }
                });
    }

}
