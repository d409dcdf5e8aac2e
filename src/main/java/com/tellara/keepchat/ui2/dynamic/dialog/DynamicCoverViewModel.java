/*
 * Uploads a new cover image for a post and then saves its address on the server. Results go out
 * through BaseViewModel's loading helpers. uploadCover shows loading and submits the file to
 * TaskExecutor, and both upload callbacks pass through onUploadResult into saveCover. On a
 * background thread saveCover writes the returned address into the bean, sends it with
 * ApiRequests.updateSettings, and then posts success with the bean, or an error, on the main
 * thread. beanLiveData holds the bean the dialog displays.
 */
package com.tellara.keepchat.ui2.dynamic.dialog;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;
import app.upload.TaskExecutor;
import app.upload.UploadListener;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class DynamicCoverViewModel extends BaseViewModel {

    /**
     * saveCover changes the bean in place and never sets this LiveData again, so its observers are
     * not notified of the new cover.
     */
    public final MutableLiveData<DynamicBean> beanLiveData = new MutableLiveData<>();

    public DynamicCoverViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Static bridge that routes both upload callbacks into saveCover.
     */
    public static void onUploadResult(DynamicCoverViewModel model, DynamicBean bean, String headImg, Exception error) {
        model.saveCover(bean, headImg, error);
    }

    public MutableLiveData<DynamicBean> getBeanLiveData() {
        return beanLiveData;
    }

    /**
     * A non-null error is thrown inside map, so an upload failure reaches the same onError path as
     * a failed request. The bean gets its new address before the request is sent, so it keeps that
     * address even if the request then fails.
     */
    public final void saveCover(DynamicBean bean, String headImg, Exception error) {
        Observable.just(bean)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<DynamicBean, DynamicBean>() {
                    @Override
                    public DynamicBean apply(DynamicBean bean) throws Exception {
                        if (error != null) {
                            throw error;
                        }
                        bean.setBlog_headimg(headImg);
                        return bean;
                    }
                })
                .flatMap(new Function<DynamicBean, ObservableSource<DynamicBean>>() {
                    @Override
                    public ObservableSource<DynamicBean> apply(DynamicBean bean) throws Exception {
                        ArrayMap<String, Object> paramsMap = new ArrayMap<>();
                        paramsMap.put("blog_headimg", bean.getBlog_headimg());
                        // Only blog_headimg is sent to the settings update.
                        return ApiRequests.updateSettings(getRequestOwner(), paramsMap)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, DynamicBean>() {
                                    @Override
                                    public DynamicBean apply(BaseBean<String> baseBean) throws Exception {
                                        // Any exception thrown here goes to onError. The unwrapped
                                        // value is ignored and the bean passes through unchanged.
                                        ApiErrorHandler.unwrapData(getAppContext(), baseBean);
                                        return bean;
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<DynamicBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the ViewModel's disposables so the subscription is tracked with
                        // it.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(DynamicBean bean) {
                        // The bean is the payload, which the dialog's onLoadingCallback casts back
                        // to DynamicBean.
                        postSuccess(R.string.sxw_key_479, bean, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        postError(e, R.string.sxw_key_480, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Uploads the picked image first, then saves its address as the cover
    public void uploadCover(DynamicBean bean, String cover) {
        showLoading(R.string.sxw_key_478);
        // Progress reports are ignored. On error the address is "", which saveCover never uses
        // because it throws the error first.
        TaskExecutor.getInstance().submitUpload(getAppContext(), cover, false, true, new UploadListener() {
            @Override
            public void onProgress(int position, long total, long size) {
            }

            @Override
            public void onError(Exception e) {
                DynamicCoverViewModel.onUploadResult(DynamicCoverViewModel.this, bean, "", e);
            }

            @Override
            public void onSuccess(String body) {
                DynamicCoverViewModel.onUploadResult(DynamicCoverViewModel.this, bean, body, null);
            }
        });
    }
}
