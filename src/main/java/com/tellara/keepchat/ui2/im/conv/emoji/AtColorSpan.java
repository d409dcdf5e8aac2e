/*
 * Colors a text range and keeps a user name, user id and display text with it, so code that reads
 * the spans can get them back.
 */
package com.tellara.keepchat.ui2.im.conv.emoji;

import android.text.style.ForegroundColorSpan;

public class AtColorSpan extends ForegroundColorSpan {
    public String userName;
    public String userId;
    public String displayText;

    public AtColorSpan(int color, String userName, String userId, String displayText) {
        super(color);

        this.userName = userName;
        this.userId = userId;
        this.displayText = displayText;
    }

}
