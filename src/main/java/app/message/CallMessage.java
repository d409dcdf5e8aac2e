/*
 * Pairs a call id and its ending text, both fixed at construction, with an optional LogBean that
 * is attached later.
 */
package app.message;

import com.tellara.keepchat.network.bean.LogBean;

/**
 * One call log waiting for upload by CallLogReporter: the call id (rid) it is keyed by, the text
 * that ended the call, and the LogBean built from the stored call (sent instead of the text when
 * present).
 */
public class CallMessage {
    private final String message;
    private final String msgId;
    /**
     * Null until setLogBean is called; that setter and getPayload refer to the same field.
     */
    private LogBean payload;

    public CallMessage(String message, String msgId) {
        this.message = message;
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }

    public LogBean getPayload() {
        return payload;
    }

    public void setLogBean(LogBean payload) {
        this.payload = payload;
    }
}
