/*
 * Carries one group creation through its steps: the fixed friend list and name, then either an
 * avatar url or an upload error, then the returned group id.
 */
package app.request;

/**
 * Input of CreateGroupViewModel.createGroup: the chosen friends as JSON, the group name, the
 * uploaded avatar url (or the upload's failure), and the group id the server gives back.
 */
public class CreateGroupRequest {
    private final String friendsJson;
    private final String groupName;
    private String avatarUrl;
    private Exception error;
    /**
     * Null until setGroupId is called; it is the only field that can change after construction.
     */
    private String groupId;

    public CreateGroupRequest(String friendsJson, String groupName) {
        this.friendsJson = friendsJson;
        this.groupName = groupName;
    }

    /**
     * Leaves error null, while the third constructor leaves avatarUrl null, so at most one of the
     * two is set. Neither field has a setter.
     */
    public CreateGroupRequest(String friendsJson, String groupName, String avatarUrl) {
        this(friendsJson, groupName);
        this.avatarUrl = avatarUrl;
    }

    public CreateGroupRequest(String friendsJson, String groupName, Exception error) {
        this(friendsJson, groupName);
        this.error = error;
    }

    public String getFriendsJson() {
        return friendsJson;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Exception getError() {
        return error;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
