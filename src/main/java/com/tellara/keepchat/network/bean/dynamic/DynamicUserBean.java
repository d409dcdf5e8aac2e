/*
 * Extends BaseBean typed with a list of DynamicBean posts and adds the profile's header image,
 * follow state and an isOwn flag.
 */
package com.tellara.keepchat.network.bean.dynamic;

import com.tellara.keepchat.network.bean.BaseBean;

import java.util.List;

public class DynamicUserBean extends BaseBean<List<DynamicBean>> {

    private String blog_headimg;
    private Boolean is_follow;
    private boolean isOwn;


    public String getBlog_headimg() {
        return blog_headimg;
    }

    /**
     * A null is_follow reads as false, so this getter never returns null.
     */
    public Boolean getIs_follow() {
        return is_follow != null && is_follow;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setBlog_headimg(String blog_headimg) {
        this.blog_headimg = blog_headimg;
    }

    public void setIs_follow(Boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }
}
