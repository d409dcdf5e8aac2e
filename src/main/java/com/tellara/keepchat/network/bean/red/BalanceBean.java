/*
 * The reply envelope with String data. balance stays a string, so turning it into a number is left
 * to callers.
 */
package com.tellara.keepchat.network.bean.red;

import com.tellara.keepchat.network.bean.BaseBean;

/**
 * Reply of the balance call: balance is a decimal string such as "10.00", next to code.
 */
public class BalanceBean extends BaseBean<String> {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
