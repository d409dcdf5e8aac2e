/*
 * Represents one search row as a tagged union. type picks which of friend, group and contents is
 * meaningful, and getKey builds the row's identity from that one field.
 */
package search;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;

import java.util.List;

/**
 * One row of the contacts search: a friend (type 0), the matching messages of one conversation
 * (type 1, with the friend or group of that conversation) or a group (type 2).
 */
public class SearchItem {
    private int type;
    private ConvFriend friend;
    private ConvGroup group;
    private List<ConvContent> contents;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ConvFriend getFriend() {
        return friend;
    }

    public void setFriend(ConvFriend friend) {
        this.friend = friend;
    }

    public ConvGroup getGroup() {
        return group;
    }

    public void setGroup(ConvGroup group) {
        this.group = group;
    }

    public List<ConvContent> getContents() {
        return contents;
    }

    public void setContents(List<ConvContent> contents) {
        this.contents = contents;
    }

    /** The list's key: the type with the friend's uid, the conversation id or the group id. */
    public Object getKey() {
        // Type 1 takes the conversation id from its first message, so contents must hold at least
        // one message; null or empty contents throws here.
        if (type == 1) {
            return type + ":" + contents.get(0).getCrId();
        } else if (type == 2) {
            // The type prefix keeps keys apart even when a group id, a uid and a conversation id
            // share the same text: group 42 gives "2:42", friend "42" gives "0:42".
            return type + ":" + group.getGroup_id();
        }
        // Type 0 and any unknown type use friend, so friend must be set for them.
        return type + ":" + friend.getUid();
    }
}
