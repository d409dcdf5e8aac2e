/*
 * Base Runnable for the download pool; it carries a priority that orders the queue and an optional
 * tag used to remove waiting tasks.
 */
package app.download;

public class PriorityTask implements Runnable, Comparable<PriorityTask> {
    public final long priority;
    public final String tag;

    public PriorityTask(long priority, String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public void run() {

    }

    // Larger priority values are ordered first in the queue.
    @Override
    public int compareTo(PriorityTask other) {
        // Arguments are compared in reverse of natural order; Long.compare avoids the overflow
        // that subtracting priorities would risk.
        return Long.compare(other.priority, this.priority);
    }
}
