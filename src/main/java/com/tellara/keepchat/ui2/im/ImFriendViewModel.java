/*
 * Backs a per-contact settings screen: it loads the stored friend row for a target uid, falls back
 * to fetching that user's profile from the server when the person is not a friend, and applies
 * delete, clear-history, do-not-remind and pin-to-top changes. Each method builds an RxJava chain
 * that starts on a new thread, does database and network work on the io scheduler, and switches to
 * the Android main thread before touching LiveData or showing results. Server changes go first,
 * and local rows are changed only in steps chained after ApiErrorHandler.unwrapData returns.
 * Conversations are keyed by the string myUid + "&" + targetUid.
 */
package com.tellara.keepchat.ui2.im;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventClearRecord;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

public class ImFriendViewModel extends BaseViewModel {
    /**
     * Emits the stored friend row for the current target; set when a stored row is not marked as a
     * non-friend, and after a successful do-not-remind or pin update.
     */
    public final MutableLiveData<ConvFriend> convFriendLiveData = new MutableLiveData<>();

    /**
     * Emits the server profile, published instead of convFriendLiveData when the target is flagged
     * as not a friend.
     */
    public final MutableLiveData<SUserBean> userLiveData = new MutableLiveData<>();

    public ImFriendViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ConvFriend> getConvFriendLiveData() {
        return convFriendLiveData;
    }

    public MutableLiveData<SUserBean> getUserLiveData() {
        return userLiveData;
    }

    /**
     * Resolves the target into either convFriendLiveData or, through loadUserInfo, userLiveData;
     * one call never publishes to both.
     */
    public void loadConvFriend(String target_uid) {
        Observable.just(target_uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String uid) throws Exception {
                        // The lookup uses both the current user's uid and the target, so the same
                        // target under another local account gives a different row.
                        List<ConvFriend> result = getDao().getConvFriendForUid(getMyUid(), uid);
                        // With no stored row a placeholder flagged isNotFriend = 1 is emitted
                        // rather than an error, so the observer routes it to the profile fetch.
                        if (result.isEmpty()) {
                            ConvFriend convFriend = new ConvFriend();
                            convFriend.setUid(uid);
                            convFriend.setIsNotFriend(1);
                            return convFriend;
                        }
                        return result.get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base view model's composite disposable so
                        // it is tracked together with the other chains this view model starts.
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend convFriend) {
                        // A stored row that carries isNotFriend == 1 also takes this branch, not
                        // only the placeholder; its local data is then not published.
                        if (convFriend.getIsNotFriend() == 1) {
                            loadUserInfo(convFriend.getUid());
                        } else {
                            // setValue is only allowed on the main thread, which is why the chain
                            // switches to AndroidSchedulers.mainThread() just before subscribing.
                            convFriendLiveData.setValue(convFriend);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the target's profile from the server and publishes the unwrapped payload to
     * userLiveData.
     */
    public void loadUserInfo(String target_uid) {
        Observable.just(target_uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<BaseBean<SUserBean>>>() {
                    @Override
                    public ObservableSource<BaseBean<SUserBean>> apply(String uid) throws Exception {
                        // The uid must parse as a long; a non-numeric uid makes Long.parseLong
                        // throw, which RxJava delivers to onError below.
                        return ApiRequests.fetchUserProfile(getRequestContext(), Long.parseLong(uid));
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<SUserBean>, SUserBean>() {
                    @Override
                    public SUserBean apply(BaseBean<SUserBean> bean) throws Exception {
                        // Turns the response envelope into its payload; anything thrown here ends
                        // the chain in onError and userLiveData keeps its previous value.
                        return ApiErrorHandler.unwrapData(getAppContext(), bean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(SUserBean userBean) {
                        userLiveData.setValue(userBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes the friend on the server, then removes the friend row, the messages and the
     * conversation record locally, and notifies listeners.
     */
    public void deleteFriend(String uid) {
        // The loading text is the localized string followed by "...".
        showLoading(getString(R.string.chat_key_8) + "...");
        Observable.just(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(String uid) throws Exception {
                        // The local deletion is nested inside this flatMap so it runs only after
                        // the server call emits and unwrapping succeeds; if either throws, no
                        // local row is removed and onError shows the failure message.
                        return ApiRequests.deleteFriend(getRequestContext(), uid)
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> bean) throws Exception {
                                        ApiErrorHandler.unwrapData(getAppContext(), bean);
                                        // The uid from the outer lambda is passed on because the
                                        // server payload itself is not needed.
                                        return uid;
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .map(new Function<String, Integer>() {
                                    @Override
                                    public Integer apply(String target_uid) throws Exception {
                                        getDao().delConvFriendForUid(getMyUid(), target_uid);
                                        // Conversation key, e.g. my uid "100" and target "200"
                                        // give "100&200".
                                        String crs_id = getMyUid() + "&" + target_uid;
                                        // Message content is deleted before the conversation
                                        // record it belongs to.
                                        getDao().deleteConvContent(crs_id);
                                        getDao().deleteConvRecord(crs_id);
                                        return 1;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // Posted on a new thread before the switch to main, so subscribers hear of
                        // the conversation change before the success message is shown; EventBus
                        // then delivers on whatever thread each subscriber's thread mode picks.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return integer;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The emitted integer is not read; any emission counts as success.
                        showSuccess(R.string.contacts_key_13, "delete", 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.contacts_key_14, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Removes all messages of the conversation with the target while keeping the friend row, then
     * broadcasts three events so other screens can refresh.
     */
    public void clearChatRecord(String target_uid) {
        showLoading(getString(R.string.chat_key_6) + "...");
        Observable.just(target_uid)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String uid) throws Exception {
                        // Same myUid + "&" + uid key that deleteFriend and setTop build.
                        String crs_id = getMyUid() + "&" + uid;

                        return crs_id;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String crs_id) throws Exception {
                        //删除会话内容
                        int res = getDao().deleteConvContent(crs_id);
                        //更新会话关系
                        getDao().deleteConvRecord(crs_id, 0, "", 0);
                        // The deletion result is carried down the chain only to trigger onNext,
                        // which does not inspect its value.
                        return res;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // Three events are posted in this order: conversation record change,
                        // record cleared, then a friend change carrying 2.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        EventBus.getDefault().post(new EventClearRecord());
                        EventBus.getDefault().post(new EventFriendChange(2));
                        return integer;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(Integer st) {
                        showSuccess(R.string.own_key_45, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.own_key_46, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the do-not-remind flag for the target and publishes the updated friend row; on any
     * failure it reloads the row so observers get the persisted value again.
     */
    public void setNotRemind(String target_uid, int not_remind) {
        Observable.just(target_uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ConvFriend>>() {
                    @Override
                    public ObservableSource<ConvFriend> apply(String uid) throws Exception {

                        // When the target is the current user there is no server call; only the
                        // local row is changed.
                        if (TextUtils.equals(uid, getMyUid())) {
                            //owner
                            return Observable.just(uid)
                                    .map(new Function<String, ConvFriend>() {
                                        @Override
                                        public ConvFriend apply(String target_uid) throws Exception {
                                            // An empty lookup makes get(0) throw, which reaches
                                            // onError and triggers the reload.
                                            ConvFriend convFriend = getDao().getConvFriendForUid(getMyUid(), target_uid).get(0);
                                            convFriend.setIs_not_remind(not_remind);
                                            getDao().updateConvFriend(convFriend);
                                            return convFriend;
                                        }
                                    });
                        } else {
                            //friend
                            ArrayMap<String, Object> params = new ArrayMap<>();
                            // Request body for updateUserInfo: the target uid and the new flag
                            // value under "is_not_remind".
                            params.put("target_uid", uid);
                            params.put("is_not_remind", not_remind);

                            return ApiRequests.updateUserInfo(getRequestContext(), params)
                                    .observeOn(Schedulers.newThread())
                                    .map(new Function<BaseBean<String>, String>() {
                                        @Override
                                        public String apply(BaseBean<String> bean) throws Exception {
                                            // The payload is discarded; once unwrapping returns,
                                            // the uid is passed on to the local update.
                                            ApiErrorHandler.unwrapData(getAppContext(), bean);
                                            return uid;
                                        }
                                    })
                                    .observeOn(Schedulers.io())
                                    .map(new Function<String, ConvFriend>() {
                                        @Override
                                        public ConvFriend apply(String target_uid) throws Exception {
                                            // The local row is written only after the server
                                            // accepted the change, so local state does not run
                                            // ahead of the server.
                                            KeepChatDao dao = getDao();
                                            ConvFriend convFriend = dao.getConvFriendForUid(getMyUid(), target_uid).get(0);
                                            convFriend.setIs_not_remind(not_remind);
                                            dao.updateConvFriend(convFriend);
                                            return convFriend;
                                        }
                                    });
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend convFriend) {
                        // Unlike setTop, no EventConvRecordChange is posted after this change.
                        convFriendLiveData.setValue(convFriend);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-reads the stored row so observers see the persisted flag; for a
                        // target flagged as non-friend this re-runs the profile fetch instead.
                        loadConvFriend(target_uid);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pins or unpins the target; mirrors setNotRemind but also copies the flag to the conversation
     * record and posts EventConvRecordChange after either branch succeeds.
     */
    public void setTop(String target_uid, int top) {
        Observable.just(target_uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ConvFriend>>() {
                    @Override
                    public ObservableSource<ConvFriend> apply(String uid) throws Exception {
                        if (TextUtils.equals(uid, getMyUid())) {
                            //owner
                            return Observable.just(uid)
                                    .map(new Function<String, ConvFriend>() {
                                        @Override
                                        public ConvFriend apply(String target_uid) throws Exception {
                                            ConvFriend convFriend = getDao().getConvFriendForUid(getMyUid(), target_uid).get(0);
                                            convFriend.setIs_top(top);
                                            getDao().updateConvFriend(convFriend);
                                            // The conversation record is updated only when one is
                                            // found; the friend row is updated either way.
                                            ConvRecord convRecord = getDao().getConvRecordForCrId(getMyUid() + "&" + target_uid);
                                            if (convRecord != null) {
                                                convRecord.setIs_top(top);
                                                getDao().updateConvRecord(convRecord);
                                            }
                                            return convFriend;
                                        }
                                    });
                        } else {
                            //friend
                            ArrayMap<String, Object> params = new ArrayMap<>();
                            params.put("target_uid", uid);
                            // Same endpoint as setNotRemind, with the key "is_top" instead of
                            // "is_not_remind".
                            params.put("is_top", top);

                            return ApiRequests.updateUserInfo(getRequestContext(), params)
                                    .observeOn(Schedulers.newThread())
                                    .map(new Function<BaseBean<String>, String>() {
                                        @Override
                                        public String apply(BaseBean<String> bean) throws Exception {
                                            ApiErrorHandler.unwrapData(getAppContext(), bean);
                                            return uid;
                                        }
                                    })
                                    .observeOn(Schedulers.io())
                                    .map(new Function<String, ConvFriend>() {
                                        @Override
                                        public ConvFriend apply(String target_uid) throws Exception {
                                            ConvFriend convFriend = getDao().getConvFriendForUid(getMyUid(), target_uid).get(0);
                                            convFriend.setIs_top(top);
                                            getDao().updateConvFriend(convFriend);
                                            ConvRecord convRecord = getDao().getConvRecordForCrId(getMyUid() + "&" + target_uid);
                                            if (convRecord != null) {
                                                convRecord.setIs_top(top);
                                                getDao().updateConvRecord(convRecord);
                                            }
                                            return convFriend;
                                        }
                                    });
                        }
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvFriend, ConvFriend>() {
                    @Override
                    public ConvFriend apply(ConvFriend convFriend) throws Exception {
                        // Posted for both the owner and the friend branch, after the local rows
                        // are written.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return convFriend;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend convFriend) {
                        convFriendLiveData.setValue(convFriend);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reloads the stored row so observers see the persisted pin state after a
                        // failure.
                        loadConvFriend(target_uid);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
