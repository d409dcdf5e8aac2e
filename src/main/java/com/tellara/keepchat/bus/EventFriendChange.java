/*
 * An immutable event whose only state is the code set at construction and read back through
 * getCode.
 */
package com.tellara.keepchat.bus;

/**
 * 好友变化. code 1 reloads the friends with a refresh from the server.
 */
public class EventFriendChange {
    private final int code;

    public EventFriendChange(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
