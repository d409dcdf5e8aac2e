/*
 * Sends a password change to the server and keeps the saved login in step with it. changePassword
 * shows loading, then on a new thread replaces both plain passwords with Md5Utils.makeKey of the
 * user's mobile and the password. It calls ApiRequests.changePassword on the io scheduler. Once
 * ApiErrorHandler.unwrapData has processed the response, it writes the hashed new password into
 * the saved login JSON. The result is reported on the main thread through showSuccess or
 * showError.
 */
package com.tellara.keepchat.ui.mine.safety;

import android.app.Application;

import androidx.annotation.NonNull;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import json.GsonHelper;

import app.request.LoginRequest;

import app.prefs.PrefsStore;

import request.ChangePasswordRequest;

import app.util.Md5Utils;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改密码ViewModel
 * <p>
 * 功能：调用修改密码接口，处理加密、存储、结果通知
 * </p>
 */
public class ModifyPasswordViewModel extends BaseViewModel {

    public ModifyPasswordViewModel(@NonNull Application application) {
        super(application);
    }

    public void changePassword(String oldPassword, String newPassword) {
        // Loading is shown before any work starts, so it covers both the hashing and the request.
        showLoading(R.string.safety_key_5);
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setOldPassword(oldPassword);
        request.setNewPassword(newPassword);
        Observable.just(request)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<ChangePasswordRequest, ChangePasswordRequest>() {
                    @Override
                    public ChangePasswordRequest apply(ChangePasswordRequest dto) throws Exception {
                        // Both fields are overwritten on the same request object, so from here on
                        // dto holds only the keyed values that the request and the saved login
                        // use.
                        UserBean userBean = getUser();
                        dto.setOldPassword(Md5Utils.makeKey(userBean.getMobile(),
                                dto.getOldPassword()));
                        dto.setNewPassword(Md5Utils.makeKey(userBean.getMobile(),
                                dto.getNewPassword()));
                        return dto;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<ChangePasswordRequest, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ChangePasswordRequest dto) throws Exception {
                        return ApiRequests.changePassword(getRequestTag(), dto.getOldPassword(), dto.getNewPassword())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> baseResponse) throws Exception {
                                        ApiErrorHandler.unwrapData(getAppContext(), baseResponse);
                                        // 12：本地保存的登录信息 JSON，更新其中的密码
                                        LoginRequest user = GsonHelper.fromJson(PrefsStore.getStringValue(
                                                12, ""), LoginRequest.class, false);
                                        // The saved login gets the keyed value from dto, not the
                                        // text that was typed, so it holds the same form the
                                        // server received.
                                        user.setPassword(dto.getNewPassword());
                                        PrefsStore.putStringValue(12,
                                                GsonHelper.toJson(user, false));
                                        // The server message goes downstream, but onNext ignores
                                        // it and shows the fixed safety_key_16 string.
                                        return baseResponse.getMessage();
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the base class's disposables along with the view model's other
                        // subscriptions.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        showSuccess(R.string.safety_key_16, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the hashing, the request, unwrapData or the preference
                        // update all end here; if the failure happens before the write, the saved
                        // login keeps its old password.
                        showError(e, R.string.safety_key_15, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
