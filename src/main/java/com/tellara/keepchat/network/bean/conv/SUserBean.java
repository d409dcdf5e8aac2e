/*
 * A plain data holder for one user record, with every field readable only through getters.
 * is_friend is the only boolean and is false when absent. flag_validtype stays a string, so the
 * approval check compares it with "1" as text. The boolean getter keeps the underscored field name
 * instead of the isX form.
 */
package com.tellara.keepchat.network.bean.conv;

/**
 * A user found by search or by id. flag_validtype "1" means a friend request needs approval.
 */
public class SUserBean {
    private String id;
    private String account;
    private String nickname;
    private String avatar;
    private String region;
    private String signature;
    private String flag_validtype;
    private boolean is_friend;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRegion() {
        return region;
    }

    public String getSignature() {
        return signature;
    }

    public String getFlag_validtype() {
        return flag_validtype;
    }

    public boolean getIs_friend() {
        return is_friend;
    }
}
