/*
 * Holds one admin's user id; a null id reads as 0.
 */
package com.tellara.keepchat.network.bean.conv;

public class GroupAdminBean {
    private Long user_id;

    public Long getUser_id() {
        // Null becomes 0L, so an unset id looks like id 0.
        return user_id==null?0:user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
