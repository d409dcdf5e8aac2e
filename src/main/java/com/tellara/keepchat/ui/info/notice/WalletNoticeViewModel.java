/*
 * Loads a conversation record's notice contents off the main thread with RxJava and publishes them
 * as ConvSnapshot values on resultLiveData, tagged 1 for the newest page and 2 for an older page.
 * The newest-page load also marks the record read up to its last loaded item, resets its unread
 * count and posts EventConvRecordChange. The class registers with EventBus on construction and
 * unregisters in onCleared. Each EventUINotice it receives is added to a shared holder that is
 * published on contentLiveData, and both LiveData values are set on the main thread.
 */
package com.tellara.keepchat.ui.info.notice;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventUINotice;
import com.tellara.keepchat.room.ConvContent;

import io.reactivex.Observable;
import io.reactivex.Observer;

import conversation.ConvContentHolder;
import app.conv.ConvSnapshot;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import message.ConvContentHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WalletNoticeViewModel extends BaseViewModel {

    public final MutableLiveData<ConvSnapshot> resultLiveData = new MutableLiveData<>();

    public final MutableLiveData<ConvContentHolder> contentLiveData = new MutableLiveData<>();

    public MutableLiveData<ConvContentHolder> getContentLiveData() {
        return contentLiveData;
    }

    public WalletNoticeViewModel(@NonNull Application application) {
        super(application);
        EventBus.getDefault().register(this);
    }

    public MutableLiveData<ConvSnapshot> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * offset is the number of items the caller already shows; the snapshot built here carries
     * position 2, so the activity prepends it.
     */
    public void loadOlderMessages(String crId, int offset) {
        Observable.just(crId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(String s) throws Exception {
                        // Runs on the io scheduler because of the observeOn before it; the
                        // subscribeOn thread only emits crId.
                        return getConvDao().getConvContents(s, 10, offset);
                    }
                })
                .map(new Function<List<ConvContent>, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(List<ConvContent> list) throws Exception {
                        ConvContentHelper.sortByTime(list);
                        // The list passed on is the same object given to sortByTime, so any
                        // reordering by sortByTime has to happen in place.
                        return list;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<List<ConvContent>, ConvSnapshot>() {
                    @Override
                    public ConvSnapshot apply(List<ConvContent> list) throws Exception {
                        ConvSnapshot convSnapshot = new ConvSnapshot();
                        convSnapshot.setPosition(2);
                        convSnapshot.setContents(list);
                        return convSnapshot;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvSnapshot>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Handing the Disposable to getDisposables ties this subscription to the
                        // ViewModel's disposable collection.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(@NonNull ConvSnapshot convSnapshot) {
                        // setValue is only allowed on the main thread, which the
                        // observeOn(mainThread) above provides.
                        getResultLiveData().setValue(convSnapshot);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void loadLatestMessages(String crId) {
        Observable.just(crId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(String s) throws Exception {
                        // Same query as loadOlderMessages, with offset 0.
                        return getConvDao().getConvContents(s, 10, 0);
                    }
                })
                .map(new Function<List<ConvContent>, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(List<ConvContent> list) throws Exception {
                        ConvContentHelper.sortByTime(list);
                        return list;
                    }
                })
                .map(new Function<List<ConvContent>, ConvSnapshot>() {
                    @Override
                    public ConvSnapshot apply(List<ConvContent> list) throws Exception {
                        ConvSnapshot convSnapshot = new ConvSnapshot();
                        // Position 1 makes the activity replace its list and scroll to the end.
                        convSnapshot.setPosition(1);
                        convSnapshot.setContents(list);
                        return convSnapshot;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ConvSnapshot, ConvSnapshot>() {
                    @Override 
                    public ConvSnapshot apply(ConvSnapshot defaultSubscriber) throws Exception {
                        // mark the conversation read up to the last loaded content
                        if (!defaultSubscriber.getContents().isEmpty()){
                            // After sortByTime this is the list's last element; its crId and time
                            // bound which contents get the read status.
                            ConvContent convContent = (ConvContent) defaultSubscriber.getContents().get(defaultSubscriber
                                    .getContents()
                                    .size() - 1);
                            // Only a positive return copies the crId into the title. Here the
                            // title serves as the flag that tells the next step the record needs
                            // its unread count cleared.
                            if (getConvDao()
                                    .setConvContentReadStatus(1, 0,
                                            convContent.getCrId(), convContent.getTime()) > 0) {
                                defaultSubscriber.setTitle(convContent.getCrId());
                            }
                        }
                        return defaultSubscriber;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<ConvSnapshot, ConvSnapshot>() {
                    @Override
                    public ConvSnapshot apply(ConvSnapshot defaultSubscriber) throws Exception {
                        // An empty title means nothing was marked read, so the unread count and
                        // listeners are left alone.
                        if (!TextUtils.isEmpty(defaultSubscriber.getTitle())) {
                            getConvDao().setConvRecordUnReadCount(0, defaultSubscriber.getTitle());
                            // Posted after the DAO update, so subscribers that read the record see
                            // the cleared count.
                            EventBus.getDefault().post(new EventConvRecordChange());
                        }
                        return defaultSubscriber;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvSnapshot>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ConvSnapshot convSnapshot) {
                        getResultLiveData().setValue(convSnapshot);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Pairs with the register in the constructor; without it EventBus would keep a reference
        // to this ViewModel.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One holder is reused for every event: count 1 marks a value the activity has not yet
     * consumed, and each event adds to the same contents list.
     */
    public final ConvContentHolder noticeState = new ConvContentHolder();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendConvState(EventUINotice event) {
        noticeState.setCount(1);
        noticeState.getContents().add(event.getConvContent());
        contentLiveData.setValue(noticeState);
    }
}
