/*
 * Groups an invite code, an invite URL and an Android Bitmap into one mutable holder, with plain
 * getters and setters and no validation; unset fields read back as null.
 */
package com.tellara.keepchat.network.bean.login;

import android.graphics.Bitmap;

public class InviteFriend {

    private String inviteCode;      //  邀请码
    private String inviteUrl;       //  邀请链接
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

}
