/*
 * Loads one group from the local database and replaces its avatar. loadGroup reads the row on an
 * io thread and posts it to groupLiveData. uploadAvatar shows a loading message and uploads the
 * file. On success, saveAvatar updates the server, then the local row, broadcasts refresh events
 * and republishes the group; upload failures go to reportError instead. Each subscription is added
 * to the base class's composite disposable, and outcomes are reported through showSuccess and
 * showError.
 */
package com.tellara.keepchat.ui2.im.dialog;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.upload.TaskExecutor;
import app.upload.UploadListener;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventRefreshGroup;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.room.ConvGroup;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑群头像viewmodel
 */
public class EditGroupHeadViewModel extends BaseViewModel {

    /**
     * Holds the latest group; it is written only with setValue on the main thread, in loadGroup
     * and after a successful save.
     */
    public final MutableLiveData<ConvGroup> groupLiveData = new MutableLiveData<>();

    public EditGroupHeadViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ConvGroup> getGroupLiveData() {
        return groupLiveData;
    }

    /**
     * 加载群数据
     *
     * @param groupId 群id
     */
    public void loadGroup(long groupId) {
        // The id is wrapped in an Observable so the database read runs on an io thread and the
        // result is delivered on the main thread.
        Observable.just(groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<Long, ConvGroup>() {
                    @Override
                    public ConvGroup apply(Long aLong) throws Exception {
                        // Takes the first row for the id; an empty result makes get(0) throw, and
                        // the empty onError then leaves groupLiveData without a value.
                        return getDao().getConvGroupForGroupId(aLong).get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        groupLiveData.setValue(group);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 更新群头像
     *
     * @param groupId 群id
     * @param path    头像地址
     */
    public void uploadAvatar(long groupId, String path) {
        // 上传头像
        showLoading(R.string.mine_key_11);
        // The listener does not rely on its calling thread: saveAvatar and reportError each switch
        // to the main thread before touching LiveData or showing messages.
        TaskExecutor.getInstance().submitUpload(getContext(), path, true,
                true, new UploadListener() {
                    @Override
                    public void onProgress(int index, long uploaded, long total) {
                    }

                    @Override
                    public void onSuccess(String path) {
                        // This path is the value the upload returns, which shadows the local file
                        // path, so the server and database get the uploaded path.
                        saveAvatar(groupId, path);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Progress is ignored, and an upload error skips saveAvatar entirely.
                        reportError(e);
                    }
                });
    }

    public final void saveAvatar(long groupId, String path) {
        // Request body with two keys, for example group_id 1024 and avatar set to the uploaded
        // path.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("group_id", groupId);
        map.put("avatar", path);
        // 更新群头像并保存
        Observable.just(map)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<ArrayMap<String, Object>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ArrayMap<String, Object> map)
                            throws Exception {
                        // The server call runs on io; unwrapData is called only for its check, its
                        // result is dropped, and an empty string is emitted to move the chain on.
                        return ApiRequests.updateGroupInfo(getApi(), map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> stringBaseBean)
                                            throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                                        return "";
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvGroup>() {
                    @Override
                    public ConvGroup apply(String s) throws Exception {
                        // Runs only after the server step emits, so an error there leaves the
                        // local row untouched; the row is read again here rather than reusing
                        // groupLiveData.
                        ConvGroup cGroup = getDao().getConvGroupForGroupId(groupId).get(0);
                        cGroup.setAvatar(path);
                        // 修改本地数据
                        getDao().updateConvGroup(cGroup);
                        return cGroup;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup convGroup) throws Exception {
                        // 通知其他页面刷新
                        EventBus.getDefault().post(new EventConvRecordChange());
                        EventBus.getDefault().post(new EventRefreshGroup(groupId, 0));
                        return convGroup;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        // Republishing the saved group makes the dialog's showAvatar load the new
                        // image.
                        groupLiveData.setValue(group);
                        // 请求成功
                        showSuccess(R.string.mine_key_12, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.mine_key_13, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Moves an upload error onto the main thread and reports it with the same message as a failed
     * save.
     */
    public final void reportError(Exception exception) {
        Observable.just(exception)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Exception>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(Exception e) {
                        showError(e, R.string.mine_key_13, null, 0);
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
