/*
 * Creates a group on the server for the chosen members, stores a local conversation record for it,
 * and then sets the group avatar if one was uploaded. uploadAvatarAndCreate first uploads a
 * non-empty avatar path. It then calls createGroup with a CreateGroupRequest that holds either the
 * uploaded URL or the upload exception. createGroup rethrows that exception, parses the member
 * uids, calls the create API, inserts a ConvRecord and posts EventConvRecordChange. If an avatar
 * URL is present, saveRecord sends it to the update API, writes it into the stored record and
 * posts the event again.
 */
package com.tellara.keepchat.ui.book.group;

import app.util.DateUtils;
import app.schedule.RxSchedulers;
import app.scheduler.MainScheduler;
import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.upload.TaskExecutor;
import app.upload.UploadListener;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.CreateGroupBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.room.ConvRecord;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import app.request.CreateGroupRequest;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupViewModel extends BaseViewModel {
    public CreateGroupViewModel(@NonNull Application application) {
        super(application);
    }

    public void uploadAvatarAndCreate(String friendsJson, String groupName, String avatarUrl){
        // The loading dialog opens before the upload, so it also covers the upload time.
        showLoading(R.string.contacts_key_18);
        if (!TextUtils.isEmpty(avatarUrl))
            TaskExecutor.getInstance()
                    .submitUpload(getContext(), avatarUrl, true, true,
                            new UploadListener() {
                                @Override
                                public void onSuccess(String remoteUrl) {
                                    // Both upload callbacks continue into createGroup. The failure
                                    // variant carries the exception, so the pipeline reports it
                                    // through its onError.
                                    createGroup(new CreateGroupRequest(friendsJson, groupName, remoteUrl));
                                }

                                @Override
                                public void onProgress(int progress, long speed, long timeRemaining) {

                                }

                                @Override
                                public void onError(Exception e) {
                                    createGroup(new CreateGroupRequest(friendsJson, groupName, e));
                                }
                            });
        else
            createGroup(new CreateGroupRequest(friendsJson, groupName));
    }

    //建群
    public void createGroup(CreateGroupRequest request) {
        Observable.just(request)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<CreateGroupRequest, CreateGroupRequest>() {
                    @Override
                    public CreateGroupRequest apply(CreateGroupRequest createGroupRequest) throws Exception {
                        // An upload failure is thrown here, so no group is created and onError
                        // shows contacts_key_20.
                        if (createGroupRequest.getError() != null)
                            throw createGroupRequest.getError();
                        return createGroupRequest;
                    }
                })
                .flatMap(new Function<CreateGroupRequest, ObservableSource<CreateGroupRequest>>() {
                    @Override
                    public ObservableSource<CreateGroupRequest> apply(CreateGroupRequest request) throws Exception {
                        List<FriendBean> friends = GsonHelper.fromJsonType(
                                request.getFriendsJson(),
                                new TypeToken<List<FriendBean>>(){}.getType(), false);
                        // Each member uid must be a decimal string, because Long.parseLong throws
                        // otherwise and the whole creation fails. For example, uids "1001" and
                        // "1002" give ids {1001, 1002}. Only the listed friends are sent, without
                        // the current uid.
                        long[] ids = new long[friends.size()];
                        for (int i = 0, len = ids.length; i < len ; i++) {
                            ids[i] = Long.parseLong(friends.get(i).getUid());
                        }
                        return ApiRequests.createGroup(getToken(), request.getGroupName(), ids)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<CreateGroupBean, CreateGroupRequest>() {
                                    @Override
                                    public CreateGroupRequest apply(CreateGroupBean createGroupBean) throws Exception {
                                        // unwrapData is called only as a check. The group id is
                                        // then read from the bean and stored on the same request
                                        // object, which flows on.
                                        ApiErrorHandler.unwrapData(getContext(), createGroupBean);
                                        request.setGroupId(createGroupBean.getGroup_id());
                                        return request;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<CreateGroupRequest, ConvRecord>() {
                    @Override
                    public ConvRecord apply(CreateGroupRequest createGroupRequest) throws Exception {
                        // The key joins the current uid and the group id. For example, uid 42 and
                        // group 7 give "42#7", the key that saveRecord later uses to reload the
                        // row.
                        String crId = getUid() + "#" + createGroupRequest.getGroupId();
                        ConvRecord convRecord = new ConvRecord();
                        convRecord.setCrId(crId);
                        convRecord.setConvName(createGroupRequest.getGroupName());
                        convRecord.setUnReadCount(0);
                        convRecord.setTime(DateUtils.currentTimeMillis());
                        // Chat type 2 is the same value GroupChatActivity sets when it opens a
                        // group conversation.
                        convRecord.setChatType(2);
                        String emptyString = "";
                        convRecord.setLastContent(emptyString);
                        convRecord.setLastType(0);
                        convRecord.setUid(getUid());
                        convRecord.setConvId(createGroupRequest.getGroupId());
                        getDao().insertConvRecord(convRecord);
                        // The avatar is set after the insert, so the stored row has none yet. The
                        // in-memory value only tells onNext whether saveRecord must run, and
                        // saveRecord writes it to the row after the server accepts it.
                        convRecord.setConvAvatar(createGroupRequest.getAvatarUrl());
                        return convRecord;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvRecord, ConvRecord>() {
                    @Override
                    public ConvRecord apply(ConvRecord convRecord) throws Exception {
                        // Posted after the insert on io has finished, so the row exists when the
                        // event goes out.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return convRecord;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvRecord convRecord) {
                        // With an empty avatar the result is sent now, with the record as payload.
                        // Otherwise the result waits until saveRecord has updated the server and
                        // the row.
                        if(TextUtils.isEmpty(convRecord.getConvAvatar()))
                            sendResult(R.string.contacts_key_19, convRecord, 0);
                        else
                            saveRecord(convRecord);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure up to this point passes a null payload: the upload, uid
                        // parsing, the API call or the insert.
                        showError(e, R.string.contacts_key_20, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the avatar URL to the group update API. It then reloads the stored row by crId and
     * writes only the avatar into it, so every other field keeps its database value.
     */
    public final void saveRecord(ConvRecord convRecord) { //保存群头像
        Observable.just(convRecord)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .flatMap(new Function<ConvRecord, ObservableSource<ConvRecord>>() {
                    @Override
                    public ObservableSource<ConvRecord> apply(ConvRecord convRecord) throws Exception {
                        ArrayMap<String, Object> body = new ArrayMap<>();
                        body.put("group_id", convRecord.getConvId());
                        body.put("avatar", convRecord.getConvAvatar());
                        return ApiRequests.updateGroupInfo(getToken(), body)
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<BaseBean<String>, ConvRecord>() {
                                    @Override
                                    public ConvRecord apply(BaseBean<String> stringBaseBean) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), stringBaseBean);
                                        return convRecord;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvRecord, ConvRecord>() {
                    @Override
                    public ConvRecord apply(ConvRecord convRecord) throws Exception {
                        ConvRecord oldRecord = getDao().getConvRecordForCrId(convRecord.getCrId());
                        oldRecord.setConvAvatar(convRecord.getConvAvatar());
                        getDao().updateConvRecord(oldRecord);
                        return oldRecord;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvRecord, ConvRecord>() {
                    @Override
                    public ConvRecord apply(ConvRecord convRecord) throws Exception {
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return convRecord;
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<ConvRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvRecord convRecord) {
                        sendResult(R.string.contacts_key_19, convRecord, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // At this point the group already exists, so the record is still passed as
                        // payload and the activity can open the conversation without its avatar.
                        showError(e, R.string.mine_key_13, convRecord, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
