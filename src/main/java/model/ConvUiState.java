/*
 * Holds three flag and value pairs for the chat screen. Nothing in the class sets a flag by
 * itself, so callers decide when a part counts as shown. The methods at the end only forward to
 * the six plain accessors and give the same fields more names.
 */
package model;

/**
 * Chat screen state: the unread badge in the title bar, the saved draft and the new-message count
 * of the scroll-to-bottom button. Each part has a flag: 0 means not yet shown, and the screen sets
 * it to 1 once it has applied that part, so a state delivered again does not redo it. Changes are
 * made on a copy, which is then posted.
 */
public class ConvUiState {
    private int unreadFlag;
    private int unreadCount;
    private int draftFlag;
    private String draft;
    private int numberFlag;
    private int number;

    /**
     * Copies all six fields, so changing and posting the copy leaves the instance an observer
     * already holds unchanged. The draft String is shared, since Strings cannot change.
     */
    public ConvUiState copy() {
        ConvUiState state = new ConvUiState();
        state.unreadFlag = unreadFlag;
        state.unreadCount = unreadCount;
        state.draftFlag = draftFlag;
        state.draft = draft;
        state.numberFlag = numberFlag;
        state.number = number;
        return state;
    }

    public int getUnreadFlag() {
        return unreadFlag;
    }

    public void setUnreadFlag(int unreadFlag) {
        this.unreadFlag = unreadFlag;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getDraftFlag() {
        return draftFlag;
    }

    public void setDraftFlag(int draftFlag) {
        this.draftFlag = draftFlag;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getNumberFlag() {
        return numberFlag;
    }

    public void setNumberFlag(int numberFlag) {
        this.numberFlag = numberFlag;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    // The single and group chat screens name the same parts differently.
    public void setStatus(int unreadFlag) { setUnreadFlag(unreadFlag); }
    public void setAtCount(int unreadFlag) { setUnreadFlag(unreadFlag); }
    public int getBadgeState() { return getUnreadFlag(); }
    public void setBadgeState(int unreadFlag) { setUnreadFlag(unreadFlag); }
    /**
     * getUnReadCount and getBadgeCount both read the badge count.
     */
    public int getUnReadCount() { return getUnreadCount(); }
    public void setUnReadCount(int unreadCount) { setUnreadCount(unreadCount); }
    public int getBadgeCount() { return getUnreadCount(); }
    /**
     * setMentionCount, setNoticeCount and setDraftState all write the draft flag, and
     * getDraftState reads it; no alias touches the draft text.
     */
    public void setMentionCount(int draftFlag) { setDraftFlag(draftFlag); }
    public void setNoticeCount(int draftFlag) { setDraftFlag(draftFlag); }
    public int getDraftState() { return getDraftFlag(); }
    public void setDraftState(int draftFlag) { setDraftFlag(draftFlag); }
    /**
     * This pair reaches the new-message flag of the scroll-to-bottom button, not the unread badge.
     */
    public int getUnreadState() { return getNumberFlag(); }
    public void setUnreadState(int numberFlag) { setNumberFlag(numberFlag); }
}
