/*
 * Runs the Rx chains behind the friend-request screen: reading the stored application state,
 * sending a request, and processing an existing application. Each chain hops between computation,
 * io and main schedulers and adds its Disposable to getDisposables(). Each reports back through
 * applyLiveData or the base class's loading and error calls. loadApplyInfo and modifyFriendApply
 * both look up the stored ApplyFriend by a "<session>&<target>" state id. sendFriendApply inserts
 * a new ApplyFriend row after a successful request when the target's flag_validtype is "1".
 */
package com.tellara.keepchat.ui2.im;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.friend.FriendApplyItem;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;
import app.util.DateUtils;
import json.GsonHelper;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.room.ApplyFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class ImFriendApplyViewModel extends BaseViewModel {

    /**
     * Holds the resolved FriendApplyItem from loadApplyInfo; ImFriendApplyActivity draws it in
     * renderState.
     */
    public final MutableLiveData<FriendApplyItem> applyLiveData = new MutableLiveData<>();

    public ImFriendApplyViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<FriendApplyItem> getApplyLiveData() {
        return applyLiveData;
    }

    /**
     * Builds a FriendApplyItem for id in two stages: first a DAO lookup of the stored application,
     * then either a direct pass-through or a profile fetch.
     */
    public void loadApplyInfo(String id) {
        Observable.just(new FriendApplyItem(id))
                .subscribeOn(RxSchedulers.getComputationScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<FriendApplyItem, FriendApplyItem>() {
                    @Override
                    public FriendApplyItem apply(FriendApplyItem friendApplyItem) throws Exception {
                        // For example, session "100" and target "200" give the state id "100&200";
                        // modifyFriendApply builds the same form.
                        String state_id = getSessionToken() + "&" + friendApplyItem.getTargetUid();
                        ApplyFriend applyFriend = getChatDao().getApplyFriend(getSessionToken(), state_id);

                        friendApplyItem.setApplyFriend(applyFriend);
                        return friendApplyItem;
                    }
                })
                .observeOn(RxSchedulers.getComputationScheduler())
                .flatMap(new Function<FriendApplyItem, ObservableSource<FriendApplyItem>>() {
                    @Override
                    public ObservableSource<FriendApplyItem> apply(FriendApplyItem friendApplyItem) throws Exception {
                        // Checked only when a stored row exists and its state is 0. A missing row
                        // or any other state falls through to the network fetch.
                        friendApplyItem.setChecked(null != friendApplyItem.getApplyFriend()
                                && friendApplyItem.getApplyFriend().getState() == 0);
                        if (friendApplyItem.isChecked()) {
                            // Checked items skip fetchUserProfile, so no user is set on them here.
                            return Observable.just(friendApplyItem)
                                    .subscribeOn(RxSchedulers.getComputationScheduler());
                        }
                        // targetUid must parse as a long. A NumberFormatException thrown inside
                        // this mapper ends the chain in onError with net_key_6.
                        return ApiRequests.fetchUserProfile(getAccessToken(), Long.parseLong(friendApplyItem.getTargetUid()))
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .map(new Function<BaseBean<SUserBean>, FriendApplyItem>() {
                                    @Override
                                    public FriendApplyItem apply(BaseBean<SUserBean> sUserBeanBaseBean) throws Exception {
                                        // Any exception thrown by unwrapData also ends in onError.
                                        SUserBean sUserBean = ApiErrorHandler.unwrapData(getAppContext(), sUserBeanBaseBean);
                                        friendApplyItem.setUser(sUserBean);
                                        return friendApplyItem;
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<FriendApplyItem>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(FriendApplyItem friendApplyItem) {
                        // Delivered after observeOn(MainScheduler.getMainScheduler()), which is
                        // where setValue is called.
                        applyLiveData.setValue(friendApplyItem);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showErrorRes(throwable, R.string.net_key_6);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 添加好友
     */
    public void sendFriendApply(String userData, JSONObject dataObj) {
        // Loading is shown before subscribing; the chain later replaces it with a success or an
        // error state.
        showLoadingRes(R.string.friend_key_16);

        Observable.just(dataObj)
                .subscribeOn(RxSchedulers.getComputationScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<JSONObject, ObservableSource<JSONObject>>() {
                    @Override
                    public ObservableSource<JSONObject> apply(JSONObject dataObj) throws Exception {
                        // The request body is dataObj itself. Once unwrapData accepts the
                        // response, the same object is passed on so the next stage can read
                        // comment and verify_info.
                        return ApiRequests.ignoreFriendRequest(getAccessToken(), dataObj)
                                .observeOn(RxSchedulers.getComputationScheduler())
                                .map(new Function<BaseBean<String>, JSONObject>() {
                                    @Override
                                    public JSONObject apply(BaseBean<String> stringBaseBean) throws Exception {
                                        ApiErrorHandler.unwrapData(getAppContext(), stringBaseBean);
                                        return dataObj;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject obj) throws Exception {
                        // userData is the target profile JSON from ImFriendActivity. A local row
                        // is written only when its flag_validtype is "1"; otherwise nothing is
                        // stored.
                        SUserBean user = GsonHelper.fromJson(userData, SUserBean.class, false);
                        if (TextUtils.equals("1", user.getFlag_validtype())) {
                            ApplyFriend friend = new ApplyFriend();
                            // The row gets apply id 0, state 0 and the current time.
                            // targetSourceId joins target id and session, so target 200 with
                            // session "100" gives "200&100".
                            friend.setApplyId(0L);
                            friend.setTargetUserId(user.getId());
                            friend.setSourceUserId(getSessionToken());
                            friend.setTime(DateUtils.currentTimeMillis());
                            friend.setSourceNickname(user.getNickname());
                            friend.setSourceUserAvatar(user.getAvatar());
                            friend.setSourceAccount(user.getAccount());
                            friend.setState(0);
                            friend.setTargetSourceId(user.getId() + "&" + getSessionToken());
                            friend.setUid(getSessionToken());

                            // Only keys the activity actually added are copied; blank comment or
                            // verify text never reached the body and stay unset here.
                            if (obj.has("comment")) {
                                friend.setComment(obj.getString("comment"));
                            }

                            if (obj.has("verify_info")) {
                                friend.setVerifyInfo(obj.getString("verify_info"));
                            }

                            getChatDao().insertApplyFriend(friend);
                        }
                        // The empty string only signals completion; onNext ignores its value.
                        return "";
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(String s) {
                        // Success shows friend_key_8. A failure in the request, unwrapData, the
                        // JSON parse or the insert lands in onError with friend_key_9.
                        showLoadingResWithData(R.string.friend_key_8, null, 0);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showErrorWithRes(throwable, R.string.friend_key_9, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 处理朋友请求
     */
    public void modifyFriendApply(JSONObject dataObj) {
        // The progress text is own_key_53 followed by "...".
        showLoading(getResString(R.string.own_key_53) + "...");
        Observable.just(dataObj)
                .subscribeOn(RxSchedulers.getComputationScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject requestPost) throws Exception {
                        // Uses the same "<session>&<target_uid>" key as loadApplyInfo. When a row
                        // is found, its applyId is added as "id"; when none is found, the request
                        // is sent without it.
                        String stateId = getSessionToken() + "&" + requestPost.getString("target_uid");
                        ApplyFriend applyFriend = getChatDao().getApplyFriend(getSessionToken(),
                                stateId);
                        if (null != applyFriend) {
                            requestPost.put("id", applyFriend.getApplyId());
                        }

                        return requestPost;
                    }
                })
                .flatMap(new Function<JSONObject, ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(JSONObject requestPost) throws Exception {
                        return ApiRequests.acceptFriendRequest(getAccessToken(), requestPost);
                    }
                })
                .observeOn(RxSchedulers.getComputationScheduler())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                        // unwrapData checks the response. Its message is passed on, but onNext
                        // does not use it.
                        ApiErrorHandler.unwrapData(getAppContext(), stringBaseBean);
                        return stringBaseBean.getMessage();
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(String s) {
                        showLoadingResWithData(R.string.chat_key_29, null, 0);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error text is chat_key_27 followed by wallet_key_44.
                        String error = getResString(R.string.chat_key_27)
                                + getResString(R.string.wallet_key_44);
                        showErrorMessage(throwable, error,
                                null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
