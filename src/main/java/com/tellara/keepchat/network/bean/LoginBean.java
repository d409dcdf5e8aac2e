/*
 * The reply envelope with String data, plus token and uid as separate top-level fields. Both have
 * getters only and no setters.
 */
package com.tellara.keepchat.network.bean;

/**
 * Reply of the login call: the token and uid sit next to code, not inside data.
 */
public class LoginBean extends BaseBean<String> {
    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
