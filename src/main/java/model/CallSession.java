/*
 * Plain mutable holder filled through setters. Until the screen fills it, state is 0, incoming is
 * false, and rid and friend are null. The friend and rid are kept together, so the screen reads
 * both from one object.
 */
package model;

import com.tellara.keepchat.room.ConvFriend;

/**
 * The call shown by ConvSingleCallActivity: the friend, the call id (rid), whether it was
 * received (incoming) or placed here, and the screen's state (0 until the screen has set itself
 * up for it, then 1).
 */
public class CallSession {
    private int type;
    private int state;
    private boolean incoming;
    private String rid;
    private ConvFriend friend;

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public ConvFriend getFriend() {
        return friend;
    }

    public void setFriend(ConvFriend friend) {
        this.friend = friend;
    }
}
