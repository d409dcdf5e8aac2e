/*
 * Loads collected records from the local database in pages and publishes them through two LiveData
 * streams: firstPage for a fresh load from offset 0 and nextPage for appended pages. It also
 * deletes records by message id. Each operation runs its DAO work off the main thread, delivers
 * results on the main thread, and registers its subscription with the base class's disposables.
 * Loaded records are enriched with the sender's friend entry, or with the group member entry when
 * there is no friend entry and the chat type is 2. A failed load sets neither LiveData.
 */
package com.tellara.keepchat.ui2.own.collect;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.room.CollectRecord;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.KeepChatDao;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.List;

public class CollectionViewModel extends BaseViewModel {

    /**
     * The activity sets these back to null after consuming a page; null means nothing is pending.
     */
    public final MutableLiveData<List<CollectRecord>> firstPage = new MutableLiveData<>();
    public final MutableLiveData<List<CollectRecord>> nextPage = new MutableLiveData<>();


    public CollectionViewModel(@NonNull Application application) {
        super(application);

        // load data
        loadFirstPage(20);
    }

    public MutableLiveData<List<CollectRecord>> getNextPage() {
        return nextPage;
    }

    public MutableLiveData<List<CollectRecord>> getFirstPage() {
        return firstPage;
    }

    /**
     * The delete is not awaited, and its result and errors are ignored; the caller updates the UI
     * on its own.
     */
    public void deleteRecord(CollectRecord record) {
        Observable.just(record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<CollectRecord, CollectRecord>() {
                    @Override
                    public CollectRecord apply(CollectRecord collectRecord) throws Exception {
                        getDao().deleteCollectRecordForMsgId(collectRecord.getMsgId());
                        return collectRecord;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectRecord>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(CollectRecord collectRecord) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Skips offset rows and returns up to pageSize. Example: loadPage(20, 40) asks the DAO for 20
     * rows starting at row 40.
     */
    public void loadPage(int pageSize, int offset) {
        Observable.just(pageSize)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Integer, List<CollectRecord>>() {
                    @Override
                    public List<CollectRecord> apply(Integer count) throws Exception {
                        KeepChatDao dao = getDao();
                        List<CollectRecord> records = dao.getCollectRecords(count, offset);
                        if (!records.isEmpty()) {
                            for (CollectRecord item : records) {
                                // init convFriend
                                ConvFriend friend = dao.mGetConvFriendForUid(getUserId(), String.valueOf(item.getFromId()));
                                item.setConvFriend(friend);

                                // init convGroupUser
                                if (friend == null && item.getChatType() == 2) {
                                    item.setConvGroupUser(dao.getConvGroupUserForUid(item.getConvId(), item.getFromId()));
                                }
                            }
                        }
                        return records;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CollectRecord>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is added to the base class's disposables collection.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<CollectRecord> collectRecords) {
                        nextPage.setValue(collectRecords);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadFirstPage(int maxCount) {
        Observable.just(maxCount)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Integer, List<CollectRecord>>() {
                    @Override
                    public List<CollectRecord> apply(Integer count) throws Exception {
                        KeepChatDao dao = getDao();
                        // Always reads from offset 0, so a refresh returns the newest page
                        // regardless of what is already shown.
                        List<CollectRecord> records = dao.getCollectRecords(count, 0);
                        if (!records.isEmpty()) {
                            for (CollectRecord item : records) {
                                // init convFriend
                                ConvFriend friend = dao.mGetConvFriendForUid(getUserId(), String.valueOf(item.getFromId()));
                                item.setConvFriend(friend);

                                // init convGroupUser
                                if (friend == null && item.getChatType() == 2) {
                                    item.setConvGroupUser(dao.getConvGroupUserForUid(item.getConvId(), item.getFromId()));
                                }
                            }
                        }
                        return records;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CollectRecord>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<CollectRecord> collectRecords) {
                        // The activity's firstPage observer consumes this value and then resets it
                        // to null.
                        firstPage.setValue(collectRecords);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
