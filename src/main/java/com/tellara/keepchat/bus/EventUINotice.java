/*
 * Wraps a single ConvContent as an event payload; the setter can swap the content after
 * construction, with no null check.
 */
package com.tellara.keepchat.bus;

import com.tellara.keepchat.room.ConvContent;

public class EventUINotice {
    private ConvContent convContent;

    public EventUINotice(ConvContent convContent) {
        this.convContent = convContent;
    }

    public ConvContent getConvContent() {
        return convContent;
    }

    public void setConvContent(ConvContent convContent) {
        this.convContent = convContent;
    }
}
