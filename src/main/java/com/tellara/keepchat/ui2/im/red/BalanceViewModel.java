/*
 * Loads the wallet balance once, when the ViewModel is built, and publishes it on balanceLiveData
 * for BalanceActivity. The chain's input value is ignored and only triggers the flatMap. The
 * flatMap calls ApiRequests.getRedPaperBalance with the access token on the IO scheduler, passes
 * the response through ApiErrorHandler.unwrapData, and hands the same BalanceBean to the main
 * thread. A failure publishes nothing, so the LiveData keeps its previous value. The subscription
 * goes into getDisposables() from BaseViewModel.
 */
package com.tellara.keepchat.ui2.im.red;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.schedule.RxSchedulers;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.red.BalanceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class BalanceViewModel extends BaseViewModel {

    public final MutableLiveData<BalanceBean> balanceLiveData = new MutableLiveData<>();

    public BalanceViewModel(@NonNull Application application) {
        super(application);

        // Runs from the constructor, so the request starts when ViewModelProvider first creates
        // this ViewModel, even before the activity observes; LiveData holds the value until the
        // activity observes.
        loadBalance();
    }

    public MutableLiveData<BalanceBean> getBalanceLiveData() {
        return balanceLiveData;
    }

    public void loadBalance() {

        Observable.just("")
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<BalanceBean>>() {
                    @Override
                    public ObservableSource<BalanceBean> apply(String s) throws Exception {

                        return ApiRequests.getRedPaperBalance(getAccessToken())
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BalanceBean, BalanceBean>() {
                                    @Override
                                    public BalanceBean apply(BalanceBean baseBean) throws Exception {

                                        // The return value is not used. The BalanceBean goes on
                                        // unchanged, and anything unwrapData throws is passed to
                                        // onError.
                                        ApiErrorHandler.unwrapData(getAppContext(), baseBean);

                                        return baseBean;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BalanceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(BalanceBean balanceBean) {

                        // Runs on the main thread because of observeOn, so setValue can be used.
                        balanceLiveData.setValue(balanceBean);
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
