/*
 * Plain holder for group display data: an id, name, remark, avatar and two Integer flags. Unlike
 * FriendBean, the flag getters add no default.
 */
package com.tellara.keepchat.network.bean.conv;

public class GroupBean {

    private String avatar;
    /**
     * A primitive long, so it reads 0 when the data omitted it.
     */
    private long id;
    private String name;
    private String remark;
    private Integer is_not_remind;
    private Integer is_top;

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns null when unset; unboxing it into an int would throw a NullPointerException.
     */
    public Integer getIs_not_remind() {
        return is_not_remind;
    }

    /**
     * Same as above: null when never set, so check before unboxing.
     */
    public Integer getIs_top() {
        return is_top;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_not_remind(Integer is_not_remind) {
        this.is_not_remind = is_not_remind;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
