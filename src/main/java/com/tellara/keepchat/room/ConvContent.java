/*
 * Room entity for one message row in the conv_content table, unique by msg_id, plus many fields
 * that are not persisted. Those fields hold linked records, a quoted message, error codes, upload
 * progress, display flags and cached formatted times. getNickname and getAvatar prefer an attached
 * group member or friend over the stored columns, while getOriginNickname and getOriginAvatar
 * return the raw columns. The mGet time methods format time on first use and cache the string, so
 * later changes to time or type do not refresh text already cached. equals and hashCode use msgId
 * alone.
 */
package com.tellara.keepchat.room;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.util.DateUtils;

import com.tellara.keepchat.ui.info.conv.group.at.AtTextParser;

/**
 * The unique index on msg_id gives one stored row per message id, though several rows with a NULL
 * msg_id are still allowed.
 */
@Entity(tableName = "conv_content", indices = {@Index(value = {"msg_id"}, unique = true)})
public class ConvContent {

    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "msg_id")
    private String msgId;

    @ColumnInfo(name = "cr_id")
    private String crId;

    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "chat_type")
    private int chatType;

    @ColumnInfo(name = "time")
    private long time;

    @ColumnInfo(name = "send_status")
    private int sendStatus;

    @ColumnInfo(name = "read_status")
    private int readStatus;

    @ColumnInfo(name = "other_read_status")
    private int otherReadStatus;

    @ColumnInfo(name = "content")
    private String content;

    @ColumnInfo(name = "view_type")
    private int viewType;

    @ColumnInfo(name = "extdata")
    private String extdata;

    @ColumnInfo(name = "from_id")//发言人 ID
    private String fromId;

    @ColumnInfo(name = "to_id")//发给谁的人 ID
    private String toId;

    @ColumnInfo(name = "nick_name")//发言人昵称
    private String nickname;

    @ColumnInfo(name = "avatar")
    private String avatar;

    // The defaults of 0 on these three columns apply to rows written by SQL that leaves the
    // columns out.
    @ColumnInfo(name = "file_download_status", defaultValue = "0")
    private int fileDownloadStatus;

    @ColumnInfo(name = "top_status", defaultValue = "0")
    private int topStatus;

    @ColumnInfo(name = "top_time", defaultValue = "0")
    private long topTime;

    // None of the fields from here on are columns: they are null or 0 after a load until the
    // caller sets them.
    @Ignore
    private CollectRecord collectRecord;

    @Ignore
    private ConvContent quoteConvContent;

    @Ignore
    private ConvGroupUser convGroupUser;

    @Ignore
    private ConvFriend convFriend;

    @Ignore
    private ConvGroup convGroup;

    @Ignore
    private int code;//错误码
    @Ignore
    private String codeMsg;//错误码对应的msg

    // This cache is shared by mGetDayTime and mGetNoticeTime, so whichever runs first fills it and
    // the other then returns that same string.
    @Ignore
    private String showDayTime;//显示的时间

    @Ignore
    private String showLastDay;//显示的日期

    @Ignore
    private String showMinuteTime;//显示的月日时分

    @Ignore
    private int offline;

    @Ignore
    private float uploadPress;//上传进度
    @Ignore
    private int unNeedNotify;
    @Ignore
    private int isNotRemind;
    @Ignore
    private int isNeedCopy;

    @Ignore
    private String groupName;

    // itemPosition is set by the caller; nothing in this class reads it.
    @Ignore
    private int itemPosition;

    @Override
    public boolean equals(Object o) {
        // An object is always equal to itself, even when its msgId is null.
        if (this == o) {
            return true;
        }
        // The test requires the exact class, so a subclass instance never equals a ConvContent.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConvContent convContent = (ConvContent) o;
        // Equality ignores every field except msgId, and two null msgIds compare equal.
        return TextUtils.equals(msgId, convContent.getMsgId());
    }

    @Override
    public int hashCode() {
        // A null msgId hashes to 0, matching the null-equals-null rule in equals.
        return msgId == null ? 0 : msgId.hashCode();
    }

    public String getAtUserContent() {
        // getContent is passed to AtTextParser.parse, and the string form of its result is
        // returned.
        return AtTextParser.parse(getContent()).toString();
    }

    public String getAvatar() {
        // The attached member is considered only when chatType is 2; in any other case the stored
        // avatar is used, and convFriend is never consulted.
        if (chatType == 2 && convGroupUser != null) {
            // With member insertTime 100 and message time 200, the stored avatar is returned; with
            // insertTime 300, or with insertTime 0, the member's current avatar is returned.
            if (convGroupUser.getInsertTime() != 0 && convGroupUser.getInsertTime() < time) {
                // This inner test is the same as the outer one, so it always passes once reached.
                if (convGroupUser.getInsertTime() < time) {//如果加入时间小于 消息上传时间，以消息里面的头像位显示
                    return avatar;
                }
            }
            return convGroupUser.getAvatar();

        } else {
            return avatar;
        }
    }

    public int getChatType() {
        return chatType;
    }

    public int getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public CollectRecord getCollectRecord() {
        return collectRecord;
    }

    public String getContent() {
        return content;
    }

    public ConvFriend getConvFriend() {
        return convFriend;
    }

    public ConvGroup getConvGroup() {
        return convGroup;
    }

    public ConvGroupUser getConvGroupUser() {
        return convGroupUser;
    }

    public String getCrId() {
        return crId;
    }

    public String getExtdata() {
        return extdata;
    }

    public int getFileDownloadStatus() {
        return fileDownloadStatus;
    }

    public String getFromId() {
        return fromId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return id;
    }

    public int getIsNeedCopy() {
        return isNeedCopy;
    }

    public int getIsNotRemind() {
        return isNotRemind;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickname() {
        // With chatType 2 and a member attached, the member's show name wins even when a friend is
        // also attached.
        if (chatType == 2 && convGroupUser != null) {
            return convGroupUser.mGetShowName();
        } else if (convFriend != null) {
            return convFriend.getShowName();
        } else {
            // The stored nick_name column is the last fallback and may be null.
            return nickname;

        }
    }

    public int getOffline() {
        return offline;
    }

    // The origin getters bypass the member and friend overrides in getAvatar and getNickname.
    public String getOriginAvatar() {
        return avatar;
    }

    public String getOriginNickname() {
        return nickname;
    }

    public int getOtherReadStatus() {
        return otherReadStatus;
    }

    public ConvContent getQuoteConvContent() {
        return quoteConvContent;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public long getTime() {
        return time;
    }

    public String getToId() {
        return toId;
    }

    public int getTopStatus() {
        return topStatus;
    }

    public long getTopTime() {
        return topTime;
    }

    public int getType() {
        return type;
    }

    public int getUnNeedNotify() {
        return unNeedNotify;
    }

    public float getUploadPress() {
        return uploadPress;
    }

    public int getViewType() {
        return viewType;
    }


    /**
     * 获取会话中显示的日期
     */
    public String mGetConvDay(Context context) {
        // A time of 0 returns an empty string and is not cached, so a later non-zero time is still
        // formatted.
        if (time == 0) {
            return "";
        }
        // An empty formatter result is not kept, so it is recomputed on every call; the context is
        // used only on the call that fills the cache.
        if (TextUtils.isEmpty(showLastDay)) {
            String formatDate = DateUtils.formatDateWithWeekday(context, time);
            showLastDay = formatDate;
            return formatDate;
        } else {
            return showLastDay;
        }

    }

    /**
     * 获取会话item中显示的时间
     */
    public String mGetDayTime() {
        // A time of 0 gives an empty string without touching the cache shared with mGetNoticeTime.
        if (time == 0) {
            return "";
        }
        if (TextUtils.isEmpty(showDayTime)) {
            // The time is converted to a Calendar and formatted with style code 2, and the result
            // is kept for later calls.
            String dayTime = DateUtils.formatCalendar(DateUtils.toCalendar(time), 2);
            showDayTime = dayTime;
            return dayTime;
        } else {
            return showDayTime;
        }

    }

    /**
     * 获取会话中显示的时间；类型 6 和 7 的消息用另一种格式
     */
    public String mGetMinuteTime() {
        // A time of 0 gives an empty string and is not cached.
        if (time == 0) {
            return "";
        }
        if (TextUtils.isEmpty(showMinuteTime)) {
            String minuteTime;
            // The format is chosen by type only on the first call, so a later setType does not
            // change text already cached.
            if (type == 7 || type == 6) {
                minuteTime = DateUtils.formatChatTime(time);
            } else {
                // Types other than 6 and 7 use the Calendar formatter with style code 4.
                minuteTime = DateUtils.formatCalendar(DateUtils.toCalendar(time), 4);
            }
            showMinuteTime = minuteTime;
            return minuteTime;
        } else {
            return showMinuteTime;
        }

    }

    /**
     * 获取公告情况下显示的时间
     */
    public String mGetNoticeTime() {
        // This method has no check for a time of 0, unlike the other time getters, so a time of 0
        // is still passed to formatDateTime.
        if (TextUtils.isEmpty(showDayTime)) {
            String dayTime = DateUtils.formatDateTime(time);
            showDayTime = dayTime;
            return showDayTime;
        } else {
            return showDayTime;
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public void setCollectRecord(CollectRecord collectRecord) {
        this.collectRecord = collectRecord;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConvFriend(ConvFriend convFriend) {
        this.convFriend = convFriend;
    }

    public void setConvGroup(ConvGroup convGroup) {
        this.convGroup = convGroup;
    }

    public void setConvGroupUser(ConvGroupUser convGroupUser) {
        this.convGroupUser = convGroupUser;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    public void setFileDownloadStatus(int fileDownloadStatus) {
        this.fileDownloadStatus = fileDownloadStatus;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsNeedCopy(int isNeedCopy) {
        this.isNeedCopy = isNeedCopy;
    }

    public void setIsNotRemind(int isNotRemind) {
        this.isNotRemind = isNotRemind;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setOtherReadStatus(int otherReadStatus) {
        this.otherReadStatus = otherReadStatus;
    }

    public void setQuoteConvContent(ConvContent quoteConvContent) {
        this.quoteConvContent = quoteConvContent;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    // Setting a new time does not clear showLastDay, showDayTime or showMinuteTime, so text cached
    // earlier still reflects the old time.
    public void setTime(long time) {
        this.time = time;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setTopStatus(int topStatus) {
        this.topStatus = topStatus;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    // Changing the type leaves showMinuteTime as it was, even if the format it was built with
    // would now differ.
    public void setType(int type) {
        this.type = type;
    }

    public void setUnNeedNotify(int unNeedNotify) {
        this.unNeedNotify = unNeedNotify;
    }

    public void setUploadPress(float uploadPress) {
        this.uploadPress = uploadPress;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
