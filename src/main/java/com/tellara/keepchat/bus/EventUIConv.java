/*
 * Carries a ConvContent with an int code toward the UI, plus two optional extras, a ConvUiState
 * and an int flag, that only the setters fill.
 */
package com.tellara.keepchat.bus;

import com.tellara.keepchat.room.ConvContent;

import model.ConvUiState;

public class EventUIConv {
    private int code;
    private ConvContent convContent;
    private ConvUiState convUIBean;
    private int isCurConvContent;

    /**
     * After this constructor convUIBean stays null and isCurConvContent stays 0, so a receiver
     * must allow for both until setConvUIBean or setIsCurConvContent is called.
     */
    public EventUIConv(int code, ConvContent convContent) {
        this.code = code;
        this.convContent = convContent;
    }


    public int getCode() {
        return code;
    }

    public ConvContent getConvContent() {
        return convContent;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConvContent(ConvContent convContent) {
        this.convContent = convContent;
    }

    public ConvUiState getConvUIBean() {
        return convUIBean;
    }

    public int getIsCurConvContent() {
        return isCurConvContent;
    }

    public void setConvUIBean(ConvUiState convUIBean) {
        this.convUIBean = convUIBean;
    }

    public void setIsCurConvContent(int isCurConvContent) {
        this.isCurConvContent = isCurConvContent;
    }
}
