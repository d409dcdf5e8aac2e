/*
 * Runs the conversation message search off the main thread and publishes each result on a LiveData
 * that the activity observes. A query reads the chat DAO with a conversation key made of the
 * session token, "&" and the conversation id. The rows are then wrapped with their keyword in a
 * SearchResult, so a result never loses track of the query it answers. Only the latest
 * subscription is kept in disposable, which the activity also disposes when the search box is
 * cleared.
 */
package com.tellara.keepchat.ui2.im;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import app.schedule.RxSchedulers;
import search.SearchResult;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.room.ConvContent;

import java.util.List;

public class ImSingleSearchViewModel extends BaseViewModel {
    public final MutableLiveData<SearchResult> searchResultLiveData = new MutableLiveData<>();
    /**
     * Holds the latest search subscription, or null before the first search.
     */
    public Disposable disposable;

    public ImSingleSearchViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<SearchResult> getSearchResult() {
        return searchResultLiveData;
    }

    public void searchConversation(String convId, String keyword) {
        // Subscription starts on a new thread, but the observeOn that follows moves the DAO query
        // onto the io scheduler.
        Observable.just(keyword)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(String keyword) throws Exception {
                        // For session token u1 and conversation 42, the key passed to the DAO is
                        // "u1&42".
                        return getChatDao().queryConvContent(getSessionToken() + "&" + convId, keyword, 1);
                    }
                })
                .map(new Function<List<ConvContent>, SearchResult>() {
                    @Override
                    public SearchResult apply(List<ConvContent> convContents) throws Exception {
                        // The keyword is taken from the method argument, which equals the value
                        // the chain started with.
                        return new SearchResult(keyword, convContents);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A new search disposes the previous one, so only the latest subscription
                        // is held, and onCleared disposes just that one.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(SearchResult result) {
                        // setValue is legal here because the preceding observeOn delivers onNext
                        // on the main thread.
                        searchResultLiveData.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes only the latest search; earlier ones were already disposed when each newer
        // search subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
