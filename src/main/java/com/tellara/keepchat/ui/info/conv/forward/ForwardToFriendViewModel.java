/*
 * Supplies the data for a forward or select screen. A family of loaders fills the shared friends
 * LiveData with FriendBean rows, built from local DAO queries or from JSON. Two send methods build
 * outgoing ConvContent rows, store them and hand copies to EventBus subscribers, then publish
 * through convContents the rows that belong to a given conversation. loadByType maps integer codes
 * 1 to 11 onto the loaders, and both send methods stamp each outgoing message through
 * newContentFor. Every pipeline is an RxJava chain that parses or queries on newThread or io
 * schedulers, calls setValue on the main thread and registers its Disposable with
 * getDisposables().
 */
package com.tellara.keepchat.ui.info.conv.forward;

import app.util.DateUtils;
import app.util.MediaSaver;
import app.util.RandomStrings;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventSendConvContent;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import filetype.FileTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择好友视图模型
 */
public class ForwardToFriendViewModel extends BaseViewModel {

    /**
     * Shared output of every loader below. Each one calls setValue with a complete new list, so if
     * two loads overlap, the one that finishes last decides what observers see.
     */
    public final MutableLiveData<List<FriendBean>> friends = new MutableLiveData<>();
    /**
     * Filled by forwardToFriends and sendForwardMessages with only the new messages whose crId
     * equals the crId passed in. Messages for other conversations are stored and sent but not
     * published here.
     */
    public final MutableLiveData<List<ConvContent>> convContents = new MutableLiveData<>();

    public ForwardToFriendViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<ConvContent>> getConvContents() {
        return convContents;
    }

    /**
     * Builds an unsent outgoing message from the current user to toId: read status 1, send status
     * 0, offline 0, view type 1, with nickname and avatar from getUserInfo(). chatType 1 puts an
     * ampersand in crId and any other value a hash. forwardToFriends builds its ConvRecord keys
     * with the same separators, so the two must stay in step.
     */
    public final ConvContent newContentFor(String toId, int chatType){
        ConvContent content = new ConvContent();
        content.setChatType(chatType);
        // The id has the form <eight random chars>_<current millis>_<eight random chars>. The time
        // field reads the clock a second time, so it may differ slightly from the millis embedded
        // in the id.
        content.setMsgId(RandomStrings.randomString(8) + "_" + DateUtils.currentTimeMillis() + "_" + RandomStrings.randomString(8));
        content.setTime(DateUtils.currentTimeMillis());
        content.setOffline(0);
        content.setToId(toId);
        content.setFromId(getUid());
        content.setReadStatus(1);
        content.setSendStatus(0);
        // Example: own uid 100 and toId 200 give 100&200 for chatType 1 and 100#200 for chatType
        // 2. A message to oneself with chatType 1 yields 100&100, the selfCrId that both send
        // paths keep out of the send event.
        content.setCrId(getUid()+ (chatType==1?"&":"#")+toId);

        content.setNickname(getUserInfo().getNickname());
        content.setAvatar(getUserInfo().getAvatar());
        content.setViewType(1);
        // Sender identity travels in extdata under fromUserName and, only when mGetAvatar() is
        // non-empty, fromUserIcon. forwardToFriends copies exactly these keys onto each forwarded
        // message's own extdata.
        JSONObject extdataJsonObject = new JSONObject();
        try {
            extdataJsonObject.put("fromUserName", getUserInfo().getNickname());
            String mGetAvatar = getUserInfo().mGetAvatar();
            if (!TextUtils.isEmpty(mGetAvatar)) {
                extdataJsonObject.put("fromUserIcon", mGetAvatar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.setExtdata(extdataJsonObject.toString());
        return content;
    }
    /**
     * 转发消息
     * @param oldCrId 操作的conv的id
     * @param extdata 待转发消息列表的JSON
     * @param leaveConText 留言
     * @param chooseList 选择的好友
     * @param isTranslate 是否翻译
     */
    public void forwardToFriends(String oldCrId,String extdata,String leaveConText,List<FriendBean> chooseList, boolean isTranslate){
        showLoading(R.string.wallet_key_67);
        // Three background stages run in order. First, per-recipient copies are built on a new
        // thread. Second, files are copied and records and messages are written on io. Third,
        // results are split and events posted on a new thread. The Observer then publishes on the
        // main thread and calls hideLoading in onComplete.
        Observable.just(extdata)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, ArrayMap<String, FriendBean>>() {
                    @Override
                    public ArrayMap<String, FriendBean> apply(String s) throws Exception {
                        // extdata must be a JSON array of ConvContent; a parse failure ends the
                        // chain in onError.
                        List<ConvContent> conversations = (List<ConvContent>) GsonHelper.fromJsonType(s, new TypeToken<List<ConvContent>>() {
                        }.getType(), false);
                        // A non-empty leave text becomes an extra type 1 message at index 0, so
                        // recipients get it before the forwarded items. It carries no extdata, so
                        // its copies keep the sender JSON from newContentFor unchanged.
                        if (!TextUtils.isEmpty(leaveConText)){
                            ConvContent convContent = new ConvContent();
                            convContent.setContent(leaveConText);
                            convContent.setType(1);
                            conversations.add(0, convContent);
                        }
                        ArrayMap<String, FriendBean> map = new ArrayMap<>();
                        // Every source message is cloned once per recipient, so 3 recipients and 4
                        // messages produce 12 new rows, each with its own msgId and time.
                        for (FriendBean friendBean : chooseList) {

                            List<ConvContent> crConvContents = new ArrayList<>();
                            for (ConvContent conv : conversations) {
                                //产生新的conv
                                ConvContent convContent = newContentFor(friendBean.getUid(), friendBean.getFriendType()==1? 2:1);
                                convContent.setContent(conv.getContent());
                                convContent.setType(conv.getType());

                                if (!TextUtils.isEmpty(conv.getExtdata())) {
                                    // The source extdata is kept whole and only the sender keys
                                    // are overwritten, so other keys from the source survive while
                                    // the copy names the current user as sender. Malformed source
                                    // extdata throws JSONException and ends the chain in onError.
                                    JSONObject oldExtdata = new JSONObject(conv.getExtdata());
                                    JSONObject newExtdata = new JSONObject(convContent.getExtdata());
                                    oldExtdata.put("fromUserName", newExtdata.getString("fromUserName"));
                                    if (newExtdata.has("fromUserIcon")) {
                                        oldExtdata.put("fromUserIcon", newExtdata.getString("fromUserIcon"));
                                    }
                                    convContent.setExtdata(oldExtdata.toString());
                                    // This applies to text messages only. When isTranslate is set
                                    // and the source extdata has an isTranslate key, the forwarded
                                    // text becomes translateText. getString throws if
                                    // translateText is absent, which sends the chain to onError.
                                    if (convContent.getType()==1 && isTranslate && oldExtdata.has("isTranslate")) {
                                        convContent.setContent(oldExtdata.getString("translateText"));
                                    }
                                }
                                crConvContents.add(convContent);
                            }
                            // The separator rule here is the same one newContentFor applied
                            // through chatType, so the map key equals the crId on every copy in
                            // crConvContents.
                            String crId = getUid() + (friendBean.getFriendType() == 1 ? "#" : "&") + friendBean.getUid();
                            //crId 转发到这个人
                            friendBean.setForwardConvContents(crConvContents);
                            // ArrayMap keeps one entry per crId. If chooseList holds the same
                            // recipient twice, the later put replaces the earlier entry, and only
                            // that bean's list is stored and sent.
                            map.put(crId,friendBean);
                        }

                        return map;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ArrayMap<String, FriendBean>, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(ArrayMap<String, FriendBean> stringFriendBeanArrayMap) throws Exception {
                        // Runs on io because it copies files and reads and writes through the DAO.
                        KeepChatDao keepChatDao = getDao();
                        List<ConvContent> convContentList = new ArrayList<>();
                        Set<Map.Entry<String, FriendBean>> entries = stringFriendBeanArrayMap.entrySet();
                        for (Map.Entry<String, FriendBean> entry : entries) {
                            FriendBean value = entry.getValue();
                            for (ConvContent convContent : value.getForwardConvContents()) {
                                // Only file-type messages whose fileDownloadStatus is 1 get a
                                // fresh local copy. When copyContentFile returns null, the message
                                // keeps its original content.
                                if (FileTypeUtil.isFileType(convContent.getType())
                                        && convContent.getFileDownloadStatus() == 1) {
                                    File file = MediaSaver.copyContentFile(getContext(), convContent);
                                    if (file != null) {
                                        convContent.setContent(file.getAbsolutePath());
                                        convContent.setFileDownloadStatus(1);
                                    }
                                }
                                convContentList.add(convContent);
                            }
                            // The record summary comes from the last message in this recipient's
                            // list, i.e. the last forwarded item. With an empty source list and no
                            // leave text, every list is empty and get(-1) throws
                            // IndexOutOfBoundsException before any row is written, so the chain
                            // goes to onError.
                            ConvContent last = value.getForwardConvContents().get(value.getForwardConvContents().size() - 1);
                            String crId = entry.getKey();
                            // An existing ConvRecord only has its last-message fields and time
                            // refreshed; its unread count, name and avatar stay as stored.
                            ConvRecord conversation = keepChatDao.getConvRecordForCrId(crId);
                            if (conversation != null) {
                                //之前存在
                                conversation.setLastType(last.getType());
                                conversation.setLastContent(last.getContent());
                                conversation.setTime(last.getTime());
                                conversation.setLastConvContentMsgId(last.getMsgId());
                                keepChatDao.updateConvRecord(conversation);
                            } else {
                                //创建新的conv
                                //这里需要手动创建一条新的conv
                                ConvRecord conv = new ConvRecord();
                                conv.setCrId(last.getCrId());
                                conv.setConvAvatar(value.getAvatar());
                                conv.setConvName(value.getShowName());
                                conv.setUnReadCount(0);
                                conv.setTime(last.getTime());
                                conv.setChatType(last.getChatType());
                                conv.setLastContent(last.getContent());
                                conv.setLastConvContentMsgId(last.getMsgId());
                                conv.setLastType(last.getType());
                                conv.setConvId(last.getToId());
                                conv.setUid(last.getFromId());
                                keepChatDao.insertConvRecord(conv);
                            }
                        }
                        // All rows for all recipients go in a single insert after the loop. The
                        // ConvRecords are therefore written before the messages they point to
                        // through lastConvContentMsgId.
                        keepChatDao.insertConvContent(convContentList.toArray(new ConvContent[convContentList.size()]));
                        return convContentList;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<List<ConvContent>, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(List<ConvContent> convContents) throws Exception {
                        List<ConvContent> result = new ArrayList<>();
                        List<ConvContent> sendList = new ArrayList<>();
                        // This is the own uid twice joined by an ampersand, e.g. 100&100. Messages
                        // forwarded to oneself are stored but never handed to the send event.
                        String selfCrId = getUid() + "&" + getUid();
                        for (ConvContent calc : convContents) {
                            // Only messages whose crId equals oldCrId, the conversation being
                            // operated on, are returned for convContents.
                            if (TextUtils.equals(calc.getCrId(), oldCrId)) {
                                result.add(calc);
                            }
                            if (!TextUtils.equals(calc.getCrId(),selfCrId)){
                                // A Gson round trip gives each queued message its own object, so
                                // the EventSendConvContent subscriber and the rows published
                                // through convContents never share an instance.
                                ConvContent copy = GsonHelper.fromJson2(GsonHelper.toJson2(calc, false), ConvContent.class, false);
                                sendList.add(copy);
                            }
                        }
                        if (!sendList.isEmpty()){
                            EventBus.getDefault().post(new EventSendConvContent(1 , sendList));
                        }
                        // Posted after the send event and whether or not anything was queued, so
                        // listeners are told even when every message went to oneself.
                        EventBus.getDefault().post(new EventConvRecordChange());
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {


                    @Override
                    public void onNext(List<ConvContent> convContents) {
                        // setValue must run on the main thread, which the preceding observeOn
                        // provides.
                        getConvContentsOf(ForwardToFriendViewModel.this).setValue(convContents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from any of the three stages lands here, with wallet_key_44
                        // as the message resource.
                        handleError(e,R.string.wallet_key_44,null,0);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the Disposable container from
                        // BaseViewModel; every chain in this class does the same.
                        getDisposables().add(d);
                    }
                });
    }

    /**
     * 获取好友加载的用户列表
     */
    public MutableLiveData<List<FriendBean>> getFriends() {
        return friends;
    }

    /**
     * Parses a JSON array of FriendBean on a new thread and publishes it unsorted and without any
     * pseudo-entry. Parse failures reach the empty onError, so friends keeps its previous value.
     */
    public final void loadFriendsFromJson(String json){
        Observable.just(json)
                .subscribeOn(Schedulers.newThread())
                .map((j)->(List<FriendBean>) GsonHelper.fromJsonType(json,new TypeToken<List<FriendBean>>(){}.getType(),false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> friendBeans) {
                        getFriendsOf(ForwardToFriendViewModel.this).setValue(friendBeans);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //最近联系人
    public final void loadConvFriends(String crId){
        // Merges the current user's friends from getConvFriendForUid, called with an empty second
        // argument, with the groups returned for group id 0. Each group becomes a ConvFriend whose
        // uid is the group id.
        Observable.just(crId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map((c)->{
                    KeepChatDao keepChatDao = getDao();
                    List<ConvFriend> convFriends = keepChatDao.getConvFriendForUid(getUid(),"");
                    List<ConvGroup> lastGroup = keepChatDao.getConvGroupForGroupId(0L);
                    for (ConvGroup group : lastGroup) {
                        ConvFriend convFriend = new ConvFriend();
                        // forwardToFriends turns friendType 1 into chatType 2, so a group picked
                        // from this list gets a hash-separated crId.
                        convFriend.setFriendType(1);
                        convFriend.setUid(String.valueOf(group.getGroup_id()));
                        convFriend.setAvatar(group.getAvatar());
                        convFriend.setNickname(group.getName());
                        convFriends.add(convFriend);
                    }
                    return convFriends;
                })
                .observeOn(Schedulers.newThread())
                .map((s)->{
                    // Serialising the ConvFriend list and reading it back as FriendBean converts
                    // between the two types by JSON field name. Collections.sort then applies
                    // FriendBean's own ordering.
                    List<FriendBean> friendBeans = (List<FriendBean>) GsonHelper.fromJsonType(GsonHelper.toJson2(s, false), new TypeToken<List<FriendBean>>() {
                    }.getType(), false);
                    Collections.sort(friendBeans);
                    return friendBeans;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> data) {
                        getFriendsOf(ForwardToFriendViewModel.this).setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //获取 非群成员的 好友
    public final void loadFriendsExcludingGroup(String groupId){
        // Collects every local member id of the group, loads the friends whose uid is not among
        // them, sorts them and prepends one pseudo-entry.
        Observable.just(groupId).observeOn(Schedulers.newThread())
                //查出该群本地所有成员
                .observeOn(Schedulers.io())
                .map((g)->{
                    KeepChatDao keepChatDao = getDao();
                    // groupId must parse as a long. Otherwise NumberFormatException ends the chain
                    // in onError, which only prints the trace.
                    return keepChatDao.getConvGroupUsersNotIn(Long.parseLong(g));
                })
                //得到群成员ID
                .observeOn(Schedulers.newThread())
                .map((l)->{
                    String[] ids = new String[l.size()];
                    for (int idx = 0;idx < l.size(); idx++){
                        // Ids become strings so they can be compared with ConvFriend uids; e.g.
                        // user_id 42 becomes 42.
                        ids[idx] = String.valueOf(l.get(idx).getUser_id());
                    }
                    return ids;
                })
                //查出不在这些群成员ID中的好友
                .flatMap((g)->Observable.just(g)
                    .subscribeOn(Schedulers.io())
                    .map((ids)->{
                        KeepChatDao keepChatDao = getDao();
                        // The whole id array goes to one exclusion query on io.
                        return keepChatDao.getConvFriendNotInUid(getUid(), ids);
                    })
                    //查询失败时改为在内存中排除群成员
                    .onErrorResumeNext((Throwable t)->
                            Observable.just(g)
                                    .subscribeOn(Schedulers.newThread())
                                    .map((ids)->{
                                        KeepChatDao keepChatDao = getDao();
                                        List<String> uids = Arrays.asList(ids);
                                        // All of the current user's friends are loaded and those
                                        // whose uid appears in ids are removed. Arrays.asList
                                        // gives a fixed-size view whose contains is a linear scan,
                                        // so the cost grows with friends times members.
                                        List<ConvFriend> convFriendNotInUid = keepChatDao.getConvFriendNotInUid(getUid());
                                        Iterator<ConvFriend> iterator = convFriendNotInUid.iterator();
                                        while (iterator.hasNext()){
                                            ConvFriend next = iterator.next();
                                            if (uids.contains(next.getUid())){
                                                iterator.remove();
                                            }
                                        }
                                        return convFriendNotInUid;
                                    })
                    )
                )
                .observeOn(Schedulers.newThread())
                .map((s)->{
                        List<FriendBean> friendBeans = (List<FriendBean>) GsonHelper.fromJsonType(GsonHelper.toJson2(s, false), new TypeToken<List<FriendBean>>() {
                        }.getType(), false);
                        Collections.sort(friendBeans);
                        // The pseudo-entry with friendType 3 and the sxw_key_247 string as
                        // nickname is added after sorting, so it always sits at index 0.
                        FriendBean fiendBean = new FriendBean();
                        fiendBean.setFriendType(3);
                        fiendBean.setNickname(getString(R.string.sxw_key_247));
                        friendBeans.add(0,fiendBean);
                        return friendBeans;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> data) {
                        getFriendsOf(ForwardToFriendViewModel.this).setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //获取全体好友
    public final void loadFriendsExcept(String except){

        // Loads the current user's friends whose uid is not except, sorts them and prepends the
        // same friendType 3 pseudo-entry. loadByType passes the own uid for code 2 and an empty
        // string for code 3.
        Observable.just(except)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map((uids)->getDao().getConvFriendNotInUid(getUid(),uids))
                .observeOn(Schedulers.newThread())
                .map((s)->{
                    List<FriendBean> friendBeans = (List<FriendBean>) GsonHelper.fromJsonType(GsonHelper.toJson2(s, false), new TypeToken<List<FriendBean>>() {
                    }.getType(), false);
                    Collections.sort(friendBeans);
                    FriendBean fiendBean = new FriendBean();
                    fiendBean.setFriendType(3);
                    fiendBean.setNickname(getString(R.string.sxw_key_247));
                    friendBeans.add(0,fiendBean);
                    return friendBeans;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> data) {
                        getFriendsOf(ForwardToFriendViewModel.this).setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //获取群聊人员
    public final void loadGroupMemberCandidates(String groupId, String currentUserId, boolean includeSelf){
        // Lists group members other than currentUserId, copying name, avatar, uid and is_ban_chat
        // into FriendBeans. Both ids must parse as longs, and with includeSelf true the friendType
        // 3 pseudo-entry goes first.
        Observable.just(groupId).subscribeOn(Schedulers.newThread())
                //查出该群本地所有成员
                .observeOn(Schedulers.io())
                .map((g)-> {
                    KeepChatDao keepChatDao = getDao();
                    return keepChatDao.getConvGroupUsersNotIn(Long.parseLong(g),Long.parseLong(currentUserId));
                })
                .observeOn(Schedulers.newThread())
                .map((s)->{
                    List<FriendBean> users = new ArrayList<>();
                    for (ConvGroupUser calc : s){
                        FriendBean friendBean = new FriendBean();
                        friendBean.setNickname(calc.mGetShowName());
                        friendBean.setAvatar(calc.getAvatar());
                        friendBean.setUid(String.valueOf(calc.getUser_id()));
                        friendBean.setIs_ban_chat(calc.getIs_ban_chat());
                        users.add(friendBean);
                    }
                    Collections.sort(users);
                    if (includeSelf){
                        FriendBean fiendBean = new FriendBean();
                        fiendBean.setFriendType(3);
                        fiendBean.setNickname(getString(R.string.sxw_key_247));
                        users.add(0,fiendBean);
                    }
                    return users;
                })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> data) {
                        getFriendsOf(ForwardToFriendViewModel.this).setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    //除自己外的群成员，群主或管理员时额外附带全体选项
    public final void loadGroupManagers(String groupId,String currentUserId) {
        // Lists the other group members as friendType 1 entries. When the current user owns the
        // group or has is_group_manager 1 in it, a pseudo-entry with uid -1 and friendType 4 is
        // put at index 0.
        Observable.just(groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap((gid)->{
                    KeepChatDao keepChatDao = getDao();
                    // If the lookup yields null, getOwner_uid throws, and the empty onError leaves
                    // friends unchanged.
                    ConvGroup convGroup = keepChatDao.mGetConvGroupForGroupId(Long.parseLong(gid));
                    boolean isManager = TextUtils.equals(convGroup.getOwner_uid(), getUid());
                    if (!isManager) {
                        ConvGroupUser convGroupUserForUid = keepChatDao.getConvGroupUserForUid(Long.parseLong(gid), Long.parseLong(getUid()));
                        isManager = convGroupUserForUid != null && convGroupUserForUid.getIs_group_manager() == 1;
                    }
                    boolean finalIsManager = isManager;
                   // Observable.just evaluates its argument at once, so the member query runs
                   // inside this flatMap on the io thread, before the inner chain is subscribed.
                   return Observable.just(keepChatDao.getConvGroupUsersNotIn(Long.parseLong(gid), Long.parseLong(getUid())))
                            .subscribeOn(Schedulers.newThread())
                            .map((g)->{
                                List<FriendBean> users = new ArrayList<>();
                                for (ConvGroupUser calc : g){
                                    FriendBean friendBean = new FriendBean();
                                    friendBean.setNickname(calc.mGetShowName());
                                    friendBean.setAvatar(calc.getAvatar());
                                    friendBean.setUid(String.valueOf(calc.getUser_id()));
                                    friendBean.setFriendType(1);
                                    users.add(friendBean);
                                }
                                Collections.sort(users);
                                if (finalIsManager) {
                                    FriendBean fiendBean = new FriendBean();
                                    fiendBean.setUid("-1");
                                    fiendBean.setNickname(getString(R.string.sxw_key_247));
                                    fiendBean.setFriendType(4);
                                    users.add(0, fiendBean);
                                }
                                return users;
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> data) {
                        getFriendsOf(ForwardToFriendViewModel.this).setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    //非管理员的群成员（排除群主，非群主时也排除自己），群主时额外附带群的禁言状态
    public final void loadGroupMuteCandidates(String groupId,String currentUserId) {
        Observable.just(groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap((gid)->{
                    KeepChatDao keepChatDao = getDao();
                    ConvGroup convGroup = keepChatDao.mGetConvGroupForGroupId(Long.parseLong(gid));
                    boolean isOwner = TextUtils.equals(convGroup.getOwner_uid(), getUid());
                    List<ConvGroupUser> members;
                    // For the owner, the list holds the non-manager members except the owner. For
                    // anyone else, it holds the non-manager members except both the owner and the
                    // current user, passed as a Long array.
                    if (isOwner) {
                        members = keepChatDao.getConvGroupManagerForIsGroupManager(convGroup.getGroup_id(), 0,
                                Long.parseLong(convGroup.getOwner_uid()));
                    } else {
                        Long[] excludedUids = {Long.parseLong(convGroup.getOwner_uid()), Long.parseLong(getUid())};
                        members = keepChatDao.getConvGroupManagerForIsGroupManager(convGroup.getGroup_id(), 0, excludedUids);
                    }
                    // As with loadGroupManagers, the member query above has already run on the
                    // outer scheduler, and only this mapping moves to Schedulers.newThread().
                    return Observable.just(members)
                            .subscribeOn(Schedulers.newThread())
                            .map((g)->{
                                List<FriendBean> users = new ArrayList<>();
                                for (ConvGroupUser calc : g){
                                    FriendBean friendBean = new FriendBean();
                                    friendBean.setNickname(calc.mGetShowName());
                                    friendBean.setAvatar(calc.getAvatar());
                                    friendBean.setUid(String.valueOf(calc.getUser_id()));
                                    friendBean.setIs_ban_chat(calc.getIs_ban_chat());
                                    users.add(friendBean);
                                }
                                Collections.sort(users);
                                // For an owner the order is: a group-status entry with friendType
                                // 2 and the group's is_ban_chat, then the friendType 5
                                // pseudo-entry, then the sorted members. Non-owners get only the
                                // last two parts.
                                FriendBean fiendBean = new FriendBean();
                                fiendBean.setFriendType(5);
                                fiendBean.setNickname(getString(R.string.sxw_key_247));
                                users.add(0, fiendBean);
                                if (isOwner) {
                                    FriendBean groupBean = new FriendBean();
                                    groupBean.setFriendType(2);
                                    groupBean.setIs_ban_chat(convGroup.getIs_ban_chat());
                                    users.add(0, groupBean);
                                }
                                return users;
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> data) {
                        getFriendsOf(ForwardToFriendViewModel.this).setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * Lists members whose is_group_manager equals isManager, excluding currentUserId, then
     * prepends the friendType 3 pseudo-entry. loadByType passes 0 for code 10 and 1 for code 11.
     */
    public final void loadGroupUsersByManagerFlag(String groupId,int isManager, String currentUserId){
        Observable.just(groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map((g)->{
                    KeepChatDao keepChatDao = getDao();
                    return keepChatDao.getConvGroupManagerForIsGroupManager(Long.parseLong(g), isManager, Long.parseLong(currentUserId));
                })
                .observeOn(Schedulers.newThread())
                .map((l)->{
                    List<FriendBean> result = new ArrayList<>();
                    for (ConvGroupUser convGroupUser : l){
                        FriendBean friendBean = new FriendBean();
                        friendBean.setNickname(convGroupUser.mGetShowName());
                        friendBean.setAvatar(convGroupUser.getAvatar());
                        friendBean.setUid(String.valueOf(convGroupUser.getUser_id()));
                        friendBean.setIs_ban_chat(convGroupUser.getIs_ban_chat());
                        result.add(friendBean);
                    }
                    Collections.sort(result);
                    FriendBean fiendBean = new FriendBean();
                    fiendBean.setFriendType(3);
                    fiendBean.setNickname(getString(R.string.sxw_key_247));
                    result.add(0,fiendBean);
                    return result;
                })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<FriendBean> convUsers) {
                        getFriendsOf(ForwardToFriendViewModel.this).setValue(convUsers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * Dispatches a picker code to its loader, and unknown codes do nothing. For the group codes,
     * currChatId is passed as the group id and groupId as the user id to exclude, while code 9
     * treats groupId as the JSON to parse.
     */
    public void loadByType(int type, String groupId,String currChatId){
        switch (type){
            case 1:
                loadConvFriends(currChatId);
                break;
            case 2:
                loadFriendsExcept(getUid());
                break;
            case 3:
                loadFriendsExcept("");
                break;
            case 4:
                loadFriendsExcludingGroup(currChatId);
                break;
            case 5:
                loadGroupMemberCandidates(currChatId,groupId,true);
                break;
            case 6:
                loadGroupManagers(currChatId, groupId);
                break;
            case 7:
                loadGroupMemberCandidates(currChatId,groupId,false);
                break;
            case 8:
                loadGroupMuteCandidates(currChatId, groupId);
                break;

            case 9:
                loadFriendsFromJson(groupId);
                break;
            case 10:
                loadGroupUsersByManagerFlag(currChatId,0, groupId);
                break;
            case 11:
                loadGroupUsersByManagerFlag(currChatId,1, groupId);
                break;
            default:
                break;
        }
    }
    /**
     * Returns the same LiveData instance as the field; the inner Observers publish through these
     * accessors.
     */
    public static MutableLiveData<List<FriendBean>> getFriendsOf(ForwardToFriendViewModel vm){
        return vm.friends;
    }
    public static MutableLiveData<List<ConvContent>> getConvContentsOf(ForwardToFriendViewModel vm){
        return vm.convContents;
    }

    /**
     * Static form of newContentFor that takes the view model explicitly.
     */
    public static ConvContent newContentOf(ForwardToFriendViewModel vm,String toId,int chatType){
        return vm.newContentFor(toId, chatType);
    }
    /**
     * Creates one type 12 message per FriendBean in originList, carrying that user's uid, nickname
     * and avatar in extdata, plus an optional type 1 text message. It stores them all and sends
     * those not addressed to oneself. Unlike forwardToFriends, it creates or updates no ConvRecord
     * and posts no EventConvRecordChange.
     */
    public void sendForwardMessages(String leaveText, String fromCrId, String type, List<FriendBean> originList, int cnt){
        showLoading(R.string.wallet_key_67);
        Observable.just(leaveText)
                .subscribeOn(Schedulers.newThread())
                .map((l)->{
                    List<ConvContent> list = new ArrayList<>();
                    for (FriendBean user : originList){
                        // Here leaveText is the recipient id and cnt the chatType, so every
                        // message shares one crId. For example, uid 100, leaveText 200 and cnt 1
                        // give 100&200.
                        ConvContent convContent = newContentFor(leaveText, cnt);
                        convContent.setType(12);
                        // Starts from the sender JSON built by newContentFor, so the user fields
                        // sit alongside fromUserName and, when set, fromUserIcon.
                        JSONObject extraJsonObject = new JSONObject(convContent.getExtdata());
                        try {
                            extraJsonObject.put("userId", user.getUid());
                            extraJsonObject.put("userName", user.getNickname());
                            extraJsonObject.put("userIcon", user.getAvatar());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        convContent.setExtdata(extraJsonObject.toString());
                        list.add(convContent);
                    }
                    // A non-empty type string is sent as the text of a final type 1 message after
                    // all the user messages.
                    if (!TextUtils.isEmpty(type)){
                        ConvContent convContent = newContentFor(leaveText, cnt);
                        convContent.setType(1);
                        convContent.setContent(type);
                        list.add(convContent);
                    }
                    return list;
                })
                .observeOn(Schedulers.io())
                .map((l)->{
                    // With an empty originList and an empty type, the insert receives an empty
                    // array, no send event is posted and onNext publishes an empty list.
                    getDao().insertConvContent(l.toArray(new ConvContent[l.size()]));
                    return l;
                })
                .observeOn(Schedulers.newThread())
                .map((s)->{
                    List<ConvContent> result = new ArrayList<>();
                    List<ConvContent> sendList = new ArrayList<>();
                    String selfCrId = getUid() + "&" + getUid();
                    for (ConvContent calc : s) {
                        // Returned rows are only those whose crId equals fromCrId; the rest are
                        // still stored and, unless self-addressed, sent.
                        if (TextUtils.equals(fromCrId, calc.getCrId())) {
                            result.add(calc);
                        }
                        if (!TextUtils.equals(calc.getCrId(),selfCrId)){
                            ConvContent copy = GsonHelper.fromJson2(GsonHelper.toJson2(calc, false), ConvContent.class, false);
                            sendList.add(copy);
                        }
                    }
                    if (!sendList.isEmpty()){
                        EventBus.getDefault().post(new EventSendConvContent(1 , sendList));
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<ConvContent> convContents) {
                        getConvContentsOf(ForwardToFriendViewModel.this).setValue(convContents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e, R.string.wallet_key_44, null, 0);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }
}
