/*
 * Holds the details of one group: avatar, name, nickname, notice, owner uid and remark, four flags
 * held as nullable Integer values, the admin and member lists, plus a ConvFriend list and an array
 * of uid strings. Every field has a bare getter and setter, except that the getters of the two
 * Long ids turn a missing value into 0.
 */
package com.tellara.keepchat.network.bean.conv;

import com.tellara.keepchat.room.ConvFriend;

import java.util.List;

/**
 * 群信息的数据类
 */
public class GroupInfoBean {

    private String avatar;
    private Long group_id;
    private Long id;
    /**
     * These flags stay null until set and their getters pass null through, so code that unboxes
     * them to int must check for null first.
     */
    private Integer is_ban_chat;
    private Integer is_ban_showid;
    private Integer is_not_remind;
    private Integer is_top;
    private String name;
    private String nickname;
    private String notice;
    private String owner_uid;
    private String remark;
    /**
     * The setters store list references as given, with no copy, so later changes the caller makes
     * to the same list show up here; an unset list reads as null, not empty.
     */
    private List<GroupAdminBean> group_admin;
    private List<GroupUserBean> group_user;
    private List<ConvFriend> friendList;
    private String[] friendUids;


    public String getAvatar() {
        return avatar;
    }

    public List<ConvFriend> getFriendList() {
        return friendList;
    }

    public String[] getFriendUids() {
        return friendUids;
    }

    public List<GroupAdminBean> getGroup_admin() {
        return group_admin;
    }

    /**
     * A missing group_id reads as 0L instead of null, so callers can compare it without a null
     * check, though an unset id then looks the same as id 0.
     */
    public Long getGroup_id() {
        return group_id == null ? 0L : group_id;
    }

    public List<GroupUserBean> getGroup_user() {
        return group_user;
    }

    /**
     * Same null-to-0L rule as getGroup_id; the field itself stays null.
     */
    public Long getId() {
        return id == null ? 0L : id;
    }

    public Integer getIs_ban_chat() {
        return is_ban_chat;
    }

    public Integer getIs_ban_showid() {
        return is_ban_showid;
    }

    public Integer getIs_not_remind() {
        return is_not_remind;
    }

    public Integer getIs_top() {
        return is_top;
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

    public String getOwner_uid() {
        return owner_uid;
    }

    public String getRemark() {
        return remark;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendList(List<ConvFriend> friendList) {
        this.friendList = friendList;
    }

    public void setFriendUids(String[] friendUids) {
        this.friendUids = friendUids;
    }

    public void setGroup_admin(List<GroupAdminBean> group_admin) {
        this.group_admin = group_admin;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public void setGroup_user(List<GroupUserBean> group_user) {
        this.group_user = group_user;
    }

    public void setId(Long id) {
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

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
