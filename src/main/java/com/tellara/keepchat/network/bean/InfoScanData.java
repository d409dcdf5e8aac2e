/*
 * Plain holder for a result code, two strings (content and realContent), an execution flag and an
 * untyped payload, exposed through getters and setters with no logic between them.
 */
package com.tellara.keepchat.network.bean;

public class InfoScanData {

    private int code;
    private String content;
    private int hasExecute;
    /**
     * Typed as Object, so whoever reads it must know the real type and cast it.
     */
    private Object obj;
    private String realContent;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public int getHasExecute() {
        return hasExecute;
    }

    public Object getObj() {
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasExecute(int hasExecute) {
        this.hasExecute = hasExecute;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getRealContent() {
        return realContent;
    }

    public void setRealContent(String realContent) {
        this.realContent = realContent;
    }
}
