/*
 * Carries call-related data in one of two shapes, a ConvContent or a friend id with rid, plus two
 * int values that only the setters fill.
 */
package com.tellara.keepchat.bus;

import com.tellara.keepchat.room.ConvContent;

public class EventVoiceCall {
    private ConvContent convContent;
    private String friendId;
    private String rid;
    private int talkCode;
    private int isNotSend;

    /**
     * friendId and rid stay null here, and talkCode and isNotSend stay 0, until the setters run.
     */
    public EventVoiceCall(ConvContent convContent) {
        this.convContent = convContent;
    }

    /**
     * convContent stays null with this constructor; the receiver picks a shape by which field is
     * non-null.
     */
    public EventVoiceCall(String friendId, String rid) {
        this.friendId = friendId;
        this.rid = rid;
    }

    public ConvContent getConvContent() {
        return convContent;
    }

    public String getFriendId() {
        return friendId;
    }

    public int getIsNotSend() {
        return isNotSend;
    }

    public String getRid() {
        return rid;
    }

    public int getTalkCode() {
        return talkCode;
    }

    public void setConvContent(ConvContent convContent) {
        this.convContent = convContent;
    }

    public void setFriendId(String senderId) {
        this.friendId = senderId;
    }

    public void setIsNotSend(int isNotSend) {
        this.isNotSend = isNotSend;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTalkCode(int talkCode) {
        this.talkCode = talkCode;
    }
}
