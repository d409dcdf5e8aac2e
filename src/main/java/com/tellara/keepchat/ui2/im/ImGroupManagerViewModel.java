/*
 * Loads one group and one contact for the group manager screen and changes which members are
 * managers, publishing results through groupLiveData and friendLiveData. loadGroup reads the group
 * from the local conversation database when it is there. Otherwise it fetches the group from the
 * server, merges in the current user's friend notes and manager flags, and stores it locally.
 * setGroupManagers sends a manager change to the server, mirrors it into the local member rows and
 * replaces the users of the group already held in groupLiveData, so it depends on loadGroup having
 * delivered a group first. Each pipeline registers its subscription in getDisposables().
 */
package com.tellara.keepchat.ui2.im;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.storage.ChatCacheManager;
import app.util.DateUtils;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.GroupAdminBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.call.ConvGroupUserCallable;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImGroupManagerViewModel extends BaseViewModel {

    public final MutableLiveData<ConvGroup> groupLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConvFriend> friendLiveData = new MutableLiveData<>();

    public MutableLiveData<ConvFriend> getFriendLiveData() {
        return friendLiveData;
    }

    public MutableLiveData<ConvGroup> getGroupLiveData() {
        return groupLiveData;
    }

    public ImGroupManagerViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs the lookup on background schedulers and delivers one ConvGroup to groupLiveData on the
     * main thread. convId must parse as a long group id; a parse failure or any other error
     * reaches the empty onError, and nothing is published.
     */
    public void loadGroup(String convId) {
        Observable.just(convId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ConvGroup>>() {
                    @Override
                    public ObservableSource<ConvGroup> apply(String s) throws Exception {
                        List<ConvGroup> groups = getConvDao().getConvGroupForGroupId(Long.parseLong(s));
                        // Cached path: the group's users are replaced by only the members flagged
                        // as managers, not by the full member list.
                        if (!groups.isEmpty()) {
                            List<ConvGroupUser> admins = getConvDao().getConvGroupManagerForIsGroupManager(Long.parseLong(s), 1);
                            ConvGroup group = groups.get(0);

                            group.setUsers(admins);
                            return Observable.just(group)
                                    .observeOn(Schedulers.newThread())
                                    .map(new Function<ConvGroup, ConvGroup>() {
                                        @Override
                                        public ConvGroup apply(ConvGroup convFriend) throws Exception {
                                            // isOwner is set on every load by comparing the
                                            // signed-in uid with the owner uid, so it matches the
                                            // current account.
                                            convFriend.setOwner(TextUtils.equals(getUid(), convFriend.getOwner_uid()));
                                            return convFriend;
                                        }
                                    });
                        } else {
                            // Remote path: ApiErrorHandler unwraps the response before any
                            // mapping. The result is then turned into a full ConvGroup whose users
                            // are all members, and that group is persisted.
                            return ApiRequests
                                    .getGroupDetail(getToken(), Long.parseLong(s))
                                    .observeOn(Schedulers.newThread())
                                    .map(new Function<BaseBean<GroupInfoBean>, GroupInfoBean>() {
                                        @Override
                                        public GroupInfoBean apply(BaseBean<GroupInfoBean> bean) throws Exception {
                                            return ApiErrorHandler.unwrapData(getAppContext(), bean);
                                        }
                                    })
                                    .map(new Function<GroupInfoBean, GroupInfoBean>() {
                                        @Override
                                        public GroupInfoBean apply(GroupInfoBean bean) throws Exception {
                                            // Member ids are collected as strings because the
                                            // friend lookup and the friend map below are keyed by
                                            // string uid.
                                            String[] strings = new String[bean.getGroup_user().size()];
                                            for (int i = 0; i < strings.length; i++) {
                                                strings[i] = String.valueOf(bean.getGroup_user().get(i).getUser_id());
                                            }
                                            bean.setFriendUids(strings);
                                            return bean;
                                        }
                                    })
                                    .observeOn(Schedulers.io())
                                    .map(new Function<GroupInfoBean, GroupInfoBean>() {
                                        @Override
                                        public GroupInfoBean apply(GroupInfoBean bean) throws Exception {
                                            // For 1,200 uids the loop queries 0–500 and 500–1,000,
                                            // which leaves 200 for the final query over
                                            // 1,000–1,200. Exactly 500 uids skip the loop and give
                                            // one query, and zero uids still run one query with an
                                            // empty array.
                                            int queryCount = bean.getFriendUids().length;
                                            int startIdx = 0;

                                            final List<ConvFriend> friends = new ArrayList<>();

                                            // query the uids in chunks of 500, the last chunk is always queried
                                            while (queryCount > 500) {
                                                friends.addAll(getConvDao().getConvFriendForUids(getUid(), Arrays.copyOfRange(bean.getFriendUids(), startIdx, startIdx + 500)));
                                                queryCount -= 500;
                                                startIdx += 500;
                                            }
                                            friends.addAll(getConvDao().getConvFriendForUids(getUid(), Arrays.copyOfRange(bean.getFriendUids(), startIdx, startIdx + queryCount)));
                                            bean.setFriendList(friends);
                                            return bean;
                                        }
                                    })
                                    .observeOn(Schedulers.newThread())
                                    .map(new Function<GroupInfoBean, ConvGroup>() {
                                        @Override
                                        public ConvGroup apply(GroupInfoBean bean) throws Exception {
                                            // Friends are indexed by uid and admins by user id, so
                                            // each member below needs only map lookups.
                                            final ArrayMap<String, ConvFriend> friendArrayMap = new ArrayMap<>();
                                            for (ConvFriend friend : bean.getFriendList()) {
                                                friendArrayMap.put(friend.getUid(), friend);
                                            }
                                            final ArrayMap<Long, GroupAdminBean> adminArrayMap = new ArrayMap<>();

                                            if (bean.getGroup_admin() != null) {
                                                for (GroupAdminBean admin : bean.getGroup_admin()) {
                                                    adminArrayMap.put(admin.getUser_id(), admin);
                                                }
                                            }

                                            // Serializing the bean and parsing it as ConvGroup
                                            // copies every field whose JSON name matches. The
                                            // bean's id is then moved into group_id, and id is set
                                            // to 0.
                                            ConvGroup group = GsonHelper.fromJson2(GsonHelper.toJson2(bean, false), ConvGroup.class, false);
                                            group.setGroup_id(bean.getId());
                                            group.setId(0L);

                                            // Members go through the same JSON round trip into
                                            // ConvGroupUser entities.
                                            List<ConvGroupUser> users = GsonHelper.fromJsonType(GsonHelper.toJson2(bean.getGroup_user(), false), new TypeToken<List<ConvGroupUser>>() {}.getType(), false);

                                            for (ConvGroupUser user : users) {
                                                // crId joins group and user id, e.g. group 88 and
                                                // user 5 give "88&5".
                                                user.setCrId(group.getGroup_id() + "&" + user.getUser_id());
                                                user.setGroup_id(group.getGroup_id());
                                                user.setInsertTime(DateUtils.currentTimeMillis());

                                                // A member's comment is copied from the current
                                                // user's friend record when one exists; otherwise it
                                                // stays as parsed.
                                                ConvFriend friend = friendArrayMap.get(user.getUser_id() + "");
                                                if (friend != null) {
                                                    user.setComment(friend.getComment());
                                                }
                                                // The first member whose id equals the signed-in uid
                                                // becomes ownUser, which screens read to check the
                                                // user's own manager flag.
                                                if (group.getOwnUser() == null && TextUtils.equals(getUid(), user.getUser_id() + "")) {
                                                    group.setOwnUser(user);
                                                }

                                                // The flag is 1 only when the id appears in
                                                // group_admin; a missing group_admin list leaves
                                                // every member at 0.
                                                user.setIs_group_manager(adminArrayMap.get(user.getUser_id()) == null ? 0 : 1);
                                            }

                                            group.setUsers(users);
                                            group.setOwner(TextUtils.equals(getUid(), group.getOwner_uid()));
                                            return group;
                                        }
                                    })
                                    .observeOn(Schedulers.io())
                                    .map(new Function<ConvGroup, ConvGroup>() {
                                        @Override
                                        public ConvGroup apply(ConvGroup convGroup) throws Exception {
                                            // The group row is written first. Then all of its old
                                            // member rows are deleted before the new list is
                                            // written in one database transaction, so members who
                                            // left are not kept.
                                            getConvDao().insertConvGroup(convGroup);
                                            getConvDao().delConvGroupUserForGroupId(convGroup.getGroup_id());

                                            ChatCacheManager.getInstance().getDatabase().runInTransaction(new ConvGroupUserCallable(getConvDao(), convGroup.getUsers()));

                                            // The pin state goes to the conversation record keyed
                                            // uid#groupId, e.g. "42#88".
                                            getConvDao().setConvRecordTop(getUid() + "#" + convGroup.getGroup_id(), convGroup.getIs_top());
                                            return convGroup;
                                        }
                                    });
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(ConvGroup convGroup1) {
                        groupLiveData.setValue(convGroup1);
                    }

                    @Override
                    public void onError(Throwable throwable) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Publishes a ConvFriend for uid. If the signed-in user has a stored record for that uid, that
     * record is published with friendStatus 1. Otherwise a new object holding only the uid is
     * published with friendStatus 0. Errors reach the empty onError, and nothing is published.
     */
    public void loadFriend(String uid) {
        Observable.just(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String s) throws Exception {
                        List<ConvFriend> friends = getConvDao().getConvFriendForUid(getUid(), s);
                        if (friends.isEmpty()) {
                            ConvFriend friend = new ConvFriend();
                            // uid and s hold the same value here.
                            friend.setUid(uid);
                            friend.setFriendStatus(0);
                            return friend;
                        } else {
                            friends.get(0).setFriendStatus(1);
                            return friends.get(0);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(ConvFriend friend) {
                        friendLiveData.setValue(friend);
                    }

                    @Override
                    public void onError(Throwable throwable) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * datas is a JSON array of FriendBean and gid a numeric group id. isManager is sent to the
     * server as given, while locally any value other than 1 clears the manager flag. A loading
     * indicator is shown first; success shows a message, and errors go to handleError.
     */
    public void setGroupManagers(String datas, String gid, final int isManager) {
        showLoading(R.string.sxw_key_285);
        Observable.just(datas)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, List<FriendBean>>() {
                    @Override
                    public List<FriendBean> apply(String s) throws Exception {
                        List<FriendBean> friends = GsonHelper.fromJsonType(s, new TypeToken<List<FriendBean>>() {}.getType(), false);
                        return friends;
                    }
                })
                .flatMap(new Function<List<FriendBean>, ObservableSource<List<FriendBean>>>() {
                    @Override
                    public ObservableSource<List<FriendBean>> apply(List<FriendBean> list) throws Exception {
                        return ApiRequests
                                .addGroupMembers(getToken(), Long.parseLong(gid), list, isManager)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, List<FriendBean>>() {
                                    @Override
                                    public List<FriendBean> apply(BaseBean<String> bean) throws Exception {
                                        // unwrapData is called only for its checks on the
                                        // response. Its result is discarded, and the request list
                                        // is passed on so the local update uses the same uids.
                                        ApiErrorHandler.unwrapData(getAppContext(), bean);
                                        return list;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<List<FriendBean>, List<ConvGroupUser>>() {
                    @Override
                    public List<ConvGroupUser> apply(List<FriendBean> list) throws Exception {
                        // Each FriendBean uid must parse as a long. Updates use the same 500-id
                        // chunking as loadGroup, e.g. 700 uids give one update of 500 and a final
                        // one of 200.
                        int queryCount = list.size();
                        int startIdx = 0;

                        long groupId = Long.parseLong(gid);
                        Long[] uids = new Long[queryCount];
                        for (int i = 0; i < queryCount; i++) {
                            uids[i] = Long.parseLong(list.get(i).getUid());
                        }
                        // update the uids in chunks of 500, the last chunk is always updated
                        while (queryCount > 500) {
                            getConvDao().setConvGroupUserForManager(groupId, isManager == 1 ? 1 : 0, Arrays.copyOfRange(uids, startIdx, startIdx + 500));
                            queryCount -= 500;
                            startIdx += 500;
                        }
                        getConvDao().setConvGroupUserForManager(groupId, isManager == 1 ? 1 : 0, Arrays.copyOfRange(uids, startIdx, startIdx + queryCount));
                        // The managers are re-read from the database after the update, so the
                        // result covers all stored manager rows of the group, not only this
                        // request's uids.
                        return getConvDao().getConvGroupManagerForIsGroupManager(groupId, 1);
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<List<ConvGroupUser>, ConvGroup>() {
                    @Override
                    public ConvGroup apply(List<ConvGroupUser> convGroupUsers) throws Exception {
                        // The group held in groupLiveData is changed in place, so loadGroup must
                        // have published one first; if it is null, setUsers throws and the error
                        // reaches handleError. Its users become only the managers, matching
                        // loadGroup's cached path.
                        ConvGroup group = groupLiveData.getValue();
                        group.setUsers(convGroupUsers);
                        return group;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(ConvGroup convGroup) {
                        groupLiveData.setValue(convGroup);
                        showMessage(R.string.sxw_key_286, null, 0);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handleError(throwable, 0, null, 0);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

}
