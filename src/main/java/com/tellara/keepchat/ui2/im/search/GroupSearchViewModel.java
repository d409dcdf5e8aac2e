/*
 * Holds the group list for the group search screen and filters it by name. loadGroups parses the
 * JSON list once on a background thread and stores it in groups. filterGroups then runs each query
 * on a new thread and publishes a SearchResult on the main thread through searchResults.
 * searchTask keeps the latest filter subscription, so a newer query disposes the older one, and
 * onCleared disposes it too.
 */
package com.tellara.keepchat.ui2.im.search;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.conv.GroupBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import json.GsonHelper;

import search.SearchResult;

public class GroupSearchViewModel extends BaseViewModel
{

    public final MutableLiveData<SearchResult> searchResults = new MutableLiveData<>();
    /**
     * Written from a background thread in loadGroups and read by filter runs. It stays null until
     * parsing finishes.
     */
    public List<GroupBean> groups;
    public Disposable searchTask;

    public GroupSearchViewModel(@NonNull Application application)
    {
        super(application);
    }

    public MutableLiveData<SearchResult> getSearchResults()
    {
        return searchResults;
    }

    public void loadGroups(String data)
    {
        Observable.just(data)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, List<GroupBean>>()
                {
                    @Override
                    public List<GroupBean> apply(String s) throws Exception
                    {
                        // Unchecked cast to the list type given by the TypeToken. A parse error
                        // ends in onError and leaves groups null.
                        return (List<GroupBean>) GsonHelper.fromJsonType(s, (new TypeToken<List<GroupBean>>()
                        {
                        }).getType(), false);
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<List<GroupBean>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<GroupBean> groupBeans)
                    {
                        // Assigned on the newThread scheduler, not on the main thread.
                        groups = groupBeans;
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    public void filterGroups(CharSequence constraint)
    {
        if (groups == null)
        {
            // Queries typed before loadGroups has finished are dropped, not queued.
            return;
        }
        if (searchTask != null)
        {
            // Disposing the earlier run stops its result from reaching searchResults, so a slow
            // older query cannot overwrite a newer one.
            searchTask.dispose();
        }
        Observable.just(constraint)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<CharSequence, SearchResult>()
                {
                    @Override
                    public SearchResult apply(CharSequence filter) throws Exception
                    {
                        List<GroupBean> filteredItems = new ArrayList<>();
                        // An empty query yields an empty list rather than all groups, so clearing
                        // the box clears the results.
                        if (!TextUtils.isEmpty(filter))
                        {
                            for (GroupBean friend : groups)
                            {
                                // This is a plain, case-sensitive substring match. "Dev" matches
                                // "Dev Team" but not "dev team".
                                if (friend.getName().contains(filter))
                                {
                                    filteredItems.add(friend);
                                }
                            }
                        }
                        return new SearchResult(filter, filteredItems);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchResult>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Stored so that the next filterGroups call or onCleared can dispose it.
                        searchTask = d;
                    }

                    @Override
                    public void onNext(SearchResult results)
                    {
                        searchResults.setValue(results);
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    @Override
    public void onCleared()
    {
        super.onCleared();
        if (searchTask != null)
        {
            searchTask.dispose();
        }
    }
}
