/*
 * Carries the intermediate state of one contacts search as plain mutable fields, each filled and
 * read by the search code. recordMap groups the matching messages by conversation, one SearchItem
 * per key. friendUids and groupIds name the friends and groups of those conversations, and
 * recordFriends and recordGroups hold those friends and groups themselves.
 */
package search;

import androidx.collection.ArrayMap;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;

import java.util.List;

/**
 * What one contacts search gathers between its stages: the keyword, the friends and messages that
 * match it, the messages grouped by conversation, and the friends and groups of those conversations.
 */
public class SearchCandidates {
    /**
     * Kept as typed; SearchResult later turns it into a String.
     */
    private CharSequence keyword;
    private List<ConvFriend> friends;
    private List<ConvContent> contents;
    /**
     * ArrayMap keeps its entries sorted by key hash, not by insertion. Iterating it therefore does
     * not give the conversations in the order their messages were found.
     */
    private ArrayMap<String, SearchItem> recordMap;
    private List<String> friendUids;
    /**
     * Group ids are longs and friend uids are strings, so the two kinds of conversation are
     * gathered in separate lists.
     */
    private List<Long> groupIds;
    private List<ConvFriend> recordFriends;
    private List<ConvGroup> recordGroups;

    public CharSequence getKeyword() {
        return keyword;
    }

    public void setKeyword(CharSequence keyword) {
        this.keyword = keyword;
    }

    public List<ConvFriend> getFriends() {
        return friends;
    }

    public void setFriends(List<ConvFriend> friends) {
        this.friends = friends;
    }

    public List<ConvContent> getContents() {
        return contents;
    }

    public void setContents(List<ConvContent> contents) {
        this.contents = contents;
    }

    public ArrayMap<String, SearchItem> getRecordMap() {
        return recordMap;
    }

    public void setRecordMap(ArrayMap<String, SearchItem> recordMap) {
        this.recordMap = recordMap;
    }

    public List<String> getFriendUids() {
        return friendUids;
    }

    public void setFriendUids(List<String> friendUids) {
        this.friendUids = friendUids;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }

    public List<ConvFriend> getRecordFriends() {
        return recordFriends;
    }

    public void setRecordFriends(List<ConvFriend> recordFriends) {
        this.recordFriends = recordFriends;
    }

    public List<ConvGroup> getRecordGroups() {
        return recordGroups;
    }

    public void setRecordGroups(List<ConvGroup> recordGroups) {
        this.recordGroups = recordGroups;
    }
}
