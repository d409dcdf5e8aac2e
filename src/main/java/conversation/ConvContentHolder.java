package conversation;

import com.tellara.keepchat.room.ConvContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of contents with a time and a count. The list starts empty, not null; the count is
 * not tied to the list size.
 */
public class ConvContentHolder {
    public List<ConvContent> contents = new ArrayList<>();
    public long time;
    public int count;

    public List<ConvContent> getContents() {
        return contents;
    }

    public long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public void setContents(List<ConvContent> contents) {
        this.contents = contents;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
