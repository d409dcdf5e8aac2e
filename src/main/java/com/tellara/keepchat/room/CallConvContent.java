/*
 * Room entity for one row of the call_conv_content table, holding a single message-like record
 * keyed uniquely by msg_id with its sender, receiver, status flags, content and extra data. The
 * class contains only fields with plain getters and setters: nothing is derived, cached or
 * checked. Room reads and writes the private fields through those accessors, so each column needs
 * both a getter and a setter.
 */
package com.tellara.keepchat.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on msg_id rejects a second row with the same non-null msg_id, while SQLite
 * still allows several rows whose msg_id is NULL.
 */
@Entity(tableName = "call_conv_content", indices = {@Index(value = {"msg_id"}, unique = true)})
public class CallConvContent {

    // The key is private here, unlike some sibling entities, so Room assigns the generated id back
    // through setId; leaving it at 0 on insert lets SQLite choose it.
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "msg_id")
    private String msgId;

    @ColumnInfo(name = "cr_id")
    private String crId;

    // type, chat_type and view_type are stored as raw ints; their meanings are not defined in this
    // class.
    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "chat_type")
    private int chatType;

    @ColumnInfo(name = "time")
    private long time;

    // The send, read and other-side read statuses are independent ints and are not kept consistent
    // with each other by anything here.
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

    // extdata is an opaque string column that this class never parses.
    @ColumnInfo(name = "extdata")
    private String extdata;

    @ColumnInfo(name = "from_id")
    private String fromId;

    @ColumnInfo(name = "to_id")
    private String toId;

    // nick_name and avatar are stored with the row, and their getters return the columns directly
    // without consulting any other record.
    @ColumnInfo(name = "nick_name")
    private String nickname;

    @ColumnInfo(name = "avatar")
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public int getChatType() {
        return chatType;
    }

    public String getContent() {
        return content;
    }

    public String getCrId() {
        return crId;
    }

    public String getExtdata() {
        return extdata;
    }

    public String getFromId() {
        return fromId;
    }

    public long getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOtherReadStatus() {
        return otherReadStatus;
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

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOtherReadStatus(int otherReadStatus) {
        this.otherReadStatus = otherReadStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
