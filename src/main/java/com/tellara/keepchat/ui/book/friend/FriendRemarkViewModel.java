/*
 * Saves a contact's remark and phone text and renames the matching conversation. updateRemark
 * chooses between two chains by comparing target_uid with the signed-in uid. The local chain only
 * edits the database. The remote chain calls ApiRequests.updateUserInfo first and edits the
 * database only after the response has gone through ApiErrorHandler.unwrapData. Both chains post
 * EventFriendChange(2) and EventConvRecordChange after the database writes, then report on the
 * main thread through getLoadingState: state 1 with a text ending in "..." at the start, 3 on any
 * error, and 2 on completion.
 */
package com.tellara.keepchat.ui.book.friend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendRemarkViewModel extends BaseViewModel {

    public FriendRemarkViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The map must carry target_uid, comment and phones as Strings; all three are cast without
     * checks.
     */
    public void updateRemark(ArrayMap<String, Object> bean) {
        String uid = (String) bean.get("target_uid");
        // A remark on the own account is only stored locally
        if (TextUtils.equals(uid, getUid())) {
            updateRemarkLocal(bean);
        } else {
            updateRemarkRemote(bean);
        }
    }

    public final void updateRemarkLocal(ArrayMap<String, Object> bean) {
        // State 1 is published before the chain is built, so the dialog appears before any
        // background work starts.
        getLoadingState().setValue(new LoadingDialog.DialogState(1,
                getString(R.string.details_key_8) + "..."));
        Observable.just(bean)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ArrayMap<String, Object>, ConvFriend>() {
                    @Override
                    public ConvFriend apply(ArrayMap<String, Object> bean) throws Exception {
                        // For the own account, the signed-in uid serves as both owner and target
                        // of the lookup.
                        List<ConvFriend> friends = getDatabase().getConvFriendForUid(getUid(), getUid());
                        if (friends.isEmpty()) {
                            // A missing row ends the chain in onError, which publishes state 3.
                            throw new Exception("");
                        } else {
                            ConvFriend convFriend = friends.get(0);
                            String remark = (String) bean.get("comment");
                            convFriend.setComment(remark);
                            convFriend.setPhones((String) bean.get("phones"));
                            getDatabase().updateConvFriend(convFriend);

                            // Conversation ids join the owner and peer uids with "&"; for
                            // signed-in uid "u1" the own-account id is "u1&u1".
                            String crId = getUid() + "&" + getUid();
                            ConvRecord convRecord = getDatabase().getConvRecordForCrId(crId);
                            // If no conversation exists, only the friend row is saved, and
                            // completion is still reported as state 2.
                            if (convRecord != null) {
                                // An empty remark falls back to the row's getShowName(); e.g.
                                // remark "" on a contact shown as "Mia" names the conversation
                                // "Mia".
                                convRecord.setConvName(TextUtils.isEmpty(remark) ? convFriend.getShowName() : remark);
                                getDatabase().updateConvRecord(convRecord);
                            }
                            return convFriend;
                        }
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvFriend, ConvFriend>() {
                    @Override
                    public ConvFriend apply(ConvFriend convFriend) throws Exception {
                        // Both events are posted after the friend row and conversation writes, so
                        // listeners that reload find the new remark.
                        EventBus.getDefault().post(new EventFriendChange(2));
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return convFriend;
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
                    }

                    @Override
                    public void onError(Throwable e) {
                        getLoadingState().setValue(new LoadingDialog.DialogState(3,
                                getString(R.string.details_key_11)));
                    }

                    @Override
                    public void onComplete() {
                        // Reaching onComplete means every stage succeeded; state 2 is what
                        // FriendRemarkActivity waits for to return RESULT_OK.
                        getLoadingState().setValue(new LoadingDialog.DialogState(2,
                                getString(R.string.wallet_key_83)));
                    }
                });
    }

    public final void updateRemarkRemote(ArrayMap<String, Object> bean) {
        getLoadingState().setValue(new LoadingDialog.DialogState(1,
                getString(R.string.details_key_8) + "..."));
        // Unlike the local path, the request goes first, and the database stages run only after it
        // emits a response and unwrapData returns.
        Observable.just(bean)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<ArrayMap<String, Object>, ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(ArrayMap<String, Object> b) throws Exception {
                        return ApiRequests.updateUserInfo(getToken(), b)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> s) throws Exception {
                        ApiErrorHandler.unwrapData(getContext(), s);
                        return s.getMessage();
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String s) throws Exception {
                        // The target uid comes from the outer bean, because this stage's input is
                        // only the server message.
                        String uid = (String) bean.get("target_uid");
                        List<ConvFriend> friends = getDatabase().getConvFriendForUid(getUid(), uid);
                        if (friends.isEmpty()) {
                            // If the server call succeeded but no local row exists, the chain
                            // still ends in state 3.
                            throw new Exception("");
                        } else {
                            ConvFriend convFriend = friends.get(0);
                            String remark = (String) bean.get("comment");
                            convFriend.setComment(remark);
                            convFriend.setPhones((String) bean.get("phones"));
                            getDatabase().updateConvFriend(convFriend);

                            // E.g. signed-in uid "u1" and contact "u7" give the conversation id
                            // "u1&u7".
                            String crId = getUid() + "&" + uid;
                            ConvRecord convRecord = getDatabase().getConvRecordForCrId(crId);
                            if (convRecord != null) {
                                convRecord.setConvName(TextUtils.isEmpty(remark) ? convFriend.getShowName() : remark);
                                getDatabase().updateConvRecord(convRecord);
                            }
                            return convFriend;
                        }
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvFriend, ConvFriend>() {
                    @Override
                    public ConvFriend apply(ConvFriend convFriend) throws Exception {
                        EventBus.getDefault().post(new EventFriendChange(2));
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return convFriend;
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
                    }

                    @Override
                    public void onError(Throwable e) {
                        getLoadingState().setValue(new LoadingDialog.DialogState(3,
                                getString(R.string.details_key_11)));
                    }

                    @Override
                    public void onComplete() {
                        getLoadingState().setValue(new LoadingDialog.DialogState(2,
                                getString(R.string.wallet_key_83)));
                    }
                });
    }
}
