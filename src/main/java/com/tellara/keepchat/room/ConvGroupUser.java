/*
 * Defines the Room row for one group member in table conv_group_user, with at most one row per
 * cr_id. It stores the group id, names, mute and manager flags, user id, insert time and avatar.
 * typeCode and is_group_owner live only in memory, so a row loaded from the database carries 0 for
 * both until they are set. The display name prefers the comment, then the in-group nickname, then
 * the plain nickname. The avatar thumbnail gets "_mini" before the extension and is cached.
 */
package com.tellara.keepchat.room;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * ConvGroupUser实体类
 */
@Entity(tableName = "conv_group_user", indices = {
        @Index(value = {"cr_id"}, unique = true)
})
public class ConvGroupUser {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "group_id")
    private long group_id;

    @ColumnInfo(name = "cr_id")
    private String crId;

    @ColumnInfo(name = "comment")
    private String comment;

    @ColumnInfo(name = "nickname")
    private String nickname;

    @ColumnInfo(name = "nickname_group")
    private String nickname_group;

    // Nullable column; getIs_ban_chat reports NULL as 0.
    @ColumnInfo(name = "is_ban_chat")
    private Integer is_ban_chat;

    @ColumnInfo(defaultValue = "0", name = "is_group_manager")
    private int is_group_manager;

    // Boxed and returned as is by getUser_id, so callers that unbox it must handle null.
    @ColumnInfo(name = "user_id")
    private Long user_id;

    // Defaults to 0 for rows stored without it.
    @ColumnInfo(defaultValue = "0", name = "insert_time")
    private long insertTime;

    @ColumnInfo(name = "avatar")
    private String avatar;

    @Ignore
    private String thumbnailAvatar;

    // Not stored; set only through the one-argument constructor or the setter, and 0 otherwise.
    @Ignore
    private int typeCode;

    // Not stored, unlike is_group_manager, so ownership must be set again after each load.
    @Ignore
    private int is_group_owner;

    public ConvGroupUser() {
    }

    public ConvGroupUser(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getCrId() {
        return crId;
    }

    public long getGroup_id() {
        return group_id;
    }

    public long getId() {
        return id;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public Integer getIs_ban_chat() {
        return is_ban_chat == null ? 0 : is_ban_chat;
    }

    public int getIs_group_manager() {
        return is_group_manager;
    }

    public int getIs_group_owner() {
        return is_group_owner;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_group() {
        return nickname_group;
    }

    //获取缩略图地址
    public String getThumbnailAvatar() {
        // "m/a.webp" becomes "m/a_mini.webp" and is cached; an avatar with no dot leaves the cache
        // null, so mGetShowAvatar returns the raw avatar.
        if (TextUtils.isEmpty(thumbnailAvatar) && !TextUtils.isEmpty(avatar)) {
            int index = avatar.lastIndexOf(".");
            if (index != -1) {
                String avatarHead = avatar.substring(0, index);
                if (avatarHead.endsWith("_mini")) {
                    return avatar;
                }
                thumbnailAvatar = avatarHead + "_mini" + avatar.substring(index);
            }
        }
        return thumbnailAvatar;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public Long getUser_id() {
        return user_id;
    }

    public String mGetShowAvatar() {
        String showAvatar = getThumbnailAvatar();
        if (TextUtils.isEmpty(showAvatar)) {
            return avatar;
        } else {
            return showAvatar;
        }
    }

    // Each step skips null and "": a comment "Boss" wins over a group nickname "Li"; with no
    // comment, "Li" wins over nickname; with neither, nickname is returned even if it is null.
    public String mGetShowName() {
        if (!TextUtils.isEmpty(comment)) {
            return comment;
        } else if (!TextUtils.isEmpty(nickname_group)) {
            return nickname_group;
        } else {
            return nickname;
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setIs_ban_chat(Integer is_ban_chat) {
        this.is_ban_chat = is_ban_chat;
    }

    public void setIs_group_manager(int is_group_manager) {
        this.is_group_manager = is_group_manager;
    }

    public void setIs_group_owner(int is_group_owner) {
        this.is_group_owner = is_group_owner;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_group(String nickname_group) {
        this.nickname_group = nickname_group;
    }

    public void setThumbnailAvatar(String thumbnailAvatar) {
        this.thumbnailAvatar = thumbnailAvatar;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
