/*
 * Holds an account's mnemonic, password and user profile as plain mutable fields; each getter
 * returns the stored value unchanged, including null, and nothing here validates or transforms
 * them.
 */
package com.tellara.keepchat.network.bean.login;

import com.tellara.keepchat.network.bean.UserBean;

public class AccountBean {
    private String mnemonic;
    //密码
    private String password;
    //用户信息
    private UserBean user;

    public String getMnemonic() {
        return mnemonic;
    }

    public String getPassword() {
        return password;
    }

    public UserBean getUser() {
        return user;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

}
