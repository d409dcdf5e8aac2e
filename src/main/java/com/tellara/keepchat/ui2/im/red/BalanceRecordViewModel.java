/*
 * Fetches pages of balance records for BalanceRecordActivity and publishes each page as a
 * RecordListResult on recordsLiveData. loadRecords calls ApiRequests.getBalanceRecords with the
 * access token and a create time, unwraps the response with ApiErrorHandler, and tags the result
 * with load type 1 for a first page or 2 for a following page. A failure also publishes a result
 * with the matching load type and no list set, so the activity still ends its refresh or
 * load-more. Each subscription is added to getDisposables() from BaseViewModel.
 */
package com.tellara.keepchat.ui2.im.red;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.schedule.RxSchedulers;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.red.BalanceRecordBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import model.RecordListResult;

public class BalanceRecordViewModel extends BaseViewModel {

    /**
     * One LiveData serves both refresh and load-more; the load type tells them apart, and the
     * activity sets it to 0 after applying it.
     */
    public final MutableLiveData<RecordListResult> recordsLiveData = new MutableLiveData<>();

    public BalanceRecordViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<RecordListResult> getRecordsLiveData() {
        return recordsLiveData;
    }

    // An empty create time loads the first page, otherwise the page after it
    public void loadRecords(String createTime) {

        // The request runs on a new thread and mapping runs on the new-thread scheduler. Results
        // are delivered on the main thread.
        Observable.just(createTime)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<RecordListResult>>() {
                    @Override
                    public ObservableSource<RecordListResult> apply(String time) throws Exception {

                        // Anything thrown by the request or by unwrapData skips the map result and
                        // reaches onError below.
                        return ApiRequests.getBalanceRecords(getAccessToken(), time)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<List<BalanceRecordBean>>, RecordListResult>() {
                                    @Override
                                    public RecordListResult apply(BaseBean<List<BalanceRecordBean>> baseBean) throws Exception {

                                        List<BalanceRecordBean> records = ApiErrorHandler.unwrapData(getAppContext(), baseBean);

                                        RecordListResult result = new RecordListResult();

                                        // TextUtils.isEmpty treats null and "" alike, so either
                                        // one marks a first page (1); any other time marks a
                                        // following page (2).
                                        result.setLoadType(TextUtils.isEmpty(time) ? 1 : 2);

                                        result.setList(records);

                                        return result;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecordListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(RecordListResult recordsBean) {

                        // observeOn(mainThread) puts this on the main thread, where setValue is
                        // allowed.
                        recordsLiveData.setValue(recordsBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                        RecordListResult result = new RecordListResult();

                        // Uses the same createTime the request was made with, so a failed page
                        // gets the same load type a successful one would.
                        result.setLoadType(TextUtils.isEmpty(createTime) ? 1 : 2);

                        recordsLiveData.setValue(result);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
