/*
 * Room entity for one row of the collect_record table, with a unique msg_id plus the collected
 * content, its chat and conversation type, and the sender's id, name and avatar. equals and
 * hashCode depend only on msgId, so two records with the same msgId count as one in sets and maps
 * whatever their other fields hold. The sender's friend or group-member record can be attached
 * after loading. Once attached, getFromName and getFromAvatar use it instead of the stored
 * from_name and from_avatar columns.
 */
package com.tellara.keepchat.room;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on msg_id makes one collected row per message.
 */
@Entity(tableName = "collect_record", indices = {@Index(value = {"msg_id"}, unique = true)})
public class CollectRecord {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "msg_id")
    private String msgId;

    // These column defaults of 0 matter only to rows written by SQL that leaves the columns out.
    @ColumnInfo(name = "conv_id", defaultValue = "0")
    private long convId;

    @ColumnInfo(name = "content")
    private String content;

    @ColumnInfo(name = "chat_type", defaultValue = "0")
    private int chatType;

    @ColumnInfo(name = "collect_time", defaultValue = "0")
    private long collectTime;

    @ColumnInfo(name = "extdata")
    private String extdata;

    @ColumnInfo(name = "from_name")
    private String fromName;

    @ColumnInfo(name = "from_id", defaultValue = "0")
    private long fromId;

    @ColumnInfo(name = "from_avatar")
    private String fromAvatar;

    @ColumnInfo(name = "conv_type", defaultValue = "0")
    private int convType;

    // Not persisted, so both attached records are null after a load until their setters are
    // called.
    @Ignore
    private ConvFriend convFriend;

    @Ignore
    private ConvGroupUser convGroupUser;

    @Override
    public boolean equals(Object o) {
        // An object is always equal to itself, even when its msgId is null.
        if (this == o) {
            return true;
        }
        // The test requires the exact same class, so an instance of a subclass never equals a
        // CollectRecord.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CollectRecord convContent = (CollectRecord) o;
        // TextUtils.equals treats two null msgIds as equal, so two records both lacking a msgId
        // compare equal.
        return TextUtils.equals(msgId, convContent.getMsgId());
    }

    @Override
    public int hashCode() {
        // A null msgId hashes to 0, matching the null-equals-null rule in equals.
        return msgId != null ? msgId.hashCode() : 0;
    }

    public int getChatType() {
        return chatType;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public String getContent() {
        return content;
    }

    public ConvFriend getConvFriend() {
        return convFriend;
    }

    public ConvGroupUser getConvGroupUser() {
        return convGroupUser;
    }

    public long getConvId() {
        return convId;
    }

    public int getConvType() {
        return convType;
    }

    public String getExtdata() {
        return extdata;
    }

    public String getFromAvatar() {
        // The friend record is checked first, so when both are attached the group member's avatar
        // is never used.
        if (convFriend != null) {
            return convFriend.getAvatar();
        }
        if (convGroupUser != null) {
            return convGroupUser.getAvatar();
        }
        // With neither record attached, the stored from_avatar column is returned.
        return fromAvatar;
    }

    public long getFromId() {
        return fromId;
    }

    public String getFromName() {
        // The lookup order matches getFromAvatar: the friend's show name first, then the group
        // member's, then the stored from_name.
        if (convFriend != null) {
            return convFriend.getShowName();
        }
        if (convGroupUser != null) {
            return convGroupUser.mGetShowName();
        }
        return fromName;
    }

    public long getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConvFriend(ConvFriend convFriend) {
        this.convFriend = convFriend;
    }

    public void setConvGroupUser(ConvGroupUser convGroupUser) {
        this.convGroupUser = convGroupUser;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
