/*
 * Carries one ConvEmojiRecord as an event payload; the constructor stores the record as given and
 * the setter can replace it later, with no null check.
 */
package com.tellara.keepchat.bus;

import com.tellara.keepchat.room.ConvEmojiRecord;

public class EventAddEmoji {
    private ConvEmojiRecord convEmojiRecord;

    public EventAddEmoji(ConvEmojiRecord convEmojiRecord) {
        this.convEmojiRecord = convEmojiRecord;
    }

    public ConvEmojiRecord getConvEmojiRecord() {
        return convEmojiRecord;
    }

    public void setConvEmojiRecord(ConvEmojiRecord convEmojiRecord) {
        this.convEmojiRecord = convEmojiRecord;
    }
}
