/*
 * One page of comments plus a total count. The total is set independently of the list, and the
 * list stays null until setComments is called.
 */
package dynamic;

import com.tellara.keepchat.network.bean.dynamic.CommentBean;

import java.util.List;

public class CommentPage {
    public List<CommentBean> comments;
    public int total;

    public List<CommentBean> getComments() {
        return comments;
    }

    public int getTotal() {
        return total;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
