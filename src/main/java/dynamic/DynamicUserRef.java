/*
 * Pairs a DynamicUserBean with an int index, both set through setters. The index defaults to 0 and
 * the user to null.
 */
package dynamic;

import com.tellara.keepchat.network.bean.dynamic.DynamicUserBean;

public class DynamicUserRef {
    public DynamicUserBean user;
    public int index;

    public DynamicUserBean getUser() {
        return user;
    }

    public int getIndex() {
        return index;
    }

    public void setUser(DynamicUserBean user) {
        this.user = user;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
