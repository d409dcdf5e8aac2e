/*
 * Defines the Room row in table conv_group_record that keeps, for one group member entry
 * identified by cr_id, the group id, the user id and the last read time of the group notice.
 */
package com.tellara.keepchat.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * ConvGroupRecord实体类
 */
@Entity(tableName = "conv_group_record", indices = {
        @Index(value = {"cr_id"}, unique = true)
})
public class ConvGroupRecord {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(defaultValue = "0",name = "group_id")
    private long group_id;

    @ColumnInfo(name = "uid")
    private String uid;

    // Unique index, so a second row with the same crId conflicts with the first.
    @ColumnInfo(name = "cr_id")
    private String crId;

    // Defaults to 0 for rows stored without it.
    @ColumnInfo(defaultValue = "0", name = "read_notice_time")
    private long readNoticeTime;

    public String getCrId() {
        return crId;
    }

    public long getGroup_id() {
        return group_id;
    }

    public long getId() {
        return id;
    }

    public long getReadNoticeTime() {
        return readNoticeTime;
    }

    public String getUid() {
        return uid;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReadNoticeTime(long readNoticeTime) {
        this.readNoticeTime = readNoticeTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
