/*
 * Read-only holder with no logic. Header rows use avatar, nickname and account, and entry rows use
 * iconRes, title and the divider flags. The fields of the other kind are left at their defaults:
 * null, 0 and false.
 */
package model;

import androidx.annotation.DrawableRes;

/**
 * A row of the "Mine" list. The first row is the user header (avatar, nickname, account); the
 * others are entries with an icon, a title and optional dividers above and below.
 */
public class MineItem {
    private String avatar;
    private String nickname;
    private String account;
    @DrawableRes
    private int iconRes;
    private String title;
    /**
     * A divider is drawn on that side only when the flag is true, and both flags are false by
     * default.
     */
    private boolean showTopDivider;
    private boolean showBottomDivider;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccount() {
        return account;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowTopDivider() {
        return showTopDivider;
    }

    public boolean isShowBottomDivider() {
        return showBottomDivider;
    }
}
