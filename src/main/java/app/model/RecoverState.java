/*
 * Mutable container that is filled step by step while recovery data is gathered. Every field is
 * public and also has a getter and setter, and the setters store the given list or array without
 * copying.
 */
package app.model;

import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvRecover;

import java.util.List;

/**
 * What RecoverRemindViewModel gathers to offer chats for recovery: the own recover flag, the
 * server's groups, the conversations already recovered, and the friends still to offer.
 */
public class RecoverState {

    /**
     * 0 until set; no value range is checked here.
     */
    public int isRecover;
    public List<GroupBean> groups;
    /**
     * The lists stay null until their setter runs, so readers must handle null.
     */
    public List<ConvRecover> recovers;
    /**
     * Held by reference: later changes to the passed array show through getPrivateUids.
     */
    public String[] privateUids;
    public List<ConvFriend> friends;

    public int getIsRecover() {
        return isRecover;
    }

    public void setIsRecover(int isRecover) {
        this.isRecover = isRecover;
    }

    public List<GroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }

    public List<ConvRecover> getRecovers() {
        return recovers;
    }

    public void setRecovers(List<ConvRecover> recovers) {
        this.recovers = recovers;
    }

    public String[] getPrivateUids() {
        return privateUids;
    }

    public void setPrivateUids(String[] privateUids) {
        this.privateUids = privateUids;
    }

    public List<ConvFriend> getFriends() {
        return friends;
    }

    public void setFriends(List<ConvFriend> friends) {
        this.friends = friends;
    }
}
