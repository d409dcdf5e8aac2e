/*
 * Plain record of two user ids, a start and an end time, an end code, a message and an rid, moved
 * in and out through getters and setters. Primitive fields read 0 when never set.
 */
package com.tellara.keepchat.network.bean;

public class LogBean {

    private String beCalledUid;
    private String callUid;
    /**
     * Kept as a primitive int, so a missing value cannot be told apart from a code of 0.
     */
    private int endTalkCode;
    /**
     * No unit is fixed here; any duration taken as endTime minus startTime is only meaningful if
     * both were set in the same unit.
     */
    private long endTime;
    private String message;
    private String rid;
    private long startTime;

    public String getBeCalledUid() {
        return beCalledUid;
    }

    public String getCallUid() {
        return callUid;
    }

    public int getEndTalkCode() {
        return endTalkCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMessage() {
        return message;
    }

    public String getRid() {
        return rid;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBeCalledUid(String beCalledUid) {
        this.beCalledUid = beCalledUid;
    }

    public void setCallUid(String callUid) {
        this.callUid = callUid;
    }

    public void setEndTalkCode(int endTalkCode) {
        this.endTalkCode = endTalkCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
