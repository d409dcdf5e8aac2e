/*
 * Holds one batch of ConvContent items together with a separate total count; the setters replace
 * the list reference and the number as given.
 */
package conversation2;

import com.tellara.keepchat.room.ConvContent;

import java.util.List;

public class ConvContentList {
    public List<ConvContent> items;
    public int total;

    public List<ConvContent> getItems() {
        return items;
    }
    public int getTotal() {
        return total;
    }
    public void setItems(List<ConvContent> items) {
        this.items = items;
    }
    public void setTotal(int total) {
        this.total = total;
    }
}
