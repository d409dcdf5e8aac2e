package task;

import java.util.List;

/**
 * A list change queued for RecyclerViewAdapter's worker: the type (1 reset, 2 append, 3 remove,
 * 4 update, others to handleOther), the items and an optional payload passed on with a reset.
 */
public class RecyclerTask<T> {
    private final int type;
    private final List<T> items;
    private final Object payload;

    public RecyclerTask(int type, List<T> items) {
        this(type, items, null);
    }

    public RecyclerTask(int type, List<T> items, Object payload) {
        this.type = type;
        this.items = items;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public List<T> getItems() {
        return items;
    }

    public Object getPayload() {
        return payload;
    }
}
