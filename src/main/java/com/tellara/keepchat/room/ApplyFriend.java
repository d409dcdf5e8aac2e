/*
 * Room entity for one row of the apply_friend table, recording who applied to whom, the request
 * state, its verification text, its read flag and its time. Rows are unique by target_source_id.
 * mGetApplyFriendComment derives the text to display from verifyInfo, or from the nickname when
 * verifyInfo is empty. offline is held only in memory and is never written to the table.
 */
package com.tellara.keepchat.room;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.qyxt.qyxim.R;

/**
 * The unique index on target_source_id means a second row with the same non-null value violates
 * the constraint instead of adding a row.
 */
@Entity(tableName = "apply_friend", indices = {@Index(value = {"target_source_id"}, unique = true)})
public class ApplyFriend {

    // With autoGenerate, an id of 0 at insert time lets SQLite assign the next row id.
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "source_user_avatar")
    private String sourceUserAvatar;

    @ColumnInfo(name = "source_nick_name")
    private String sourceNickname;

    @ColumnInfo(name = "source_user_account")
    private String sourceAccount;

    @ColumnInfo(name = "comment")
    private String comment;

    @ColumnInfo(name = "source_user_id")
    private String sourceUserId;

    @ColumnInfo(name = "target_user_id")
    private String targetUserId;

    @ColumnInfo(name = "apply_id")
    private long applyId;

    @ColumnInfo(name = "source_region")
    private String sourceRegion;

    @ColumnInfo(name = "state")
    private int state;

    @ColumnInfo(name = "verify_info")
    private String verifyInfo;

    @ColumnInfo(name = "target_source_id")
    private String targetSourceId;

    @ColumnInfo(name = "uid")
    private String uid;

    @ColumnInfo(name = "time")
    private long time;

    // The column default of 0 applies only to rows written by SQL that leaves out apply_read; an
    // object built in Java already starts at 0.
    @ColumnInfo(name = "apply_read", defaultValue = "0")
    private int applyRead;

    @ColumnInfo(name = "msg_id")
    private String msgId;

    // Excluded from the table, so after a row is reloaded this is null until setOffline is called.
    @Ignore
    private Integer offline;

    public long getApplyId() {
        return applyId;
    }

    public int getApplyRead() {
        return applyRead;
    }

    public String getComment() {
        return comment;
    }

    public long getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    // A null offline is reported as 0, so callers never receive null even though the field is
    // boxed.
    public Integer getOffline() {
        return offline == null ? 0 : offline;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public String getSourceNickname() {
        return sourceNickname;
    }

    public String getSourceRegion() {
        return sourceRegion;
    }

    public String getSourceUserAvatar() {
        return sourceUserAvatar;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public int getState() {
        return state;
    }

    public String getTargetSourceId() {
        return targetSourceId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public String mGetApplyFriendComment(Context context) {
        // A null or empty verifyInfo skips to the nickname branch, which may itself return null.
        if (!TextUtils.isEmpty(verifyInfo)) {
            // Formatting the resource with an empty argument yields its text with the placeholder
            // left empty, and that text is used as the prefix to strip.
            String applyPrefix = context.getString(R.string.sxw_key_435, "");
            if (verifyInfo.startsWith(applyPrefix)) {
                // replace removes every occurrence of the prefix, not only the leading one; with
                // prefix P, verifyInfo "P" + "hello" becomes "hello".
                return verifyInfo.replace(applyPrefix, "");
            } else {
                // Text that does not begin with the prefix is returned unchanged.
                return verifyInfo;
            }
        } else {
            return sourceNickname;
        }
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public void setApplyRead(int applyRead) {
        this.applyRead = applyRead;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOffline(Integer offline) {
        this.offline = offline;
    }

    public void setSourceAccount(String sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public void setSourceNickname(String sourceNickname) {
        this.sourceNickname = sourceNickname;
    }

    public void setSourceRegion(String sourceRegion) {
        this.sourceRegion = sourceRegion;
    }

    public void setSourceUserAvatar(String sourceUserAvatar) {
        this.sourceUserAvatar = sourceUserAvatar;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetSourceId(String targetSourceId) {
        this.targetSourceId = targetSourceId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }
}
