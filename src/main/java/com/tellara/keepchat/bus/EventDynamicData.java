/*
 * Bundles one of several feed-related payloads into a single event type: a SyncStatus, a SyncFlag,
 * a sent-comment bean, a deleted item id or a boolean flag. Each constructor fills exactly one
 * field and leaves the rest at their defaults (null, or false for the boolean), so a receiver
 * tells the kinds apart by which field is set. The setters can fill more fields afterwards.
 */
package com.tellara.keepchat.bus;

import dynamic.SyncFlag;
import dynamic.SyncStatus;

import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;

public class EventDynamicData {

    //点赞
    private SyncStatus likeDynamicBean;

    //发表动态
    private boolean isSendDynamic;

    private SyncFlag followDynamicBean;

    //发表评论
    private SendCommentBean sendCommentBean;

    //删除动态
    private Long delDynamicId;

    public Long getDelDynamicId() {
        return delDynamicId;
    }

    public SyncFlag getFollowDynamicBean() {
        return followDynamicBean;
    }

    public SyncStatus getLikeDynamicBean() {
        return likeDynamicBean;
    }

    public SendCommentBean getSendCommentBean() {
        return sendCommentBean;
    }

    public boolean isSendDynamic() {
        return isSendDynamic;
    }

    public void setDelDynamicId(Long delDynamicId) {
        this.delDynamicId = delDynamicId;
    }

    public void setFollowDynamicBean(SyncFlag followDynamicBean) {
        this.followDynamicBean = followDynamicBean;
    }

    public void setLikeDynamicBean(SyncStatus likeDynamicBean) {
        this.likeDynamicBean = likeDynamicBean;
    }

    public void setSendCommentBean(SendCommentBean sendCommentBean) {
        this.sendCommentBean = sendCommentBean;
    }

    public void setSendDynamic(boolean sendDynamic) {
        isSendDynamic = sendDynamic;
    }

    /**
     * A boxed Long goes to delDynamicId. A null argument leaves every field at its default, so the
     * event looks empty to a receiver.
     */
    public EventDynamicData(Long gid) {
        this.delDynamicId = gid;
    }

    public EventDynamicData(SyncFlag followDynamicBean) {
        this.followDynamicBean = followDynamicBean;
    }

    public EventDynamicData(SyncStatus likeDynamicBean) {
        this.likeDynamicBean = likeDynamicBean;
    }

    public EventDynamicData(boolean isSendDynamic) {
        this.isSendDynamic = isSendDynamic;
    }

    public EventDynamicData(SendCommentBean sendCommentBean) {
        this.sendCommentBean = sendCommentBean;
    }
}
