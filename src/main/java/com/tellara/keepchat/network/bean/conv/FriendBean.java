package com.tellara.keepchat.network.bean.conv;

import util.PinyinUtil;

import android.text.TextUtils;

import com.tellara.keepchat.room.ConvContent;

import java.util.List;

/**
 * A friend entry for contact lists, selection and forwarding. Three lazily filled caches (pinyin
 * of the show name, index letter and thumbnail link) are computed on first read and then reused.
 * The ordering in compareTo is built on the first two. getFirstSpell depends on getNickNamePY,
 * which depends on getShowName, so a later change to comment or nickname is not reflected until
 * setNickNamePY and setFirstSpell reset the caches.
 */
public class FriendBean implements Comparable<FriendBean> {

    private String uid;
    private String avatar;
    private String thumbnailAvatar;
    private String sex;
    private String nickname;
    private String account;
    private String phones;
    private String region;
    private String signature;
    private String comment;
    private int is_ban_chat;
    private Integer is_story_nolook;
    private Integer is_story_close;
    private boolean is_online;
    private Integer is_top;
    private Integer is_not_remind;
    private String is_black;
    private long last_online_ts;

    /**
     * Cached index letter: "☆" for pinned friends, an uppercase A–Z letter, or "#". It is filled
     * by getFirstSpell.
     */
    private String firstSpell;
    /**
     * Combined with uid in mGetSelectedKey, so the same uid under two types gives two separate
     * keys.
     */
    private int friendType;
    /**
     * Cached pinyin of the show name, filled by getNickNamePY.
     */
    private String nickNamePY;
    private int applyCount;
    private boolean isMutuallyExclusive;

    private List<ConvContent> forwardConvContents;

    public FriendBean() {
    }

    public String getAccount() {
        return account;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The value is cached only when non-empty. A friend with no show name, and not pinned, returns
     * null or empty and is recomputed on every call.
     */
    public String getFirstSpell() {
        if (TextUtils.isEmpty(firstSpell)) {
            // Read before the pinned check, so even pinned friends have their pinyin cached as a
            // side effect.
            String nickNamePY = getNickNamePY();
            // Pinned status wins over the name: any is_top above 0 gives "☆", whatever the pinyin
            // is.
            if (getIs_top() > 0) {
                firstSpell = "☆";
            } else if (!TextUtils.isEmpty(nickNamePY)) {
                // Only the first character of the pinyin goes to PinyinUtil.
                firstSpell = PinyinUtil.getFirstLetter(nickNamePY.substring(0, 1));
                if (TextUtils.isEmpty(firstSpell)) {
                    firstSpell = "#";
                } else {
                    char c = firstSpell.charAt(0);
                    // Any result outside uppercase A–Z, such as '5', a lowercase letter or a
                    // symbol, is filed under "#".
                    if (c < 'A' || c > 'Z') {
                        firstSpell = "#";
                    }
                }
            }
        }
        return firstSpell;
    }

    public List<ConvContent> getForwardConvContents() {
        return forwardConvContents;
    }

    public int getFriendType() {
        return friendType;
    }

    public int getIs_ban_chat() {
        return is_ban_chat;
    }

    public String getIs_black() {
        return is_black;
    }

    /**
     * The four Integer flag getters map null to 0, so callers can compare with > 0 without a null
     * check.
     */
    public Integer getIs_not_remind() {
        return is_not_remind == null ? 0 : is_not_remind;
    }

    public Integer getIs_story_close() {
        return is_story_close == null ? 0 : is_story_close;
    }

    public Integer getIs_story_nolook() {
        return is_story_nolook == null ? 0 : is_story_nolook;
    }

    public Integer getIs_top() {
        return is_top == null ? 0 : is_top;
    }

    public long getLast_online_ts() {
        return last_online_ts;
    }

    /**
     * Pinyin of the trimmed show name, cached once non-empty. With no comment and no nickname it
     * stays null, and compareTo then sorts the entry first within its group.
     */
    public String getNickNamePY() {
        if (TextUtils.isEmpty(nickNamePY)) {
            String name = getShowName();
            if (!TextUtils.isEmpty(name)) {
                nickNamePY = PinyinUtil.getPinyin(name.trim());
            }
        }
        return nickNamePY;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhones() {
        return phones;
    }

    public String getRegion() {
        return region;
    }

    public String getSex() {
        return sex;
    }

    /**
     * A non-empty comment takes priority over the nickname. The result is null only when both are
     * missing or empty.
     */
    public String getShowName() {
        return TextUtils.isEmpty(comment) ? nickname : comment;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Derives the thumbnail link by inserting "_mini" before the last dot of avatar. For example,
     * "p/a.jpg" becomes "p/a_mini.jpg", and the result is cached. An avatar with no dot leaves the
     * result null.
     */
    public String getThumbnailAvatar() {
        if (TextUtils.isEmpty(thumbnailAvatar) && !TextUtils.isEmpty(avatar)) {
            String tempAvatar = avatar;
            int index = tempAvatar.lastIndexOf(".");
            if (index != -1) {
                tempAvatar = tempAvatar.substring(0, index);
                // already a thumbnail url
                if (tempAvatar.endsWith("_mini")) {
                    // Returned without caching, so this check runs again on each call while
                    // thumbnailAvatar stays empty.
                    return avatar;
                }
                thumbnailAvatar = tempAvatar + "_mini" + avatar.substring(index);
            }
        }
        return thumbnailAvatar;
    }

    public String getUid() {
        return uid;
    }

    public boolean isIs_online() {
        return is_online;
    }

    public boolean isMutuallyExclusive() {
        return isMutuallyExclusive;
    }

    /**
     * Key such as "2_u7" for friendType 2 and uid "u7". A null uid is concatenated as text.
     */
    public String mGetSelectedKey() {
        return friendType + "_" + uid;
    }

    /**
     * Falls back to the full avatar when no thumbnail can be derived, for example when avatar has
     * no dot.
     */
    public String mGetShowAvatar() {
        String thumb = getThumbnailAvatar();
        return TextUtils.isEmpty(thumb) ? avatar : thumb;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public void setForwardConvContents(List<ConvContent> forwardConvContents) {
        this.forwardConvContents = forwardConvContents;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public void setIs_ban_chat(int is_ban_chat) {
        this.is_ban_chat = is_ban_chat;
    }

    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }

    public void setIs_not_remind(Integer is_not_remind) {
        this.is_not_remind = is_not_remind;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public void setIs_story_close(Integer is_story_close) {
        this.is_story_close = is_story_close;
    }

    public void setIs_story_nolook(Integer is_story_nolook) {
        this.is_story_nolook = is_story_nolook;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public void setLast_online_ts(long last_online_ts) {
        this.last_online_ts = last_online_ts;
    }

    public void setMutuallyExclusive(boolean mutuallyExclusive) {
        isMutuallyExclusive = mutuallyExclusive;
    }

    public void setNickNamePY(String nickNamePY) {
        this.nickNamePY = nickNamePY;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setThumbnailAvatar(String thumbnailAvatar) {
        this.thumbnailAvatar = thumbnailAvatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Calling it fills the pinyin and index-letter caches on both beans as a side effect, so a
     * sort warms those caches for a whole list.
     */
    @Override
    public int compareTo(FriendBean o) {

        // A friend without a show name has a null pinyin and sorts first within its group.
        // Entries in "#" sort after all others. Within each group the order is case-insensitive by
        // pinyin, and pinned "☆" entries mix with letter entries by pinyin.
        String py = getNickNamePY();
        String otherPy = o.getNickNamePY();
        // Handles null on either side before calling compareToIgnoreCase, which would throw on a
        // null argument.
        int cp = py == null ? (otherPy == null ? 0 : -1)
                : (otherPy == null ? 1 : py.compareToIgnoreCase(otherPy));
        // The "#" test runs after cp is computed, so cp is used only when both entries are in the
        // same group, both "#" or both not.
        if (TextUtils.equals("#", getFirstSpell())) {
            if (TextUtils.equals("#", o.getFirstSpell())) {
                return cp;
            } else {
                return 1;
            }
        } else {
            if (TextUtils.equals("#", o.getFirstSpell())) {
                return -1;
            } else {
                return cp;
            }
        }
    }
}
