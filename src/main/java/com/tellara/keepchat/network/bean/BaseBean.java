/*
 * A generic holder for a parsed reply, with data typed by T. code and message have setters so they
 * can be rewritten after parsing, while data can only be read. A code absent from the reply stays
 * null.
 */
package com.tellara.keepchat.network.bean;

/**
 * Reply envelope of every API call: {"code": "1", "message": "...", "data": ...}. Code "1" is
 * success and "00001" an expired token (see ApiErrorHandler).
 */
public class BaseBean<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
