/*
 * Bean of form fields with getters and setters, shaped for JSON storage. All fields start null,
 * and nothing is validated or transformed here.
 */
package app.request;

/**
 * Login or registration input. After a successful login or registration it is saved as JSON
 * (PrefsStore key 12), with the password already hashed, and read back for the automatic login
 * at start and when the password changes.
 */
public class LoginRequest {
    private String account;
    /**
     * Stored exactly as set; no hashing happens in this class.
     */
    private String password;
    private String nickname;
    private String inviteCode;
    private String token;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    // The account is the phone number or user name the user typed.
    public String getPhone() { return getAccount(); }
    /**
     * Alias of getAccount. setUsername likewise writes the account, so it replaces a phone number
     * set earlier because both share one field.
     */
    public String getUsername() { return getAccount(); }
    public void setUsername(String username) { setAccount(username); }
}
