/*
 * One page of DynamicBean entries with a total. As with CommentPage, the total and the list are
 * set separately, and the list starts null.
 */
package dynamic;

import com.tellara.keepchat.network.bean.dynamic.DynamicBean;

import java.util.List;

public class DynamicPage {
    public List<DynamicBean> dynamics;
    public int total;

    public List<DynamicBean> getDynamics() {
        return dynamics;
    }

    public int getTotal() {
        return total;
    }

    public void setDynamics(List<DynamicBean> dynamics) {
        this.dynamics = dynamics;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
