/*
 * Mutable holder with no hashing of its own. Both fields are null until set and are stored exactly
 * as the setters receive them.
 */
package request;

/**
 * Change-password input: the old and the new password, hashed with Md5Utils.makeKey before sending.
 */
public class ChangePasswordRequest {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
