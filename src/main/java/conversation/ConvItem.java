/*
 * Mutable holder pairing a title and a timestamp with one ConvContent. All three fields start null
 * or 0 until set, and they are public as well as settable.
 */
package conversation;

import com.tellara.keepchat.room.ConvContent;

public class ConvItem {
    public String title;
    public ConvContent content;
    public long time;

    public ConvContent getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(ConvContent content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
