/*
 * Holds the state of one conversation message: its type, text, time, extra payload, reply and
 * attachment lists, and three numeric counters. Boxed fields may be null. Three getters replace
 * null with a default, so callers get a plain number instead of a null.
 */
package app.message;

import com.tellara.keepchat.room.ConvContent;

import java.util.List;

public class ConvMessage {

    public int type;
    public Integer progress;
    public String text;
    public Object extra;
    public Integer readCount;
    public List<ConvContent> replies;
    public Long time;
    public List<ConvContent> attachments;
    public Integer duration;

    public int getType() {
        return type;
    }

    /**
     * Null progress reads as -1, so a caller cannot tell an unset value from one explicitly set to
     * -1.
     */
    public Integer getProgress() {
        return progress == null ? -1 : progress;
    }

    public String getText() {
        return text;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Null reads as 0. This class has no setter for readCount, so the value is assigned directly
     * on the public field.
     */
    public Integer getReadCount() {
        return readCount == null ? 0 : readCount;
    }

    public List<ConvContent> getReplies() {
        return replies;
    }

    public Long getTime() {
        return time;
    }

    public List<ConvContent> getAttachments() {
        return attachments;
    }

    /**
     * Same rule as progress: a null duration reads as -1.
     */
    public Integer getDuration() {
        return duration == null ? -1 : duration;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setReplies(List<ConvContent> replies) {
        this.replies = replies;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setAttachments(List<ConvContent> attachments) {
        this.attachments = attachments;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
