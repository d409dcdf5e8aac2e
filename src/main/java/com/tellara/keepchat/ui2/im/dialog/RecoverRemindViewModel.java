/*
 * Builds the list of contacts and groups the current user may pick, running an RxJava chain that
 * switches between new-thread and io schedulers. It first reads the user's own ConvRecover record.
 * If that record reports isRecover 1, the network and database work is skipped and an empty list
 * is produced. Otherwise it fetches the server's group list and the local recover records. It
 * drops groups that already have a group recover record and loads local friends outside the
 * private recover uids. It then merges groups into friends, converts everything to sorted
 * FriendBeans and puts an "all" entry first. The result reaches the friends LiveData on the main
 * thread. Errors are only logged.
 */
package com.tellara.keepchat.ui2.im.dialog;

import app.util.UriPathResolver2;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecover;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import json.GsonHelper;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import app.model.RecoverState;

public class RecoverRemindViewModel extends BaseViewModel {

    /**
     * Has no value until the first successful load. After that it holds the latest list, set with
     * setValue on the main thread.
     */
    public final MutableLiveData<List<FriendBean>> friends = new MutableLiveData<>();

    public RecoverRemindViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<FriendBean>> getFriends() {
        return friends;
    }

    /**
     * Every call starts an independent chain; its Disposable is kept in getDisposables().
     */
    public void loadFriends() {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, RecoverState>() {
                    @Override
                    public RecoverState apply(String s) throws Exception {
                        // Passes the current uid as both arguments. A missing record is treated as
                        // isRecover 0.
                        ConvRecover recover = getConvDao().mGetConvRecoverForRecoverUid(getUid(), getUid());
                        RecoverState recoverState = new RecoverState();
                        recoverState.setIsRecover(null == recover ? 0 : recover.getIsRecover());
                        return recoverState;
                    }
                })
                .observeOn(Schedulers.newThread())
                .flatMap(new Function<RecoverState, ObservableSource<RecoverState>>() {
                    @Override
                    public ObservableSource<RecoverState> apply(RecoverState recoverState) throws Exception {
                        // The short-circuit case carries only isRecover. The other branch builds a
                        // fresh RecoverState, so the final step tests that new object's isRecover,
                        // not the value read above.
                        if (recoverState.getIsRecover() == 1) return Observable.just(recoverState);
                        Observable<RecoverState> observable = ApiRequests.getGroupList(getRequestContext())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<List<GroupBean>>, List<GroupBean>>() {
                                    @Override
                                    public List<GroupBean> apply(BaseBean<List<GroupBean>> listBaseBean) throws Exception {
                                        // If unwrapData throws, the chain ends in onError and
                                        // friends is not updated.
                                        return ApiErrorHandler.unwrapData(getAppContext(), listBaseBean);
                                    }
                                })
                                .map(new Function<List<GroupBean>, RecoverState>() {
                                    @Override
                                    public RecoverState apply(List<GroupBean> list) throws Exception {
                                        RecoverState state = new RecoverState();
                                        state.setGroups(list);
                                        return state;
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .map(new Function<RecoverState, RecoverState>() {
                                    @Override
                                    public RecoverState apply(RecoverState recoverState) throws Exception {
                                        // Runs on io because it is a local database query. The
                                        // rows are split by chat type in the next step.
                                        List<ConvRecover> convRecovers = getConvDao().getConvHaveRecoverList(getUid());
                                        recoverState.setRecovers(convRecovers);
                                        return recoverState;
                                    }
                                })
                                .observeOn(Schedulers.newThread())
                                .map(new Function<RecoverState, RecoverState>() {
                                    @Override
                                    public RecoverState apply(RecoverState recoverState) throws Exception {
                                        ArrayList<String> privateRecoverUids = new ArrayList<>();
                                        ArrayList<String> groupRecoverUids = new ArrayList<>();

                                        // chat type 1 is a private chat, 2 a group chat
                                        for (ConvRecover recover : recoverState.getRecovers()) {
                                            if (recover.getChatType() == 1) {
                                                privateRecoverUids.add(recover.getRecoverUid());
                                            } else if (recover.getChatType() == 2) {
                                                groupRecoverUids.add(recover.getRecoverUid());
                                            }
                                        }

                                        String[] uids = new String[privateRecoverUids.size()];
                                        // A zero-length array results when there are no private
                                        // records, and it is still passed to the friend query
                                        // below.
                                        recoverState.setPrivateUids(privateRecoverUids.toArray(uids));

                                        // Groups are removed in place through the iterator to
                                        // avoid a ConcurrentModificationException. Ids are
                                        // compared as strings, so a group with id 42 is dropped
                                        // when a group recover uid is "42". The break stops after
                                        // the first match for that group.
                                        if (null != recoverState.getGroups() && !recoverState.getGroups().isEmpty() && !groupRecoverUids.isEmpty()) {
                                            Iterator<GroupBean> iterator = recoverState.getGroups().iterator();
                                            while (iterator.hasNext()) {
                                                GroupBean group = iterator.next();
                                                for (String recoverUid : groupRecoverUids) {
                                                    if (TextUtils.equals(String.valueOf(group.getId()), recoverUid)) {
                                                        iterator.remove();
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        return recoverState;
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .map(new Function<RecoverState, RecoverState>() {
                                    @Override
                                    public RecoverState apply(RecoverState recoverState) throws Exception {
                                        // Friends whose uid is one of the private recover uids are
                                        // left out here.
                                        List<ConvFriend> friends = getConvDao().getConvFriendNotInUid(getUid(), recoverState.getPrivateUids());
                                        recoverState.setFriends(friends);
                                        return recoverState;
                                    }
                                });

                        return observable;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<RecoverState, List<FriendBean>>() {
                    @Override
                    public List<FriendBean> apply(RecoverState recoverState) throws Exception {
                        if (recoverState.getIsRecover() == 0) {
                            // Each remaining group becomes a ConvFriend with friendType 1 and the
                            // group id as its uid, appended after the friends.
                            if (null != recoverState.getGroups() && !recoverState.getGroups().isEmpty()) {
                                for (GroupBean group : recoverState.getGroups()) {
                                    ConvFriend friend = new ConvFriend();
                                    friend.setFriendType(1);
                                    friend.setUid("" + group.getId());
                                    friend.setAvatar(group.getAvatar());
                                    friend.setNickname(group.getName());
                                    recoverState.getFriends().add(friend);
                                }
                            }
                            // A JSON round trip turns the ConvFriend list into FriendBeans. The
                            // sort uses FriendBean's own ordering.
                            List<FriendBean> friends = (List<FriendBean>) GsonHelper.fromJsonType(GsonHelper.toJson2(recoverState.getFriends(), false), new TypeToken<List<FriendBean>>() {}.getType(), false);
                            Collections.sort(friends);

                            // "all" entry at the top of the list
                            FriendBean friendBean = new FriendBean();
                            friendBean.setUid("-1");
                            friendBean.setFriendType(3);
                            friendBean.setNickname(getString(R.string.sxw_key_247));
                            friendBean.setAvatar(UriPathResolver2.getResourceUri(getAppContext(), R.mipmap.ic_group_user_at_all));
                            friends.add(0, friendBean);
                            return friends;
                        } else {
                            // Any isRecover other than 0 yields an empty list, which still reaches
                            // the dialog and enables its confirm button.
                            return new ArrayList<>();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> friendBeans) {
                        friends.setValue(friendBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only printed, so friends keeps its earlier value or stays
                        // empty.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
