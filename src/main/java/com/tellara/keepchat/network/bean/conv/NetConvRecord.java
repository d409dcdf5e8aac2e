/*
 * Holds one received message record: text content, sender from_id, receiver to_id, group_id, a
 * numeric id and a string msg_id. Each field is a boxed type with a bare getter and setter, so any
 * field the data lacked reads back as null.
 */
package com.tellara.keepchat.network.bean.conv;

/**
 * 接收消息的json数据类
 */
public class NetConvRecord {

    private String content;
    private Long from_id;
    private Long group_id;
    private Long id;
    /**
     * msg_id is a String while id is a Long, so the two cannot be used in place of each other as
     * keys.
     */
    private String msg_id;
    private Long to_id;

    public String getContent() {
        return content;
    }

    public Long getFrom_id() {
        return from_id;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public Long getId() {
        return id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public Long getTo_id() {
        return to_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom_id(Long from_id) {
        this.from_id = from_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setTo_id(Long to_id) {
        this.to_id = to_id;
    }
}
