/*
 * The reply envelope with String data plus three top-level fields. id only comes from the parsed
 * reply. amount and comment have setters so the sender can fill them in before the bean is
 * serialized again. A missing id reads as 0.
 */
package com.tellara.keepchat.network.bean.red;

import com.tellara.keepchat.network.bean.BaseBean;

/**
 * Reply of the send-red-packet call: the packet id sits next to code. Amount and comment are
 * filled in by the sender, and the bean travels on as JSON to the chat screen.
 */
public class SendRedBean extends BaseBean<String> {
    private long id;
    private String amount;
    private String comment;

    public long getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getComment() {
        return comment;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
