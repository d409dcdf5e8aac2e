/*
 * Describes one group member: avatar, account nickname, in-group nickname_group, user_id and a
 * per-member is_ban_chat flag, all plain fields with matching getters and setters and no defaults.
 */
package com.tellara.keepchat.network.bean.conv;

/**
 * 群成员数据类
 */
public class GroupUserBean {

    private String avatar;
    private Integer is_ban_chat; //是否禁言
    private String nickname;
    private String nickname_group;
    private Long user_id;

    public String getAvatar() {
        return avatar;
    }

    public Integer getIs_ban_chat() {
        return is_ban_chat;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_group() {
        return nickname_group;
    }

    /**
     * Unlike the ids in GroupInfoBean, this getter applies no null-to-0 rule, so an unset user_id
     * comes back as null.
     */
    public Long getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_ban_chat(Integer is_ban_chat) {
        this.is_ban_chat = is_ban_chat;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_group(String nickname_group) {
        this.nickname_group = nickname_group;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
