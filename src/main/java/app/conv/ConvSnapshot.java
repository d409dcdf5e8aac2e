/*
 * Plain mutable holder for one page of contents. The fields are public and also have getters and
 * setters, and nothing is copied.
 */
package app.conv;

import com.tellara.keepchat.room.ConvContent;

import java.util.List;

/**
 * One page of a conversation's contents for WalletNoticeActivity. position 1 replaces the list,
 * 2 prepends an older page, 0 means already applied; title carries the conversation id whose
 * unread count is to be cleared.
 */
public class ConvSnapshot {
    /**
     * Defaults to 0, the already-applied value, until it is set.
     */
    public int position;
    /**
     * Null until set; the list is kept by reference.
     */
    public List<ConvContent> contents;
    public String title;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ConvContent> getContents() {
        return contents;
    }

    public void setContents(List<ConvContent> contents) {
        this.contents = contents;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
