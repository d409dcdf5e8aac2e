/*
 * Pairs an int result code with either one ConvContent or a list of them, so a single event type
 * serves both a single send and a batch.
 */
package com.tellara.keepchat.bus;

import com.tellara.keepchat.room.ConvContent;

import java.util.List;

public class EventSendConvContent {
    private int code;
    private ConvContent convContent;
    private List<ConvContent> sendConvContentList;

    /**
     * Leaves sendConvContentList null; a receiver checks which of the two fields is set to know
     * which constructor built the event.
     */
    public EventSendConvContent(int code, ConvContent convContent) {
        this.code = code;
        this.convContent = convContent;
    }

    public EventSendConvContent(int code, List<ConvContent> sendConvContentList) {
        this.code = code;
        this.sendConvContentList = sendConvContentList;
    }

    public int getCode() {
        return code;
    }

    public ConvContent getConvContent() {
        return convContent;
    }

    public List<ConvContent> getSendConvContentList() {
        return sendConvContentList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConvContent(ConvContent convContent) {
        this.convContent = convContent;
    }

    public void setSendConvContentList(List<ConvContent> sendConvContentList) {
        this.sendConvContentList = sendConvContentList;
    }
}
