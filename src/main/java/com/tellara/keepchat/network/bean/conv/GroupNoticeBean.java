/*
 * Carries one group notice: its text, time, url, the poster's uid and nickname, and optionally the
 * poster's ConvGroupUser record, which mGetShowName prefers when picking a display name.
 */
package com.tellara.keepchat.network.bean.conv;

import com.tellara.keepchat.room.ConvGroupUser;

/**
 * 群公告数据类
 */
public class GroupNoticeBean {

    private ConvGroupUser convGroupUser;
    private String nickname;
    private String notice;
    /**
     * Boxed Long with no default, so getTime returns null when no time was set.
     */
    private Long time;
    private String uid;
    private String url;

    public ConvGroupUser getConvGroupUser() {
        return convGroupUser;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice() {
        return notice;
    }

    public Long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Uses the attached ConvGroupUser's mGetShowName when one has been set and falls back to the
     * plain nickname field otherwise, so the result is null when neither was filled in.
     */
    public String mGetShowName() {
        return this.convGroupUser != null ? convGroupUser.mGetShowName() : nickname;
    }

    public void setConvGroupUser(ConvGroupUser convGroupUser) {
        this.convGroupUser = convGroupUser;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
