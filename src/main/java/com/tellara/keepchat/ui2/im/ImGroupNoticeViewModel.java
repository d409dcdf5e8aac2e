/*
 * Loads and updates a group's notice for ImGroupNoticeEditActivity, using RxJava chains that hop
 * between new threads, the io scheduler and the main thread. loadGroup reads the group from the
 * local DAO, or, when no row exists, fetches it from the API, resolves member comments and admin
 * flags, and caches it locally. Either way it then parses the notice JSON into a GroupNoticeBean,
 * updates the user's read marker and publishes the group on groupLiveData. saveNotice builds a
 * notice JSON from the current user, sends it to the server, stores it on the local group row and
 * patches the LiveData value, reporting through postSuccess or postError. Every subscription is
 * added to getDisposables().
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
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventRefreshGroup;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.network.bean.conv.GroupAdminBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.network.bean.conv.GroupNoticeBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupRecord;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.room.call.ConvGroupUserCallable;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;

public class ImGroupNoticeViewModel extends BaseViewModel {
  /**
   * Holds the group delivered by loadGroup. saveNotice reads and mutates this same object, so it
   * expects a load to have completed first.
   */
  public final MutableLiveData<ConvGroup> groupLiveData = new MutableLiveData<>();

  public ImGroupNoticeViewModel(@NonNull Application application) {
    super(application);
  }

  public MutableLiveData<ConvGroup> getGroupLiveData() {
    return groupLiveData;
  }

  public void loadGroup(String id) {
    Observable.just(id)
        .subscribeOn(Schedulers.newThread())
        .observeOn(Schedulers.io())
        .flatMap(new Function<String, ObservableSource<ConvGroup>>() {
          @Override public ObservableSource<ConvGroup> apply(String convGroupId) throws Exception {
            // The id string is parsed as a long. When several rows match, only the first is used.
            List<ConvGroup> convGroups = getDao().getConvGroupForGroupId(Long.parseLong(convGroupId));
            if (!convGroups.isEmpty()) {
              ConvGroup convGroup = convGroups.get(0);
              List<ConvGroupUser> convGroupUsers =
                  getDao().getConvGroupUsersNotIn(Long.parseLong(convGroupId));
              // Local path: attach the stored members, then derive the owner flag and the current
              // user's own member entry.
              convGroup.setUsers(convGroupUsers);
              return Observable.just(convGroup)
                  .observeOn(Schedulers.newThread())
                  .map(new Function<ConvGroup, ConvGroup>() {
                    @Override public ConvGroup apply(ConvGroup convGroup) throws Exception {
                      convGroup.setOwner(
                          TextUtils.equals(getUid(), convGroup.getOwner_uid()));
                      for (ConvGroupUser convGroupUser : convGroup.getUsers()) {
                        // Member ids are longs, so they are turned into strings to compare with
                        // getUid().
                        if (TextUtils.equals(getUid(), String.valueOf(convGroupUser.getUser_id()))) {
                          convGroup.setOwnUser(convGroupUser);
                          break;
                        }
                      }
                      return convGroup;
                    }
                  });
            } else {
              // Remote path, taken when the group is not stored locally.
              return ApiRequests.getGroupDetail(getApiService(),Long.parseLong(convGroupId))
                  .observeOn(Schedulers.newThread())
                  .map(new Function<BaseBean<GroupInfoBean>, GroupInfoBean>() {
                    @Override public GroupInfoBean apply(BaseBean<GroupInfoBean> baseBean)
                        throws Exception {
                      // Extracts the payload from the response envelope through ApiErrorHandler.
                      return ApiErrorHandler.unwrapData(getContext(), baseBean);
                    }
                  })
                  .map(new Function<GroupInfoBean, GroupInfoBean>() {
                    @Override public GroupInfoBean apply(GroupInfoBean groupInfoBean)
                        throws Exception {
                      // Collects member ids as strings, in server order, for the friend lookup
                      // below.
                      String[] strings = new String[groupInfoBean.getGroup_user().size()];
                      for (int i = 0; i < strings.length; i++) {
                        strings[i] =
                            String.valueOf(groupInfoBean.getGroup_user().get(i).getUser_id());
                      }

                      groupInfoBean.setFriendUids(strings);

                      return groupInfoBean;
                    }
                  })
                  .observeOn(Schedulers.io())
                  .map(new Function<GroupInfoBean, GroupInfoBean>() {
                    @Override public GroupInfoBean apply(GroupInfoBean groupInfoBean)
                        throws Exception {
                      // Queries friends in slices so that no call gets more than 500 uids.
                      // Example: 1,200 uids give slices 0–499, 500–999 and 1000–1199. With no
                      // members, the else branch runs once with an empty array.
                      int offset = 0;
                      List<ConvFriend> convFriendList = new ArrayList<>();
                      int length = groupInfoBean.getFriendUids().length;
                      // query friends in chunks of at most 500 uids
                      do {
                        if (length > 500) {
                          String[] uids1 = groupInfoBean.getFriendUids();
                          String[] uids =
                              Arrays.copyOfRange(uids1, offset, offset + 500);
                          convFriendList.addAll(
                              getDao().getConvFriendForUids(getUid(), uids));
                          offset += 500;
                          length -= 500;
                        } else {
                          String[] uids1 = groupInfoBean.getFriendUids();
                          String[] uids =
                              Arrays.copyOfRange(uids1, offset, offset + length);
                          convFriendList.addAll(
                              getDao().getConvFriendForUids(getUid(), uids));
                          length = 0;
                        }
                      } while (length > 0);

                      groupInfoBean.setFriendList(convFriendList);

                      return groupInfoBean;
                    }
                  })
                  .observeOn(Schedulers.newThread())
                  .map(new Function<GroupInfoBean, ConvGroup>() {
                    @Override public ConvGroup apply(GroupInfoBean groupInfoBean)
                        throws Exception {
                      // Friends are keyed by uid string and admins by user id, so each member is
                      // matched in one lookup.
                      SimpleArrayMap<String, ConvFriend> friendMap = new ArrayMap<>();
                      for (ConvFriend convFriend : groupInfoBean.getFriendList()) {
                        friendMap.put(convFriend.getUid(), convFriend);
                      }

                      SimpleArrayMap<Long, GroupAdminBean> adminMap = new ArrayMap<>();
                      if (groupInfoBean.getGroup_admin() != null) {
                        for (GroupAdminBean groupAdminBean : groupInfoBean.getGroup_admin()) {
                          adminMap.put(groupAdminBean.getUser_id(), groupAdminBean);
                        }
                      }

                      // A Gson round-trip copies the fields that share names into a ConvGroup. The
                      // server id is moved into group_id, and the local id is set to 0L before the
                      // insert.
                      ConvGroup convGroup =
                          GsonHelper.fromJson2(GsonHelper.toJson2(groupInfoBean, false),
                              ConvGroup.class, false);
                      convGroup.setGroup_id(groupInfoBean.getId());
                      convGroup.setId(0L);
                      List<ConvGroupUser> convGroupUsers = GsonHelper.fromJsonType(
                          GsonHelper.toJson2(groupInfoBean.getGroup_user(), false),
                          new TypeToken<List<ConvGroupUser>>() {
                          }.getType(), false);
                      for (ConvGroupUser convGroupUser : convGroupUsers) {
                        // Example: group 42 and user 7 give the crId "42&7".
                        convGroupUser.setCrId(
                            convGroup.getGroup_id() + "&" + convGroupUser.getUser_id());
                        convGroupUser.setGroup_id(convGroup.getGroup_id());
                        convGroupUser.setInsertTime(DateUtils.currentTimeMillis());
                        ConvFriend convFriend =
                            friendMap.get(String.valueOf(convGroupUser.getUser_id()));
                        if (convFriend != null) {
                          convGroupUser.setComment(convFriend.getComment());
                        }

                        // The first member whose id equals the current uid becomes the own user.
                        if (convGroup.getOwnUser() == null) {
                          if (TextUtils.equals(getUid(),
                              String.valueOf(convGroupUser.getUser_id()))) {
                            convGroup.setOwnUser(convGroupUser);
                          }
                        }

                        GroupAdminBean groupAdminBean = adminMap.get(convGroupUser.getUser_id());
                        // The flag is 1 when the user appears in the admin list and 0 otherwise,
                        // including when the server sent no admin list.
                        convGroupUser.setIs_group_manager(
                            groupAdminBean == null ? 0 : 1);
                      }

                      convGroup.setUsers(convGroupUsers);
                      convGroup.setOwner(TextUtils.equals(getUid(), convGroup.getOwner_uid()));
                      return convGroup;
                    }
                  })
                  .observeOn(Schedulers.io())
                  .map(new Function<ConvGroup, ConvGroup>() {
                    @Override public ConvGroup apply(ConvGroup convGroup) throws Exception {
                      // Caches the group: insert the group, delete its old member rows, then
                      // insert the new list in one database transaction. Finally, the top flag is
                      // set on the record keyed uid#groupId, for example "5#42".
                      getDao().insertConvGroup(convGroup);
                      getDao().delConvGroupUserForGroupId(convGroup.getGroup_id());
                      ChatCacheManager.getInstance()
                          .getDatabase()
                          .runInTransaction(
                              new ConvGroupUserCallable(getDao(), convGroup.getUsers()));
                      String crId = getUid() + "#" + convGroup.getGroup_id();
                      getDao().setConvRecordTop(crId, convGroup.getIs_top());
                      return convGroup;
                    }
                  });
            }
          }
        })
        .observeOn(Schedulers.newThread())
        .map(new Function<ConvGroup, ConvGroup>() {
          @Override public ConvGroup apply(ConvGroup convGroup) throws Exception {
            // Both paths join here. The notice is stored as a JSON string and is parsed only when
            // it is not empty.
            if (!TextUtils.isEmpty(convGroup.getNotice())) {
              convGroup.setGroupNotice(GsonHelper.fromJson2(convGroup.getNotice(), GroupNoticeBean.class, false));
            }
            return convGroup;
          }
        })
        .observeOn(Schedulers.io())
        .map(new Function<ConvGroup, ConvGroup>() {
          @Override public ConvGroup apply(ConvGroup convGroup) throws Exception {
            if (convGroup.getGroupNotice() != null) {
              KeepChatDao keepChatDao = getDao();
              // The notice's uid string is parsed as a long to find the sender among the group's
              // stored members.
              ConvGroupUser convGroupUser = keepChatDao.getConvGroupUserForUid(
                  convGroup.getGroup_id(), Long.parseLong(convGroup.getGroupNotice().getUid()));
              convGroup.getGroupNotice().setConvGroupUser(convGroupUser);

              String crId = getUid() + "#" + convGroup.getGroup_id();
              ConvGroupRecord convGroupRecord = keepChatDao.getConvGroupRecordForCrId(crId);
              // Read-marker rule: a missing record is created with the current time. An existing
              // record moves forward to the notice time only if it is older. Both changes post
              // EventRefreshGroup; a marker that is already up to date posts nothing.
              if (convGroupRecord == null) {
                convGroupRecord = new ConvGroupRecord();
                convGroupRecord.setGroup_id(convGroup.getGroup_id());
                convGroupRecord.setUid(getUid());
                convGroupRecord.setCrId(crId);
                convGroupRecord.setReadNoticeTime(DateUtils.currentTimeMillis());
                keepChatDao.insertConvGroupRecord(convGroupRecord);
                EventBus.getDefault().post(new EventRefreshGroup(convGroup.getGroup_id()));
              } else {
                if (convGroupRecord.getReadNoticeTime() < convGroup.getGroupNotice().getTime()) {
                  convGroupRecord.setReadNoticeTime(convGroup.getGroupNotice().getTime());
                  keepChatDao.updateConvGroupRecord(convGroupRecord);
                  EventBus.getDefault().post(new EventRefreshGroup(convGroup.getGroup_id()));
                }
              }
            }
            return convGroup;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ConvGroup>() {
          @Override public void onSubscribe(Disposable d) {
            // Adding the subscription to getDisposables() lets the base view model dispose of it.
            getDisposables().add(d);
          }

          @Override public void onNext(ConvGroup convGroup) {
            // Runs on the main thread, so setValue is used directly.
            groupLiveData.setValue(convGroup);
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }
        });
  }

  public void saveNotice(String groupId, String notice) {
    // The loading message appears before any work starts. The chain's end is reported through
    // postSuccess or postError.
    showLoading(R.string.sxw_key_285);
    Observable.just(notice)
        .subscribeOn(Schedulers.newThread())
        .map(new Function<String, String>() {
          @Override public String apply(String notice) throws Exception {
            // Wraps the text with the author's nickname, avatar, id and the current time. The
            // resulting JSON is what both the server and the local row store.
            UserBean userBean = getUser();
            GroupNoticeBean groupNoticeBean = new GroupNoticeBean();
            groupNoticeBean.setNotice(notice);
            groupNoticeBean.setNickname(userBean.getNickname());
            groupNoticeBean.setUrl(userBean.getAvatar());
            groupNoticeBean.setTime(DateUtils.currentTimeMillis());
            groupNoticeBean.setUid(userBean.getId());
            return GsonHelper.toJson2(groupNoticeBean, false);
          }
        })
        .flatMap(new Function<String, ObservableSource<String>>() {
          @Override public ObservableSource<String> apply(String groupNoticeStr) throws Exception {
            ArrayMap<String, Object> params = new ArrayMap<>();
            // groupId is sent as a long. The notice is sent as the JSON string built above.
            params.put("group_id", Long.parseLong(groupId));
            params.put("notice", groupNoticeStr);
            return ApiRequests.updateGroupInfo(getApiService(),params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new Function<BaseBean<String>, String>() {
                  @Override public String apply(BaseBean<String> baseBean) throws Exception {
                    // The unwrapped data is ignored; the notice JSON is passed on instead.
                    ApiErrorHandler.unwrapData(getContext(), baseBean);
                    return groupNoticeStr;
                  }
                });
          }
        })
        .observeOn(Schedulers.io())
        .map(new Function<String, ConvGroup>() {
          @Override public ConvGroup apply(String notice) throws Exception {
            KeepChatDao keepChatDao = getDao();
            List<ConvGroup> convGroups =
                keepChatDao.getConvGroupForGroupId(Long.parseLong(groupId));
            // Expects the group to be stored locally; loadGroup's remote path inserts it.
            ConvGroup convGroup = convGroups.get(0);
            convGroup.setNotice(notice);
            keepChatDao.updateConvGroup(convGroup);
            return convGroup;
          }
        })
        .observeOn(Schedulers.newThread())
        .map(new Function<ConvGroup, ConvGroup>() {
          @Override public ConvGroup apply(ConvGroup convGroup) throws Exception {
            // The object held by groupLiveData is updated in place rather than set again. This
            // updated object is what postSuccess carries.
            ConvGroup value = groupLiveData.getValue();
            value.setNotice(convGroup.getNotice());
            if (!TextUtils.isEmpty(convGroup.getNotice())) {
              value.setGroupNotice(GsonHelper.fromJson2(convGroup.getNotice(), GroupNoticeBean.class, false));
            }
            return value;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ConvGroup>() {
          @Override public void onSubscribe(Disposable d) {
            getDisposables().add(d);
          }

          @Override public void onNext(ConvGroup convGroup) {
            // Passes the updated group along with the success message and the 0 argument.
            postSuccess(R.string.sxw_key_286, convGroup,0);
          }

          @Override public void onError(Throwable e) {
            // Reports the failure with the net_key_6 message.
            postError(e,R.string.net_key_6,null,0);
          }

          @Override public void onComplete() {

          }
        });
  }
}
