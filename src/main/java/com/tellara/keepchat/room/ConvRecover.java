/*
 * Room entity for the conv_recover table, one row per crId enforced by a unique index. It records
 * a recover flag, the uid that recovered and a recovery time for a conversation. The boxed columns
 * may hold null; getChatType and getIsRecover report null as 0, while getRecoverTime and
 * getRecoverUid pass null through.
 */
package com.tellara.keepchat.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "conv_recover", indices = @Index(value = {"cr_id"}, unique = true))
public class ConvRecover {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "cr_id")
    private String crId;

    @ColumnInfo(name = "uid")
    private String uid;

    @ColumnInfo(name = "chat_type")
    private Integer chatType;

    // Nullable flag; read it through getIsRecover, which substitutes 0 for null.
    @ColumnInfo(name = "is_recover")
    private Integer isRecover;

    @ColumnInfo(name = "recover_uid")
    private String recoverUid;

    // Stays null until set; callers must handle a null return.
    @ColumnInfo(name = "recover_time")
    private Long recoverTime;

    public Integer getChatType() {
        return chatType == null ? 0 : chatType;
    }

    public String getCrId() {
        return crId;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsRecover() {
        return isRecover == null ? 0 : isRecover;
    }

    public Long getRecoverTime() {
        return recoverTime;
    }

    public String getRecoverUid() {
        return recoverUid;
    }

    public String getUid() {
        return uid;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    // The Long is unboxed into the primitive field, so passing null throws NullPointerException.
    public void setId(Long id) {
        this.id = id;
    }

    public void setIsRecover(Integer isRecover) {
        this.isRecover = isRecover;
    }

    public void setRecoverTime(Long recoverTime) {
        this.recoverTime = recoverTime;
    }

    public void setRecoverUid(String recoverUid) {
        this.recoverUid = recoverUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
