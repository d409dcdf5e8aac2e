/*
 * Timestamp and enabled flag that CommentQueue keeps in its flag deque; they start at 0 and false.
 */
package dynamic;

public class SyncFlag {
    public long timestamp;
    public boolean enabled;

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
