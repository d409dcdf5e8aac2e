/*
 * A Runnable ordered by its priority field in ascending order, so a priority queue takes the
 * lowest value first; run itself does nothing.
 */
package app.api;

public class PriorityTask implements Runnable, Comparable<PriorityTask> {

    public final int priority;

    public PriorityTask(int priority) {
        this.priority = priority;
    }

    @Override
    public void run() {

    }

    @Override
    public int compareTo(PriorityTask o) {
        return Integer.compare(priority, o.priority);
    }
}
