/*
 * Pairs an item with its list position. Both are mutable, so position stays correct only while
 * whoever moves rows also calls setPosition.
 */
package recycler;

/**
 * One row of a BaseRecyclerAdapter: the data object and the position it holds in the list.
 */
public class AdapterItem<T> {
    private T data;
    private int position;

    public AdapterItem(T data, int position) {
        this.data = data;
        this.position = position;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // Adapters name the data getter differently.
    public T getItem() { return getData(); }
    public T getRecord() { return getData(); }
}
