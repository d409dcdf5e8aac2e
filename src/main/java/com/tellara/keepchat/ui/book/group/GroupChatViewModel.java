/*
 * Fetches the group list from the server with the stored token and publishes it through a LiveData
 * field for the UI to observe. loadGroups builds an RxJava chain that sends the request on a
 * background thread, unwraps the response with the shared error handler, and switches to the main
 * thread before it delivers. The subscription goes into the base class's disposable container, and
 * any failure is passed to the base class error handler with a string resource.
 */
package com.tellara.keepchat.ui.book.group;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupChatViewModel extends BaseViewModel {

    /**
     * Holds the latest group list. loadGroups writes it on the main thread, and it stays null
     * until the first successful load.
     */
    public final MutableLiveData<List<GroupBean>> groups = new MutableLiveData<>();

    public GroupChatViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<GroupBean>> getGroups() {
        return groups;
    }


    public void loadGroups() {

        // The empty string only seeds the chain, so the request is built inside flatMap on the io
        // scheduler and not on the calling thread.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<List<GroupBean>>>() {
                    @Override
                    public ObservableSource<List<GroupBean>> apply(String s) throws Exception {
                        return ApiRequests.getGroupList(getToken()).observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<List<GroupBean>>, List<GroupBean>>() {
                                    @Override
                                    public List<GroupBean> apply(BaseBean<List<GroupBean>> listBaseBean) throws Exception {
                                        // Any exception thrown while unwrapping the response ends
                                        // the chain in onError below.
                                        return ApiErrorHandler.unwrapData(getContext(), listBaseBean);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GroupBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<GroupBean> list) {
                        // setValue is allowed here because the observeOn(mainThread) above moves
                        // delivery onto the main thread; LiveData rejects setValue from a worker
                        // thread.
                        groups.setValue(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e, R.string.net_key_6);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

}
