/*
 * Pairs a DynamicItem with an int index; the index starts at 0 and is not derived from the item.
 */
package dynamic;

public class DynamicRow {
    public int index;
    public DynamicItem item;

    public int getIndex() {
        return index;
    }

    public DynamicItem getItem() {
        return item;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItem(DynamicItem item) {
        this.item = item;
    }
}
