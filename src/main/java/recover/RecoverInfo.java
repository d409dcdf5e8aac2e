/*
 * Carries one recovery offer from the view model to the activity as a plain mutable object with no
 * checks. Every field is public and also has a setter, so code may write it either way. A fresh
 * instance reads as not handled (status 0), no recovery needed, with no recover row and no friend
 * list.
 */
package recover;

import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.room.ConvRecover;

import java.util.List;

/**
 * The recovery offer MainViewModel posts after login: the own recover row, whether recovery is
 * still needed, the friends and groups to offer, and whether MainActivity has handled it (status 1).
 */
public class RecoverInfo {

    public int status;
    public int type;
    public boolean needRecover;
    public ConvRecover convRecover;
    /**
     * Null until set; the setter stores the list reference it is given.
     */
    public List<FriendBean> friends;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedRecover() {
        return needRecover;
    }

    public void setNeedRecover(boolean needRecover) {
        this.needRecover = needRecover;
    }

    public ConvRecover getConvRecover() {
        return convRecover;
    }

    public void setConvRecover(ConvRecover convRecover) {
        this.convRecover = convRecover;
    }

    public List<FriendBean> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendBean> friends) {
        this.friends = friends;
    }
}
