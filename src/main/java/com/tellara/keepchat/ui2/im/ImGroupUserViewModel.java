/*
 * Loads a group and its members for the member screen and publishes results through LiveData on
 * the main thread. loadGroup reads the group from the local database and fetches it from the
 * server only when it is not stored locally; loadGroupFromServer also writes the fetched group and
 * members back to the database. loadMoreUsers pages further members, and loadFriend reports
 * whether a uid is a local friend. inviteUsers and sendOwnerCard post selected uids and then call
 * reloadGroup, and all three read groupLiveData's current value, so a successful loadGroup must
 * come first. Every subscription is added to getDisposables().
 */
package com.tellara.keepchat.ui2.im;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.util.DateUtils;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.GroupAdminBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.network.bean.conv.GroupNoticeBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.KeepChatDao;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import json.GsonHelper;

public class ImGroupUserViewModel extends BaseViewModel {

    /**
     * Holds the group currently on screen. It is set to null when loadGroup fails, and reloadGroup
     * replaces it after a server change.
     */
    public final MutableLiveData<ConvGroup> groupLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConvFriend> friendLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<ConvGroupUser>> usersLiveData = new MutableLiveData<>();

    public ImGroupUserViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Parses a JSON array of FriendBean, sends the uids to inviteGroupMembers with mode 1, reloads
     * the group on success, and reports the outcome through the loading, success and error
     * helpers.
     */
    public void inviteUsers(String json) {

        showLoading(R.string.chat_key_28);

        Observable.just(json)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String[]>() {
                    @Override
                    public String[] apply(String s) throws Exception {

                        final Type type = new TypeToken<List<FriendBean>>() {
                        }.getType();

                        // The uid array keeps the order of the parsed JSON list.
                        List<FriendBean> beans = GsonHelper.fromJsonType(s, type, false);

                        final int size = beans.size();

                        String[] uids = new String[size];

                        for (int i = 0; i < size; i++) {
                            uids[i] = beans.get(i).getUid();
                        }
                        return uids;
                    }
                }).flatMap(new Function<String[], ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String[] strings) throws Exception {
                        // The same request as sendOwnerCard, with 1 in place of 2.
                        return ApiRequests.inviteGroupMembers(getToken(),
                                1, getGroupData().getValue().getGroup_id(), strings)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                                        // The unwrapped data is not used. The success text is a
                                        // fixed string resource.
                                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);

                                        return getString(R.string.chat_key_29);
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {

                        // Fetches the group again from the server, so the newly invited members
                        // appear and are written to the database.
                        reloadGroup();

                        showSuccess(R.string.chat_key_29, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.chat_key_30, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    public MutableLiveData<ConvFriend> getFriendData() {
        return friendLiveData;
    }

    public MutableLiveData<ConvGroup> getGroupData() {
        return groupLiveData;
    }

    public MutableLiveData<List<ConvGroupUser>> getMoreUsers() {
        return usersLiveData;
    }

    /**
     * Builds the first page locally: the owner row first, then up to 99 other members, for at most
     * 100 rows. A group with no local row is fetched from the server instead. A non-numeric id
     * makes Long.parseLong throw, which ends in onError.
     */
    public void loadGroup(String id) {
        Observable.just(id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ConvGroup>>() {
                    @Override
                    public ObservableSource<ConvGroup> apply(String s) throws Exception {

                        KeepChatDao dao = getDao();

                        ConvGroup group = dao.mGetConvGroupForGroupId(Long.parseLong(s));

                        if (group != null) {

                            List<ConvGroupUser> users = new ArrayList<>();

                            // The owner is read separately and excluded from the next query, so it
                            // always heads the list whatever the database sort order.
                            ConvGroupUser ownUsers = dao.getConvGroupUserForUid(group.getGroup_id(),
                                    Long.parseLong(group.getOwner_uid()));

                            if (ownUsers != null) {
                                users.add(ownUsers);
                            }

                            // Offset 0 here and the owner exclusion match loadMoreUsers, whose
                            // offset counts only non-owner rows.
                            List<ConvGroupUser> usersList = dao.getConvGroupUsersNotIn(group.getGroup_id(), 99, 0,
                                    new Long[]{Long.parseLong(group.getOwner_uid())});

                            if (!usersList.isEmpty()) {
                                users.addAll(usersList);
                            }

                            group.setUsers(users);

                            return Observable.just(group);
                        } else {
                            return loadGroupFromServer(Long.parseLong(s))
                                    .observeOn(Schedulers.newThread())
                                    .map(new Function<ConvGroup, ConvGroup>() {
                                        @Override
                                        public ConvGroup apply(ConvGroup group) throws Exception {

                                            // Sets the owner flag by comparing the signed-in uid
                                            // with the group's owner uid.
                                            group.setOwner(TextUtils.equals(getOwnUid(), group.getOwner_uid()));

                                            List<ConvGroupUser> users = group.getUsers();

                                            if (users != null) {

                                                final int size = users.size();

                                                // move the group owner to the first position
                                                for (int z = 0; z < size; z++) {
                                                    if (TextUtils.equals(String.valueOf(users.get(z).getUser_id()),
                                                            group.getOwner_uid())) {

                                                        if (z == 0) {
                                                            break;
                                                        }

                                                        // This is a swap, not a shift. For example, [A, B,
                                                        // O, C] with owner O becomes [O, B, A, C].
                                                        Collections.swap(users, 0, z);

                                                        break;
                                                    }
                                                }

                                            }

                                            return group;
                                        }
                                    });
                        }

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        groupLiveData.setValue(group);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Observers receive null as the failure signal.
                        groupLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Publishes the next page of up to 100 non-owner members starting at offset. On failure it
     * publishes null.
     */
    public void loadMoreUsers(int offset, ConvGroup group) {
        Observable.just(group).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ConvGroup, List<ConvGroupUser>>() {
                    @Override
                    public List<ConvGroupUser> apply(ConvGroup group) throws Exception {
                        // The owner is excluded, as in loadGroup, so the owner row never repeats
                        // on a later page.
                        return getDao().getConvGroupUsersNotIn(group.getGroup_id(), 100, offset,
                                new Long[]{Long.parseLong(group.getOwner_uid())});
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvGroupUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvGroupUser> convGroupUsers) {
                        usersLiveData.setValue(convGroupUsers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        usersLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadFriend(String uid) {
        Observable.just(uid).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String s) throws Exception {
                        ConvFriend convFriend = getDao().mGetConvFriendForUid(getOwnUid(), uid);

                        // friendStatus is 0 for a uid that has no local friend row, where the
                        // returned object carries only the uid, and 1 when a row exists.
                        if (convFriend == null) {
                            convFriend = new ConvFriend();
                            convFriend.setUid(uid);
                            convFriend.setFriendStatus(0);
                        } else {
                            convFriend.setFriendStatus(1);
                        }

                        return convFriend;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend convFriend) {
                        friendLiveData.setValue(convFriend);
                    }

                    // Errors are ignored, so friendLiveData keeps its previous value.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does the same as inviteUsers, but sends mode 2 and uses its own loading, success and error
     * strings.
     */
    public void sendOwnerCard(String json) {

        showLoading(R.string.chat_key_31);

        Observable.just(json)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, String[]>() {
                    @Override
                    public String[] apply(String s) throws Exception {

                        final Type type = new TypeToken<List<FriendBean>>() {
                        }.getType();

                        List<FriendBean> beans = GsonHelper.fromJsonType(s, type, false);

                        final int size = beans.size();

                        String[] uids = new String[size];

                        for (int i = 0; i < size; i++) {
                            uids[i] = beans.get(i).getUid();
                        }
                        return uids;
                    }
                }).flatMap(new Function<String[], ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String[] strings) throws Exception {
                        // The same request as inviteUsers, with 2 in place of 1.
                        return ApiRequests.inviteGroupMembers(getToken(),
                                2, getGroupData().getValue().getGroup_id(), strings)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);

                                        return getString(R.string.chat_key_32);
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {

                        reloadGroup();

                        showSuccess(R.string.chat_key_32, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.chat_key_33, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Fetches the group detail and turns it into a ConvGroup. Along the way it copies friend
     * remarks and admin flags onto members, puts the owner first, parses the notice, and stores
     * the group and its members locally. It returns a cold Observable, so nothing runs until a
     * caller subscribes.
     */
    public Observable<ConvGroup> loadGroupFromServer(long parseLong) {

        return ApiRequests.getGroupDetail(getToken(), parseLong)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<GroupInfoBean>, GroupInfoBean>() {
                    @Override
                    public GroupInfoBean apply(BaseBean<GroupInfoBean> groupInfoBeanBaseBean) throws Exception {

                        return ApiErrorHandler.unwrapData(getContext(), groupInfoBeanBaseBean);

                    }
                })
                .map(new Function<GroupInfoBean, GroupInfoBean>() {
                    @Override
                    public GroupInfoBean apply(GroupInfoBean groupInfoBean) throws Exception {

                        final int listSize = groupInfoBean.getGroup_user().size();

                        String[] uids = new String[listSize];

                        for (int i = 0; i < listSize; i++) {
                            // Member ids are collected as strings because the friend lookup and
                            // the friend map below are keyed by uid strings.
                            uids[i] = String.valueOf(groupInfoBean.getGroup_user().get(i).getUser_id());
                        }

                        groupInfoBean.setFriendUids(uids);

                        return groupInfoBean;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<GroupInfoBean, GroupInfoBean>() {
                    @Override
                    public GroupInfoBean apply(GroupInfoBean groupInfoBean) throws Exception {

                        List<ConvFriend> friendList = new ArrayList<>();

                        // Uids are looked up in batches of at most 500. For example, with 1200
                        // uids: [0,500) leaves 700, [500,1000) leaves 200, and [1000,1200) sets
                        // surplus to 0 and ends the loop. With no members, one query runs with an
                        // empty array.
                        int surplus = groupInfoBean.getFriendUids().length;

                        int offset = 0;

                        String[] uids = null;

                        // query the local friends in batches of 500 uids
                        while (true) {

                            if (surplus <= 500) {
                                uids = Arrays.copyOfRange(groupInfoBean.getFriendUids(), offset, surplus + offset);
                                friendList.addAll(getDao().getConvFriendForUids(getOwnUid(), uids));
                                surplus = 0;
                            } else {
                                // Java evaluates arguments left to right, so the range starts at
                                // the old offset and ends at offset + 500, and offset keeps that
                                // new value for the next batch.
                                uids = Arrays.copyOfRange(groupInfoBean.getFriendUids(), offset, offset += 500);
                                friendList.addAll(getDao().getConvFriendForUids(getOwnUid(), uids));
                                surplus -= 500;
                            }

                            if (surplus <= 0) break;
                        }

                        groupInfoBean.setFriendList(friendList);

                        return groupInfoBean;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<GroupInfoBean, ConvGroup>() {
                    @Override
                    public ConvGroup apply(GroupInfoBean groupInfoBean) throws Exception {
                        // Maps each found friend by uid, so each member costs a single lookup when
                        // its remark is copied.
                        SimpleArrayMap<String, ConvFriend> friends = new ArrayMap<>();

                        for (ConvFriend f : groupInfoBean.getFriendList()) {
                            friends.put(f.getUid(), f);
                        }

                        SimpleArrayMap<Long, GroupAdminBean> adminBeans = new ArrayMap<>();

                        if (groupInfoBean.getGroup_admin() != null) {
                            for (GroupAdminBean adminBean : groupInfoBean.getGroup_admin()) {
                                adminBeans.put(adminBean.getUser_id(), adminBean);
                            }
                        }

                        // Serialising to JSON and parsing back copies fields with matching JSON
                        // names from the server bean into a ConvGroup.
                        ConvGroup convGroup = GsonHelper.fromJson2(GsonHelper.toJson2(groupInfoBean, false), ConvGroup.class, false);

                        convGroup.setGroup_id(groupInfoBean.getId());
                        // The server id that the round trip put into id is moved to group_id, and
                        // id is reset to 0.
                        convGroup.setId(0L);

                        List<ConvGroupUser> convGroupUsers = GsonHelper.fromJsonType(
                                GsonHelper.toJson2(groupInfoBean.getGroup_user(), false),
                                new TypeToken<List<ConvGroupUser>>() {
                                }.getType(),
                                false);

                        int index = 0;
                        int ownInx = -1;

                        for (ConvGroupUser user : convGroupUsers) {

                            // The row key joins group and user ids, for example "7&42" for user 42
                            // in group 7.
                            user.setCrId(convGroup.getGroup_id() + "&" + user.getUser_id());
                            user.setGroup_id(convGroup.getGroup_id());
                            user.setInsertTime(DateUtils.currentTimeMillis());

                            ConvFriend cacheFriendInfo = friends.get(String.valueOf(user.getUser_id()));

                            if (cacheFriendInfo != null) {
                                // Members who are local friends show the remark saved on that
                                // friend.
                                user.setComment(cacheFriendInfo.getComment());
                            }

                            // Only the first row that matches the signed-in uid becomes ownUser.
                            if (convGroup.getOwnUser() == null && TextUtils.equals(getOwnUid(), String.valueOf(user.getUser_id()))) {
                                convGroup.setOwnUser(user);
                            }

                            GroupAdminBean adminBean = adminBeans.get(user.getUser_id());

                            // A member is flagged as manager (1) exactly when its id appears in
                            // the admin list.
                            user.setIs_group_manager(adminBean == null ? 0 : 1);

                            if (ownInx == -1 && TextUtils.equals(String.valueOf(user.getUser_id()),
                                    convGroup.getOwner_uid())) {
                                ownInx = index;
                            }

                            index++;
                        }

                        // This is the same list object the swap below reorders, so the group's
                        // member list ends up with the owner first.
                        convGroup.setUsers(convGroupUsers);

                        convGroup.setOwner(TextUtils.equals(getOwnUid(), convGroup.getOwner_uid()));

                        // ownInx stays -1 when the owner is not in the list, and is 0 when the
                        // owner is already first; in both cases nothing is swapped.
                        if (ownInx > 0) {
                            Collections.swap(convGroupUsers, 0, ownInx);
                        }

                        if (!TextUtils.isEmpty(convGroup.getNotice())) {
                            // The notice field holds JSON text, which is parsed into a
                            // GroupNoticeBean only when it is non-empty.
                            convGroup.setGroupNotice(GsonHelper.fromJson2(convGroup.getNotice(), GroupNoticeBean.class, false));
                        }

                        return convGroup;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup convGroup) throws Exception {
                        KeepChatDao dao = getDao();
                        dao.insertConvGroup(convGroup);
                        // All member rows for the group are deleted before the fresh list is
                        // inserted, so members who left the group do not stay in the local table.
                        dao.delConvGroupUserForGroupId(convGroup.getGroup_id());
                        dao.insertConvGroupUsers(convGroup.getUsers().toArray(new ConvGroupUser[convGroup.getUsers().size()]));


                        // The conversation record key is the signed-in uid and the group id joined
                        // by '#', for example "5#7".
                        dao.setConvRecordTop(getOwnUid() + '#' + convGroup.getGroup_id(),
                                convGroup.getIs_top());

                        return convGroup;
                    }
                });
    }

    /**
     * Fetches the current group from the server and replaces groupLiveData. groupLiveData must
     * hold a group, because its id is read on the caller's thread before the chain starts.
     */
    public final void reloadGroup() {
        Observable.just(getGroupData().getValue().getGroup_id())
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<ConvGroup>>() {
                    @Override
                    public ObservableSource<ConvGroup> apply(Long aLong) throws Exception {
                        return loadGroupFromServer(aLong);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        groupLiveData.setValue(group);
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
