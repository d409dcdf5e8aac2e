/*
 * An immutable event carrying the expired-token reply's code and message. The two-argument
 * constructor delegates with needToast 0, so only the three-argument form can pick the other text.
 * Only needToast has a getter.
 */
package com.tellara.keepchat.bus;

/**
 * Token expired. needToast 1 shows the "logged in elsewhere" text on logout, 0 the expiry text.
 */
public class EventExToken {
    private final String code;
    private final String message;
    private final int needToast;

    public EventExToken(String code, String message) {
        this(code, message, 0);
    }

    public EventExToken(String code, String message, int needToast) {
        this.code = code;
        this.message = message;
        this.needToast = needToast;
    }

    public int getNeedToast() {
        return needToast;
    }
}
