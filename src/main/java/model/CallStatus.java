/*
 * Plain holder filled through setters before it is published. A fresh instance has talk code 0 and
 * a null rid.
 */
package model;

/**
 * One step of a call as ConvSingleCallViewModel publishes it: the talk code (1 invite, 2 incoming,
 * 3 answered, 4 and up ended) and the call id (rid) it belongs to.
 */
public class CallStatus {
    private int type;
    /**
     * Any code from 4 upward counts as ended, so a check for an ended call must test a range, not
     * one value.
     */
    private int talkCode;
    private String rid;

    public void setType(int type) {
        this.type = type;
    }

    public int getTalkCode() {
        return talkCode;
    }

    public void setTalkCode(int talkCode) {
        this.talkCode = talkCode;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
