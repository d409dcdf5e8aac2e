/*
 * Carries an invite code on a BaseBean<String>; getInvite_code returns "" rather than null when no
 * code is set.
 */
package com.tellara.keepchat.network.bean.login;

import com.tellara.keepchat.network.bean.BaseBean;

public class InviteBean extends BaseBean<String> {
    private String invite_code;

    public String getInvite_code() {
        return invite_code == null ? "" : invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
