/*
 * Backs a group-management screen with RxJava pipelines that read, refresh and change one group's
 * record and publish the result through groupLiveData. loadGroup either reads the stored group and
 * the current user's membership row from the local DAO, or fetches the group detail from the API,
 * merges local friend remarks and admin flags into the member list, and stores everything.
 * transferOwner, updateBanChat and updateBanShowId each send one change to the server. Only after
 * the response unwraps do they mirror that change into the local database and post
 * EventRefreshGroup. updateBanChat and updateBanShowId also edit the object already held in
 * groupLiveData, so they expect loadGroup to have delivered a value first.
 */
package com.tellara.keepchat.ui2.im;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;
import app.storage.ChatCacheManager;
import app.util.DateUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import json.GsonHelper;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventRefreshGroup;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.GroupAdminBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.network.bean.conv.GroupUserBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.room.call.ConvGroupUserCallable;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every pipeline below adds its Disposable to getDisposables() in onSubscribe. Each one switches
 * to the main scheduler before its Observer, because LiveData.setValue must be called on the main
 * thread.
 */
public class ImGroupManageViewModel extends BaseViewModel {

    /**
     * Holds the group last delivered by loadGroup. updateBanChat and updateBanShowId read this
     * same object, change one field on it and set it again.
     */
    public final MutableLiveData<ConvGroup> groupLiveData = new MutableLiveData<>();

    public ImGroupManageViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ConvGroup> getGroupLiveData() {
        return groupLiveData;
    }

    /**
     * 加载群信息：本地有记录则读库，否则请求接口并写入本地
     */
    public void loadGroup(String groupId) {
        // The chain starts on a new thread and moves to the IO scheduler before the flatMap, so
        // the DAO queries inside it run off the main thread. A groupId that is not a decimal long
        // makes parseLong throw, which ends the stream in the empty onError.
        Observable.just(groupId)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<String, ObservableSource<ConvGroup>>() {
                    @Override
                    public ObservableSource<ConvGroup> apply(String groupId) throws Exception {
                        List<ConvGroup> convGroups = getDao().getConvGroupForGroupId(Long.parseLong(groupId));
                        // Local hit: when a stored row exists the network is skipped entirely.
                        // Only the first row is used, and the current user's membership row is
                        // attached to it as ownUser.
                        if (!convGroups.isEmpty()) {
                            ConvGroupUser ownUser = getDao().getConvGroupUserForUid(Long.parseLong(groupId), Long.parseLong(getUid()));
                            ConvGroup group = convGroups.get(0);
                            group.setOwnUser(ownUser);
                            return Observable.just(group)
                                    .observeOn(RxSchedulers.getNewThreadScheduler())
                                    .map(new Function<ConvGroup, ConvGroup>() {
                                        @Override
                                        public ConvGroup apply(ConvGroup group) throws Exception {
                                            // The owner flag is recomputed on each load rather
                                            // than read from storage. It is true only when the
                                            // logged-in uid string equals owner_uid exactly.
                                            group.setOwner(TextUtils.equals(getUid(), group.getOwner_uid()));
                                            return group;
                                        }
                                    });
                        }
                        // Local miss: the full group detail is fetched, then enriched and
                        // persisted in the stages below. Each stage switches between the
                        // new-thread scheduler for in-memory work and the IO scheduler for
                        // database work.
                        return ApiRequests.getGroupDetail(getToken(), Long.parseLong(groupId))
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<GroupInfoBean>, GroupInfoBean>() {
                                    @Override
                                    public GroupInfoBean apply(BaseBean<GroupInfoBean> response) throws Exception {
                                        // The payload returned here feeds every later stage. If
                                        // unwrapData throws, no later stage runs and nothing is
                                        // written locally.
                                        return ApiErrorHandler.unwrapData(getContext(), response);
                                    }
                                })
                                .map(new Function<GroupInfoBean, GroupInfoBean>() {
                                    @Override
                                    public GroupInfoBean apply(GroupInfoBean bean) throws Exception {
                                        // Collects each member's user_id as a string, in member
                                        // order, so the next stage can match members against the
                                        // local friend table. group_user must not be null, or
                                        // size() throws.
                                        int count = bean.getGroup_user().size();
                                        String[] uids = new String[count];
                                        for (int i = 0; i < count; i++) {
                                            uids[i] = String.valueOf(((GroupUserBean) bean.getGroup_user().get(i)).getUser_id());
                                        }
                                        bean.setFriendUids(uids);
                                        return bean;
                                    }
                                })
                                .observeOn(RxSchedulers.getIoScheduler())
                                .map(new Function<GroupInfoBean, GroupInfoBean>() {
                                    @Override
                                    public GroupInfoBean apply(GroupInfoBean bean) throws Exception {
                                        // 按每批最多 500 个 uid 查询本地好友
                                        List<ConvFriend> friends = new ArrayList<>();
                                        // The uids are queried in slices of at most 500. Example:
                                        // 1,200 uids run as slices [0,500), [500,1000) and
                                        // [1000,1200), while totalCount drops 1200→700→200→0. With
                                        // zero uids the do-while still runs once, with an empty
                                        // slice.
                                        int totalCount = bean.getFriendUids().length;
                                        int start = 0;
                                        do {
                                            if (totalCount > 500) {
                                                String[] uids = Arrays.copyOfRange(bean.getFriendUids(), start, start + 500);
                                                friends.addAll(getDao().getConvFriendForUids(getUid(), uids));
                                                start += 500;
                                                totalCount -= 500;
                                            } else {
                                                String[] uids = Arrays.copyOfRange(bean.getFriendUids(), start, start + totalCount);
                                                friends.addAll(getDao().getConvFriendForUids(getUid(), uids));
                                                totalCount = 0;
                                            }
                                        } while (totalCount > 0);
                                        bean.setFriendList(friends);
                                        return bean;
                                    }
                                })
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<GroupInfoBean, ConvGroup>() {
                                    @Override
                                    public ConvGroup apply(GroupInfoBean bean) throws Exception {
                                        // Friends are keyed by uid string and admins by numeric
                                        // user_id, so each member below is matched with one
                                        // lookup. When group_admin is null the admin map stays
                                        // empty and no member is flagged as a manager.
                                        SimpleArrayMap<String, ConvFriend> friendMap = new ArrayMap<>();
                                        for (ConvFriend friend : bean.getFriendList()) {
                                            friendMap.put(friend.getUid(), friend);
                                        }
                                        SimpleArrayMap<Long, GroupAdminBean> adminMap = new ArrayMap<>();
                                        if (bean.getGroup_admin() != null) {
                                            for (GroupAdminBean admin : bean.getGroup_admin()) {
                                                adminMap.put(admin.getUser_id(), admin);
                                            }
                                        }
                                        // The API bean becomes the entity through a JSON round
                                        // trip, so only fields whose JSON names match ConvGroup
                                        // carry over. The server id is moved into group_id and id
                                        // is reset to 0, so the server's id is not kept as the
                                        // entity's own id.
                                        ConvGroup convGroup = GsonHelper.fromJson2(GsonHelper.toJson2(bean, false), ConvGroup.class, false);
                                        convGroup.setGroup_id(bean.getId());
                                        convGroup.setId(0L);
                                        // Members are converted the same way. The loop then stamps
                                        // each one with its group, an insert time and a composite
                                        // key of group_id and user_id joined by '&'; for example,
                                        // group 42 and user 7 give "42&7".
                                        List<ConvGroupUser> groupUsers = (List<ConvGroupUser>) GsonHelper.fromJsonType(GsonHelper.toJson2(bean.getGroup_user(), false), new TypeToken<List<ConvGroupUser>>() {
                                        }.getType(), false);
                                        for (ConvGroupUser groupUser : groupUsers) {
                                            groupUser.setCrId(convGroup.getGroup_id() + "&" + groupUser.getUser_id());
                                            groupUser.setGroup_id(convGroup.getGroup_id());
                                            groupUser.setInsertTime(DateUtils.currentTimeMillis());
                                            // A friend's remark is copied onto the member only
                                            // when that user appears in the local friend list.
                                            ConvFriend convFriend = friendMap.get(String.valueOf(groupUser.getUser_id()));
                                            if (convFriend != null) {
                                                groupUser.setComment(convFriend.getComment());
                                            }
                                            // The first member whose user_id matches the logged-in
                                            // uid becomes ownUser. A later match does not replace
                                            // it.
                                            if (convGroup.getOwnUser() == null && TextUtils.equals(getUid(), String.valueOf(groupUser.getUser_id()))) {
                                                convGroup.setOwnUser(groupUser);
                                            }
                                            GroupAdminBean adminBean = adminMap.get(groupUser.getUser_id());
                                            // is_group_manager becomes 1 exactly when the user_id
                                            // appears in group_admin, and 0 otherwise.
                                            groupUser.setIs_group_manager(adminBean == null ? 0 : 1);
                                        }
                                        convGroup.setUsers(groupUsers);
                                        convGroup.setOwner(TextUtils.equals(getUid(), convGroup.getOwner_uid()));
                                        return convGroup;
                                    }
                                })
                                .observeOn(RxSchedulers.getIoScheduler())
                                .map(new Function<ConvGroup, ConvGroup>() {
                                    @Override
                                    public ConvGroup apply(ConvGroup convGroup) throws Exception {
                                        // Writes happen in a fixed order. The group row goes
                                        // first, then every stored member of this group is deleted
                                        // before the fresh list is inserted, so members who have
                                        // left are dropped. Last, the conversation record keyed
                                        // uid#group_id (uid 5 in group 42 gives "5#42") takes the
                                        // server's is_top value.
                                        getDao().insertConvGroup(convGroup);
                                        getDao().delConvGroupUserForGroupId(convGroup.getGroup_id());
                                        // The member inserts run inside a single database
                                        // transaction through ConvGroupUserCallable.
                                        ChatCacheManager.getInstance().getDatabase().runInTransaction(new ConvGroupUserCallable(getDao(), convGroup.getUsers()));
                                        getDao().setConvRecordTop(getUid() + "#" + convGroup.getGroup_id(), convGroup.getIs_top());
                                        return convGroup;
                                    }
                                });
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets this load be disposed together with the
                        // ViewModel's other pipelines.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup convGroup) {
                        getGroupLiveData().setValue(convGroup);
                    }

                    // Load failures are not reported to the user, and groupLiveData keeps its
                    // previous value.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 移交群主
     */
    public void transferOwner(String groupId, final String ownerUid) {
        // Shows the loading state first. The chain then sends owner_uid to updateGroupInfo,
        // rewrites owner_uid in the stored row and posts EventRefreshGroup. groupLiveData is not
        // touched here, so its owner flag changes only when loadGroup runs again.
        showLoading(R.string.sxw_key_285);
        Observable.just(groupId)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String groupId) throws Exception {
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        // The group id is sent as a number and the new owner as the uid string it
                        // was given.
                        params.put("group_id", Long.parseLong(groupId));
                        params.put("owner_uid", ownerUid);
                        return ApiRequests.updateGroupInfo(getToken(), params)
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> response) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), response);
                                        // The response body is discarded. groupId is passed on so
                                        // the next stage can find the stored row.
                                        return groupId;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, ConvGroup>() {
                    @Override
                    public ConvGroup apply(String groupId) throws Exception {
                        // The group row must already be stored locally, as loadGroup leaves it. An
                        // empty result makes get(0) throw, and the error reaches onError, which
                        // shows the network error message.
                        ConvGroup convGroup = getDao().getConvGroupForGroupId(Long.parseLong(groupId)).get(0);
                        convGroup.setOwner_uid(ownerUid);
                        getDao().updateConvGroup(convGroup);
                        return convGroup;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup group) throws Exception {
                        // The event is posted only after the database write, so any subscriber
                        // that rereads the group sees the new owner.
                        EventBus.getDefault().post(new EventRefreshGroup(group.getGroup_id()));
                        return group;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        showToast(R.string.sxw_key_286, null, 102);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.net_key_6, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 更新禁言
     */
    public void updateBanChat(String groupId, String friendsJson) {
        // friendsJson is parsed into FriendBeans, the list is sent unchanged to
        // updateBanChatForUsers, and on success the same list is mirrored into the local member
        // and group rows.
        showLoading(R.string.sxw_key_285);
        Observable.just(friendsJson)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, List<FriendBean>>() {
                    @Override
                    public List<FriendBean> apply(String friendsJson) throws Exception {
                        List<FriendBean> list = (List<FriendBean>) GsonHelper.fromJsonType(friendsJson, new TypeToken<List<FriendBean>>() {
                        }.getType(), false);
                        return list;
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<List<FriendBean>, ObservableSource<List<FriendBean>>>() {
                    @Override
                    public ObservableSource<List<FriendBean>> apply(List<FriendBean> list) throws Exception {
                        // The flatMap passes the parsed list through unchanged once the server
                        // accepts it, so the local update below uses exactly what was sent.
                        return ApiRequests.updateBanChatForUsers(getToken(), Long.parseLong(groupId), list)
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, List<FriendBean>>() {
                                    @Override
                                    public List<FriendBean> apply(BaseBean<String> response) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), response);
                                        return list;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<List<FriendBean>, ConvGroup>() {
                    @Override
                    public ConvGroup apply(List<FriendBean> friends) throws Exception {
                        KeepChatDao dao = getDao();
                        ConvGroup convGroup = dao.getConvGroupForGroupId(Long.parseLong((groupId))).get(0);
                        // The ban flag is cleared for every member of the group first. The
                        // received list therefore replaces the previous set of banned members
                        // rather than adding to it, and an empty list unbans everyone.
                        dao.setGroupUserBanChat(convGroup.getGroup_id(), 0);
                        if (!friends.isEmpty()) {
                            List<Long> noAllBanUids = new ArrayList<>();
                            // Only the first entry can carry the whole-group setting. A friendType
                            // of 2 writes its is_ban_chat to the group row, while any other first
                            // entry is a member to ban, and entries from the second on are always
                            // members. Example: [group entry with type 2 and ban 1, uid 7, uid 9]
                            // sets the group flag to 1 and bans 7 and 9, while [uid 7] bans only
                            // 7.
                            FriendBean first = friends.get(0);
                            if (first.getFriendType() == 2) {
                                //type = 2，设置群聊禁言
                                convGroup.setIs_ban_chat(first.getIs_ban_chat());
                                dao.updateConvGroup(convGroup);
                            } else {
                                noAllBanUids.add(Long.parseLong(first.getUid()));
                            }
                            int size = friends.size();
                            if (size > 1) {
                                for (int i = 1; i < size; i++) {
                                    noAllBanUids.add(Long.parseLong(friends.get(i).getUid()));
                                }
                            }
                            // When the only entry was the group entry, no member call is made, and
                            // every member stays cleared from the reset above.
                            if (!noAllBanUids.isEmpty()) {
                                Long[] uids = noAllBanUids.toArray(new Long[noAllBanUids.size()]);
                                dao.setGroupUserBanChat(convGroup.getGroup_id(), 1, uids);
                            }
                        }
                        return convGroup;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup group) throws Exception {
                        // Only is_ban_chat is copied onto the object held by groupLiveData, so its
                        // member list keeps what loadGroup delivered. This needs a prior load,
                        // because getValue() is null until then.
                        ConvGroup value = groupLiveData.getValue();
                        value.setIs_ban_chat(group.getIs_ban_chat());
                        EventBus.getDefault().post(new EventRefreshGroup(group.getGroup_id()));
                        return value;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        // Setting the same instance again notifies observers, so the screen
                        // redraws with the changed field.
                        groupLiveData.setValue(group);
                        showToast(R.string.sxw_key_286, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.net_key_6, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 更新是否展示showid
     */
    public void updateBanShowId(String groupId, int isBanShowId) {
        // Follows the same path as transferOwner, using is_ban_showid. It also copies the stored
        // flag into the group held by groupLiveData and sets it again on the main thread.
        showLoading(R.string.sxw_key_285);
        Observable.just(groupId)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String groupId) throws Exception {
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        params.put("group_id", Long.parseLong(groupId));
                        // The value is stored exactly as given. ImGroupManagerActivity treats
                        // exactly 1 as the flag for hiding IDs when it opens a member's profile.
                        params.put("is_ban_showid", isBanShowId);
                        return ApiRequests.updateGroupInfo(getToken(), params)
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> response) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), response);
                                        return groupId;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, ConvGroup>() {
                    @Override
                    public ConvGroup apply(String groupId) throws Exception {
                        ConvGroup convGroup = getDao().getConvGroupForGroupId(Long.parseLong(groupId)).get(0);
                        convGroup.setIs_ban_showid(isBanShowId);
                        getDao().updateConvGroup(convGroup);
                        return convGroup;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup group) throws Exception {
                        // This needs loadGroup to have delivered a value, since only that object's
                        // is_ban_showid is changed before it is returned for setValue.
                        ConvGroup value = groupLiveData.getValue();
                        value.setIs_ban_showid(group.getIs_ban_showid());
                        EventBus.getDefault().post(new EventRefreshGroup(group.getGroup_id()));
                        return value;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup group) {
                        groupLiveData.setValue(group);
                        showToast(R.string.sxw_key_286, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.net_key_6, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
