/*
 * Runs the send flow for RedPaperSendActivity as one RxJava chain off the main thread. The amount
 * is first checked against a 0.01 minimum, then the current balance is fetched and compared with
 * it, and only then is the send request made. Each step stops the chain by throwing. The result,
 * filled in with the typed amount and remark, is posted on the main thread with postSuccess, and
 * an exception from any step goes to postError. The loading message is shown before the chain
 * starts.
 */
package com.tellara.keepchat.ui2.im.red;

import android.app.Application;

import androidx.annotation.NonNull;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.red.BalanceBean;
import com.tellara.keepchat.network.bean.red.SendRedBean;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import app.exception.ResourceException;

public class RedPaperSendViewModel extends BaseViewModel
{

    public RedPaperSendViewModel(@NonNull Application application)
    {
        super(application);
    }

    /**
     * amount is the decimal string as typed. The later steps use this captured amount rather than
     * the value passed down the chain, which is the same string.
     */
    public void sendRedPaper(final long friendId, final String amount, final String comment)
    {
        showLoadingMessage(getString(R.string.sxw_key_495));
        Observable.just(amount)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>()
                {
                    @Override
                    public String apply(String value) throws Exception
                    {
                        // the smallest amount that can be sent is 0.01
                        if (new BigDecimal(value).compareTo(new BigDecimal("0.01")) < 0)
                        {
                            // new BigDecimal throws NumberFormatException for text such as "abc",
                            // which also ends the chain in onError. "0.009" compares below 0.01
                            // and throws this ResourceException.
                            throw new ResourceException(R.string.sxw_key_501);
                        }
                        return value;
                    }
                })
                .flatMap(new Function<String, ObservableSource<BalanceBean>>()
                {
                    @Override
                    public ObservableSource<BalanceBean> apply(String s) throws Exception
                    {
                        // The balance request runs on the io scheduler, and its response goes
                        // through ApiErrorHandler.unwrapData before the balance is read.
                        return ApiRequests.getRedPaperBalance(getRequestContext())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BalanceBean, BalanceBean>()
                                {
                                    @Override
                                    public BalanceBean apply(BalanceBean data) throws Exception
                                    {
                                        ApiErrorHandler.unwrapData(getAppContext(), data);
                                        return data;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<BalanceBean, String>()
                {
                    @Override
                    public String apply(BalanceBean balanceBean) throws Exception
                    {
                        // Equal values pass because compareTo ignores scale: a balance of "5.00"
                        // and an amount of "5" compare as 0. An amount of "8" against "5.00" gives
                        // -1 and throws.
                        if (new BigDecimal(balanceBean.getBalance()).compareTo(new BigDecimal(amount)) < 0)
                        {
                            throw new ResourceException(R.string.wallet_key_81);
                        }
                        return amount;
                    }
                })
                .flatMap(new Function<String, ObservableSource<SendRedBean>>()
                {
                    @Override
                    public ObservableSource<SendRedBean> apply(String s) throws Exception
                    {
                        // The two literal 1 arguments are passed as given. friendId, amount and
                        // comment come straight from the caller.
                        return ApiRequests.sendRedPaper(getRequestContext(), 1, friendId, amount, comment, 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<SendRedBean, SendRedBean>()
                                {
                                    @Override
                                    public SendRedBean apply(SendRedBean data) throws Exception
                                    {
                                        ApiErrorHandler.unwrapData(getAppContext(), data);
                                        // The response is completed with the typed amount and
                                        // remark, so the screen receives them along with the
                                        // server result.
                                        data.setAmount(amount);
                                        data.setComment(comment);
                                        return data;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendRedBean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // The subscription is held with the view model's other subscriptions in
                        // its composite disposable.
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(SendRedBean data)
                    {
                        RedPaperSendViewModel.this.postSuccess(R.string.sxw_key_496, data, 0);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Receives failures from every stage, including both ResourceExceptions,
                        // number parsing and network errors, with sxw_key_497 passed alongside.
                        postError(e, R.string.sxw_key_497, null, 0);
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }
}
