/*
 * Loads a group user list for the send screen and runs the send flow. sendRedPacket first shows a
 * loading state, then chains these steps: reject amounts below 0.01, fetch the current balance,
 * reject amounts above that balance, call ApiRequests.sendRedPaper, and copy the amount and
 * comment onto the returned SendRedBean. A ResourceException from either check, or any failed
 * request, skips the later steps and reaches onError, which reports it through showErrorWithRes.
 * Success goes to showLoadingResWithData with the bean. Subscriptions are kept in getDisposables()
 * from BaseViewModel.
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
import com.tellara.keepchat.network.bean.red.SendRedBean;
import com.tellara.keepchat.room.ConvGroupUser;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.List;

import app.exception.ResourceException;

public class GroupRPSendViewModel extends BaseViewModel {

    /**
     * The activity uses the size of this list as the largest packet count allowed.
     */
    public final MutableLiveData<List<ConvGroupUser>> members = new MutableLiveData<>();

    public GroupRPSendViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<ConvGroupUser>> getMembers() {
        return members;
    }

    public void loadMembers(long groupId) {

        // observeOn comes before map, so the database query runs on the IO scheduler; subscribeOn
        // only sets where just emits.
        Observable.just(groupId)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<Long, List<ConvGroupUser>>() {
                    @Override
                    public List<ConvGroupUser> apply(Long group) throws Exception {

                        // The list is published on the main thread; a failed query publishes
                        // nothing, so the member count stays 0.
                        return getChatDao().getConvGroupUsersNotIn(group);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvGroupUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvGroupUser> convGroupUsers) {

                        MutableLiveData<List<ConvGroupUser>> mutableLiveData = members;

                        mutableLiveData.setValue(convGroupUsers);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Checks the minimum amount and the balance before sending the red packet
    public void sendRedPacket(int sendType, long groupId, String amount, String comment, int number) {

        // Shown before the chain starts, so the dialog is up before any work runs on the new
        // thread.
        showLoading(getResString(R.string.sxw_key_495));

        Observable.just(amount)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String amount) throws Exception {

                        // Text that is not a number makes new BigDecimal throw, and that failure
                        // also reaches onError. For example, "0.001" compares below 0.01 and
                        // throws the minimum-amount ResourceException.
                        BigDecimal decimal = new BigDecimal(amount);

                        if (decimal.compareTo(new BigDecimal("0.01")) < 0) {

                            throw new ResourceException(R.string.sxw_key_501);
                        }

                        return amount;
                    }
                })
                .flatMap(new Function<String, ObservableSource<BalanceBean>>() {
                    @Override
                    public ObservableSource<BalanceBean> apply(String s) throws Exception {

                        // The balance is fetched again on every send, so the check uses the
                        // current server value.
                        return ApiRequests.getRedPaperBalance(getAccessToken())
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BalanceBean, BalanceBean>() {
                                    @Override
                                    public BalanceBean apply(BalanceBean balance) throws Exception {

                                        ApiErrorHandler.unwrapData(getAppContext(), balance);

                                        return balance;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<BalanceBean, String>() {
                    @Override
                    public String apply(BalanceBean balance) throws Exception {

                        // compareTo ignores scale, so a balance of "5.00" and an amount of "5"
                        // compare equal, and an amount equal to the balance passes.
                        BigDecimal balanceDecimal = new BigDecimal(balance.getBalance());

                        BigDecimal amountDecimal = new BigDecimal(amount);

                        if (balanceDecimal.compareTo(amountDecimal) < 0) {

                            throw new ResourceException(R.string.wallet_key_81);
                        }

                        return amount;
                    }
                })
                .flatMap(new Function<String, ObservableSource<SendRedBean>>() {
                    @Override
                    public ObservableSource<SendRedBean> apply(String amount) throws Exception {

                        // The amount here is the total the activity worked out, and sendType and
                        // number pass through unchanged.
                        return ApiRequests.sendRedPaper(getAccessToken(), sendType, groupId, amount, comment, number)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<SendRedBean, SendRedBean>() {
                                    @Override
                                    public SendRedBean apply(SendRedBean sendResult) throws Exception {

                                        ApiErrorHandler.unwrapData(getAppContext(), sendResult);
                                        // The amount and comment of the request are written onto
                                        // the response bean, so the JSON the activity returns
                                        // carries them.
                                        sendResult.setAmount(amount);

                                        sendResult.setComment(comment);

                                        return sendResult;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendRedBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(SendRedBean result) {

                        // The activity reads this bean back as the LoadingDialog payload in
                        // onLoadingDialogResult.
                        showLoadingResWithData(R.string.sxw_key_496, result, 0);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // Both checks' ResourceExceptions and request failures arrive here alike,
                        // with sxw_key_497 passed along as the fallback text.
                        showErrorWithRes(throwable, R.string.sxw_key_497, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
