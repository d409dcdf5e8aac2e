/*
 * Runs the local content search behind the search screen and publishes each outcome as a
 * SearchResult. The constructor starts loadGroups, which caches the server's group list; search
 * matches group names against that cache. search runs a four-stage RxJava chain. It queries
 * matching contacts and messages, groups the messages by conversation and pulls out friend uids
 * and group ids, loads those friends and groups, then assembles contact, group and record items.
 * Each new search disposes the previous one, and onCleared disposes the last.
 */
package com.tellara.keepchat.ui.book.search;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import json.GsonHelper;

import search.SearchResult;
import search.SearchCandidates;
import search.SearchItem;

public class ContentSearchViewModel extends BaseViewModel {

    public final MutableLiveData<SearchResult> results = new MutableLiveData<>();

    /**
     * Subscription of the running search. It is replaced in onSubscribe and disposed by the next
     * search call and by onCleared.
     */
    public Disposable disposable;

    /**
     * Group list from the server. It stays null until loadGroups succeeds, is written on the main
     * thread, and is read by the final assembly stage of search.
     */
    public List<GroupBean> groups;

    public MutableLiveData<SearchResult> getResults() {
        return results;
    }

    public ContentSearchViewModel(@NonNull Application application) {
        super(application);
        // Until this load succeeds, search produces no group-name rows.
        loadGroups();
    }

    public void loadGroups() {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<List<GroupBean>>>() {
                    @Override
                    public ObservableSource<List<GroupBean>> apply(String s) throws Exception {
                        return ApiRequests.getGroupList(getToken()).observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<List<GroupBean>>, List<GroupBean>>() {
                                    @Override
                                    public List<GroupBean> apply(BaseBean<List<GroupBean>> listBaseBean) throws Exception {
                                        return ApiErrorHandler.unwrapData(getContext(), listBaseBean);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GroupBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<GroupBean> list) {
                        // The list is only cached here, not published to observers.
                        groups = list;
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e, R.string.net_key_6);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void search(CharSequence text) {
        // Disposing the previous chain stops its onNext, so an older, slower query cannot
        // overwrite the results for a newer keyword.
        if (disposable != null) {
            disposable.dispose();
        }
        Observable.just(text)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<CharSequence, SearchCandidates>() {
                    @Override
                    public SearchCandidates apply(CharSequence charSequence) throws Exception {
                        // Stage one reads, from the local DAO on the io scheduler, the contacts
                        // matching the keyword for the current uid and the messages containing it.
                        SearchCandidates params = new SearchCandidates();
                        params.setKeyword(charSequence);
                        params.setFriends(getConvDao().queryConvFriends(getUid(), charSequence.toString()));
                        params.setContents(getConvDao().queryConvContent(charSequence.toString(), 1));
                        return params;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<SearchCandidates, SearchCandidates>() {
                    @Override
                    public SearchCandidates apply(SearchCandidates params) throws Exception {
                        // group matching messages by conversation
                        ArrayMap<String, SearchItem> map = new ArrayMap<>();
                        // Messages that share a crId end up in one type-1 item, whose first
                        // content is the first one returned for that conversation. For example,
                        // three hits in one chat give one item with three contents.
                        for (ConvContent content : params.getContents()) {
                            SearchItem item = map.get(content.getCrId());
                            if (item == null) {
                                item = new SearchItem();
                                item.setType(1);
                                List<ConvContent> list = new ArrayList<>();
                                list.add(content);
                                item.setContents(list);
                                map.put(content.getCrId(), item);
                            } else {
                                item.getContents().add(content);
                            }
                        }
                        params.setRecordMap(map);
                        List<String> fUids = new ArrayList<>();
                        List<Long> gIds = new ArrayList<>();
                        // The conversation id encodes the peer. A single-chat id such as "u1&u7"
                        // yields the friend uid "u7", and a group-chat id such as "u1#42" yields
                        // the group id 42.
                        for (Map.Entry<String, SearchItem> entry : map.entrySet()) {
                            ConvContent content = entry.getValue().getContents().get(0);
                            if (content.getChatType() == 1) {
                                String[] fArr = content.getCrId().split("&");
                                String fUid = fArr[1];
                                fUids.add(fUid);
                            } else if (content.getChatType() == 2) {
                                String[] fArr = content.getCrId().split("#");
                                Long gId = Long.parseLong(fArr[1]);
                                gIds.add(gId);
                            }
                        }
                        params.setFriendUids(fUids);
                        params.setGroupIds(gIds);
                        return params;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<SearchCandidates, SearchCandidates>() {
                    @Override
                    public SearchCandidates apply(SearchCandidates params) throws Exception {
                        // Stage three loads the friend and group rows for the extracted ids, so
                        // record items can show a name and avatar.
                        List<ConvFriend> convFriendList = getConvDao().getConvFriendForUids(getUid(), params.getFriendUids().toArray(new String[params.getFriendUids().size()]));
                        params.setRecordFriends(convFriendList);
                        List<ConvGroup> convGroupList = getConvDao().getConvGroupForGroupIds(params.getGroupIds().toArray(new Long[params.getGroupIds().size()]));
                        params.setRecordGroups(convGroupList);
                        return params;
                    }
                }).observeOn(Schedulers.newThread())
                .map(new Function<SearchCandidates, List<SearchItem>>() {
                    @Override
                    public List<SearchItem> apply(SearchCandidates params) throws Exception {
                        List<SearchItem> items = new ArrayList<>();
                        // Stage four orders the list as contacts, then name-matched groups, then
                        // records. This keeps each type in one run, which the adapter's section
                        // headers rely on.
                        for (ConvFriend friend : params.getFriends()) {
                            SearchItem item = new SearchItem();
                            item.setType(0);
                            item.setFriend(friend);
                            items.add(item);
                        }
                        if (groups != null) {
                            for (GroupBean group : groups) {
                                // Group names match as case-insensitive substrings against the
                                // cached server list, not the local database.
                                if (group.getName().toUpperCase().contains(params.getKeyword().toString().toUpperCase())) {
                                    SearchItem item = new SearchItem();
                                    item.setType(2);
                                    // The server bean becomes a ConvGroup through a JSON round
                                    // trip, which copies the fields that share names. The id is
                                    // then set explicitly from getId.
                                    ConvGroup convGroup = GsonHelper.fromJson2(
                                            GsonHelper.toJson2(group, false)
                                            , ConvGroup.class, false);
                                    convGroup.setGroup_id(group.getId());
                                    item.setGroup(convGroup);
                                    items.add(item);
                                }
                            }
                        }
                        for (ConvFriend friend : params.getRecordFriends()) {
                            // The key is rebuilt in the same uid&peer form as the message crId. A
                            // friend row with no matching entry adds nothing.
                            String crId = getUid() + "&" + friend.getUid();
                            SearchItem item = params.getRecordMap().get(crId);
                            if (item != null) {
                                item.setFriend(friend);
                                items.add(item);
                            }
                        }
                        for (ConvGroup group : params.getRecordGroups()) {
                            // Group records are keyed as uid#groupId, matching the single-chat
                            // lookup above.
                            String crId = getUid() + "#" + group.getGroup_id();
                            SearchItem item = params.getRecordMap().get(crId);
                            if (item != null) {
                                item.setGroup(group);
                                items.add(item);
                            }
                        }
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<SearchItem> searchItems) {
                        // The text comes from this call, so each result carries the keyword it was
                        // computed for.
                        results.setValue(new SearchResult(text.toString(), searchItems));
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
        // Stops a search still in flight when the view model is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
