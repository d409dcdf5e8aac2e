/*
 * Timestamp, count and enabled flag for one sync state, which CommentQueue holds in its sync
 * deque. Unlike SyncFlag it also carries a count, starting at 0.
 */
package dynamic;

public class SyncStatus {
    public long timestamp;
    public int count;
    public boolean enabled;

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
