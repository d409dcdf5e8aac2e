/*
 * Reports upload progress keyed by message id, so a receiver can match the percentage to one
 * message. The int is stored unchecked, so its range rests with the sender.
 */
package com.tellara.keepchat.bus;

public class EventFileUpload {
    private String msgId;
    private int uploadPercentage;

    public EventFileUpload(String msgId, int uploadPercentage) {
        this.msgId = msgId;
        this.uploadPercentage = uploadPercentage;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getUploadPercentage() {
        return uploadPercentage;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setUploadPercentage(int uploadPercentage) {
        this.uploadPercentage = uploadPercentage;
    }
}
