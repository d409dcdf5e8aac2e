/*
 * Defines the Room row for one group in table conv_group, with at most one row per group_id. The
 * nullable Integer flag columns are read through getters that turn null into 0, while the setters
 * store null unchanged. The notice bean, member list, owner flag and the current user's own member
 * record are held only in memory and must be filled by callers after loading. The thumbnail URL is
 * derived the same way as for contacts and members: "_mini" goes before the extension and the
 * result is cached.
 */
package com.tellara.keepchat.room;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.tellara.keepchat.network.bean.conv.GroupNoticeBean;

import java.util.List;

/**
 * ConvGroup实体类
 */
@Entity(tableName = "conv_group", indices = {
        @Index(value = {"group_id"}, unique = true)
})
public class ConvGroup {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "group_id")
    private long group_id;

    @ColumnInfo(name = "name")
    private String name;

    // Holds the group owner's name according to the field note, not the group's own name, which is
    // in name.
    @ColumnInfo(name = "nickname")
    private String nickname;//群主名称

    @ColumnInfo(name = "owner_uid")
    private String owner_uid;

    @ColumnInfo(name = "avatar")
    private String avatar;

    @Ignore
    private String thumbnailAvatar;

    // Not stored; the parsed notice object, separate from the persisted notice text.
    @Ignore
    private GroupNoticeBean groupNotice;

    @Ignore
    private List<ConvGroupUser> users;

    @ColumnInfo(name = "remark")
    private String remark;

    @ColumnInfo(name = "notice")
    private String notice;

    // Boxed so the column can hold NULL; getIs_top reports NULL as 0.
    @ColumnInfo(name = "is_top")
    private Integer is_top;

    @ColumnInfo(name = "is_not_remind")
    private Integer is_not_remind;//0免打扰 1不免打扰

    @ColumnInfo(name = "is_ban_showid")
    private Integer is_ban_showid;//0限制  1不限制

    // Because its getter maps null to 0, a row with NULL here reads as the value the field note
    // gives for muting everyone.
    @ColumnInfo(name = "is_ban_chat")
    private Integer is_ban_chat;//0全员禁言

    @Ignore
    private boolean isOwner;

    // Defaults to 0 for rows stored without it.
    @ColumnInfo(defaultValue = "0", name = "read_notice_time")
    private long readNoticeTime;

    // Not stored; the current user's own member record in this group, set by callers.
    @Ignore
    private ConvGroupUser ownUser;

    public String getAvatar() {
        return avatar;
    }

    public GroupNoticeBean getGroupNotice() {
        return groupNotice;
    }

    public long getGroup_id() {
        return group_id;
    }

    public long getId() {
        return id;
    }

    public Integer getIs_ban_chat() {
        return is_ban_chat == null ? 0 : is_ban_chat;
    }

    public Integer getIs_ban_showid() {
        return is_ban_showid == null ? 0 : is_ban_showid;
    }

    // A NULL column reads as 0, which the field note gives as the do-not-disturb value.
    public Integer getIs_not_remind() {
        return is_not_remind == null ? 0 : is_not_remind;
    }

    public Integer getIs_top() {
        return is_top == null ? 0 : is_top;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice() {
        return notice;
    }

    public ConvGroupUser getOwnUser() {
        return ownUser;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public long getReadNoticeTime() {
        return readNoticeTime;
    }

    public String getRemark() {
        return remark;
    }

    //获取缩略图地址
    public String getThumbnailAvatar() {
        // "g/x.png" becomes "g/x_mini.png" and is cached; an avatar already ending in "_mini"
        // before the dot is returned unchanged without caching.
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

    public List<ConvGroupUser> getUsers() {
        return users;
    }

    public boolean isOwner() {
        return isOwner;
    }

    // Uses the raw avatar when no thumbnail could be derived.
    public String mGetShowAvatar() {
        String showAvatar = getThumbnailAvatar();
        if (TextUtils.isEmpty(showAvatar)) {
            return avatar;
        } else {
            return showAvatar;
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupNotice(GroupNoticeBean groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_ban_chat(Integer is_ban_chat) {
        this.is_ban_chat = is_ban_chat;
    }

    public void setIs_ban_showid(Integer is_ban_showid) {
        this.is_ban_showid = is_ban_showid;
    }

    public void setIs_not_remind(Integer is_not_remind) {
        this.is_not_remind = is_not_remind;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOwnUser(ConvGroupUser ownUser) {
        this.ownUser = ownUser;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setReadNoticeTime(long readNoticeTime) {
        this.readNoticeTime = readNoticeTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setThumbnailAvatar(String thumbnailAvatar) {
        this.thumbnailAvatar = thumbnailAvatar;
    }

    public void setUsers(List<ConvGroupUser> users) {
        this.users = users;
    }
}
