/*
 * Plain mutable holder with no checks. Fields start at 0, 0 and null until set, so a fresh
 * instance already reads as an unacted, non-invite result with no content.
 */
package model;

/**
 * What LinkViewModel.checkInviteLink found in a clicked link: type 1 for a group invite link,
 * 0 for any other link; content is the link itself. status goes from 0 to 1 once a screen has
 * acted on it, so a redelivered result is not acted on again.
 */
public class InviteCheckResult {
    private int status;
    private int type;
    private String content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
