/*
 * Describes one conversation row in the UI layer. It holds the latest content and time, a friend
 * or a group depending on chatType, a draft and the owning uid. getCrId lazily builds a composite
 * key from uid and convId. The two role checks read owner and manager status from the attached
 * ConvGroup, and answer false when no group is set.
 */
package com.tellara.keepchat.network.bean.conv;

import android.text.TextUtils;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;

public class ConvBean {

    private ConvContent convContent;
    private long time;

    private ConvFriend friend;
    private ConvGroup group;

    /**
     * Combined with uid in getCrId, so set both before the first getCrId call.
     */
    private String convId;
    private int chatType;

    private String lastDraft;
    private String uid;

    private String crId;
    /**
     * Stored and returned only; nothing in this class reads it.
     */
    private int runCode;

    public ConvBean() {
    }

    public int getChatType() {
        return chatType;
    }

    public ConvContent getConvContent() {
        return convContent;
    }

    public String getConvId() {
        return convId;
    }

    /**
     * Builds the key on first use and caches it. For chatType 1 the parts are joined with "&", and
     * for chatType 2 with "#". For example, uid "u1" with convId "c9" gives "u1&c9" or "u1#c9".
     * Any other chatType leaves the field unchanged, so the result stays null or empty.
     */
    public String getCrId() {
        if (TextUtils.isEmpty(crId)) {
            switch (chatType) {
                case 1:
                    crId = uid + "&" + convId;
                    break;
                case 2:
                    crId = uid + "#" + convId;
                    break;
            }
        }
        // After caching, later changes to uid, convId or chatType do not alter the key unless
        // setCrId clears or replaces it.
        return crId;
    }

    public ConvFriend getFriend() {
        return friend;
    }

    public ConvGroup getGroup() {
        return group;
    }

    public String getLastDraft() {
        return lastDraft;
    }

    public int getRunCode() {
        return runCode;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The owner always counts as a manager. Otherwise the group's own user must have
     * is_group_manager equal to 1. A missing own user falls back to the owner check alone.
     */
    public boolean isGroupManager() {
        return group != null && (group.isOwner() || group.getOwnUser() != null && group.getOwnUser().getIs_group_manager() == 1);
    }

    public boolean isGroupOwner() {
        return group != null && (group.isOwner());
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setConvContent(ConvContent convContent) {
        this.convContent = convContent;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setFriend(ConvFriend friend) {
        this.friend = friend;
    }

    public void setGroup(ConvGroup group) {
        this.group = group;
    }

    public void setLastDraft(String lastDraft) {
        this.lastDraft = lastDraft;
    }

    public void setRunCode(int runCode) {
        this.runCode = runCode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
