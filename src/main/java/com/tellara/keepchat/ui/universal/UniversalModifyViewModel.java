/*
 * Sends one profile or group field to the server and then mirrors the change into the local Room
 * tables. Each public method shows a loading message, runs the request on the io scheduler, checks
 * the response with ApiErrorHandler.unwrapData, updates the matching row through getDao on io, and
 * reports success or a fallback error string on the main thread. Nickname and remark changes also
 * post EventBus change events after their database writes; group changes only touch the database.
 * A remark on the user's own uid skips the network entirely.
 */
package com.tellara.keepchat.ui.universal;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.bus.EventModifyRemark;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.qyxt.qyxim.R;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.model.StringPair;
import app.prefs.PrefsStore;
import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;

public class UniversalModifyViewModel extends BaseViewModel {
    public UniversalModifyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The new name is applied in three places, in order: the cached user info and its JSON under
     * key 1, the self friend row, and the self conversation record.
     */
    public void modifyNickname(String newNickname) {
        showLoadingRes(R.string.mine_key_14);
        Observable
                .just(newNickname)
                .subscribeOn(Schedulers.newThread())
                .<BaseBean<String>>flatMap(nickname -> {
                    ArrayMap<String, Object> paras = new ArrayMap<>();
                    paras.put("nickname", nickname);

                    // Returns only the request; the response check happens after switching to a
                    // new thread below.
                    return ApiRequests
                            .updateUserInfo(getToken(), paras)
                            .subscribeOn(Schedulers.io());
                })
                .observeOn(Schedulers.newThread())
                .map(stringBaseBean -> {
                    // Called for its checks on the response; its return value is unused, and any
                    // exception thrown here ends the chain in onError before anything is stored.
                    ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                    getUserInfo().setNickname(newNickname);
                    // Key 1 is the slot the start screen fills from the account request; the whole
                    // cached user object is rewritten here, not just the nickname.
                    PrefsStore.putStringValue(1, GsonHelper.toJson2(getUserInfo(), false));
                    return stringBaseBean.getMessage();
                })

                .observeOn(Schedulers.io())
                .map(s -> {
                    // The user's own friend entry is the row whose owner and target uid are both
                    // the current uid; its display name is the new nickname followed by the
                    // own_key_48 string.
                    List<ConvFriend> selfComputers = getDao().getConvFriendForUid(getUid(), getUid());
                    if (!selfComputers.isEmpty()) {
                        ConvFriend friend = selfComputers.get(0);
                        friend.setNickname(newNickname + getString(R.string.own_key_48));
                        getDao().updateConvFriend(friend);
                    }

                    // Conversation record ids are built as "ownerUid&targetUid", so the self
                    // conversation is uid&uid, for example "42&42"; a missing record is skipped.
                    ConvRecord convRecord = getDao().getConvRecordForCrId(getUid() + "&" + getUid());
                    if (convRecord != null) {
                        convRecord.setConvName(newNickname + getString(R.string.own_key_48));
                        getDao().updateConvRecord(convRecord);
                    }

                    return s;
                }).observeOn(Schedulers.newThread())
                .map(s -> {
                    // Events are posted only after both database writes have finished, so
                    // listeners that re-query read the new name.
                    EventBus.getDefault().post(new EventConvRecordChange());
                    EventBus.getDefault().post(new EventFriendChange(2));
                    return s;
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        showMessage(R.string.mine_key_15, null, 0);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showError(e, R.string.mine_key_16, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void modifyRemark(String remark, String friendUid) {
        showLoading(getString(R.string.details_key_8) + "...");
        Observable
                .just(remark == null ? "" : remark)
                .subscribeOn(Schedulers.newThread())
                .flatMap((Function<String, ObservableSource<String>>) s -> {

                    // A remark on oneself is only stored locally
                    if (TextUtils.equals(friendUid, getUid())) {
                        // Skipping the request still runs the local update below, so a remark on
                        // oneself ends up only in the database.
                        return Observable.just(s);
                    }

                    ArrayMap<String, Object> paras = new ArrayMap<>();
                    // The remark travels as "comment" with the friend as "target_uid", on the same
                    // user-info endpoint used for nicknames.
                    paras.put("comment", s);
                    paras.put("target_uid", friendUid);

                    return ApiRequests
                            .updateUserInfo(getToken(), paras)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.newThread())
                            .map(stringBaseBean -> {
                                ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                                return s;
                            });
                })

                .observeOn(Schedulers.io())
                .<ConvFriend>map(s -> {
                    KeepChatDao dao = getDao();

                    // The first row for this owner and friend pair receives the remark.
                    ConvFriend friend = dao.getConvFriendForUid(getUid(), friendUid).get(0);
                    friend.setComment(s);
                    dao.updateConvFriend(friend);

                    // The conversation title is rebuilt from getShowName after the comment is set,
                    // so it takes whatever name the friend row now reports; a missing record is
                    // skipped.
                    ConvRecord convRecord = dao.getConvRecordForCrId(getUid() + "&" + friendUid);
                    if (convRecord != null) {
                        convRecord.setConvName(friend.getShowName());
                        dao.updateConvRecord(convRecord);
                    }

                    return friend;
                })
                .observeOn(Schedulers.newThread())
                .map(friend -> {
                    EventBus.getDefault().post(new EventFriendChange(2));
                    EventBus.getDefault().post(new EventConvRecordChange());
                    // EventModifyRemark is posted only by this method, alongside the friend and
                    // conversation events.
                    EventBus.getDefault().post(new EventModifyRemark());
                    return friend;
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull ConvFriend convFriend) {
                        showMessage(R.string.sxw_key_286, null, 0);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showError(e, R.string.details_key_11, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Renames a group on the server, then renames the local ConvGroup row; no events are posted.
     */
    public void modifyGroupName(String groupName, String groupId) {
        showLoadingRes(R.string.mine_key_14);

        Observable
                .just(new StringPair(groupName, groupId))
                .subscribeOn(Schedulers.newThread())
                .<StringPair>flatMap(pair -> {
                    ArrayMap<String, Object> paras = new ArrayMap<>();
                    paras.put("group_id", pair.getSecond());
                    paras.put("name", pair.getFirst());

                    return ApiRequests
                            .updateGroupInfo(getToken(), paras)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.newThread())
                            .map(stringBaseBean -> {
                                ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                                return pair;
                            });
                })

                .observeOn(Schedulers.io())
                .map(new Function<StringPair, ConvGroup>() {
                    @Override
                    public ConvGroup apply(StringPair pair) throws Exception {
                        // The id string is parsed as a long; a non-numeric id throws
                        // NumberFormatException, which reaches onError.
                        ConvGroup convGroup = getDao().mGetConvGroupForGroupId(Long.parseLong(pair.getSecond()));
                        convGroup.setName(pair.getFirst());
                        getDao().updateConvGroup(convGroup);
                        return convGroup;
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull ConvGroup convGroup) {
                        showMessage(R.string.mine_key_15, null, 0);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showError(e, R.string.mine_key_16, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same shape as modifyGroupName, but the value is sent as "nickname" and stored on the current
     * user's member row of the group.
     */
    public void modifyGroupNickname(String nickname, String groupId) {
        showLoadingRes(R.string.mine_key_14);

        Observable
                .just(new StringPair(nickname, groupId))
                .subscribeOn(Schedulers.newThread())
                .<StringPair>flatMap(pair -> {
                    ArrayMap<String, Object> paras = new ArrayMap<>();
                    paras.put("group_id", pair.getSecond());
                    paras.put("nickname", pair.getFirst());

                    return ApiRequests
                            .updateGroupInfo(getToken(), paras)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.newThread())
                            .map(stringBaseBean -> {
                                ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                                return pair;
                            });
                })

                .observeOn(Schedulers.io())
                .map(new Function<StringPair, ConvGroupUser>() {
                    @Override
                    public ConvGroupUser apply(StringPair pair) throws Exception {
                        KeepChatDao dao = getDao();
                        // The member row is found by group id and the current uid, both parsed as
                        // longs, so only the user's own nickname in that group changes.
                        ConvGroupUser groupUser = dao.getConvGroupUserForUid(Long.parseLong(pair.getSecond()), Long.parseLong(getUid()));
                        groupUser.setNickname_group(pair.getFirst());
                        dao.updateConvGroupUser(groupUser);
                        return groupUser;
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroupUser>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull ConvGroupUser convGroupUser) {
                        showMessage(R.string.mine_key_15, null, 0);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showError(e, R.string.mine_key_16, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
