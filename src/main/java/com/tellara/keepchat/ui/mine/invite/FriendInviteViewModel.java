/*
 * Builds the invite data for FriendInviteActivity. It fetches the invite code, derives an invite
 * link from a download URL cached in PrefsStore, and renders that link as a QR bitmap. Loading
 * starts from the constructor, so it runs once per view model instance. The result is published on
 * the main thread to friendLiveData, which the activity both observes and reads through getValue
 * in its copy handlers.
 */
package com.tellara.keepchat.ui.mine.invite;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import json.GsonHelper;
import app.prefs.PrefsStore;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.PaiKeBean;
import com.tellara.keepchat.network.bean.login.InviteBean;
import com.tellara.keepchat.network.bean.login.InviteFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FriendInviteViewModel extends BaseViewModel {

    /**
     * Holds no value until the whole chain succeeds; onError never sets it.
     */
    public final MutableLiveData<InviteFriend> friendLiveData = new MutableLiveData<>();

    public FriendInviteViewModel(@NonNull Application application) {
        super(application);
        loadInviteInfo();
    }

    public MutableLiveData<InviteFriend> getInviteFriendLiveData() {
        return friendLiveData;
    }

    public final void loadInviteInfo() {
        // The emitted value only triggers the chain. flatMap ignores it and starts the invite
        // request, whose mapping runs on a new thread.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return ApiRequests.getInviteInfo(getAccessToken())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<InviteBean, String>() {
                                    @Override
                                    public String apply(InviteBean inviteBean) throws Exception {
                                        // The result is ignored. An exception thrown here skips
                                        // the remaining steps and ends in onError.
                                        ApiErrorHandler.unwrapData(getAppContext(), inviteBean);
                                        return inviteBean.getInvite_code();
                                    }
                                });
                    }
                })
                .map(new Function<String, InviteFriend>() {
                    @Override
                    public InviteFriend apply(String s) throws Exception {
                        InviteFriend inviteFriend = new InviteFriend();
                        inviteFriend.setInviteCode(s);

                        // The download config is cached as JSON. When it is absent, the returned
                        // InviteFriend carries only the code, with no URL or bitmap.
                        String json = PrefsStore.getStringValue(18, "");
                        if (!TextUtils.isEmpty(json)) {
                            PaiKeBean paiKeBean = GsonHelper.fromJson2(json, PaiKeBean.class, false);
                            // With code AB12, the link becomes the download URL plus
                            // ?inviteCode=AB12. An empty code leaves the bare download URL.
                            inviteFriend.setInviteUrl(TextUtils.isEmpty(s) ? paiKeBean.getPk_dl_android_url() : paiKeBean.getPk_dl_android_url() + "?inviteCode=" + s);

                            // The QR side length is the dp_90 dimension converted to whole pixels.
                            // Encoding runs here, off the main thread, before the switch back.
                            int size = getAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_90);
                            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(inviteFriend.getInviteUrl(), size, Color.BLACK);
                            inviteFriend.setBitmap(bitmap);
                        }

                        return inviteFriend;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InviteFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(InviteFriend inviteFriend) {
                        friendLiveData.setValue(inviteFriend);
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
