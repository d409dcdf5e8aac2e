/*
 * Profile data for one user: ids, names, avatar links and three Integer flags. The getters add
 * defaults the raw fields lack. Flags read 0 when null, the nickname reads "" when null or empty,
 * and mGetAvatar picks the better avatar link of the two stored.
 */
package com.tellara.keepchat.network.bean;

import android.text.TextUtils;

public class UserBean {

    private String account;
    private String avatar;
    private Integer flag_msgremind;
    private Integer flag_search;
    private Integer flag_validtype;
    private String id;
    private String mobile;
    private String nickname;
    private String region;
    private String sex;
    private String signature;
    private String thumbnailAvatar;

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * All three flag getters map null to 0, so an unset flag looks like an explicit 0.
     */
    public Integer getFlag_msgremind() {
        return flag_msgremind==null?0:flag_msgremind;
    }

    public Integer getFlag_search() {
        return flag_search==null?0:flag_search;
    }

    public Integer getFlag_validtype() {
        return flag_validtype==null?0:flag_validtype;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Never returns null: a null or empty nickname becomes "", so callers can concatenate or
     * measure it directly.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname)?"":nickname;
    }

    public String getRegion() {
        return region;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getThumbnailAvatar() {
        return thumbnailAvatar;
    }

    /**
     * Prefers the thumbnail link and falls back to the full avatar when the thumbnail is null or
     * empty. It still returns null when both are missing.
     */
    public String mGetAvatar() {
        return TextUtils.isEmpty(thumbnailAvatar) ? avatar : thumbnailAvatar;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFlag_msgremind(Integer flag_msgremind) {
        this.flag_msgremind = flag_msgremind;
    }

    public void setFlag_search(Integer flag_search) {
        this.flag_search = flag_search;
    }

    public void setFlag_validtype(Integer flag_validtype) {
        this.flag_validtype = flag_validtype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setThumbnailAvatar(String thumbnailAvatar) {
        this.thumbnailAvatar = thumbnailAvatar;
    }
}
