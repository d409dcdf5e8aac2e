/*
 * Wraps a friend-application row for a selectable list. The constructor takes a label, and the
 * application record, user bean and checked flag are filled in afterwards through setters.
 */
package app.friend;

import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.room.ApplyFriend;

public class FriendApplyItem {

    public String label;
    public ApplyFriend applyFriend;
    public SUserBean user;

    public boolean checked;

    public FriendApplyItem(String label) {
        this.label = label;
    }

    public ApplyFriend getApplyFriend() {
        return applyFriend;
    }

    /**
     * Returns the label given to the constructor, because the item has no separate uid field.
     */
    public String getTargetUid() {
        return label;
    }

    public SUserBean getUser() {
        return user;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setApplyFriend(ApplyFriend applyFriend) {
        this.applyFriend = applyFriend;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setUser(SUserBean user) {
        this.user = user;
    }
}
