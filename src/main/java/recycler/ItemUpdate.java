/*
 * Immutable pair fixed in the constructor. The key is typed as Object so any key the adapter uses,
 * such as the string SearchItem.getKey builds, can be carried.
 */
package recycler;

/**
 * A partial update for BaseRecyclerAdapter.updateItem/changeItem: the object carrying the changed
 * fields and the key of the row it applies to, matched against the adapter's item key.
 */
public class ItemUpdate<T> {
    private final T item;
    private final Object key;

    public ItemUpdate(T item, Object key) {
        this.item = item;
        this.key = key;
    }

    public T getItem() {
        return item;
    }

    public Object getKey() {
        return key;
    }
}
