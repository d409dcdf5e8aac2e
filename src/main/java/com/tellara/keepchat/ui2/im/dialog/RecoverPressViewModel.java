/*
 * Rebuilds local chat history from the server for a list of friends and groups supplied as JSON.
 * loadFriendsJson parses the list into pendingFriends and sets totalCount, then recoverBatch
 * starts the first pipelines. Each pipeline pages all records through fetchPage, converts them
 * with toConvContent, and writes messages, a conversation row and a recovery marker to the
 * database. It then pulls the next friend from the shared deque. Each finished friend adds one to
 * doneCount under lock; addProgress turns that into a percentage that reaches the main thread
 * through progressLiveData, and -1 signals a failed pipeline.
 */
package com.tellara.keepchat.ui2.im.dialog;

import app.util.DateUtils;

import app.schedule.RxSchedulers;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.NetConvRecord;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.ConvRecover;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.room.call.ConvContentCallable;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import app.scheduler.MainScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import json.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import recover.RecoverTask;

/**
 * @Description: 恢复聊天记录
 */
public class RecoverPressViewModel extends BaseViewModel {

    /**
     * Serves both as the requested page size and as the end-of-data test in fetchPage: a response
     * whose size is a nonzero multiple of it triggers another request.
     */
    public final int PAGE_SIZE = 100000;

    /**
     * Guards doneCount and progress, which several friend pipelines update concurrently from io
     * threads.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Number of friends parsed by loadFriendsJson, used as the denominator of the percentage.
     */
    public int totalCount;
    public int doneCount;
    /**
     * progress is the latest computed percentage; lastProgress is the last value actually pushed
     * to progressLiveData, and it is written only on the main thread.
     */
    public int progress;
    public int lastProgress;

    /**
     * Carries a percentage from 0 to 100, or -1 when a friend pipeline fails.
     */
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();

    /**
     * Shared queue of friends not yet started; it is polled from recoverBatch and from each
     * pipeline's completion, so each friend is taken by exactly one caller.
     */
    public LinkedBlockingDeque<FriendBean> pendingFriends;

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public RecoverPressViewModel(@NonNull Application application) {
        super(application);
    }

    // Starts up to three friends at once; each finished one starts the next.
    public final void recoverBatch() {
        // An empty deque at any point ends the batch early, so a shorter list starts only as many
        // pipelines as it has friends.
        FriendBean friend = pendingFriends.pollFirst();
        if (friend == null) return;
        recoverFriend(friend);

        friend = pendingFriends.pollFirst();
        if (friend == null) return;
        recoverFriend(friend);

        friend = pendingFriends.pollFirst();
        if (friend == null) return;
        recoverFriend(friend);
    }

    /**
     * Maps one server record to a local message, or returns null for a message type it does not
     * handle. Any chatType other than 1 or 2 leaves toId empty. A missing required JSON key throws
     * JSONException, which fails the whole friend pipeline.
     */
    public final ConvContent toConvContent(NetConvRecord record, int chatType) throws JSONException {
        ConvContent convContent = new ConvContent();
        convContent.setFromId(String.valueOf(record.getFrom_id()));
        String toId = "";
        switch (chatType) {
            case 1: {
                toId = String.valueOf(record.getTo_id());
            }
            break;
            case 2: {
                toId = String.valueOf(record.getGroup_id());
            }
            break;
        }
        convContent.setToId(toId);
        convContent.setMsgId(record.getMsg_id());
        // viewType 1 marks a message sent by the current user, and 2 marks a received one.
        convContent.setViewType(TextUtils.equals(convContent.getFromId(), getUid()) ? 1 : 2);
        convContent.setChatType(chatType);
        // Conversation key: the user id, then "&" for one-to-one or "#" otherwise, then the peer.
        // The peer is the group id for groups, and otherwise whichever side is not the user, so
        // both directions share one key: with uid 7, a message from 9 to 7 and one from 7 to 9
        // both give "7&9".
        convContent.setCrId((getUid() + (chatType == 1 ? "&" : "#"))
                + (chatType == 2 || convContent.getViewType() == 1 ? convContent.getToId() : convContent.getFromId()));
        // The record content is itself a JSON string holding the send time and a nested "msg"
        // object with the type-specific fields.
        JSONObject recordJsonObject = new JSONObject(record.getContent());
        JSONObject msgJsonObject = recordJsonObject.getJSONObject("msg");
        convContent.setTime(recordJsonObject.getLong("time"));
        convContent.setAvatar(msgJsonObject.has("fromUserIcon") ? msgJsonObject.getString("fromUserIcon") : "");
        convContent.setNickname(msgJsonObject.has("fromUserName") ? msgJsonObject.getString("fromUserName") : "");
        convContent.setType(msgJsonObject.getInt("type"));
        // Restored messages are stored as already read, read by the other side and sent, with no
        // file downloaded yet.
        convContent.setReadStatus(1);
        convContent.setOtherReadStatus(1);
        convContent.setSendStatus(1);
        convContent.setFileDownloadStatus(0);
        switch (convContent.getType()) {
            case 1: {
                // Plain text keeps the whole msg object as extdata.
                convContent.setContent(msgJsonObject.getString("content"));
                convContent.setExtdata(msgJsonObject.toString());
            }
            break;
            case 2: {
                String picUrl = msgJsonObject.getString("url");
                convContent.setContent(picUrl);
                int picWidth = msgJsonObject.getInt("width");
                int picHeight = msgJsonObject.getInt("height");
                JSONObject extJsonObject = new JSONObject();
                extJsonObject.put("width", picWidth);
                extJsonObject.put("height", picHeight);
                extJsonObject.put("url", picUrl);
                if (msgJsonObject.has("isCustomEmoji")) {
                    extJsonObject.put("isCustomEmoji", msgJsonObject.getBoolean("isCustomEmoji"));
                }
                // Image thumbnails insert "_mini" before the extension, so "p/a.png" gives
                // "p/a_mini.png". GIFs and URLs without a dot get no thumbnail.
                int index = picUrl.lastIndexOf(".");
                if (index != -1) {
                    String suffix = picUrl.substring(index);
                    if (!".gif".equalsIgnoreCase(suffix)) {
                        extJsonObject.put("thumbnail", (picUrl.substring(0, index) + "_mini" + suffix));
                    }
                }
                convContent.setExtdata(extJsonObject.toString());
            }
            break;
            case 3: {
                String voiceUrl = msgJsonObject.getString("url");
                int seconds = msgJsonObject.getInt("voiceDuration");
                convContent.setContent(voiceUrl);
                JSONObject extJsonObject = new JSONObject();
                extJsonObject.put("voiceDuration", seconds);
                extJsonObject.put("url", voiceUrl);
                convContent.setExtdata(extJsonObject.toString());
            }
            break;
            case 5: {
                String fileUrl = msgJsonObject.getString("url");
                convContent.setContent(fileUrl);
                // Without a fileName, no extdata is written for the file.
                if (msgJsonObject.has("fileName")) {
                    JSONObject extJsonObject = new JSONObject();
                    extJsonObject.put("fileName", msgJsonObject.getString("fileName"));
                    extJsonObject.put("url", fileUrl);
                    convContent.setExtdata(extJsonObject.toString());
                }
            }
            break;
            case 10: {
                String videoUrl = msgJsonObject.getString("url");
                int width = msgJsonObject.getInt("width");
                int height = msgJsonObject.getInt("height");
                int seconds = msgJsonObject.getInt("videoDuration");
                convContent.setContent(videoUrl);
                JSONObject extJsonObject = new JSONObject();
                extJsonObject.put("width", width);
                extJsonObject.put("height", height);
                extJsonObject.put("videoDuration", seconds);
                extJsonObject.put("url", videoUrl);
                // Video thumbnails always use a .jpg name: "v/c.mp4" gives "v/c_mini.jpg".
                int index = videoUrl.lastIndexOf(".");
                if (index != -1) extJsonObject.put("thumbnail", videoUrl.substring(0, index) + "_mini.jpg");
                convContent.setExtdata(extJsonObject.toString());
            }
            break;
            case 6:
            case 7: {
                // For types 6 and 7, the content column holds tempId when present and stays unset
                // otherwise; the remaining fields go to extdata.
                if (msgJsonObject.has("tempId")) {
                    String tempId = msgJsonObject.getString("tempId");
                    convContent.setContent(tempId);
                }
                JSONObject extJsonObject = new JSONObject();
                extJsonObject.put("content", msgJsonObject.getString("content"));
                extJsonObject.put("currencyTokenType", msgJsonObject.getInt("currencyTokenType"));
                if (msgJsonObject.has("remarks")) {
                    extJsonObject.put("remarks", msgJsonObject.getString("remarks"));
                }
                if (msgJsonObject.has("guaranteeStatus")) {
                    extJsonObject.put("guaranteeStatus", msgJsonObject.getString("guaranteeStatus"));
                }
                convContent.setExtdata(extJsonObject.toString());
            }
            break;
            case 12: {
                // Type 12 leaves content unset and keeps only the user fields in extdata.
                JSONObject extJsonObject = new JSONObject();
                extJsonObject.put("userId", msgJsonObject.getString("userId"));
                extJsonObject.put("userName", msgJsonObject.getString("userName"));
                if (msgJsonObject.has("userIcon")) {
                    extJsonObject.put("userIcon", msgJsonObject.getString("userIcon"));
                }
                convContent.setExtdata(extJsonObject.toString());
            }
            break;
            default:
                // Unknown types are dropped by convertRecords rather than stored.
                return null;
        }
        return convContent;
    }

    /**
     * Converts all accumulated records of a task in order, skipping null results; the first
     * JSONException aborts the whole conversion.
     */
    public final List<ConvContent> convertRecords(RecoverTask recoverTask) throws JSONException {
        List<ConvContent> convContents = new ArrayList<>();
        List<NetConvRecord> records = recoverTask.getRecords();
        for (NetConvRecord record : records) {
            ConvContent convContent = toConvContent(record, recoverTask.getChatType());
            if (convContent != null) {
                convContents.add(convContent);
            }
        }
        return convContents;
    }

    /**
     * Adds finished friends and recomputes the percentage: with totalCount 3, a doneCount of 2
     * gives (int)(2/3*100) = 66. Returns the new percentage when it differs from lastProgress, and
     * lastProgress otherwise. It posts EventConvRecordChange only on a change whose new value is
     * 100.
     */
    public final int addProgress(int addCount) {
        lock.lock();
        doneCount += addCount;
        progress = (int) ((float) doneCount / (float) totalCount * 100);
        lock.unlock();
        int result = lastProgress;
        if (result != progress) {
            if (progress == 100) {
                EventBus.getDefault().post(new EventConvRecordChange());
            }
            result = progress;
        }
        return result;
    }

    // Loads every page of the conversation; a failed request is retried once.
    public Observable<RecoverTask> fetchPage(RecoverTask recoverTask) {
        // Requests one page on the io scheduler and processes the response on a new thread.
        return ApiRequests.getChatRecords(getRequestOwner(), recoverTask.getChatType(), recoverTask.getConvId(),
                        recoverTask.getPage(), PAGE_SIZE)
                .subscribeOn(RxSchedulers.getIoScheduler())
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<BaseBean<List<NetConvRecord>>, RecoverTask>() {
                    @Override
                    public RecoverTask apply(BaseBean<List<NetConvRecord>> httpBean) throws Exception {
                        // A null result from unwrapData counts as zero records and ends paging.
                        List<NetConvRecord> netConvRecords = ApiErrorHandler.unwrapData(getAppContext(), httpBean);
                        // Cleared after every successful page, so a later failure gets its own
                        // retry; only two failures in a row stop the fetch.
                        recoverTask.setErrored(false);
                        int requestCount = 0;
                        if (netConvRecords != null) {
                            requestCount = netConvRecords.size();
                        }
                        // Records from every page accumulate in the same list on the task.
                        if (recoverTask.getRecords() == null) {
                            recoverTask.setRecords(new ArrayList<>());
                        }
                        if (requestCount > 0) {
                            recoverTask.getRecords().addAll(netConvRecords);
                        }
                        // A short page ends paging: 250 records means done, while exactly 100000
                        // requests the next page even if that page turns out empty.
                        boolean hasMore = requestCount != 0 && requestCount % PAGE_SIZE == 0;
                        if (hasMore) {
                            recoverTask.setPage(recoverTask.getPage() + 1);
                        }
                        recoverTask.setHasMore(hasMore);
                        return recoverTask;
                    }
                })
                .flatMap(new Function<RecoverTask, ObservableSource<? extends RecoverTask>>() {
                    @Override
                    public ObservableSource<? extends RecoverTask> apply(RecoverTask recoverTask) throws Exception {
                        // Recurses for the next page; the returned observable emits the same task
                        // object once the last page is in.
                        if (recoverTask.hasMore()) {
                            return fetchPage(recoverTask);
                        }
                        return Observable.just(recoverTask);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends RecoverTask>>() {
                    @Override
                    public ObservableSource<? extends RecoverTask> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // A second failure in a row emits the task with whatever pages were
                        // already collected, so request errors do not reach the friend pipeline.
                        if (recoverTask.isErrored()) {
                            return Observable.just(recoverTask);
                        }
                        recoverTask.setErrored(true);
                        return fetchPage(recoverTask);
                    }
                });
    }

    /**
     * Runs one friend end to end. The task is built on a new thread, all pages are fetched, and
     * records are converted on the thread fetchPage switches to. Database writes then run on io,
     * and progress is reported on the main thread.
     */
    public final void recoverFriend(FriendBean friend) {
        Observable.just(friend)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<FriendBean, RecoverTask>() {
                    @Override
                    public RecoverTask apply(FriendBean friendBean) throws Exception {
                        RecoverTask recoverTask = new RecoverTask();
                        recoverTask.setConvId(friendBean.getUid());
                        // friendType 0 maps to chatType 1, 1 maps to 2, and any other value maps
                        // to 3.
                        recoverTask.setChatType(friendBean.getFriendType() == 0 ? 1 :
                                friendBean.getFriendType() == 1 ? 2 : 3);
                        // Pages start at 1.
                        recoverTask.setPage(1);
                        recoverTask.setFriend(friendBean);
                        return recoverTask;
                    }
                })
                .flatMap(new Function<RecoverTask, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(RecoverTask r) throws Exception {
                        return fetchPage(r)
                                .map(new Function<RecoverTask, RecoverTask>() {
                                    @Override
                                    public RecoverTask apply(RecoverTask recoverTask) throws Exception {
                                        if (recoverTask.getRecords() != null && !recoverTask.getRecords().isEmpty()) {
                                            List<ConvContent> convContents = convertRecords(recoverTask);
                                            // Converted messages replace the raw records so the
                                            // record list is released before the database step.
                                            recoverTask.setContents(convContents.toArray(new ConvContent[convContents.size()]));
                                            recoverTask.setRecords(null);
                                        }
                                        return recoverTask;
                                    }
                                })
                                .observeOn(RxSchedulers.getIoScheduler())
                                .map(new Function<RecoverTask, Integer>() {
                                    @Override
                                    public Integer apply(RecoverTask recoverTask) throws Exception {
                                        if (recoverTask.getContents() != null && recoverTask.getContents().length > 0) {
                                            // All messages of the conversation are inserted in one
                                            // transaction through ConvContentCallable. The
                                            // conversation row is built afterwards because
                                            // saveConvRecord reads those messages back.
                                            getAppDatabase().runInTransaction(new ConvContentCallable(getDao(), recoverTask.getContents()));
                                            recoverTask.setContents(null);
                                            saveConvRecord(recoverTask);
                                        }
                                        // Written even when no messages came back, so every
                                        // fetched friend gets a recovery marker.
                                        saveRecoverRecord(recoverTask);
                                        // Each friend counts as one unit of progress, regardless
                                        // of how many messages it had.
                                        return 1;
                                    }
                                });
                    }
                })
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer count) throws Exception {
                        return addProgress(count);
                    }
                })
                .observeOn(MainScheduler.getMainScheduler())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer progress) {
                        // Skips LiveData updates that would repeat the same percentage.
                        if (lastProgress != progress) {
                            lastProgress = progress;
                            progressLiveData.setValue(progress);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception in conversion or the database writes ends up here; the
                        // failed pipeline does not start another friend.
                        progressLiveData.setValue(-1);
                    }

                    @Override
                    public void onComplete() {
                        // Reads the progress field, not the onNext value. Once it reads 100, no
                        // further friend is polled; otherwise this pipeline takes the next friend
                        // from the deque, keeping the number of running pipelines steady.
                        if (progress != 100) {
                            recoverNextFriend();
                        }
                    }
                });
    }

    /**
     * Takes one friend off the shared deque and does nothing when the deque is empty.
     */
    public final void recoverNextFriend() {
        FriendBean friendBean = pendingFriends.pollFirst();
        if (friendBean == null) return;
        recoverFriend(friendBean);
    }

    /**
     * Marks the conversation as recovered with the current time, keyed in the same crId format as
     * toConvContent; a one-to-one chat with uid 7 and friend 9 gives "7&9".
     */
    public final void saveRecoverRecord(RecoverTask recoverTask) {
        ConvRecover convRecover = new ConvRecover();
        convRecover.setIsRecover(1);
        convRecover.setUid(getUid());
        convRecover.setRecoverUid(recoverTask.getConvId());
        convRecover.setRecoverTime(DateUtils.currentTimeMillis());
        convRecover.setChatType(recoverTask.getChatType());
        convRecover.setCrId((getUid() + (recoverTask.getChatType() == 1 ? "&" : "#") + recoverTask.getConvId()));
        getDao().insertConvRecover(convRecover);
    }

    /**
     * Builds the conversation list entry from the messages just stored. Which rows count is
     * decided by the DAO query, and groups pass extra arguments to it.
     */
    public final void saveConvRecord(RecoverTask recoverTask) {
        KeepChatDao keepChatDao = getDao();
        String convId = recoverTask.getConvId();
        String crId = getUid() + (recoverTask.getChatType() == 1 ? "&" : "#") + convId;
        List<ConvContent> contents;
        if (recoverTask.getChatType() == 2) {
            contents = keepChatDao.getConvContents(crId, 1, 0, 6, 7, 9);
        } else {
            contents = keepChatDao.getConvContents(crId, 1, 0);
        }
        // With no matching messages, no conversation row is written.
        if (contents == null || contents.isEmpty()) return;
        List<ConvContent> readContents = keepChatDao.getReadConvContents(crId, 0, 2);
        // The first row returned supplies the sender, name, type, content and time stored as the
        // last message.
        ConvContent lastContent = contents.get(0);
        ConvRecord convRecord = new ConvRecord();
        convRecord.setCrId(crId);
        convRecord.setConvId(recoverTask.getConvId());
        convRecord.setUid(getUid());
        convRecord.setConvName(recoverTask.getFriend().getShowName());
        convRecord.setConvAvatar(recoverTask.getFriend().getAvatar());
        // The unread count is the number of rows getReadConvContents returns.
        convRecord.setUnReadCount(readContents.size());
        convRecord.setIs_top(recoverTask.getFriend().getIs_top());
        convRecord.setChatType(recoverTask.getChatType());
        convRecord.setFromId(lastContent.getFromId());
        convRecord.setFromName(lastContent.getNickname());
        convRecord.setLastType(lastContent.getType());
        convRecord.setLastContent(lastContent.getContent());
        convRecord.setTime(lastContent.getTime());
        keepChatDao.insertConvRecord(convRecord);
    }

    /**
     * Parses the friend list off the main thread and sets totalCount, then stores the deque and
     * starts the first batch. pendingFriends is assigned in onNext before onComplete calls
     * recoverBatch, which needs it. If parsing throws, onError does nothing and no recovery
     * starts.
     */
    public void loadFriendsJson(String json) {
        Observable.just(json)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, LinkedBlockingDeque<FriendBean>>() {
                    @Override
                    public LinkedBlockingDeque<FriendBean> apply(String json) throws Exception {
                        List<FriendBean> friends = GsonHelper.fromJsonType(json, new TypeToken<List<FriendBean>>() {
                        }.getType(), false);
                        // Set before any pipeline runs, so addProgress always divides by the final
                        // count; an empty list starts no pipeline, so a zero count is never
                        // divided by.
                        totalCount = friends.size();
                        return new LinkedBlockingDeque<>(friends);
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<LinkedBlockingDeque<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(LinkedBlockingDeque<FriendBean> friends) {
                        pendingFriends = friends;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        recoverBatch();
                    }
                });
    }
}
