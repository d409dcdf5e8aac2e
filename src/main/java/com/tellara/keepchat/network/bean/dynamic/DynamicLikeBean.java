/*
 * The reply envelope with String data, plus like_count as a top-level int that stays 0 when the
 * reply omits it.
 */
package com.tellara.keepchat.network.bean.dynamic;

import com.tellara.keepchat.network.bean.BaseBean;

/**
 * Reply of a like or unlike: the new like count sits next to code.
 */
public class DynamicLikeBean extends BaseBean<String> {
    private int like_count;

    public int getLike_count() {
        return like_count;
    }
}
