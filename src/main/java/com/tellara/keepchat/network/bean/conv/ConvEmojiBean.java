/*
 * Extends BaseBean<String> with a creation time, kept as a string, and a URL for one emoji entry.
 */
package com.tellara.keepchat.network.bean.conv;

import com.tellara.keepchat.network.bean.BaseBean;

public class ConvEmojiBean  extends BaseBean<String> {

    private String create_time;
    private String url;

    /**
     * Returned as stored, with no parsing to a date or number.
     */
    public String getCreate_time() {
        return create_time;
    }

    public String getUrl() {
        return url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
