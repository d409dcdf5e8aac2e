/*
 * Names a group to refresh and, optionally, a refresh kind.
 */
package com.tellara.keepchat.bus;

//刷新群列表
public class EventRefreshGroup {
    private long groupId;
    private int refreshType;

    /**
     * refreshType stays 0 here, so this constructor looks to a receiver the same as passing 0 to
     * the two-argument form.
     */
    public EventRefreshGroup(long groupId) {
        this.groupId = groupId;
    }

    public EventRefreshGroup(long groupId, int refreshType) {
        this.groupId = groupId;
        this.refreshType = refreshType;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
