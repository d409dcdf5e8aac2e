/*
 * Extends BaseBean<String> with invite and download settings: three Integer switches, three URL
 * strings and an in-memory Bitmap. The Integer getters map null to 0 so callers can test them
 * numerically. The URL getters return null when the field was never set.
 */
package com.tellara.keepchat.network.bean;

import android.graphics.Bitmap;

public class PaiKeBean extends BaseBean<String> {
    private Integer function_talking;
    private Integer group_invite_enable;
    private String group_invite_url;
    private String pk_dl_android_url;
    private String pk_dl_ios_url;
    private Integer pk_invite_code_need;

    /**
     * Android Bitmap kept on the bean itself, set separately from the other fields by setBitmap.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Null becomes 0, so an absent setting reads the same as an explicit 0.
     */
    public Integer getFunction_talking() {
        return function_talking==null?0:function_talking;
    }

    public Integer getGroup_invite_enable() {
        return group_invite_enable==null?0:group_invite_enable;
    }

    /**
     * No default here; null when never set.
     */
    public String getGroup_invite_url() {
        return group_invite_url;
    }

    public String getPk_dl_android_url() {
        return pk_dl_android_url;
    }

    public String getPk_dl_ios_url() {
        return pk_dl_ios_url;
    }

    /**
     * Same null-to-0 rule as the other Integer switches.
     */
    public Integer getPk_invite_code_need() {
        return pk_invite_code_need==null?0:pk_invite_code_need;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFunction_talking(Integer function_talking) {
        this.function_talking = function_talking;
    }

    public void setGroup_invite_enable(Integer group_invite_enable) {
        this.group_invite_enable = group_invite_enable;
    }

    public void setGroup_invite_url(String group_invite_url) {
        this.group_invite_url = group_invite_url;
    }

    public void setPk_dl_android_url(String pk_dl_android_url) {
        this.pk_dl_android_url = pk_dl_android_url;
    }

    public void setPk_dl_ios_url(String pk_dl_ios_url) {
        this.pk_dl_ios_url = pk_dl_ios_url;
    }

    public void setPk_invite_code_need(Integer pk_invite_code_need) {
        this.pk_invite_code_need = pk_invite_code_need;
    }
}
