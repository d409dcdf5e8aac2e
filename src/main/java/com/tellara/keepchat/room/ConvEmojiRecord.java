/*
 * Room entity for one saved emoji image in the conv_emoji_record table, unique by net_path, with
 * its local path, thumbnail, size and creation time. equals and hashCode use netPath alone, so
 * records pointing at the same remote path merge in hash-based collections. runCode,
 * downloadPercentage and dlIsFail hold download state only in memory and are lost when a row is
 * reloaded.
 */
package com.tellara.keepchat.room;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on net_path means a second row for the same remote path conflicts instead of
 * adding a duplicate.
 */
@Entity(tableName = "conv_emoji_record", indices = {@Index(value = {"net_path"}, unique = true)})
public class ConvEmojiRecord {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "uid")
    private String uid;

    @ColumnInfo(name = "net_path")
    private String netPath;

    @ColumnInfo(name = "local_path")
    private String localPath;

    @ColumnInfo(name = "thumbnail")
    private String thumbnail;

    // Width, height and create_time default to 0, so a row written without them reads back as size
    // 0 by 0 and time 0.
    @ColumnInfo(name = "image_width", defaultValue = "0")
    private int imageWidth;

    @ColumnInfo(name = "image_height", defaultValue = "0")
    private int imageHeight;

    @ColumnInfo(name = "create_time", defaultValue = "0")
    private long createTime;

    // This field and the two after it are not columns: each starts at 0 after a load and is set
    // only by its caller.
    @Ignore
    private int runCode;
    @Ignore
    private int downloadPercentage;
    @Ignore
    private int dlIsFail;

    @Override
    public boolean equals(Object o) {
        // An object is always equal to itself, even when its netPath is null.
        if (this == o) {
            return true;
        }
        // The test requires the exact class, so a subclass instance never equals a
        // ConvEmojiRecord.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConvEmojiRecord convEmojiRecord = (ConvEmojiRecord) o;
        // Two records that both have a null netPath compare equal, because TextUtils.equals treats
        // null and null as a match.
        return TextUtils.equals(netPath, convEmojiRecord.getNetPath());
    }

    @Override
    public int hashCode() {
        // A null netPath hashes to 0, which keeps hashing consistent with the null rule in equals.
        return netPath == null ? 0 : netPath.hashCode();
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDlIsFail() {
        return dlIsFail;
    }

    public int getDownloadPercentage() {
        return downloadPercentage;
    }

    public long getId() {
        return id;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public int getRunCode() {
        return runCode;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUid() {
        return uid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDlIsFail(int dlIsFail) {
        this.dlIsFail = dlIsFail;
    }

    public void setDownloadPercentage(int downloadPercentage) {
        this.downloadPercentage = downloadPercentage;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public void setRunCode(int runCode) {
        this.runCode = runCode;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
