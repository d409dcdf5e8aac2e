/*
 * Carries a list of ConvContent items with a loaded flag fixed at construction, plus a title, tag
 * array and count that stay null or zero until their setters run.
 */
package conversation2;

import com.tellara.keepchat.room.ConvContent;

import java.util.List;

public class ConvResult {
    public List<ConvContent> contents;
    public String title;//标题
    public String[] tagArray;//标签集合
    public int count;
    public boolean loaded;

    /**
     * Only contents and loaded are set here, and loaded has no setter, so a result's loaded state
     * cannot change after it is built.
     */
    public ConvResult(List<ConvContent> contents , boolean loaded){
        this.contents = contents;
        this.loaded = loaded;
    }
    public List<ConvContent> getContents() {
        return contents;
    }

    public String getTitle() {
        return title;
    }

    public String[] getTagArray() {
        return tagArray;
    }

    public int getCount() {
        return count;
    }
    public boolean getLoaded() {
        return loaded;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTagArray(String[] tagArray) {
        this.tagArray = tagArray;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
