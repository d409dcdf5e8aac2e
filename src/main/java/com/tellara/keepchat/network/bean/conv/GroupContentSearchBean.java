/*
 * Pairs a content string with a list of ConvContent entries. Both are given to the constructor and
 * can later be replaced through the setters.
 */
package com.tellara.keepchat.network.bean.conv;

import com.tellara.keepchat.room.ConvContent;

import java.util.List;

public class GroupContentSearchBean {

    private String content;
    private List<ConvContent> list;

    public GroupContentSearchBean(String content, List<ConvContent> list) {
        this.content = content;
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up here.
        this.list = list;
    }

    public String getContent() {
        return content;
    }

    public List<ConvContent> getList() {
        return list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setList(List<ConvContent> list) {
        this.list = list;
    }
}
