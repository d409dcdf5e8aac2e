/*
 * Extends BaseBean typed with CommentBean and adds the comment count and the id of the dynamic the
 * comment belongs to; getComment_count turns a missing count into 0.
 */
package com.tellara.keepchat.network.bean.dynamic;

import com.tellara.keepchat.network.bean.BaseBean;

public class SendCommentBean extends BaseBean<CommentBean> {
    private Integer comment_count;
    private long dynamicId;

    public Integer getComment_count() {
        return comment_count == null ? 0 : comment_count;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }
}
