/*
 * Backs the verification page with four LiveData values: a result message, a loading flag, an
 * error message and the stored friend request. submitVerifyInfo and submitApplyAction each raise
 * the loading flag, post the JSON body on the IO scheduler, check the response on a new thread and
 * move to the main thread to publish the message or the error and clear the flag. loadApplyFriend
 * reads the stored request from the local DAO for the own and target uid. Every subscription's
 * Disposable is added to the base class's disposables.
 */
package com.tellara.keepchat.ui.book.user;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventExToken;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.room.ApplyFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.api.ApiRequests;
import app.api.ApiErrorHandler;

public class VerifyUserViewModel extends BaseViewModel {

    /**
     * Set once per successful submit; the activity closes the page on each value.
     */
    public final MutableLiveData<String> resultMessage = new MutableLiveData<>();
    /**
     * True while a submit runs; cleared by onError or onComplete, so either outcome lowers it.
     */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public final MutableLiveData<ApplyFriend> applyFriendData = new MutableLiveData<>();

    public VerifyUserViewModel(@NonNull Application app) {
        super(app);
        prepareState(app);
    }

    public final void prepareState(Context context) {
    }

    /**
     * Sends the initiative-path body through ApiRequests.ignoreFriendRequest, subscribed on the IO
     * scheduler so the request leaves the calling thread.
     */
    private ObservableSource postVerifyInfo(JSONObject arg) throws Exception {
        return ApiRequests.ignoreFriendRequest(getToken(), arg)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the stored-request body through ApiRequests.acceptFriendRequest on the IO scheduler.
     */
    private ObservableSource postApplyAction(JSONObject arg) throws Exception {
        return ApiRequests.acceptFriendRequest(getToken(), arg)
                .subscribeOn(Schedulers.io());
    }

    public MutableLiveData<String> getResultMessage() {
        return resultMessage;
    }

    public MutableLiveData<ApplyFriend> getApplyFriend2() {
        return applyFriendData;
    }

    public MutableLiveData<Boolean> getLoadingFlag() {
        return loadingState;
    }

    public void submitVerifyInfo(JSONObject arg) {
        // Called from the activity's click handler, so this setValue runs on the main thread as
        // LiveData requires.
        loadingState.setValue(true);
        Observable.just(arg)
                .subscribeOn(Schedulers.newThread())
                .flatMap(this::postVerifyInfo)
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> bean) throws Exception {
                        // A response rejected by unwrapData throws here and ends in onError;
                        // otherwise the server's message, not its data, becomes the result.
                        ApiErrorHandler.unwrapData(getApp(), bean);
                        return bean.getMessage();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull String message) {
                        // onNext fires before onComplete, so the activity is asked to close while
                        // the loading flag is still true; onComplete then clears it.
                        resultMessage.setValue(message);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        errorMessage.setValue(e.getMessage());
                        loadingState.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                        loadingState.setValue(false);
                    }
                });
    }

    public void submitApplyAction(JSONObject arg) {
        loadingState.setValue(true);
        Observable.just(arg)
                .subscribeOn(Schedulers.newThread())
                .flatMap(this::postApplyAction)
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> bean) throws Exception {
                        // Code "00001" also posts an EventExToken with the sxw_key_267 text on
                        // EventBus before failing; any other code except "1" fails with the server
                        // message. For example code "0" with message "denied" reaches onError, and
                        // "denied" is shown as a toast.
                        if (TextUtils.equals("00001", bean.getCode())) {
                            String default_string = getString(R.string.sxw_key_267);
                            EventBus.getDefault().post(new EventExToken(bean.getCode(), default_string));
                            throw new Exception(bean.getMessage());
                        } else if (!TextUtils.equals("1", bean.getCode())) {
                            throw new Exception(bean.getMessage());
                        }
                        return bean.getMessage();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull String message) {
                        resultMessage.setValue(message);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // The exception message becomes the toast text; loading must be cleared
                        // here because onComplete is not called after an error.
                        errorMessage.setValue(e.getMessage());
                        loadingState.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                        loadingState.setValue(false);
                    }
                });
    }

    @Override
    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Reads the stored request from the local DAO on Schedulers.io(). The lookup id is ownUid + "&" +
     * targetUid, so own 100 and target 200 give "100&200".
     */
    public void loadApplyFriend(String targetUid) {
        //请求用户状态
        Observable.just(targetUid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ApplyFriend>() {
                    @Override
                    public ApplyFriend apply(String userId) throws Exception {
                        String ownUid = getOwnUid();
                        // getOwnUid and the join run on the IO scheduler together with the DAO
                        // read.
                        String id = ownUid + "&" + userId;
                        // A null row makes RxJava 2 map throw a NullPointerException, so a missing
                        // request reaches onError and shows its message as a toast instead of
                        // calling showApplyState.
                        return getDao().getApplyFriend(ownUid, id);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApplyFriend>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull ApplyFriend applyFriend) {
                        applyFriendData.setValue(applyFriend);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // Unlike the submit methods this leaves loadingState alone, since it never
                        // raised it.
                        errorMessage.setValue(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
