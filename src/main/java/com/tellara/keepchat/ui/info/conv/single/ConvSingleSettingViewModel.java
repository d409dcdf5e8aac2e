/*
 * Runs the database and network work behind the single-chat settings screen on background
 * schedulers and hands results to the activity through LiveData. Conversation records are keyed by
 * the own user id and the conversation id joined with "&", while friend rows are looked up by the
 * own user id plus the conversation id as the friend's uid. Reads post to recordData and
 * friendData on the main thread, and clearRecord reports progress through the inherited dialog
 * LiveData. clearRecord and setTop broadcast EventBus events after their database writes, and each
 * subscription is added to the inherited disposable container.
 */
package com.tellara.keepchat.ui.info.conv.single;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventClearRecord;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;

/**
 * 单聊会话设置 ViewModel
 */
public class ConvSingleSettingViewModel extends BaseViewModel {

    /**
     * Written only with setValue from the main-thread callbacks in loadRecord and loadFriend.
     */
    public final MutableLiveData<ConvRecord> recordData = new MutableLiveData<>();
    public final MutableLiveData<ConvFriend> friendData = new MutableLiveData<>();

    public ConvSingleSettingViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ConvFriend> getFriendData() {
        return friendData;
    }

    public MutableLiveData<ConvRecord> getRecordData() {
        return recordData;
    }

    /**
     * 获取好友对象
     *
     * @param convId 会话ID
     */
    public void loadFriend(String convId) {
        Observable.just(convId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String uid) throws Exception {
                        // Takes the first matching row; an empty list makes get(0) throw, which
                        // ends in the empty onError, so friendData keeps its previous value and
                        // showFriend is not called.
                        return getDatabase().getConvFriendForUid(getUserId(), uid).get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend convFriend) {
                        friendData.setValue(convFriend);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void clearRecord(String convId) {
        // setValue is synchronous and must run on the main thread, which holds when the activity's
        // confirm callback calls this.
        getDialogData().setValue(new LoadingDialog.DialogState(1, getString(R.string.chat_key_6) + "..."));

        Observable.just(convId)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Builds the record key: own id "100" and convId "200" give "100&200".
                        return getUserId() + "&" + s;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String convId) throws Exception {
                        // Deletes the messages first, then the record row; if the first call
                        // throws, the record is kept, no events are posted, and onError shows
                        // state 3.
                        int ret = getDatabase().deleteConvContent(convId);
                        getDatabase().deleteConvRecord(convId, 0, "", 0);
                        return ret;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // 发送订阅事件
                        EventBus.getDefault().post(new EventConvRecordChange());
                        // Posted only after both deletes have finished, so listeners reading the
                        // tables see them already cleared.
                        EventBus.getDefault().post(new EventClearRecord());

                        return integer;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer ret) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onNext ignores the deleted count, so success is shown from onComplete
                        // with state 2 and failure here with state 3.
                        getDialogData().setValue(new LoadingDialog.DialogState(3, getString(com.qyxt.qyxim.R.string.own_key_46)));
                    }

                    @Override
                    public void onComplete() {
                        getDialogData().setValue(new LoadingDialog.DialogState(2, getString(R.string.own_key_45)));
                    }
                });
    }

    /**
     * 获取会话记录
     *
     * @param convId 会话 id
     */
    public void loadRecord(String convId) {
        Observable.just(convId)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Same "ownId&convId" key as clearRecord, so both address the same record
                        // row.
                        return getUserId() + "&" + s;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvRecord>() {
                    @Override
                    public ConvRecord apply(String convId) throws Exception {
                        // RxJava 2 forbids a null result from map, so a missing record becomes an
                        // exception in onError, which only prints it and leaves recordData
                        // unchanged.
                        return getDatabase().getConvRecordForCrId(convId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvRecord>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvRecord convRecord) {
                        recordData.setValue(convRecord);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setNotRemind(String convId, int isNotRemind) {
        Observable.just(convId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // 切换免打扰模式
                        ConvFriend friend = getDatabase().getConvFriendForUid(getUserId(), s).get(0);
                        // The local row is changed and written back before the server request; if
                        // the request later fails, the local flag stays changed and the error is
                        // dropped in the empty onError.
                        friend.setIs_not_remind(isNotRemind);
                        getDatabase().insertConvFriend(friend);

                        return s;
                    }
                })
                .map(new Function<String, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> apply(String friendId) throws Exception {
                        // 构造 API 参数
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        // The conversation id is sent as target_uid, the same value used as the
                        // friend uid above.
                        params.put("target_uid", friendId);
                        params.put("is_not_remind", isNotRemind);
                        return params;
                    }
                })
                .flatMap(new Function<ArrayMap<String, Object>, ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(ArrayMap<String, Object> params) throws Exception {
                        // flatMap subscribes to the request on the io scheduler, so each call to
                        // setNotRemind issues one request.
                        return ApiRequests.updateUserInfo(getToken(), params)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> bean) throws Exception {
                        // The return value of unwrapData is ignored; if it throws, the exception
                        // reaches the empty onError.
                        ApiErrorHandler.unwrapData(getContext(), bean);
                        // 返回结果
                        return bean.getMessage();
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setTop(String convId, int isTop) {
        Observable.just(convId)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return getUserId() + "&" + s;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String convId) throws Exception {
                        // Writes the 1/0 flag on the io scheduler; the returned int is only passed
                        // along and never read.
                        return getDatabase().setConvRecordTop(convId, isTop);
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // 发送订阅事件
                        EventBus.getDefault().post(new EventConvRecordChange());

                        return integer;
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {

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
