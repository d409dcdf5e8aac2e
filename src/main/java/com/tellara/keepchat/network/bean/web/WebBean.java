/*
 * Holds six string settings with plain getters and setters, on top of BaseBean typed with String.
 * Most getters return the stored value as is, so they may return null. Two getters substitute a
 * default for null instead: the invite URL getter and the prefix getter.
 */
package com.tellara.keepchat.network.bean.web;

import com.tellara.keepchat.network.bean.BaseBean;

public class WebBean extends BaseBean<String> {

    private String chatServerAddress;

    private String fileServerAddress;

    private String talkServerAddress;

    private String mc_rsa_pub;

    private String group_invite_url;

    private String jpush_prefix;

    public String getChatServerAddress() {
        return chatServerAddress;
    }

    public String getFileServerAddress() {
        return fileServerAddress;
    }

    public String getGroup_invite_url() {
        // Null is replaced by fixed placeholder text, so callers always get a non-null string even
        // when the field was never set.
        return group_invite_url == null ? "group_invite_url not exit" : group_invite_url;
    }

    public String getJpush_prefix() {
        // Null becomes the empty string, so the prefix can be concatenated without producing the
        // text "null".
        return jpush_prefix == null ? "" : jpush_prefix;
    }

    public String getMc_rsa_pub() {
        return mc_rsa_pub;
    }

    public String getTalkServerAddress() {
        return talkServerAddress;
    }

    public void setChatServerAddress(String chatServerAddress) {
        this.chatServerAddress = chatServerAddress;
    }

    public void setFileServerAddress(String fileServerAddress) {
        this.fileServerAddress = fileServerAddress;
    }

    public void setGroup_invite_url(String group_invite_url) {
        this.group_invite_url = group_invite_url;
    }

    public void setJpush_prefix(String jpush_prefix) {
        this.jpush_prefix = jpush_prefix;
    }

    public void setMc_rsa_pub(String mc_rsa_pub) {
        this.mc_rsa_pub = mc_rsa_pub;
    }

    public void setTalkServerAddress(String talkServerAddress) {
        this.talkServerAddress = talkServerAddress;
    }
}
