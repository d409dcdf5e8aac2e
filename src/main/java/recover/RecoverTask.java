/*
 * Holds the working state of one conversation's recovery as plain public fields with getters,
 * setters and no checks, so the code driving the recovery owns every rule about them. A fresh task
 * starts at page 0 with hasMore and errored false and with no records, contents or friend. Each of
 * these must be set before it is relied on.
 */
package recover;

import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.NetConvRecord;
import com.tellara.keepchat.room.ConvContent;

import java.util.List;

/**
 * Paging state of one conversation's history recovery (RecoverPressViewModel): the friend or
 * group, the next page, the records gathered so far and, once converted, the rows to store.
 */
public class RecoverTask {

    public String convId;
    public int chatType;
    public int page;
    /**
     * Its getter is hasMore(), without the "is" prefix that isErrored() uses.
     */
    public boolean hasMore;
    public boolean errored;
    public List<NetConvRecord> records;
    /**
     * Kept apart from records, as an array, so the fetched records and the rows converted from
     * them can both be held at once.
     */
    public ConvContent[] contents;
    public FriendBean friend;

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isErrored() {
        return errored;
    }

    public void setErrored(boolean errored) {
        this.errored = errored;
    }

    public List<NetConvRecord> getRecords() {
        return records;
    }

    public void setRecords(List<NetConvRecord> records) {
        this.records = records;
    }

    public ConvContent[] getContents() {
        return contents;
    }

    public void setContents(ConvContent[] contents) {
        this.contents = contents;
    }

    public FriendBean getFriend() {
        return friend;
    }

    public void setFriend(FriendBean friend) {
        this.friend = friend;
    }
}
