/*
 * Turns incoming chat events, given as JSON objects, into work on the local database and the UI.
 * Each on* method wraps its payload in a Runnable task and hands it to one of four executors. The
 * three-thread main executor runs most tasks side by side, while the group, friend and notice
 * executors each run one task at a time. Message tasks go from parseMessageContent through a
 * build*Content method into saveContent and then updateFriendRecord or updateGroupRecord; callLock
 * and convLock keep parallel tasks from overwriting each other's rows. Every task except
 * SendStatusTask calls the subclass's acknowledge: order 1 for one-to-one content, 2 for group
 * content, the chatType for read receipts, and 3 for the rest.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.bus.EventApplyFriend;
import com.tellara.keepchat.bus.EventCallStateChange;
import com.tellara.keepchat.bus.EventConvRecordChange;
import com.tellara.keepchat.bus.EventFriendChange;
import com.tellara.keepchat.bus.EventRefreshGroup;
import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.bus.EventUINotice;
import com.tellara.keepchat.bus.EventVoiceCall;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.GroupAdminBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.network.bean.conv.GroupUserBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.room.ApplyFriend;
import com.tellara.keepchat.room.CallConvContent;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.room.call.ConvGroupUserCallable;
import com.qyxt.qyxim.R;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.base.BaseChatClient;
import app.call.CallIconResolver;
import filetype.FileTypeUtil;
import app.storage.ChatCacheManager;
import app.util.DateUtils;
import app.util2.ActivityStack;
import chat.emoji.EmojiManager;
import json.GsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming chat events: message receive, delivery, read, group ops, etc.
 */
public abstract class ChatMessageHandler extends BaseChatClient {

    /**
     * Runs most tasks on three threads, so tasks for the same conversation may run at once;
     * saveContent and the record updates take callLock or convLock for that reason. Its work queue
     * is pendingQueue, which the dispatch methods also write to directly.
     */
    public final ThreadPoolExecutor mainExecutor;
    /**
     * Single thread, so its tasks run one at a time in submission order; it carries
     * FriendApplyTask.
     */
    public final ThreadPoolExecutor groupExecutor;
    /**
     * Single thread carrying FriendReplyTask, so replies are applied one at a time in arrival
     * order.
     */
    public final ThreadPoolExecutor friendExecutor;
    /**
     * Single thread carrying GroupRefreshTask and every GroupFetchTask, so fetches for the same
     * group run one after another and a later one can find the group an earlier one stored.
     */
    public final ThreadPoolExecutor noticeExecutor;

    /**
     * Held by saveContent around the read-then-insert-or-update of a call row keyed by rid, so two
     * call messages with the same rid can't both see no row and both insert.
     */
    public final ReentrantLock callLock = new ReentrantLock();
    /**
     * Held around the content-version check in saveContent and around updateFriendRecord and
     * updateGroupRecord, so parallel tasks don't lose each other's changes to one ConvContent or
     * ConvRecord.
     */
    public final ReentrantLock convLock = new ReentrantLock();

    /**
     * Work queue of mainExecutor. Because it is a deque, dispatch methods can push a task onto its
     * head with addFirst, ahead of the tasks already waiting.
     */
    public final LinkedBlockingDeque<Runnable> pendingQueue = new LinkedBlockingDeque<>();

    public ChatMessageHandler(Context context) {
        super(context);

        // Core and maximum sizes are both 3, and with this unbounded queue extra tasks wait rather
        // than start more threads; idle keep-alive is 1 second.
        mainExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.SECONDS, pendingQueue);
        // Lets even core threads exit after 1 second idle, so a quiet handler holds no threads.
        mainExecutor.allowCoreThreadTimeOut(true);

        // Each single-thread executor gets its own queue, so a backlog on one never delays the
        // others or the main queue.
        LinkedBlockingDeque<Runnable> groupQueue = new LinkedBlockingDeque<>();
        groupExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, groupQueue);
        groupExecutor.allowCoreThreadTimeOut(true);

        LinkedBlockingDeque<Runnable> friendQueue = new LinkedBlockingDeque<>();
        friendExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, friendQueue);
        friendExecutor.allowCoreThreadTimeOut(true);

        LinkedBlockingDeque<Runnable> noticeQueue = new LinkedBlockingDeque<>();
        noticeExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, noticeQueue);
        noticeExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Most payloads go to the tail of mainExecutor's queue. A payload whose msg.type is 9 jumps
     * the line when tasks are already waiting, unless it is marked offline = 1. A JSONException
     * while reading msg or type is only printed, so that payload is dropped.
     */
    public void onMessageReceived(JSONObject json) {
        try {
            if (json.has("msg")) {
                JSONObject msg = json.getJSONObject("msg");
                int type = msg.getInt("type");
                if (type == 9) {
                    // An empty queue means nothing is waiting, so a plain execute already gives
                    // this task the next turn.
                    if (pendingQueue.isEmpty()) {
                        mainExecutor.execute(new MessageReceiveTask(json));
                    } else {
                        int offline = json.has("offline") ? json.getInt("offline") : 0;
                        if (offline != 1) {
                            // Goes straight onto the head of the executor's own queue, bypassing
                            // execute, so it runs before every waiting task as workers poll.
                            // Example: with tasks A and B waiting, this task runs before A.
                            pendingQueue.addFirst(new MessageReceiveTask(json));
                        } else {
                            // Offline type-9 payloads keep their place at the tail, behind tasks
                            // already queued.
                            mainExecutor.execute(new MessageReceiveTask(json));
                        }
                    }
                } else {
                    mainExecutor.execute(new MessageReceiveTask(json));
                }
            } else {
                mainExecutor.execute(new MessageReceiveTask(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onFriendAccepted(JSONObject json) {
        // Same head-of-queue pattern as several other dispatch methods. Pushes made while tasks
        // wait run newest first, because each addFirst lands ahead of the last: push X, then Y,
        // and Y runs before X.
        if (!pendingQueue.isEmpty()) {
            pendingQueue.addFirst(new FriendAcceptTask(json));
        } else {
            mainExecutor.execute(new FriendAcceptTask(json));
        }
    }

    public void onFriendApplyReply(JSONObject json) {
        // Runs on friendExecutor, so replies never run in parallel with each other.
        friendExecutor.execute(new FriendReplyTask(json));
    }

    public void onSendStatus(JSONObject json, int event) {
        // Send results jump ahead of waiting tasks while the queue is busy.
        if (!pendingQueue.isEmpty()) {
            pendingQueue.addFirst(new SendStatusTask(json, event));
        } else {
            mainExecutor.execute(new SendStatusTask(json, event));
        }
    }

    public void onMessageStatus(JSONObject json) {
        // Status notices jump ahead of waiting tasks while the queue is busy.
        if (!pendingQueue.isEmpty()) {
            pendingQueue.addFirst(new MessageStatusTask(json));
        } else {
            mainExecutor.execute(new MessageStatusTask(json));
        }
    }

    public void onMessageDelete(JSONObject json) {
        // Deletions jump ahead of waiting tasks while the queue is busy, so they can run before
        // content tasks that were queued earlier.
        if (!pendingQueue.isEmpty()) {
            pendingQueue.addFirst(new MessageDeleteTask(json));
        } else {
            mainExecutor.execute(new MessageDeleteTask(json));
        }
    }

    /**
     * An updated (edited) message comes again whole under its msgId; the receive tasks store it,
     * and saveContent keeps only a newer contentVersion.
     */
    public void onMessageUpdate(JSONObject json) {
        // chatType defaults to 1 when absent, so only an explicit 2 takes the group path; both
        // paths end in saveContent's version check for type 1.
        if (json.optInt("chatType", 1) == 2) {
            mainExecutor.execute(new GroupMessageTask(json));
        } else {
            mainExecutor.execute(new MessageReceiveTask(json));
        }
    }

    public void onReadStatus(JSONObject json) {
        // Read receipts jump ahead of waiting tasks while the queue is busy.
        if (!pendingQueue.isEmpty()) {
            pendingQueue.addFirst(new ReadStatusTask(json));
        } else {
            mainExecutor.execute(new ReadStatusTask(json));
        }
    }

    public void onFriendApply(JSONObject json) {
        // Runs on groupExecutor, one application at a time.
        groupExecutor.execute(new FriendApplyTask(json));
    }

    public void onGroupChatBan(JSONObject json) {
        // Ban changes jump ahead of waiting tasks while the queue is busy.
        if (!pendingQueue.isEmpty()) {
            pendingQueue.addFirst(new GroupChatBanTask(json));
        } else {
            mainExecutor.execute(new GroupChatBanTask(json));
        }
    }

    public void onGroupShowIdBan(JSONObject json) {
        // Queued at the tail as usual, unlike GroupChatBanTask.
        mainExecutor.execute(new GroupShowIdBanTask(json));
    }

    public void onGroupMemberRemoved(JSONObject json) {
        // Removal notices jump ahead of waiting tasks while the queue is busy.
        if (!pendingQueue.isEmpty()) {
            pendingQueue.addFirst(new GroupMemberRemoveTask(json));
        } else {
            mainExecutor.execute(new GroupMemberRemoveTask(json));
        }
    }

    public void onGroupMessage(JSONObject json) {
        // Group messages always go to the tail, so among themselves they start in arrival order,
        // though three may run at once.
        mainExecutor.execute(new GroupMessageTask(json));
    }

    public void onGroupOperatorNotice(JSONObject json, int event) {
        mainExecutor.execute(new GroupOperatorTask(json, event));
    }

    public void onTransferStatus(JSONObject json) {
        mainExecutor.execute(new TransferStatusTask(json));
    }

    public void onCallStateChange(JSONObject json) {
        // Call state changes jump ahead of waiting tasks while the queue is busy.
        if (!pendingQueue.isEmpty()) {
            pendingQueue.addFirst(new CallStateTask(json));
        } else {
            mainExecutor.execute(new CallStateTask(json));
        }
    }

    public void onGuaranteeStatus(JSONObject json) {
        mainExecutor.execute(new GuaranteeStatusTask(json));
    }

    public void onGroupMemberChange(JSONObject json, int event) {
        mainExecutor.execute(new GroupMemberChangeTask(json, event));
    }

    public void onRedPaperStatus(JSONObject json) {
        mainExecutor.execute(new RedPaperStatusTask(json));
    }

    public void onTopStatus(JSONObject json, int event) {
        mainExecutor.execute(new TopStatusTask(json, event));
    }

    public void onGroupRedPacket(JSONObject json) {
        mainExecutor.execute(new GroupRedPacketTask(json));
    }

    public void onGroupRefresh(JSONObject json) {
        // Runs on noticeExecutor, so a refresh is ordered with any pending GroupFetchTask runs.
        noticeExecutor.execute(new GroupRefreshTask(json));
    }

    public void shutdownExecutors() {
        // shutdown refuses new execute calls but lets queued tasks finish.
        if (mainExecutor != null) mainExecutor.shutdown();
        if (groupExecutor != null) groupExecutor.shutdown();
        if (friendExecutor != null) friendExecutor.shutdown();
        if (noticeExecutor != null) noticeExecutor.shutdown();
    }

    // --- Abstract methods ---

    public abstract void acknowledge(JSONObject payload, int order) throws Exception;

    /**
     * Called for newly received content other than type 9: from MessageReceiveTask, and for groups
     * only once the group is known, with groupName set.
     */
    public abstract void onContentReceived(ConvContent content);

    /**
     * Status is 1 when the server code is "1" or the stored row already shows sent; content is
     * null when no row has the msgId.
     */
    public abstract void onSendResult(int status, ConvContent content);

    /**
     * Called only while ActivityStack is not locked.
     */
    public abstract void onApplyFriendReceived(ApplyFriend applyFriend);

    /**
     * Called only for applications not flagged offline.
     */
    public abstract void onNewApplyNotify();

    // --- Internal helpers ---

    public final ConvFriend findFriend(String uid, boolean fallbackWeb) throws Exception {
        // Local lookup first. The server is asked only when nothing is stored and fallbackWeb is
        // true, and that fetch also stores the friend. With fallbackWeb false the result may be
        // null.
        ConvFriend friend = getDao().mGetConvFriendForUid(getOwnUid(), uid);
        if (friend == null && fallbackWeb) {
            friend = fetchFriendFromServer(uid);
        }
        return friend;
    }

    public final ConvGroup findGroup(long groupId) throws Exception {
        // Local only; null when the group was never stored, which callers handle by queuing a
        // GroupFetchTask.
        return getDao().mGetConvGroupForGroupId(groupId);
    }

    public final ConvFriend fetchFriendFromServer(String uid) throws Exception {
        // Retrofit's execute() blocks, so this is called only from tasks running on executor
        // threads.
        BaseBean<FriendBean> resp = ApiRequests.getFriendInfo(getApiService(), uid).execute().body();
        FriendBean userBean = ApiErrorHandler.unwrapData(getContext(), resp);
        // Gson round trip copies the fields whose names match from the bean into a new ConvFriend.
        ConvFriend convFriend = GsonHelper.fromJson2(GsonHelper.toJson2(userBean, false), ConvFriend.class, false);
        convFriend.setOwnUid(getOwnUid());
        // uniqueUid has the own&friend form used for one-to-one keys; own uid "10" and friend "20"
        // give "10&20".
        convFriend.setUniqueUid(getOwnUid() + "&" + convFriend.getUid());
        getDao().insertConvFriend(convFriend);
        return convFriend;
    }

    public final ConvGroup fetchGroupFromServer(long groupId) throws Exception {
        // Tries the detail endpoint first and falls back to the plain info endpoint when that
        // yields no data.
        BaseBean<GroupInfoBean> resp = ApiRequests.fetchGroupDetail(getApiService(), groupId).execute().body();
        GroupInfoBean groupBean = ApiErrorHandler.unwrapData(getContext(), resp);
        if (groupBean == null) {
            resp = ApiRequests.getGroupInfo(getApiService(), groupId).execute().body();
            groupBean = ApiErrorHandler.unwrapData(getContext(), resp);
        }

        KeepChatDao dao = getDao();

        // Member ids as strings, the form in which friend uids are stored and looked up.
        String[] ids = new String[groupBean.getGroup_user().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(((GroupUserBean) groupBean.getGroup_user().get(i)).getUser_id());
        }

        // Look up local friends in batches of at most 500 uids
        int offset = 0;
        int length = ids.length;
        List<ConvFriend> friends = new ArrayList<>();
        // Worked example: 1200 ids query [0,500), then [500,1000), then [1000,1200), as length
        // goes 1200, 700, 200, 0. With no members one query runs with an empty array.
        do {
            String[] subsets;
            if (length <= 500) {
                subsets = Arrays.copyOfRange(ids, offset, length + offset);
                friends.addAll(dao.getConvFriendForUids(getOwnUid(), subsets));
                length = 0;
            } else {
                // Java evaluates arguments left to right, so the old offset is the start and
                // offset + 500 the end, and offset is left advanced for the next pass.
                subsets = Arrays.copyOfRange(ids, offset, (offset += 500));
                friends.addAll(dao.getConvFriendForUids(getOwnUid(), subsets));
                length -= 500;
            }
        } while (length > 0);

        groupBean.setFriendList(friends);

        // Maps turn the per-member friend and admin lookups below into single gets; friend keys
        // are uid strings, admin keys are the raw user_id values.
        ArrayMap<String, ConvFriend> friendDict = new ArrayMap<>();
        for (ConvFriend f : groupBean.getFriendList()) {
            friendDict.put(f.getUid(), f);
        }

        ArrayMap<Object, GroupAdminBean> adminDict = new ArrayMap<>();
        if (groupBean.getGroup_admin() != null) {
            for (GroupAdminBean admin : groupBean.getGroup_admin()) {
                adminDict.put(admin.getUser_id(), admin);
            }
        }

        // The Gson copy puts the bean's id, which is the group id, into id; it is moved to
        // group_id and the local id set to 0 below.
        ConvGroup convGroup = GsonHelper.fromJson2(GsonHelper.toJson2(groupBean, false), ConvGroup.class, false);
        convGroup.setGroup_id(groupBean.getId());
        convGroup.setId(0L);

        List<ConvGroupUser> users = GsonHelper.fromJsonType(
                GsonHelper.toJson2(groupBean.getGroup_user(), false),
                new TypeToken<List<ConvGroupUser>>() {}.getType(),
                false);

        for (ConvGroupUser user : users) {
            // Member crId has the group&user form; group 7 and user 20 give "7&20".
            // GroupMemberRemoveTask deletes by the same form.
            user.setCrId(convGroup.getGroup_id() + "&" + user.getUser_id());
            user.setGroup_id(convGroup.getGroup_id());
            user.setInsertTime(DateUtils.currentTimeMillis());
            // A member who is also a local friend takes that friend's comment; the numeric user_id
            // is turned into a string to match the friend keys.
            ConvFriend friend = friendDict.get(String.valueOf(user.getUser_id()));
            if (friend != null) {
                user.setComment(friend.getComment());
            }
            GroupAdminBean admin = adminDict.get(user.getUser_id());
            // Manager flag comes solely from membership in group_admin, so a member missing from
            // it gets 0.
            user.setIs_group_manager(admin == null ? 0 : 1);
        }
        convGroup.setUsers(users);
        dao.insertConvGroup(convGroup);
        // Old members are deleted before the new list is inserted, so members who left don't
        // linger; the insert runs as one database transaction through ConvGroupUserCallable.
        dao.delConvGroupUserForGroupId(convGroup.getGroup_id());
        ChatCacheManager.getInstance().getDatabase().runInTransaction(new ConvGroupUserCallable(dao, convGroup.getUsers()));

        // Copies the group's top flag onto its conversation record, keyed own#group.
        dao.setConvRecordTop(getOwnUid() + "#" + convGroup.getGroup_id(), convGroup.getIs_top());

        return convGroup;
    }

    public final ConvContent parseMessageContent(JSONObject json) throws JSONException {
        // Reads the shared fields, then the fields of msg.type. A missing required key throws
        // JSONException, which ends the calling task before it acknowledges.
        ConvContent content = new ConvContent();
        JSONObject msg = json.getJSONObject("msg");
        String msgId = json.getString("msgId");
        long time = json.getLong("time");
        content.setTime(time);
        content.setMsgId(msgId);

        // chatType absent means 1.
        if (json.has("chatType")) {
            content.setChatType(json.getInt("chatType"));
        } else {
            content.setChatType(1);
        }

        String from = json.getString("from");
        String to = json.getString("to");
        content.setFromId(from);
        content.setToId(to);
        // viewType 1 marks messages the own uid sent and 2 everyone else's; own messages start as
        // read.
        content.setViewType(TextUtils.equals(from, getOwnUid()) ? 1 : 2);

        // Every parsed message is stored as sent, whatever its direction.
        content.setSendStatus(1);

        content.setReadStatus(content.getViewType() == 1 ? 1 : 0);

        if (msg.has("fromUserName")) {
            content.setNickname(msg.getString("fromUserName"));
        }

        if (msg.has("fromUserIcon")) {
            content.setAvatar(msg.getString("fromUserIcon"));
        }

        if (json.has("offline")) {
            content.setOffline(json.getInt("offline"));
        }

        // A type with no case below keeps only the shared fields, with content and extdata unset.
        int type = msg.getInt("type");
        content.setType(type);

        switch (type) {
            case 1: {
                String text = msg.getString("content");
                content.setContent(text);
                // The whole msg object becomes extdata, so any contentVersion it carries is what
                // saveContent compares when an edit arrives.
                content.setExtdata(msg.toString());
                break;
            }
            case 2: {
                String url = msg.getString("url");
                content.setContent(url);
                int width = msg.getInt("width");
                int height = msg.getInt("height");
                JSONObject extra = new JSONObject();
                extra.put("width", width);
                extra.put("height", height);
                extra.put("url", url);
                if (msg.has("isCustomEmoji")) {
                    extra.put("isCustomEmoji", true);
                }
                // Thumbnail url adds _mini before the extension: a/pic.png gives a/pic_mini.png. A
                // .gif in any letter case gets none, and neither does a url with no dot.
                int lastDot = url.lastIndexOf(".");
                if (lastDot != -1) {
                    String ext = url.substring(lastDot);
                    if (!".gif".equalsIgnoreCase(ext)) {
                        extra.put("thumbnail", url.substring(0, lastDot) + "_mini" + ext);
                    }
                }
                content.setExtdata(extra.toString());
                break;
            }
            case 3: {
                String voiceUrl = msg.getString("url");
                int duration = msg.getInt("voiceDuration");
                content.setContent(voiceUrl);
                JSONObject extra = new JSONObject();
                extra.put("voiceDuration", duration);
                extra.put("url", voiceUrl);
                content.setExtdata(extra.toString());
                break;
            }
            case 5: {
                String fileUrl = msg.getString("url");
                content.setContent(fileUrl);
                // Without fileName, extdata stays unset for this type.
                if (msg.has("fileName")) {
                    JSONObject extra = new JSONObject();
                    extra.put("fileName", msg.getString("fileName"));
                    extra.put("url", fileUrl);
                    content.setExtdata(extra.toString());
                }
                break;
            }
            case 6:
            case 7: {
                // tempId, when present, becomes the content for types 6 and 7.
                if (msg.has("tempId")) {
                    content.setContent(msg.getString("tempId"));
                }
                JSONObject extra = new JSONObject();
                extra.put("content", msg.getString("content"));
                extra.put("currencyTokenType", msg.getInt("currencyTokenType"));
                if (msg.has("remarks")) {
                    extra.put("remarks", msg.getString("remarks"));
                }
                if (msg.has("guaranteeStatus")) {
                    extra.put("guaranteeStatus", msg.getString("guaranteeStatus"));
                }
                content.setExtdata(extra.toString());
                break;
            }
            case 8: {
                // For type 8 the tempId becomes the content; RedPaperStatusTask later passes type
                // 8 and a tempId to getConvContentForTypeAndContent.
                if (msg.has("tempId")) {
                    content.setContent(msg.getString("tempId"));
                }
                JSONObject extra = new JSONObject();
                extra.put("content", msg.getString("content"));
                extra.put("moneyType", msg.getInt("moneyType"));
                if (msg.has("remarks")) {
                    extra.put("remarks", msg.getString("remarks"));
                }
                // redPaperStatus defaults to 1 when the payload has none.
                int redStatus = 1;
                if (msg.has("redPaperStatus")) {
                    redStatus = msg.getInt("redPaperStatus");
                }
                extra.put("redPaperStatus", redStatus);
                content.setExtdata(extra.toString());
                break;
            }
            case 9: {
                JSONObject extra = new JSONObject();
                if (msg.has("address")) {
                    extra.put("address", msg.getString("address"));
                }
                if (msg.has("rid")) {
                    extra.put("rid", msg.getString("rid"));
                }
                // talkCode 3 stamps startTime, and 4 or 7 stamp endTime, both with the message
                // time; saveContent later keeps any value of these keys already stored for the
                // call.
                int talkCode = msg.getInt("talkCode");
                extra.put("talkCode", talkCode);
                if (talkCode == 3) {
                    extra.put("startTime", time);
                } else if (talkCode == 4 || talkCode == 7) {
                    extra.put("endTime", time);
                }
                content.setExtdata(extra.toString());
                break;
            }
            case 10: {
                String videoUrl = msg.getString("url");
                content.setContent(videoUrl);
                int w = msg.getInt("width");
                int h = msg.getInt("height");
                int dur = 0;
                if (msg.has("videoDuration")) {
                    dur = msg.getInt("videoDuration");
                }
                JSONObject extra = new JSONObject();
                extra.put("width", w);
                extra.put("height", h);
                extra.put("videoDuration", dur);
                extra.put("url", videoUrl);
                // Video thumbnails always end in .jpg: v/clip.mp4 gives v/clip_mini.jpg.
                int ld = videoUrl.lastIndexOf(".");
                if (ld != -1) {
                    extra.put("thumbnail", videoUrl.substring(0, ld) + "_mini" + ".jpg");
                }
                extra.put("url", videoUrl);
                content.setExtdata(extra.toString());
                break;
            }
            case 12: {
                JSONObject extra = new JSONObject();
                extra.put("userId", msg.getString("userId"));
                extra.put("userName", msg.getString("userName"));
                if (msg.has("userIcon")) {
                    extra.put("userIcon", msg.getString("userIcon"));
                }
                content.setExtdata(extra.toString());
                break;
            }
            case 13: {
                String photoUrl = msg.getString("url");
                content.setContent(photoUrl);
                int w = msg.getInt("width");
                int h = msg.getInt("height");
                JSONObject extra = new JSONObject();
                extra.put("width", w);
                extra.put("height", h);
                extra.put("url", photoUrl);
                content.setExtdata(extra.toString());
                break;
            }
            case 10000: {
                JSONObject extra = new JSONObject();
                int noticeType = msg.getInt("notice_type");
                extra.put("notice_type", noticeType);
                // notice_type picks which sub-object becomes content; any other value leaves only
                // notice_type in extdata.
                switch (noticeType) {
                    case 1:
                    case 2:
                        extra.put("content", msg.getJSONObject("content"));
                        break;
                    case 3:
                    case 6:
                        extra.put("content", msg.getJSONObject("content_sh"));
                        break;
                    case 4:
                    case 5:
                        JSONObject dbContent = msg.getJSONObject("content_db");
                        // isSourceOwn is true when content_db's id, as a string, equals the own
                        // uid.
                        dbContent.put("isSourceOwn", TextUtils.equals(getOwnUid(), String.valueOf(dbContent.getLong("id"))));
                        extra.put("content", dbContent);
                        break;
                }
                // The notice type itself, as a string, is the stored content.
                content.setContent(String.valueOf(noticeType));
                content.setExtdata(extra.toString());
                break;
            }
        }

        return content;
    }

    public final ConvContent buildFriendContent(JSONObject json, ConvFriend friend, String friendUid) throws JSONException {
        // Conversation key is own&friend; an unknown friend gives isNotRemind 1.
        ConvContent content = parseMessageContent(json);
        String prefix;
        if (friend != null) {
            prefix = getOwnUid() + "&" + friend.getUid();
            content.setCrId(prefix);
            content.setIsNotRemind(friend.getIs_not_remind());
        } else {
            prefix = getOwnUid() + "&" + friendUid;
            content.setCrId(prefix);
            content.setIsNotRemind(1);
        }
        return content;
    }

    public final ConvContent buildGroupContent(JSONObject json, ConvGroup group, long groupId) throws JSONException {
        ConvContent content = parseMessageContent(json);
        // Group content is keyed own#group, and an unknown group gives isNotRemind 1.
        if (group != null) {
            content.setIsNotRemind(group.getIs_not_remind());
        } else {
            content.setIsNotRemind(1);
        }
        content.setCrId(getOwnUid() + "#" + groupId);
        return content;
    }

    public final ConvContent buildPrivateContent(JSONObject json) throws JSONException {
        ConvContent content = parseMessageContent(json);
        // Keyed by the sender, own&from; used only for messages from sender 10000 in
        // MessageReceiveTask.
        content.setCrId(getOwnUid() + "&" + content.getFromId());
        return content;
    }

    public final void saveContent(ConvContent content) throws JSONException {
        KeepChatDao dao = getDao();
        // Messages of type 9 are merged into one CallConvContent row per rid rather than stored
        // one per msgId.
        if (content.getType() == 9) {
            callLock.lock();
            try {
                // extdata must hold rid and talkCode; parseMessageContent writes talkCode always
                // but rid only when present, so a payload without rid throws here and the task
                // ends.
                JSONObject extData = new JSONObject(content.getExtdata());
                String rid = extData.getString("rid");
                int talkCode = extData.getInt("talkCode");
                // Call rows use rid as their msgId, so every message of one call finds the same
                // row.
                CallConvContent callContent = dao.getCallConvContentForMsgId(rid);
                if (callContent == null) {
                    callContent = GsonHelper.fromJson2(GsonHelper.toJson2(content, false), CallConvContent.class, false);
                    callContent.setMsgId(rid);
                    // With no stored row, 0 is passed as the previous talkCode.
                    int normalized = CallIconResolver.normalizeCallType(talkCode, 0);
                    if (normalized == 2) {
                        extData.put("callUid", content.getFromId());
                    }
                    extData.put("talkCode", normalized);
                    // isTalkEnd is 1 only when the normalized code is 4 or more and the payload
                    // was offline: normalized 4 with offline 1 gives 1, with offline 0 gives 0.
                    extData.put("isTalkEnd", (normalized >= 4 && content.getOffline() == 1) ? 1 : 0);
                    callContent.setExtdata(extData.toString());
                    content.setExtdata(extData.toString());
                    dao.insertCallConvContent(callContent);
                    // Only a normalized code of 4 or more also writes a ConvContent copy of the
                    // call row into the message table.
                    if (normalized >= 4) {
                        ConvContent dbContent = GsonHelper.fromJson2(GsonHelper.toJson2(callContent, false), ConvContent.class, false);
                        dao.insertConvContent(dbContent);
                    }
                } else {
                    // Stored times, address and rid replace the new payload's values, so the first
                    // startTime and endTime recorded for a call stick.
                    JSONObject old = new JSONObject(callContent.getExtdata());
                    if (old.has("startTime")) extData.put("startTime", old.getString("startTime"));
                    if (old.has("endTime")) extData.put("endTime", old.getString("endTime"));
                    if (old.has("address")) extData.put("address", old.getString("address"));
                    if (old.has("rid")) extData.put("rid", old.getString("rid"));
                    // The stored talkCode is combined with the new one, so the result depends on
                    // the call's history, not on this message alone.
                    int normalized = CallIconResolver.normalizeCallType(talkCode, old.getInt("talkCode"));
                    if (normalized == 2) {
                        extData.put("callUid", content.getFromId());
                    } else if (old.has("callUid")) {
                        extData.put("callUid", old.getString("callUid"));
                    }
                    extData.put("talkCode", normalized);
                    // Once stored, isTalkEnd is never changed here.
                    if (old.has("isTalkEnd")) {
                        extData.put("isTalkEnd", old.getInt("isTalkEnd"));
                    } else {
                        extData.put("isTalkEnd", (normalized >= 4 && content.getOffline() == 1) ? 1 : 0);
                    }
                    content.setExtdata(extData.toString());
                    callContent.setExtdata(extData.toString());
                    // The row's time follows the latest message of the call.
                    callContent.setTime(content.getTime());
                    dao.updateCallConvContent(callContent);
                    if (normalized >= 4) {
                        // content takes the stored row's viewType so listeners see the same side
                        // as the copy written to the message table.
                        content.setViewType(callContent.getViewType());
                        ConvContent dbContent = GsonHelper.fromJson2(GsonHelper.toJson2(callContent, false), ConvContent.class, false);
                        dao.insertConvContent(dbContent);
                    }
                }
            } finally {
                callLock.unlock();
            }
        } else if (content.getType() == 1) {
            convLock.lock();
            try {
                // A type-1 msgId that is already stored marks an edit or a repeat of a message.
                ConvContent existing = dao.getConvContentForMsgId(content.getMsgId());
                if (existing != null) {
                    JSONObject oldExt = new JSONObject(existing.getExtdata());
                    int oldVersion = oldExt.has("contentVersion") ? oldExt.getInt("contentVersion") : 0;
                    JSONObject newExt = new JSONObject(content.getExtdata());
                    int newVersion = newExt.has("contentVersion") ? newExt.getInt("contentVersion") : 0;
                    // Example: stored version 2 and incoming 3 update the text and set code 6;
                    // incoming 2 or lower writes nothing and sets code 7. A missing version counts
                    // as 0.
                    if (newVersion > oldVersion) {
                        existing.setContent(content.getContent());
                        oldExt.put("contentVersion", newVersion);
                        // Only content and contentVersion change; the rest of the stored extdata
                        // stays as it was.
                        existing.setExtdata(oldExt.toString());
                        dao.updateConvContent(existing);
                        // Copies topStatus onto the in-memory content so listeners see the stored
                        // pin state.
                        content.setTopStatus(existing.getTopStatus());
                        content.setCode(6);
                    } else {
                        content.setCode(7);
                    }
                } else {
                    dao.insertConvContent(content);
                }
            } finally {
                convLock.unlock();
            }
        } else {
            // Every other type is inserted as is.
            dao.insertConvContent(content);
        }
    }

    public final void updateFriendRecord(ConvContent content, ConvFriend friend) {
        // Codes 6 and 7 come from saveContent's version check, so edits and repeats leave the
        // conversation's preview, time and order untouched.
        if (content.getType() == 1 && (content.getCode() == 6 || content.getCode() == 7)) {
            return;
        }
        KeepChatDao dao = getDao();
        convLock.lock();
        try {
            ConvRecord record = dao.getConvRecordForCrId(content.getCrId());
            // The first message of a conversation creates the record and keeps the id
            // saveConvRecord returns, so the update below writes that row.
            if (record == null) {
                record = new ConvRecord();
                record.setCrId(content.getCrId());
                if (friend != null) {
                    record.setConvId(friend.getUid());
                } else {
                    // Without a friend, the other party is whichever of from and to is not the own
                    // uid.
                    record.setConvId(TextUtils.equals(getOwnUid(), content.getFromId()) ? content.getToId() : content.getFromId());
                }
                record.setUid(getOwnUid());
                long recordId = dao.saveConvRecord(record);
                record.setId(recordId);
            }
            if (friend != null) {
                record.setConvAvatar(friend.getAvatar());
                record.setConvName(friend.getNickname());
            }
            // Only strictly newer content replaces the preview; equal or older times leave it, so
            // a late older message can't overwrite a newer preview.
            if (record.getTime() < content.getTime()) {
                record.setFromId(content.getFromId());
                record.setFromName(content.getNickname());
                record.setTime(content.getTime());
                record.setChatType(content.getChatType());
                record.setLastContent(content.getContent());
                record.setLastType(content.getType());
                record.setLastConvContentMsgId(content.getMsgId());
            }
            // Written even when the preview is unchanged, to store a refreshed name and avatar.
            dao.updateConvRecord(record);
        } finally {
            convLock.unlock();
        }
    }

    public final void updateGroupRecord(ConvContent content, ConvGroup group) {
        // Edits and repeats of type 1 leave group records alone, the same as for friends.
        if (content.getType() == 1 && (content.getCode() == 6 || content.getCode() == 7)) {
            return;
        }
        KeepChatDao dao = getDao();
        convLock.lock();
        try {
            ConvRecord record = dao.getConvRecordForCrId(content.getCrId());
            if (record == null) {
                record = new ConvRecord();
                record.setCrId(content.getCrId());
                // group is dereferenced without a check, so callers find or fetch it first.
                record.setConvId(String.valueOf(group.getGroup_id()));
                record.setUid(getOwnUid());
                long recordId = dao.saveConvRecord(record);
                record.setId(recordId);
            }
            if (content.getType() == 1) {
                // hasAtMe sticks at 1 once set here: a text mentioning the own uid sets it, and a
                // later plain text keeps it at 1.
                boolean hasAt = record.getHasAtMe() == 1 ||
                        EmojiManager.getInstance().containsAtId(content.getContent(), getOwnUid());
                record.setHasAtMe(hasAt ? 1 : 0);
            }
            // Name and avatar are refreshed from the group on every call.
            record.setConvAvatar(group.getAvatar());
            record.setConvName(group.getName());
            if (record.getTime() < content.getTime()) {
                record.setFromId(content.getFromId());
                record.setFromName(content.getNickname());
                record.setTime(content.getTime());
                record.setChatType(content.getChatType());
                record.setLastContent(content.getContent());
                record.setLastType(content.getType());
                record.setLastConvContentMsgId(content.getMsgId());
            }
            dao.updateConvRecord(record);
        } finally {
            convLock.unlock();
        }
    }

    // --- Inner task classes ---

    public class FriendApplyTask implements Runnable {
        public final JSONObject json;

        public FriendApplyTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                // Fetches the applicant's profile, stores the application, acknowledges, then
                // posts EventApplyFriend. Any failure, including a profile that comes back null,
                // is printed and the remaining steps are skipped.
                long sourceId = json.getLong("source_user_id");
                BaseBean<SUserBean> resp = ApiRequests.getUserProfile(getApiService(), sourceId).execute().body();
                SUserBean user = ApiErrorHandler.unwrapData(getContext(), resp);
                ApplyFriend apply = new ApplyFriend();
                // isApplyPending picks state 0 when true and 1 otherwise.
                apply.setState(isApplyPending() ? 0 : 1);
                if (json.has("offline")) {
                    apply.setOffline(json.getInt("offline"));
                }
                apply.setSourceAccount(user.getAccount());
                apply.setApplyId(json.getLong("id"));
                apply.setComment(json.getString("comment"));
                apply.setMsgId(json.getString("msgId"));

                String targetUserId = json.getString("target_user_id");
                String sourceUserId = json.getString("source_user_id");
                // Key has the target&source form; FriendReplyTask updates applications by the same
                // form.
                apply.setTargetSourceId(targetUserId + "&" + sourceUserId);
                apply.setSourceUserId(sourceUserId);
                apply.setTargetUserId(targetUserId);
                apply.setVerifyInfo(json.getString("verify_info"));
                apply.setTime(json.getLong("time"));

                apply.setSourceUserAvatar(user.getAvatar());
                apply.setSourceNickname(user.getNickname());
                apply.setSourceRegion(user.getRegion());
                apply.setUid(getOwnUid());
                getDao().insertApplyFriend(apply);
                acknowledge(json, 3);
                EventBus.getDefault().post(new EventApplyFriend());
                // Offline applications are stored without triggering the new-application notify.
                if (apply.getOffline().intValue() == 0) {
                    onNewApplyNotify();
                }
                if (!ActivityStack.getInstance().isLocked()) {
                    onApplyFriendReceived(apply);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public class FriendAcceptTask implements Runnable {
        public final JSONObject json;

        public FriendAcceptTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                // Sets the friend's status to 1, removes stored applications in both directions,
                // acknowledges, then posts UI event 8 and EventFriendChange(3).
                long sourceId = json.getLong("source_user_id");
                KeepChatDao dao = getDao();
                dao.setConvFriendStatus(getOwnUid(), String.valueOf(sourceId), 1);
                String uniqueId = getOwnUid() + "&" + sourceId;
                ApplyFriend apply = dao.getApplyFriend(getOwnUid(), uniqueId);
                if (apply != null) {
                    dao.deleteApplyFriend(apply);
                }
                // The reverse key finds an application stored with the two uids the other way
                // round, since keys are ordered pairs.
                String reverseUniqueId = sourceId + "&" + getOwnUid();
                ApplyFriend reverseApply = getDao().getApplyFriend(getOwnUid(), reverseUniqueId);
                if (reverseApply != null) {
                    dao.deleteApplyFriend(reverseApply);
                }
                acknowledge(json, 3);
                ConvContent notice = new ConvContent();
                notice.setChatType(1);
                notice.setViewType(2);
                notice.setCrId(getOwnUid() + "&" + sourceId);
                notice.setFromId(String.valueOf(sourceId));
                notice.setToId(getOwnUid());
                EventBus.getDefault().post(new EventUIConv(8, notice));
                EventBus.getDefault().post(new EventFriendChange(3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class FriendReplyTask implements Runnable {
        public final JSONObject json;

        public FriendReplyTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                // Acknowledged before anything else, so a later failure still counts as handled.
                acknowledge(json, 3);
                String sourceUserId = json.getString("source_user_id");
                String targetUserId = json.getString("target_user_id");
                String uniqueId = targetUserId + "&" + sourceUserId;
                KeepChatDao dao = getDao();
                dao.setApplyFriendsByState(1, getOwnUid(), uniqueId);
                // The friend is whichever of the pair is not the own uid; findFriend may go to the
                // server and store the result.
                String friendUid = TextUtils.equals(getOwnUid(), sourceUserId) ? targetUserId : sourceUserId;
                ConvFriend friend = findFriend(friendUid, true);
                ConvContent notice = new ConvContent();
                notice.setType(101);
                notice.setCrId(getOwnUid() + "&" + friend.getUid());
                notice.setAvatar(friend.getAvatar());
                notice.setTime(json.getLong("time"));
                if (json.has("offline")) {
                    notice.setOffline(json.getInt("offline"));
                }
                notice.setChatType(1);
                notice.setContent(getString(R.string.sxw_key_348));
                notice.setFromId(getOwnUid());
                notice.setToId(friend.getUid());
                notice.setViewType(2);
                notice.setNickname(friend.getNickname());
                // msgId is built from crId, chatType and type, as in "10&20_1_101", so a repeated
                // reply maps to one id and insertIgnore keeps the first row.
                notice.setMsgId(notice.getCrId() + "_" + notice.getChatType() + "_" + notice.getType());
                dao.insertIgnoreConvContent(notice);
                List<ConvContent> readMsgs = dao.getReadConvContents(notice.getCrId(), 0, 2);
                // The unread count is the size of that query's result, 0 when it is null.
                int unreadCount = readMsgs == null ? 0 : readMsgs.size();
                ConvRecord record = new ConvRecord();
                record.setCrId(notice.getCrId());
                record.setConvAvatar(notice.getAvatar());
                record.setConvName(notice.getNickname());
                record.setUnReadCount(unreadCount);
                record.setTime(notice.getTime());
                record.setChatType(notice.getChatType());
                record.setLastContent(notice.getContent());
                record.setLastType(notice.getType());
                record.setUid(getOwnUid());
                record.setConvId(friend.getUid());
                dao.insertConvRecord(record);
                EventBus.getDefault().post(new EventConvRecordChange());
                EventBus.getDefault().post(new EventFriendChange(1));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public class MessageReceiveTask implements Runnable {
        public final JSONObject json;

        public MessageReceiveTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                // Sender 10000 is stored under own&10000 with no friend lookup, no UI events and
                // no onContentReceived.
                long from = json.getLong("from");
                if (10000L == from) {
                    ConvContent content = buildPrivateContent(json);
                    saveContent(content);
                    updateFriendRecord(content, null);
                    acknowledge(json, 1);
                } else {
                    // When the own uid sent the message the conversation partner is to; otherwise
                    // it is from.
                    String uid = json.getString("to");
                    String fromUid = String.valueOf(from);
                    if (!TextUtils.equals(getOwnUid(), fromUid)) {
                        uid = fromUid;
                    }
                    // Local lookup only; an unknown sender is stored with isNotRemind 1 and a
                    // record without name or avatar.
                    ConvFriend friend = findFriend(uid, false);
                    ConvContent content = buildFriendContent(json, friend, uid);
                    saveContent(content);
                    updateFriendRecord(content, friend);
                    // Acknowledged only after the row and record are written.
                    acknowledge(json, 1);
                    EventBus.getDefault().post(new EventConvRecordChange());
                    // Type 9 gets no conversation UI event; type 10000 goes out as EventUINotice
                    // and every other type as UI event 2.
                    if (content.getType() != 9) {
                        if (content.getType() == 10000) {
                            EventBus.getDefault().post(new EventUINotice(content));
                        } else {
                            EventBus.getDefault().post(new EventUIConv(2, content));
                        }
                    }
                    if (content.getType() == 9) {
                        // Offline type-9 messages are stored but post no EventVoiceCall.
                        if (content.getOffline() != 1) {
                            EventBus.getDefault().post(new EventVoiceCall(content));
                        }
                    } else {
                        onContentReceived(content);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public class SendStatusTask implements Runnable {
        public final JSONObject json;
        public final int event;

        public SendStatusTask(JSONObject json, int event) {
            this.json = json;
            this.event = event;
        }

        @Override
        public void run() {
            try {
                String msgId = json.getString("msgId");
                KeepChatDao dao = getDao();
                ConvContent content = dao.getConvContentForMsgId(msgId);
                // Status is 1 only when code is exactly "1".
                int status = TextUtils.equals("1", json.getString("code")) ? 1 : 0;
                if (content != null) {
                    // A row already marked sent is never downgraded, and the reported status is
                    // forced to 1.
                    if (content.getSendStatus() != 1) {
                        content.setSendStatus(status);
                        // The server time, when given, replaces the local send time.
                        if (json.has("time")) {
                            content.setTime(json.getLong("time"));
                        }
                        dao.updateConvContent(content);
                    } else {
                        status = 1;
                    }
                }
                // Called even when no row matches, with null content. Only JSONException is caught
                // here, and no acknowledge is sent.
                onSendResult(status, content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class ReadStatusTask implements Runnable {
        public final JSONObject json;

        public ReadStatusTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                int chatType = json.getInt("chatType");
                // Group receipts are keyed by groupId with #, one-to-one receipts by sender with
                // &: own 10 and group 7 give "10#7".
                String targetId = chatType == 2 ? json.getString("groupId") : json.getString("from");
                String sep = chatType == 2 ? "#" : "&";
                String crId = getOwnUid() + sep + targetId;
                long time = json.getLong("time");
                getDao().setConvContentOtherReadStatus(1, 0, crId, 1, time);
                ConvContent content = new ConvContent();
                content.setChatType(chatType);
                content.setTime(time);
                content.setViewType(1);
                content.setCrId(crId);
                content.setFromId(getOwnUid());
                content.setToId(targetId);
                // chatType is passed as the acknowledge order.
                acknowledge(json, chatType);
                EventBus.getDefault().post(new EventUIConv(3, content));
                EventBus.getDefault().post(new EventConvRecordChange());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GroupRefreshTask implements Runnable {
        public final JSONObject json;

        public GroupRefreshTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                long groupId = json.getLong("groupId");
                // The refetch replaces the stored group and members before acknowledging; a failed
                // fetch leaves the payload unacknowledged.
                ConvGroup group = fetchGroupFromServer(groupId);
                acknowledge(json, 3);
                EventBus.getDefault().post(new EventRefreshGroup(group.getGroup_id()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MessageDeleteTask implements Runnable {
        public final JSONObject json;

        public MessageDeleteTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                String msgId = json.getString("msgId");
                KeepChatDao dao = getDao();
                ConvContent content = dao.getConvContentForMsgId(msgId);
                // An unknown msgId deletes and posts nothing but is still acknowledged.
                if (content != null) {
                    dao.delSingleConvContent(msgId);
                    // The local file is removed only for downloadable types whose download status
                    // is 1, with content used as the file path.
                    if (FileTypeUtil.isDownloadableType(content.getType()) && content.getFileDownloadStatus() == 1) {
                        File file = new File(content.getContent());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    EventBus.getDefault().post(new EventUIConv(1, content));
                    EventBus.getDefault().post(new EventConvRecordChange());
                }
                acknowledge(json, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GroupOperatorTask implements Runnable {
        public final JSONObject json;
        public final int event;

        public GroupOperatorTask(JSONObject json, int event) {
            this.json = json;
            this.event = event;
        }

        @Override
        public void run() {
            try {
                long groupId = json.getLong("groupId");
                ConvContent notice = new ConvContent();
                notice.setExtdata(json.toString());
                notice.setChatType(2);
                long operator = json.getLong("operator");
                notice.setContent(json.getString("operatorNickname"));
                notice.setCrId(getOwnUid() + "#" + groupId);
                notice.setFromId(String.valueOf(operator));
                notice.setNickname(json.getString("operatorNickname"));
                notice.setViewType(2);
                notice.setToId(getOwnUid());
                // event 1 gives type 104; any other value gives 105.
                notice.setType(event == 1 ? 104 : 105);
                notice.setTime(json.getLong("time"));
                // When notices are ignored nothing is stored, but the payload is still
                // acknowledged and the group refresh posted.
                if (!isNoticeIgnored()) {
                    saveContent(notice);
                    EventBus.getDefault().post(new EventUIConv(2, notice));
                    ConvGroup group = findGroup(groupId);
                    if (group != null) {
                        updateGroupRecord(notice, group);
                        EventBus.getDefault().post(new EventConvRecordChange());
                    } else {
                        // Unknown group: the record update moves to noticeExecutor, with notify
                        // false so onContentReceived is not called.
                        noticeExecutor.execute(new GroupFetchTask(groupId, notice, false));
                    }
                }
                acknowledge(json, 3);
                String fullCrId = notice.getCrId();
                // The group id is read back from crId: "10#7" gives 7.
                String[] parts = fullCrId.split("#");
                EventBus.getDefault().post(new EventRefreshGroup(Long.parseLong(parts[1]), 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GroupMemberChangeTask implements Runnable {
        public final JSONObject json;
        public final int event;

        public GroupMemberChangeTask(JSONObject json, int event) {
            this.json = json;
            this.event = event;
        }

        @Override
        public void run() {
            try {
                long groupId = json.getLong("groupId");
                ConvContent notice = new ConvContent();
                notice.setExtdata(json.toString());
                notice.setChatType(2);
                long operator = json.getLong("operator");
                // The stored content is the nicknames string; event 1 gives type 102 and anything
                // else 103.
                notice.setContent(json.getString("nicknames"));
                notice.setCrId(getOwnUid() + "#" + groupId);
                notice.setFromId(String.valueOf(operator));
                notice.setNickname(json.getString("operatorNickname"));
                notice.setViewType(2);
                notice.setToId(getOwnUid());
                notice.setType(event == 1 ? 102 : 103);
                notice.setTime(json.getLong("time"));
                if (!isNoticeIgnored()) {
                    saveContent(notice);
                    EventBus.getDefault().post(new EventUIConv(2, notice));
                    ConvGroup group = findGroup(groupId);
                    if (group != null) {
                        updateGroupRecord(notice, group);
                        EventBus.getDefault().post(new EventConvRecordChange());
                    } else {
                        noticeExecutor.execute(new GroupFetchTask(groupId, notice, false));
                    }
                }
                acknowledge(json, 3);
                String fullCrId = notice.getCrId();
                String[] parts = fullCrId.split("#");
                EventBus.getDefault().post(new EventRefreshGroup(Long.parseLong(parts[1]), 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GroupMessageTask implements Runnable {
        public final JSONObject json;

        public GroupMessageTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                long groupId = json.getLong("groupId");
                // A null group is allowed here; buildGroupContent then sets isNotRemind 1.
                ConvGroup group = findGroup(groupId);
                ConvContent content = buildGroupContent(json, group, groupId);
                saveContent(content);
                // Acknowledged after storing but before the record update, so a later failed group
                // fetch leaves the message stored and acknowledged.
                acknowledge(json, 2);
                EventBus.getDefault().post(new EventUIConv(2, content));
                if (group != null) {
                    updateGroupRecord(content, group);
                    EventBus.getDefault().post(new EventConvRecordChange());
                    content.setGroupName(group.getName());
                    onContentReceived(content);
                } else {
                    // notify true makes the fetch task call onContentReceived with the group's
                    // name once it is known.
                    noticeExecutor.execute(new GroupFetchTask(groupId, content, true));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public class GroupFetchTask implements Runnable {
        public final long groupId;
        public final ConvContent content;
        public final boolean notify;

        public GroupFetchTask(long groupId, ConvContent content, boolean notify) {
            this.groupId = groupId;
            this.content = content;
            this.notify = notify;
        }

        @Override
        public void run() {
            try {
                // Checks locally again first, since an earlier fetch on the same single-thread
                // executor may have stored the group; two messages from an unknown group queue two
                // tasks, and only the first calls the server.
                ConvGroup group = findGroup(groupId);
                if (group == null) {
                    group = fetchGroupFromServer(groupId);
                }
                updateGroupRecord(content, group);
                EventBus.getDefault().post(new EventConvRecordChange());
                // notify is true only when queued by GroupMessageTask.
                if (notify) {
                    content.setGroupName(group.getName());
                    onContentReceived(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GroupChatBanTask implements Runnable {
        public final JSONObject json;

        public GroupChatBanTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                long groupId = json.getLong("group_id");
                // Reads group_id rather than groupId; type 2 sets the ban flag 1 and any other
                // type 0.
                int isBan = json.getInt("type") == 2 ? 1 : 0;
                KeepChatDao dao = getDao();
                // The own uid is parsed as a long; a non-numeric uid throws and the task ends
                // unacknowledged.
                ConvGroupUser groupUser = dao.getConvGroupUserForUid(groupId, Long.parseLong(getOwnUid()));
                if (groupUser != null) {
                    groupUser.setIs_ban_chat(isBan);
                    dao.updateConvGroupUser(groupUser);
                }
                acknowledge(json, 3);
                ConvContent notice = new ConvContent();
                notice.setChatType(2);
                notice.setViewType(2);
                notice.setCrId(getOwnUid() + "#" + groupId);
                notice.setFromId(String.valueOf(groupId));
                notice.setToId(getOwnUid());
                // The flag travels to the UI as content of UI event 7.
                notice.setContent(String.valueOf(isBan));
                EventBus.getDefault().post(new EventUIConv(7, notice));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GroupShowIdBanTask implements Runnable {
        public final JSONObject json;

        public GroupShowIdBanTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                long groupId = json.getLong("groupId");
                KeepChatDao dao = getDao();
                ConvGroup group = dao.mGetConvGroupForGroupId(groupId);
                if (group != null) {
                    // type 1 gives 0 and any other type 1; only a stored group is updated, but the
                    // payload is acknowledged either way.
                    int isHide = json.getInt("type") == 1 ? 0 : 1;
                    group.setIs_ban_showid(isHide);
                    dao.updateConvGroup(group);
                    ConvContent notice = new ConvContent();
                    notice.setChatType(2);
                    notice.setViewType(2);
                    notice.setCrId(getOwnUid() + "#" + groupId);
                    notice.setFromId(String.valueOf(groupId));
                    notice.setToId(getOwnUid());
                    notice.setContent(String.valueOf(isHide));
                    EventBus.getDefault().post(new EventUIConv(6, notice));
                }
                acknowledge(json, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GroupMemberRemoveTask implements Runnable {
        public final JSONObject json;

        public GroupMemberRemoveTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                long groupId = json.getLong("group_id");
                // The member key has the group&own form, the same form fetchGroupFromServer writes
                // into ConvGroupUser crId; the group row and its conversation record are not
                // touched here.
                String crId = groupId + "&" + getOwnUid();
                getDao().delConvGroupUserForCrId(crId);
                acknowledge(json, 3);
                String groupCrId = getOwnUid() + "#" + groupId;
                ConvContent notice = new ConvContent();
                notice.setChatType(2);
                notice.setViewType(2);
                notice.setCrId(groupCrId);
                notice.setToId(getOwnUid());
                notice.setFromId(String.valueOf(groupId));
                EventBus.getDefault().post(new EventUIConv(9, notice));
                EventBus.getDefault().post(new EventConvRecordChange());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class TransferStatusTask implements Runnable {
        public final JSONObject json;

        public TransferStatusTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                String txid = json.getString("txid");
                int status = json.getInt("tx_status");
                KeepChatDao dao = getDao();
                ConvContent content = dao.mGetTransferContent(txid);
                if (content != null) {
                    JSONObject ext = new JSONObject(content.getExtdata());
                    // tx_status 1 is stored as 1, any other value as 2.
                    ext.put("transferStatus", status == 1 ? 1 : 2);
                    content.setExtdata(ext.toString());
                    dao.updateConvContent(content);
                    // code 4 is set after the write, so only listeners see it.
                    content.setCode(4);
                    EventBus.getDefault().post(new EventConvRecordChange());
                    EventBus.getDefault().post(new EventUIConv(4, content));
                }
                acknowledge(json, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GuaranteeStatusTask implements Runnable {
        public final JSONObject json;

        public GuaranteeStatusTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                JSONObject msg = json.getJSONObject("msg");
                String tempId = msg.getString("tempId");
                KeepChatDao dao = getDao();
                // The row is looked up with 6 and the tempId.
                ConvContent content = dao.getConvContentForGuarantee(6, tempId);
                if (content != null) {
                    JSONObject ext = new JSONObject(content.getExtdata());
                    // The status arrives as a string and is stored as an int; a non-numeric value
                    // throws and the task ends unacknowledged.
                    ext.put("guaranteeStatus", Integer.parseInt(msg.getString("guaranteeStatus")));
                    content.setExtdata(ext.toString());
                    dao.updateConvContent(content);
                    EventBus.getDefault().post(new EventUIConv(4, content));
                }
                acknowledge(json, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class RedPaperStatusTask implements Runnable {
        public final JSONObject json;

        public RedPaperStatusTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                String tempId = json.getString("tempId");
                String from = json.getString("from");
                String to = json.getString("to");
                // One-to-one key own&other, where other is whichever of from and to is not the own
                // uid.
                String crId = getOwnUid() + "&" + (TextUtils.equals(getOwnUid(), from) ? to : from);
                KeepChatDao dao = getDao();
                ConvContent content = dao.getConvContentForTypeAndContent(crId, 8, tempId);
                if (content != null) {
                    JSONObject ext = new JSONObject(content.getExtdata());
                    ext.put("redPaperStatus", json.getInt("redPaperStatus"));
                    content.setExtdata(ext.toString());
                    dao.updateConvContent(content);
                    EventBus.getDefault().post(new EventUIConv(12, content));
                }
                acknowledge(json, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class TopStatusTask implements Runnable {
        public final JSONObject json;
        public final int event;

        public TopStatusTask(JSONObject json, int event) {
            this.json = json;
            this.event = event;
        }

        @Override
        public void run() {
            try {
                String msgId = json.getString("msgId");
                long time = json.getLong("time");
                KeepChatDao dao = getDao();
                ConvContent content = dao.getConvContentForMsgId(msgId);
                // Only a change newer than the stored topTime applies: stored 500 ignores 400 and
                // 500. Missing rows are skipped but still acknowledged.
                if (content != null && time > content.getTopTime()) {
                    int status = json.getInt("status");
                    // A group payload with status 2 is skipped when the stored topStatus is
                    // already 2.
                    boolean groupConflict = json.getInt("chatType") == 2
                            && status == 2 && content.getTopStatus() == 2;
                    if (!groupConflict) {
                        // status 1 stores 1; any other value stores 0.
                        content.setTopStatus(status == 1 ? 1 : 0);
                        content.setTopTime(time);
                        dao.updateConvContent(content);
                        EventBus.getDefault().post(new EventUIConv(11, content));
                    }
                }
                acknowledge(json, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GroupRedPacketTask implements Runnable {
        public final JSONObject json;

        public GroupRedPacketTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                long groupId = json.getLong("groupId");
                ConvContent notice = new ConvContent();
                notice.setExtdata(json.toString());
                notice.setChatType(2);
                String userName = json.getString("user_name");
                notice.setContent(json.getString("redpacket_user_name"));
                notice.setCrId(getOwnUid() + "#" + groupId);
                notice.setNickname(userName);
                notice.setViewType(2);
                notice.setToId(getOwnUid());
                notice.setType(106);
                notice.setTime(json.getLong("time"));
                // Stored whatever isNoticeIgnored returns, unlike the operator and member notices;
                // content is redpacket_user_name and nickname is user_name.
                saveContent(notice);
                acknowledge(json, 3);
                EventBus.getDefault().post(new EventUIConv(2, notice));
                ConvGroup group = findGroup(groupId);
                if (group != null) {
                    updateGroupRecord(notice, group);
                    EventBus.getDefault().post(new EventConvRecordChange());
                } else {
                    // Unknown group: the record update is deferred to noticeExecutor without
                    // calling onContentReceived.
                    noticeExecutor.execute(new GroupFetchTask(groupId, notice, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class CallStateTask implements Runnable {
        public final JSONObject json;

        public CallStateTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                // Nothing is stored: the payload is acknowledged, then EventCallStateChange is
                // posted for listeners to reload.
                acknowledge(json, 3);
                EventBus.getDefault().post(new EventCallStateChange());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MessageStatusTask implements Runnable {
        public final JSONObject json;

        public MessageStatusTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                // Offline status payloads are only acknowledged; others post UI event 5 with the
                // status as content, keyed own&from.
                if (!json.has("offline") || json.getInt("offline") != 1) {
                    ConvContent content = new ConvContent();
                    content.setChatType(json.getInt("chatType"));
                    content.setTime(json.getLong("time"));
                    content.setViewType(1);
                    String friendUid = json.getString("from");
                    content.setCrId(getOwnUid() + "&" + friendUid);
                    content.setFromId(getOwnUid());
                    content.setToId(friendUid);
                    content.setContent(String.valueOf(json.getInt("status")));
                    EventBus.getDefault().post(new EventUIConv(5, content));
                }
                acknowledge(json, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
