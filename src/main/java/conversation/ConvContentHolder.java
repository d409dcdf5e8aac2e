package conversation;

import com.tellara.keepchat.room.ConvContent;

import java.util.List;

/**
 * Holds a list of contents with a cursor and a total. The fields stay null or zero until set, and
 * the total is not tied to the list size.
 */
public class ConvContentHolder {
    public List<ConvContent> contents;
    public long cursor;
    public int total;

    public List<ConvContent> getContents() {
        return contents;
    }

    public long getCursor() {
        return cursor;
    }

    public int getTotal() {
        return total;
    }

    public void setContents(List<ConvContent> contents) {
        this.contents = contents;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
