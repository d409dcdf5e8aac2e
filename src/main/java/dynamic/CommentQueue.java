/*
 * Bundles four thread-safe deques, for sync statuses, comments to send, timestamps and sync flags,
 * with retry and send counters. The constructor creates every deque empty. The getters hand out
 * those same instances, so callers share and change them directly.
 */
package dynamic;

import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;

import java.util.concurrent.LinkedBlockingDeque;

public class CommentQueue {
    public final LinkedBlockingDeque<SyncStatus> syncQueue;
    public final LinkedBlockingDeque<SendCommentBean> sendQueue;
    public final LinkedBlockingDeque<Long> timeQueue;
    public final LinkedBlockingDeque<SyncFlag> flagQueue;
    /**
     * The counters start at 0 and, unlike the deques, are plain ints with no synchronization.
     */
    public int retryCount;
    public int sendCount;

    public CommentQueue() {
        syncQueue = new LinkedBlockingDeque<>();
        sendQueue = new LinkedBlockingDeque<>();
        timeQueue = new LinkedBlockingDeque<>();
        flagQueue = new LinkedBlockingDeque<>();
    }

    public LinkedBlockingDeque<SendCommentBean> getSendQueue() {
        return sendQueue;
    }

    public LinkedBlockingDeque<Long> getTimeQueue() {
        return timeQueue;
    }

    public LinkedBlockingDeque<SyncFlag> getFlagQueue() {
        return flagQueue;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public LinkedBlockingDeque<SyncStatus> getSyncQueue() {
        return syncQueue;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
