/*
 * Holds a handful of integer switches plus a client chat interval, all read back through getters.
 * Three of the four getters turn an absent (null) value into 0, so callers can compare them as
 * plain numbers without a null check.
 */
package com.tellara.keepchat.network.bean;

public class ConfigBean {

    private Integer allow_del_friend;
    private Integer allow_group_sys_msg;
    private Integer allow_show_group_user_count;
    /**
     * Unlike the other three fields, this one has no default in its getter.
     */
    private Integer client_chat_interval;

    public Integer getAllow_del_friend() {
        return allow_del_friend==null?0:allow_del_friend;
    }

    public Integer getAllow_group_sys_msg() {
        return allow_group_sys_msg==null?0:allow_group_sys_msg;
    }

    public Integer getAllow_show_group_user_count() {
        return allow_show_group_user_count==null?0:allow_show_group_user_count;
    }

    /**
     * Returns the stored value as is, so it is null when never set, and unboxing it to an int
     * would then throw.
     */
    public Integer getClient_chat_interval() {
        return client_chat_interval;
    }

    public void setAllow_del_friend(Integer allow_del_friend) {
        this.allow_del_friend = allow_del_friend;
    }

    public void setAllow_group_sys_msg(Integer allow_group_sys_msg) {
        this.allow_group_sys_msg = allow_group_sys_msg;
    }

    public void setAllow_show_group_user_count(Integer allow_show_group_user_count) {
        this.allow_show_group_user_count = allow_show_group_user_count;
    }

    public void setClient_chat_interval(Integer client_chat_interval) {
        this.client_chat_interval = client_chat_interval;
    }
}
