/*
 * Backs a group settings screen by loading one group, reading and changing its settings, and
 * reporting the results through LiveData. A group is read from the local DAO when a cached row
 * exists; otherwise it is fetched from the server, turned into a ConvGroup with the owner listed
 * first, admin flags set and friend comments added, saved locally and then posted. Invites, mute
 * and pin changes, record clearing and quitting each call the server first, then update local
 * rows, post EventBus events and report through showSuccess or showError. Each chain moves DAO and
 * network work onto the io or new-thread schedulers and only writes LiveData on the main
 * scheduler. inviteUsers, sendOwnerCard and loadGroupInfo read the group id from groupLiveData, so
 * a group must be loaded first.
 */
package com.tellara.keepchat.ui2.im;

import app.util.DateUtils;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventClearRecord;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.GroupAdminBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.network.bean.conv.GroupNoticeBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.call.ConvGroupUserCallable;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import app.scheduler.MainScheduler;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiRequests;
import app.api.ApiErrorHandler;
import app.schedule.RxSchedulers;
import app.storage.ChatCacheManager;
import json.GsonHelper;

public class ImGroupSettingViewModel extends BaseViewModel {
    /**
     * Written only on the main scheduler, by loadGroup and loadGroupInfo. isManager and isOwner
     * read it, and inviteUsers, sendOwnerCard and loadGroupInfo dereference its value, so those
     * three need a loaded group.
     */
    public final MutableLiveData<ConvGroup> groupLiveData = new MutableLiveData<>();
    /**
     * Written by loadFriend. friendStatus is 1 when the current user has a local friend row for
     * the uid and 0 when a placeholder was built.
     */
    public final MutableLiveData<ConvFriend> friendLiveData = new MutableLiveData<>();
    /**
     * Only quitGroup writes this, with the message text from the server's response.
     */
    public final MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    public ImGroupSettingViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ConvGroup> getGroupData() {
        return groupLiveData;
    }

    public MutableLiveData<ConvFriend> getFriendData() {
        return friendLiveData;
    }

    public MutableLiveData<String> getExitMessage() {
        return messageLiveData;
    }

    /**
     * Returns false while no group is loaded or the current user's member row is unknown. In the
     * cached path that row comes from the DAO. In the network path it is the member whose user_id
     * matches the current uid, and its flag is 1 exactly when that uid appears in group_admin.
     */
    public boolean isManager() {
        return groupLiveData.getValue() != null && groupLiveData.getValue().getOwnUser() != null
                && groupLiveData.getValue().getOwnUser().getIs_group_manager() == 1;
    }

    /**
     * Reads the flag that loadGroup and loadGroupInfo set by comparing the current uid with
     * owner_uid. It does not look at the own user row.
     */
    public boolean isOwner() {
        return groupLiveData.getValue() != null && groupLiveData.getValue().isOwner();
    }

    /**
     * Tries the cache first. With a cached row, the owner plus the members returned by
     * getConvGroupUsersNotIn are emitted without any network call. With no row, the server detail
     * is fetched, converted, saved and emitted. Both branches then share the notice-parsing step
     * and the main-thread post. A non-numeric groupId makes Long.parseLong throw inside flatMap,
     * which ends in onError and showLoadError.
     */
    public void loadGroup(String groupId) {
        Observable.just(groupId).subscribeOn(RxSchedulers.getNewThreadScheduler()).observeOn(RxSchedulers.getIoScheduler()).flatMap(new Function<String, ObservableSource<ConvGroup>>() {
            @Override
            public ObservableSource<ConvGroup> apply(String s) throws Exception {
                // Only the first row is used when the DAO returns several for the id.
                List<ConvGroup> convGroups = getDao().getConvGroupForGroupId(Long.parseLong(s));
                if (!convGroups.isEmpty()) {
                    ConvGroup convGroup = convGroups.get(0);
                    // 查询群组前20个成员
                    List<ConvGroupUser> users = new ArrayList<>();
                    // 群主靠前显示
                    ConvGroupUser groupUserForUid = getDao().getConvGroupUserForUid(convGroup.getGroup_id(), Long.parseLong(convGroup.getOwner_uid()));
                    // The owner's row is added before any other member, so index 0 is always the
                    // owner in this path.
                    users.add(groupUserForUid);
                    // 是否是群主
                    convGroup.setOwner(TextUtils.equals(getCurrentUid(), convGroup.getOwner_uid()));
                    // The owner reuses the row already fetched as their own user, so only
                    // non-owners need a second DAO lookup by the current uid.
                    if (!convGroup.isOwner()) {
                        convGroup.setOwnUser(getDao().getConvGroupUserForUid(convGroup.getGroup_id(), Long.parseLong(getCurrentUid())));
                    } else {
                        convGroup.setOwnUser(groupUserForUid);
                    }
                    // The owner's uid is passed so the query can leave out the row already at
                    // index 0 and the owner is not listed twice.
                    List<ConvGroupUser> usersNotIn = getDao().getConvGroupUsersNotIn(groupUserForUid.getGroup_id(), 20, 0
                            , Long.parseLong(convGroup.getOwner_uid()));
                    users.addAll(usersNotIn);
                    convGroup.setUsers(users);
                    // The cached group is emitted as it is. Server changes only reach it later,
                    // through loadGroupInfo, which always goes to the network.
                    return Observable.just(convGroup);
                } else {
                    // Network path, taken when no local row exists. The data returned by
                    // unwrapData becomes the GroupInfoBean for every later step.
                    return ApiRequests.getGroupDetail(getRequestContext(), Long.parseLong(s))
                            .observeOn(RxSchedulers.getNewThreadScheduler())
                            .map(new Function<BaseBean<GroupInfoBean>, GroupInfoBean>() {
                                @Override
                                public GroupInfoBean apply(BaseBean<GroupInfoBean> groupInfoBeanBaseBean) throws Exception {
                                    return ApiErrorHandler.unwrapData(getContext(), groupInfoBeanBaseBean);
                                }
                            })
                            .map(new Function<GroupInfoBean, GroupInfoBean>() {
                                @Override
                                public GroupInfoBean apply(GroupInfoBean groupInfoBean) throws Exception {
                                    // Member ids are turned into strings to match the uid type
                                    // used for local friend rows. An empty member list gives an
                                    // empty array.
                                    String[] uids = new String[groupInfoBean.getGroup_user().size()];
                                    for (int i = 0; i < uids.length; i++) {
                                        uids[i] = String.valueOf(groupInfoBean.getGroup_user().get(i).getUser_id());
                                    }
                                    groupInfoBean.setFriendUids(uids);
                                    return groupInfoBean;
                                }
                            })
                            .observeOn(RxSchedulers.getIoScheduler())
                            .map(new Function<GroupInfoBean, GroupInfoBean>() {
                                @Override
                                public GroupInfoBean apply(GroupInfoBean groupInfoBean) throws Exception {
                                    List<ConvFriend> friendList = new ArrayList<>();
                                    // Trace for 1234 uids: first pass copies offset 0 to 500 and
                                    // length becomes 734, second pass copies 500 to 1000 and
                                    // length becomes 234, third pass copies 1000 to 1234 and sets
                                    // length to 0. With zero uids the do-while still runs once,
                                    // passing an empty array to the DAO.
                                    int length = groupInfoBean.getFriendUids().length;
                                    int offset = 0;
                                    // Query local friends in batches of at most 500 uids
                                    do {
                                        if (length > 500) {
                                            String[] temp = Arrays.copyOfRange(groupInfoBean.getFriendUids(), offset, offset + 500);
                                            friendList.addAll(getDao().getConvFriendForUids(getCurrentUid(), temp));
                                            length -= 500;
                                            offset += 500;
                                        } else {
                                            String[] temp = Arrays.copyOfRange(groupInfoBean.getFriendUids(), offset, offset + length);
                                            friendList.addAll(getDao().getConvFriendForUids(getCurrentUid(), temp));
                                            length = 0;
                                        }
                                    } while (length > 0);
                                    groupInfoBean.setFriendList(friendList);
                                    return groupInfoBean;
                                }
                            })
                            .observeOn(RxSchedulers.getNewThreadScheduler())
                            .map(new Function<GroupInfoBean, ConvGroup>() {
                                @Override
                                public ConvGroup apply(GroupInfoBean groupInfoBean) throws Exception {
                                    // Gives constant-time lookup of a friend by uid in the member
                                    // loop. If two friend rows share a uid, the later one wins.
                                    ArrayMap<String, ConvFriend> uidFriendMap = new ArrayMap<>();
                                    for (ConvFriend friend : groupInfoBean.getFriendList()) {
                                        uidFriendMap.put(friend.getUid(), friend);
                                    }
                                    // A null group_admin leaves this map empty, so every member
                                    // gets is_group_manager 0.
                                    ArrayMap<Long, GroupAdminBean> longGroupAdminBeanArrayMap = new ArrayMap<>();
                                    if (groupInfoBean.getGroup_admin() != null) {
                                        for (GroupAdminBean groupAdminBean : groupInfoBean.getGroup_admin()) {
                                            longGroupAdminBeanArrayMap.put(groupAdminBean.getUser_id(), groupAdminBean);
                                        }
                                    }
                                    // The Gson round trip copies the fields whose JSON names match
                                    // between the bean and ConvGroup. group_id is set from the
                                    // bean's id by hand because that value is not copied to it by
                                    // name.
                                    ConvGroup convGroup = GsonHelper.fromJson2(GsonHelper.toJson2(groupInfoBean, false), ConvGroup.class, false);
                                    convGroup.setGroup_id(groupInfoBean.getId());
                                    // 覆盖id
                                    convGroup.setId(0L);
                                    // The members go through the same JSON round trip, giving
                                    // ConvGroupUser objects that can be stored through the DAO.
                                    List<ConvGroupUser> tempList = GsonHelper.fromJsonType(GsonHelper.toJson2(groupInfoBean.getGroup_user(), false), new TypeToken<List<ConvGroupUser>>() {
                                    }.getType(), false);
                                    int groupOwnerPos = -1;
                                    for (int i = 0; i < tempList.size(); i++) {
                                        ConvGroupUser groupUser = tempList.get(i);
                                        // crId joins group id and user id with "&": group 42 and
                                        // user 7 give "42&7".
                                        groupUser.setCrId(convGroup.getGroup_id() + "&" + groupUser.getUser_id());
                                        groupUser.setGroup_id(convGroup.getGroup_id());
                                        // Each member row is stamped with the current time taken
                                        // from DateUtils.
                                        groupUser.setInsertTime(DateUtils.currentTimeMillis());
                                        ConvFriend convFriend = uidFriendMap.get(String.valueOf(groupUser.getUser_id()));
                                        // A member who is also a local friend takes the friend's
                                        // comment. Other members keep whatever the conversion
                                        // produced.
                                        if (convFriend != null) {
                                            groupUser.setComment(convFriend.getComment());
                                        }
                                        // The null check keeps the first member whose id matches
                                        // the current uid as the own user.
                                        if (convGroup.getOwnUser() == null && TextUtils.equals(getCurrentUid(), String.valueOf(groupUser.getUser_id()))) {
                                            convGroup.setOwnUser(groupUser);
                                        }
                                        // 是否是管理员
                                        GroupAdminBean groupAdminBean = longGroupAdminBeanArrayMap.get(groupUser.getUser_id());
                                        // Only presence in group_admin matters. The
                                        // GroupAdminBean's other fields are not read.
                                        groupUser.setIs_group_manager(groupAdminBean == null ? 0 : 1);
                                        // 寻找群主所在位置
                                        if (groupOwnerPos == -1 && TextUtils.equals(String.valueOf(groupUser.getUser_id()), convGroup.getOwner_uid())) {
                                            groupOwnerPos = i;
                                        }
                                    }
                                    // The same list object is stored before the swap below, so the
                                    // stored users see the swapped order.
                                    convGroup.setUsers(tempList);
                                    convGroup.setOwner(TextUtils.equals(getCurrentUid(), convGroup.getOwner_uid()));
                                    // Example: owner at index 3 is swapped with index 0, and the
                                    // member who was first moves to index 3. An owner already
                                    // first (0) or not found (-1) causes no swap.
                                    if (groupOwnerPos > 0) {
                                        Collections.swap(tempList, 0, groupOwnerPos);
                                    }
                                    return convGroup;
                                }
                            })
                            .observeOn(RxSchedulers.getIoScheduler())
                            .map(new Function<ConvGroup, ConvGroup>() {
                                @Override
                                public ConvGroup apply(ConvGroup convGroup) throws Exception {
                                    // The order matters. Old member rows are deleted before the
                                    // new list is written, so members who left the group are not
                                    // kept. runInTransaction makes the callable's writes for the
                                    // list commit together.
                                    getDao().insertConvGroup(convGroup);
                                    getDao().delConvGroupUserForGroupId(convGroup.getGroup_id());
                                    ChatCacheManager.getInstance().getDatabase().runInTransaction(new ConvGroupUserCallable(getDao(), convGroup.getUsers()));
                                    // The conversation id is the current uid, "#" and the group
                                    // id. Uid 1001 and group 42 give "1001#42", and setTop,
                                    // clearChatRecords and quitGroup build the same key.
                                    getDao().setConvRecordTop(getCurrentUid() + "#" + convGroup.getGroup_id(), convGroup.getIs_top());
                                    return convGroup;
                                }
                            });
                }
            }
        }).observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup convGroup) throws Exception {
                        if (!TextUtils.isEmpty(convGroup.getNotice())) {
                            try {
                                convGroup.setGroupNotice(GsonHelper.fromJson2(convGroup.getNotice(), GroupNoticeBean.class, false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return convGroup;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup convGroup) {
                        // The LiveData value is set on the main scheduler, so observers get the
                        // group on the UI thread.
                        groupLiveData.setValue(convGroup);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure from the DAO, the network or parsing ends here and is shown
                        // through showLoadError with net_key_6.
                        showLoadError(e, R.string.net_key_6);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up the uid among the current user's local friends. When no row exists, a new
     * ConvFriend holding only the uid and status 0 is posted. On error nothing is posted, and
     * friendLiveData keeps its previous value.
     */
    public void loadFriend(String uid) {
        Observable.just(uid).subscribeOn(RxSchedulers.getNewThreadScheduler()).observeOn(RxSchedulers.getIoScheduler()).map(new Function<String, ConvFriend>() {
            @Override
            public ConvFriend apply(String s) throws Exception {
                // Runs on the io scheduler because it is a direct DAO query.
                ConvFriend convFriend = getDao().mGetConvFriendForUid(getCurrentUid(), s);
                if (convFriend == null) {
                    convFriend = new ConvFriend();
                    convFriend.setUid(s);
                    convFriend.setFriendStatus(0);
                } else {
                    convFriend.setFriendStatus(1);
                }
                return convFriend;
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<ConvFriend>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(ConvFriend convFriend) {
                friendLiveData.setValue(convFriend);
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
     * Expects a JSON array of FriendBean and sends only their uids, in the given order and with
     * any duplicates kept. An empty array sends no uids. On success the group is fetched again so
     * the new members appear, and then the success message is shown.
     */
    public void inviteUsers(String groupUsers) {
        showLoading(getString(R.string.chat_key_28));
        Observable.just(groupUsers).subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String[]>() {
                    @Override
                    public String[] apply(String s) throws Exception {
                        List<FriendBean> friendBeans = GsonHelper.fromJsonType(s, new TypeToken<List<FriendBean>>() {
                        }.getType(), false);
                        // Example: two FriendBeans with uids "7" and "9" give the array {"7",
                        // "9"}.
                        String[] uidArray = new String[friendBeans.size()];
                        for (int i = 0; i < friendBeans.size(); i++) {
                            uidArray[i] = friendBeans.get(i).getUid();
                        }
                        return uidArray;
                    }
                })
                .flatMap(new Function<String[], ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(String[] strings) throws Exception {
                        // Action code 1 here and 2 in sendOwnerCard select add or remove on the
                        // same endpoint.
                        return ApiRequests.inviteGroupMembers(getRequestContext(), 1, getGroupData().getValue().getGroup_id(), strings)
                                .subscribeOn(RxSchedulers.getIoScheduler());
                    }
                })
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                        // Called only for its handling of the response. The returned data is
                        // dropped, and this step emits the chat_key_29 string, which onNext does
                        // not read.
                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                        return getString(R.string.chat_key_29);
                    }
                }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(String s) {
                // Reloads from the server, not the cache, so the changed member list replaces the
                // posted group.
                loadGroupInfo();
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

    /**
     * Same flow as inviteUsers with action code 2. groupLiveData must already hold a group.
     */
    public void sendOwnerCard(String groupUsers) {
        // Success shows chat_key_32 and failure shows chat_key_33. The JSON parse failing on
        // malformed input goes to onError the same way a server failure does.
        showLoading(getString(R.string.chat_key_31));
        Observable.just(groupUsers).subscribeOn(RxSchedulers.getNewThreadScheduler()).map(new Function<String, String[]>() {
            @Override
            public String[] apply(String s) throws Exception {
                List<FriendBean> friendBeans = GsonHelper.fromJsonType(s, new TypeToken<List<FriendBean>>() {
                }.getType(), false);
                String[] uidArray = new String[friendBeans.size()];
                for (int i = 0; i < friendBeans.size(); i++) {
                    uidArray[i] = friendBeans.get(i).getUid();
                }
                return uidArray;
            }
        }).flatMap(new Function<String[], ObservableSource<BaseBean<String>>>() {
            @Override
            public ObservableSource<BaseBean<String>> apply(String[] strings) throws Exception {
                // getValue is read when flatMap runs on the worker thread, not when the method is
                // called. A null group at that moment throws, and the error goes to onError.
                return ApiRequests.inviteGroupMembers(getRequestContext(), 2, getGroupData().getValue().getGroup_id(), strings)
                        .subscribeOn(RxSchedulers.getIoScheduler());
            }
        }).map(new Function<BaseBean<String>, String>() {
            @Override
            public String apply(BaseBean<String> stringBaseBean) throws Exception {
                ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                return getString(R.string.chat_key_32);
            }
        }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(String s) {
                // The refresh happens before the success toast, reading groupLiveData again for
                // the id.
                loadGroupInfo();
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
     * The server is updated first. The local ConvGroup row is changed only after the server
     * accepts. The method reads the group's first cached row, so with no cached row get(0) throws
     * and the error is shown through showError, even though the server change already went
     * through.
     */
    public void setNotRemind(String groupId, int isNotRemind) {
        showLoading(getString(R.string.sxw_key_285));
        Observable.just(groupId).subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // The server gets the id as a long and the flag value as passed. No range
                        // check is made on isNotRemind.
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        params.put("group_id", Long.parseLong(s));
                        params.put("is_not_remind", isNotRemind);
                        return ApiRequests.updateGroupInfo(getRequestContext(), params)
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                                        // The group id is passed on in place of the response, so
                                        // the next step can find the local row.
                                        return s;
                                    }
                                });
                    }
                }).observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        ConvGroup convGroup = getDao().getConvGroupForGroupId(Long.parseLong(s)).get(0);
                        convGroup.setIs_not_remind(isNotRemind);
                        // Only is_not_remind is changed before the row is written back. Other
                        // fields keep their cached values.
                        getDao().updateConvGroup(convGroup);
                        return s;
                    }
                }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(String s) {
                showSuccess(R.string.sxw_key_286, null, 0);
            }

            @Override
            public void onError(Throwable e) {
                showError(e, R.string.net_key_6, null, 0);
            }

            @Override
            public void onComplete() {
                // onComplete runs after onNext has already called showSuccess, and it sets the
                // loading state again with state 2 and the same sxw_key_286 text.
                getLoadingState().setValue(new LoadingDialog.DialogState(2, getString(R.string.sxw_key_286)));
            }
        });
    }

    /**
     * Same server-then-local order as setNotRemind, but the flag goes onto the conversation record
     * keyed by uid#groupId rather than onto the ConvGroup row. EventConvRecordChange is posted
     * after that write, so subscribers reloading conversations see the new pin state.
     */
    public void setTop(String groupId, int isTop) {
        showLoading(getString(R.string.sxw_key_285));
        Observable.just(groupId).subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        params.put("group_id", Long.parseLong(s));
                        // isTop is sent as passed. The same value is written locally only after
                        // the server call succeeds.
                        params.put("is_top", isTop);
                        return ApiRequests.updateGroupInfo(getRequestContext(), params)
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                                        return s;
                                    }
                                });
                    }
                }).observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        String convId = getCurrentUid() + "#" + s;
                        getDao().setConvRecordTop(convId, isTop);
                        return s;
                    }
                }).observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Posting comes after the io step in the chain, so the DAO write has
                        // finished before any subscriber runs.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return s;
                    }
                }).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onNext(String s) {
                showSuccess(R.string.sxw_key_286, null, 0);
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
     * Despite its name, the argument is the bare group id. The first step prefixes the current uid
     * and "#" to form the conversation key. The deleted count travels to onNext, which ignores it.
     */
    public void clearChatRecords(String convId) {
        showLoading(getString(R.string.chat_key_6) + "...");
        Observable.just(convId).subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Example: uid 1001 and argument "42" give "1001#42".
                        return getCurrentUid() + "#" + s;
                    }
                }).observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        // Message content is deleted before the conversation record call, both on
                        // the io scheduler in one step.
                        int count = getDao().deleteConvContent(s);
                        getDao().deleteConvRecord(s, 0, "", 0);
                        return count;
                    }
                }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                // With no scheduler switch before it, this step runs on the same io
                // scheduler as the deletes, so both events follow them.
                EventBus.getDefault().post(new EventConvRecordChange());
                EventBus.getDefault().post(new EventClearRecord());
                return integer;
            }
        }).observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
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
     * The server call comes first. Local content and the conversation record are deleted only
     * after unwrapData passes, so a failed request leaves local data intact. On success the
     * server's message goes to messageLiveData, and then the success message is shown.
     */
    public void quitGroup(String groupId) {
        showLoading(getString(R.string.chat_key_34) + "...");
        Observable.just(groupId).subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<String, ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(String s) throws Exception {
                        // A non-numeric groupId makes parseLong throw here, and the error goes to
                        // onError before any request is made.
                        return ApiRequests.dissolveGroup(getRequestContext(), Long.parseLong(s)).subscribeOn(RxSchedulers.getIoScheduler());
                    }
                }).observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<BaseBean<String>, String>() {
                    @Override
                    public String apply(BaseBean<String> stringBaseBean) throws Exception {
                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                        // From here on, the item flowing down the chain is the server's message
                        // text, not the group id.
                        return stringBaseBean.getMessage();
                    }
                }).observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Uses the captured groupId because s now holds the message text. The key
                        // has the same uid#groupId form used elsewhere.
                        String convId = getCurrentUid() + "#" + groupId;
                        getDao().deleteConvContent(convId);
                        getDao().deleteConvRecord(convId);
                        return s;
                    }
                }).observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Posted after the deletes finish, so conversation list subscribers no
                        // longer see this group's record.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return s;
                    }
                }).observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // The message is set before showSuccess, so observers of getExitMessage
                        // get it before the success state.
                        messageLiveData.setValue(s);
                        showSuccess(R.string.chat_key_35, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.chat_key_36, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Always fetches from the server and overwrites local rows. The group id is read on the
     * calling thread when the method is called, before any scheduler runs, so groupLiveData must
     * already hold a group or this throws right there. Errors in the chain are ignored, and the
     * posted group stays as it was.
     */
    public final void loadGroupInfo() {
        Observable.just(getGroupData().getValue().getGroup_id()).subscribeOn(RxSchedulers.getIoScheduler())
                .flatMap(new Function<Long, ObservableSource<GroupInfoBean>>() {
                    @Override
                    public ObservableSource<GroupInfoBean> apply(Long s) throws Exception {
                        return ApiRequests.getGroupDetail(getRequestContext(), s)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<GroupInfoBean>, GroupInfoBean>() {
                                    @Override
                                    public GroupInfoBean apply(BaseBean<GroupInfoBean> groupInfoBeanBaseBean) throws Exception {
                                        return ApiErrorHandler.unwrapData(getContext(), groupInfoBeanBaseBean);
                                    }
                                });
                    }
                })
                .map(new Function<GroupInfoBean, GroupInfoBean>() {
                    @Override
                    public GroupInfoBean apply(GroupInfoBean groupInfoBean) throws Exception {
                        // Same uid collection as in loadGroup, run on the new-thread scheduler set
                        // inside the flatMap.
                        String[] uids = new String[groupInfoBean.getGroup_user().size()];
                        for (int i = 0; i < uids.length; i++) {
                            uids[i] = String.valueOf(groupInfoBean.getGroup_user().get(i).getUser_id());
                        }
                        groupInfoBean.setFriendUids(uids);
                        return groupInfoBean;
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<GroupInfoBean, GroupInfoBean>() {
                    @Override
                    public GroupInfoBean apply(GroupInfoBean groupInfoBean) throws Exception {
                        List<ConvFriend> friendList = new ArrayList<>();
                        // Same batching as in loadGroup: 1234 uids make DAO calls of 500, 500 and
                        // 234, and zero uids still make one call with an empty array.
                        int length = groupInfoBean.getFriendUids().length;
                        int offset = 0;
                        // Query local friends in batches of at most 500 uids
                        do {
                            if (length > 500) {
                                String[] temp = Arrays.copyOfRange(groupInfoBean.getFriendUids(), offset, offset + 500);
                                friendList.addAll(getDao().getConvFriendForUids(getCurrentUid(), temp));
                                length -= 500;
                                offset += 500;
                            } else {
                                String[] temp = Arrays.copyOfRange(groupInfoBean.getFriendUids(), offset, offset + length);
                                friendList.addAll(getDao().getConvFriendForUids(getCurrentUid(), temp));
                                length = 0;
                            }
                        } while (length > 0);
                        groupInfoBean.setFriendList(friendList);
                        return groupInfoBean;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<GroupInfoBean, ConvGroup>() {
                    @Override
                    public ConvGroup apply(GroupInfoBean groupInfoBean) throws Exception {
                        ArrayMap<String, ConvFriend> uidFriendMap = new ArrayMap<>();
                        for (ConvFriend friend : groupInfoBean.getFriendList()) {
                            uidFriendMap.put(friend.getUid(), friend);
                        }
                        ArrayMap<Long, GroupAdminBean> longGroupAdminBeanArrayMap = new ArrayMap<>();
                        if (groupInfoBean.getGroup_admin() != null) {
                            for (GroupAdminBean groupAdminBean : groupInfoBean.getGroup_admin()) {
                                longGroupAdminBeanArrayMap.put(groupAdminBean.getUser_id(), groupAdminBean);
                            }
                        }
                        // Builds the group the same way as loadGroup's network path. The
                        // difference is that the notice is also parsed here without a try, so
                        // malformed notice JSON ends the chain before anything is saved.
                        ConvGroup convGroup = GsonHelper.fromJson2(GsonHelper.toJson2(groupInfoBean, false), ConvGroup.class, false);
                        convGroup.setGroup_id(groupInfoBean.getId());
                        // 覆盖id
                        convGroup.setId(0L);
                        List<ConvGroupUser> tempList = GsonHelper.fromJsonType(GsonHelper.toJson2(groupInfoBean.getGroup_user(), false), new TypeToken<List<ConvGroupUser>>() {
                        }.getType(), false);
                        int groupOwnerPos = -1;
                        for (int i = 0; i < tempList.size(); i++) {
                            ConvGroupUser groupUser = tempList.get(i);
                            groupUser.setCrId(convGroup.getGroup_id() + "&" + groupUser.getUser_id());
                            groupUser.setGroup_id(convGroup.getGroup_id());
                            groupUser.setInsertTime(DateUtils.currentTimeMillis());
                            ConvFriend convFriend = uidFriendMap.get(String.valueOf(groupUser.getUser_id()));
                            if (convFriend != null) {
                                groupUser.setComment(convFriend.getComment());
                            }
                            if (convGroup.getOwnUser() == null && TextUtils.equals(getCurrentUid(), String.valueOf(groupUser.getUser_id()))) {
                                convGroup.setOwnUser(groupUser);
                            }
                            // 是否是管理员
                            GroupAdminBean groupAdminBean = longGroupAdminBeanArrayMap.get(groupUser.getUser_id());
                            groupUser.setIs_group_manager(groupAdminBean == null ? 0 : 1);
                            // 寻找群主所在位置
                            if (groupOwnerPos == -1 && TextUtils.equals(String.valueOf(groupUser.getUser_id()), convGroup.getOwner_uid())) {
                                groupOwnerPos = i;
                            }
                        }
                        convGroup.setUsers(tempList);
                        convGroup.setOwner(TextUtils.equals(getCurrentUid(), convGroup.getOwner_uid()));
                        // Owner first, with the same rule: positions 0 and -1 cause no swap.
                        if (groupOwnerPos > 0) {
                            Collections.swap(tempList, 0, groupOwnerPos);
                        }
                        if (!TextUtils.isEmpty(convGroup.getNotice())) {
                            convGroup.setGroupNotice(GsonHelper.fromJson2(convGroup.getNotice(), GroupNoticeBean.class, false));
                        }
                        return convGroup;
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup convGroup) throws Exception {
                        // The order is the same as in loadGroup: insert the group, delete old
                        // members, insert the new list. Here the members go to
                        // insertConvGroupUsers as one array instead of through runInTransaction.
                        getDao().insertConvGroup(convGroup);
                        getDao().delConvGroupUserForGroupId(convGroup.getGroup_id());
                        getDao().insertConvGroupUsers(convGroup.getUsers().toArray(new ConvGroupUser[convGroup.getUsers().size()]));
                        // The group's is_top value from the server is copied onto the local
                        // conversation record for uid#groupId.
                        getDao().setConvRecordTop(getCurrentUid() + "#" + convGroup.getGroup_id(), convGroup.getIs_top());
                        return convGroup;
                    }
                }).observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvGroup, ConvGroup>() {
                    @Override
                    public ConvGroup apply(ConvGroup convGroup) throws Exception {
                        // The notice is parsed again inside a try after the save. This parse runs
                        // only when the build step's parse did not throw.
                        if (!TextUtils.isEmpty(convGroup.getNotice())) {
                            try {
                                convGroup.setGroupNotice(GsonHelper.fromJson2(convGroup.getNotice(), GroupNoticeBean.class, false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return convGroup;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<ConvGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvGroup convGroup) {
                        // Replaces the posted group, so isManager, isOwner and observers see the
                        // refreshed members and flags.
                        groupLiveData.setValue(convGroup);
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
