/*
 * Loads version, config and web-page data for the About screen and exposes the version and web
 * results as LiveData. loadVersion tries the stored base url first; if that fails, it tries each
 * line of a fetched text as a candidate url, and the first one that works becomes the active base
 * url. The versionLoaded flag and versionDisposable are the shared state that stop this search.
 * fetchLatestVersion is the simpler request the activity makes on resume, and it posts a
 * version_num 0 bean on failure. loadConfig and buildWebDataObservable cache their responses in
 * PrefsStore, and the web load falls back to that cache or retries every three seconds.
 */
package com.tellara.keepchat.ui.mine.about;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.api.NetworkState;
import app.api.ServerUrls;
import app.prefs.PrefsStore;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;
import app.storage.AppPreferences;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.ConfigBean;
import com.tellara.keepchat.network.bean.VersionBean;
import com.tellara.keepchat.network.bean.web.WebBean;
import com.umeng.umcrash.UMCrash;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import json.GsonHelper;

public class AboutViewModel extends BaseViewModel {

    /**
     * Set on the main thread by loadVersion and fetchLatestVersion and observed by
     * AboutUsActivity. Both methods post a version_num 0 bean when nothing usable came back.
     */
    public final MutableLiveData<VersionBean> versionLiveData;
    public final MutableLiveData<WebBean> webLiveData;

    /**
     * loadVersion's onNext disposes versionDisposable to stop the candidate search, and
     * webDisposable lets a pending web retry be stopped. Neither joins the composite used by
     * loadConfig and fetchLatestVersion, so onCleared disposes both itself.
     */
    public Disposable versionDisposable;
    public Disposable webDisposable;
    /**
     * Set by the first successful version response. It decides which candidate base url gets
     * persisted and whether onComplete posts the fallback.
     */
    public boolean versionLoaded;

    public AboutViewModel(@NonNull Application application) {
        super(application);
        versionLiveData = new MutableLiveData<>();
        webLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<VersionBean> getVersionLiveData() {
        return versionLiveData;
    }

    public MutableLiveData<WebBean> getWebLiveData() {
        return webLiveData;
    }

    public void loadVersion() {
        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return AppPreferences.getInstance().getBaseApiUrl();
                    }
                })
                .flatMap(new Function<String, ObservableSource<VersionBean>>() {
                    @Override
                    public ObservableSource<VersionBean> apply(String url) throws Exception {

                        // The stored url is both the request prefix and the value restored into
                        // ServerUrls on success or when the candidate text cannot be loaded. api
                        // is appended directly, so the stored value must supply any trailing
                        // slash.
                        return ApiRequests.getAppVersion(url + "api")
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<VersionBean>, VersionBean>() {
                                    @Override
                                    public VersionBean apply(BaseBean<VersionBean> bean) throws Exception {
                                        VersionBean result = ApiErrorHandler.checkResult(getApplicationContext(), bean, false);
                                        // On this path the url already came from AppPreferences,
                                        // so only ServerUrls is updated. Setting versionLoaded
                                        // also stops later requestVersion calls on this ViewModel
                                        // from persisting a url, since nothing here resets the
                                        // flag.
                                        versionLoaded = true;
                                        ServerUrls.getInstance().setBaseUrl(url);
                                        return result;
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends VersionBean>>() {
                                    @Override
                                    public ObservableSource<? extends VersionBean> apply(Throwable throwable) throws Exception {
                                        // Each line of the fetched text is tried as a candidate base url
                                        return ApiRequests.getSavedToken()
                                                .subscribeOn(RxSchedulers.getIoScheduler())
                                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                                .map(new Function<String, String[]>() {
                                                    @Override
                                                    public String[] apply(String s) throws Exception {
                                                        // Splits on CRLF or LF, and String.split drops
                                                        // trailing empty strings, so a final newline adds no
                                                        // candidate. Example: a text with two lines gives
                                                        // two candidates, which the flatMap below requests
                                                        // concurrently, so beans arrive in response order
                                                        // rather than line order.
                                                        return s.split("\\r\\n|\\n");
                                                    }
                                                })
                                                .flatMap(new Function<String[], ObservableSource<? extends VersionBean>>() {
                                                    @Override
                                                    public ObservableSource<? extends VersionBean> apply(String[] strings) throws Exception {
                                                        return Observable.fromArray(strings)
                                                                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                                                                .flatMap(new Function<String, ObservableSource<? extends VersionBean>>() {
                                                                    @Override
                                                                    public ObservableSource<? extends VersionBean> apply(String s) throws Exception {
                                                                        return requestVersion(s);
                                                                    }
                                                                });
                                                    }
                                                }).onErrorReturn(new Function<Throwable, VersionBean>() {
                                                    @Override
                                                    public VersionBean apply(Throwable throwable) throws Exception {
                                                        // Reached only when the candidate text cannot be
                                                        // fetched or split, since requestVersion never
                                                        // errors. The stored url goes back into ServerUrls
                                                        // and a version_num 0 bean is emitted, which onNext
                                                        // posts like a real result.
                                                        ServerUrls.getInstance().setBaseUrl(url);
                                                        VersionBean bean = new VersionBean();
                                                        bean.setVersion_num(0);
                                                        return bean;
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<VersionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Overwritten on every loadVersion call, so only the latest search can be
                        // cancelled from onNext or onCleared.
                        versionDisposable = d;
                    }

                    @Override
                    public void onNext(VersionBean bean) {
                        // -1 marks a candidate url that failed; the first usable result ends the search
                        if (bean.getVersion_num() == -1) return;
                        // Disposing before posting cancels candidate requests still in flight and
                        // stops onComplete from being delivered, so its fallback cannot replace
                        // this value.
                        versionDisposable.dispose();
                        versionLiveData.setValue(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // With versionLoaded still false, no successful response arrived, neither from
                        // the stored url nor from any candidate. The stored url is restored and
                        // version_num 0 posted, so the screen still gets a value.
                        if (!versionLoaded) {
                            // Example: two candidates both fail, onNext skips their two -1 beans,
                            // the stream completes, and this branch posts version_num 0.
                            // checkForUpdate in AboutUsActivity treats that value as no newer
                            // version.
                            ServerUrls.getInstance().setBaseUrl(AppPreferences.getInstance().getBaseApiUrl());
                            VersionBean bean = new VersionBean();
                            bean.setVersion_num(0);
                            versionLiveData.setValue(bean);
                        }
                    }
                });
    }

    /**
     * Fetches server config from getServerUrl and keeps it only as JSON under PrefsStore key 19.
     * Nothing is posted and the observer ignores the outcome, so a failed request leaves any
     * previously cached copy in place.
     */
    public void loadConfig() {
        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<ConfigBean>>() {
                    @Override
                    public ObservableSource<ConfigBean> apply(String s) throws Exception {
                        return ApiRequests.getServerConfig(getServerUrl())
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<ConfigBean>, ConfigBean>() {
                                    @Override
                                    public ConfigBean apply(BaseBean<ConfigBean> bean) throws Exception {
                                        ConfigBean configBean = ApiErrorHandler
                                                .unwrapData(getApplicationContext(), bean);
                                        PrefsStore.putStringValue(19,
                                                GsonHelper.toJson2(configBean, false));
                                        return configBean;
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Unlike loadVersion, this subscription joins the shared composite
                        // disposable instead of a field.
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConfigBean bean) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Never errors: any failure becomes a bean with version_num -1, which the onNext in
     * loadVersion skips. Only the first successful response persists its base url, to
     * AppPreferences as well as ServerUrls.
     */
    public final Observable<VersionBean> requestVersion(String baseUrl) {
        return ApiRequests.getAppVersion(baseUrl + "api")
                .subscribeOn(RxSchedulers.getIoScheduler())
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<BaseBean<VersionBean>, VersionBean>() {
                    @Override
                    public VersionBean apply(BaseBean<VersionBean> bean) throws Exception {
                        // onErrorResumeNext below turns an error from the request, or a throw from
                        // checkResult, into the -1 bean.
                        VersionBean result = ApiErrorHandler.checkResult(getApplicationContext(), bean, false);
                        // Check-and-set on the shared flag. When several candidates succeed, the
                        // first to run this map persists its url, and later ones still emit their
                        // bean without changing either store.
                        if (!versionLoaded) {
                            versionLoaded = true;
                            AppPreferences.getInstance().setBaseApiUrl(baseUrl);
                            ServerUrls.getInstance().setBaseUrl(baseUrl);
                        }
                        return result;
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends VersionBean>>() {
                    @Override
                    public ObservableSource<? extends VersionBean> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        VersionBean bean = new VersionBean();
                        // Uses -1 rather than 0 so that loadVersion's onNext can tell a failed
                        // candidate apart from the version_num 0 fallback.
                        bean.setVersion_num(-1);
                        return Observable.just(bean);
                    }
                });
    }

    /**
     * Simpler request that AboutUsActivity makes on every resume. fetchAppVersion takes no base
     * url here, and this path neither reads nor sets versionLoaded or any stored url.
     */
    public void fetchLatestVersion() {
        Observable.just("").subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<BaseBean<VersionBean>>>() {
                    @Override
                    public ObservableSource<BaseBean<VersionBean>> apply(String s) throws Exception {
                        return ApiRequests.fetchAppVersion()
                                .subscribeOn(RxSchedulers.getIoScheduler());
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<BaseBean<VersionBean>, VersionBean>() {
                    @Override
                    public VersionBean apply(BaseBean<VersionBean> bean) throws Exception {
                        VersionBean result = ApiErrorHandler.unwrapData(getApplicationContext(), bean);
                        if (result == null) {
                            // A null result from unwrapData becomes an error carrying the response
                            // message, or the text null if the message is null. onError then turns
                            // it into the version_num 0 fallback.
                            throw new Exception("" + bean.getMessage());
                        } else {
                            return result;
                        }
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<VersionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(VersionBean bean) {
                        versionLiveData.setValue(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Posting a bean on failure still gives the screen a value, and
                        // checkForUpdate then shows the no-newer-version reminder for any
                        // installed code.
                        VersionBean bean = new VersionBean();
                        bean.setVersion_num(0);
                        versionLiveData.setValue(bean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadWebData() {
        // Posts the WebBean from buildWebDataObservable. webDisposable keeps the subscription so
        // onCleared can stop a pending retry, and errors end the stream silently.
        buildWebDataObservable()
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<WebBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        webDisposable = d;
                    }

                    @Override
                    public void onNext(WebBean bean) {
                        webLiveData.setValue(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each subscription re-runs the network check before requesting the page, which is why the
     * retry below subscribes a new instance instead of repeating the request alone.
     */
    public final Observable<WebBean> buildWebDataObservable() {
        return Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        // Ready is set on every attempt, including retries, and cleared only after
                        // a successful response, so it stays set while requests keep failing.
                        NetworkState.getInstance().setReady(true);
                        NetworkState.getInstance().notifyReconnect(true);
                        NetworkState.getInstance().refreshNetworkState(getApplicationContext());
                        return NetworkState.getInstance().isNetworkAvailable();
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<WebBean>>() {
                    @Override
                    public ObservableSource<WebBean> apply(Boolean networkOk) throws Exception {
                        // This throw sits outside the inner onErrorResumeNext, so with no network
                        // neither the cache nor the retry is used. The stream ends in
                        // loadWebData's empty onError and webLiveData gets nothing.
                        if (!networkOk) {
                            throw new Exception("");
                        }
                        return ApiRequests.getWebPage(getServerUrl())
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<WebBean, WebBean>() {
                                    @Override
                                    public WebBean apply(WebBean webBean) throws Exception {
                                        // The return value is discarded and webBean itself is
                                        // emitted. Caching it under key 17 is what lets later
                                        // failures fall back to it below.
                                        ApiErrorHandler.unwrapData(getApplicationContext(), webBean);
                                        NetworkState.getInstance().setReady(false);
                                        PrefsStore.putStringValue(17, GsonHelper.toJson2(webBean, false));
                                        return webBean;
                                    }
                                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends WebBean>>() {
                                    @Override
                                    public ObservableSource<? extends WebBean> apply(Throwable throwable) throws Exception {
                                        UMCrash.generateCustomLog(throwable, "3001");
                                        // Use the cached copy if there is one, otherwise retry after a delay
                                        String cateData = PrefsStore.getStringValue(17, "");
                                        // Example: after one successful load, a failure emits the
                                        // cached page once and completes. With no cache, each
                                        // failure waits 3 seconds and subscribes a fresh
                                        // buildWebDataObservable, with no retry limit; disposing
                                        // webDisposable ends the loop.
                                        if (!TextUtils.isEmpty(cateData)) {
                                            return Observable.just(GsonHelper.fromJson2(cateData, WebBean.class, false));
                                        } else {
                                            return Observable.timer(3, TimeUnit.SECONDS).subscribeOn(RxSchedulers.getNewThreadScheduler())
                                                    .flatMap(new Function<Long, ObservableSource<? extends WebBean>>() {
                                                        @Override
                                                        public ObservableSource<? extends WebBean> apply(Long aLong) throws Exception {
                                                            return buildWebDataObservable();
                                                        }
                                                    });
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Either field is null if its load method was never called on this ViewModel.
        if (webDisposable != null) webDisposable.dispose();
        if (versionDisposable != null) versionDisposable.dispose();
    }
}
