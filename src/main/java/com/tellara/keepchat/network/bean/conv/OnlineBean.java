/*
 * Carries a user's online state as a primitive boolean and last_online_ts as a primitive long, so
 * both read false and 0 until set, never null.
 */
package com.tellara.keepchat.network.bean.conv;

/**
 * 是否在线的数据类
 */
public class OnlineBean {

    private boolean is_online;
    private long last_online_ts;

    public long getLast_online_ts() {
        return last_online_ts;
    }

    public boolean isIs_online() {
        return is_online;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public void setLast_online_ts(long last_online_ts) {
        this.last_online_ts = last_online_ts;
    }
}
