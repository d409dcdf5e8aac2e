/*
 * Defines the Room row for one contact in table conv_friend, with at most one row per uniqueUid
 * because of the unique index. Persisted columns sit beside @Ignore fields that hold runtime-only
 * data or lazily computed values. The show name (comment before nickname) feeds the pinyin, the
 * pinyin feeds the index letter, and compareTo sorts on both. Pinyin, index letter and thumbnail
 * URL are cached on first read, so later changes to comment, nickname, is_top or avatar show up
 * only after the matching cache is cleared through its setter.
 */
package com.tellara.keepchat.room;

import app.util.DateUtils;
import util.PinyinUtil;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Friend实体类
 */
@Entity(tableName = "conv_friend", indices = {
        @Index(value = {"unique_uid"}, unique = true)
})
public class ConvFriend implements Comparable<ConvFriend> {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "phones")
    private String phones;//手机号码

    @ColumnInfo(name = "account")
    private String account;//String

    @ColumnInfo(name = "uid")
    private String uid;//String

    @ColumnInfo(name = "unique_uid")
    private String uniqueUid;//String uniqueUid

    // The schema default of 0 applies to rows stored without this column; the field note gives 1
    // as the non-friend value.
    @ColumnInfo(defaultValue = "0", name = "is_not_friend")
    private int isNotFriend;// 1(非好友)

    @ColumnInfo(name = "avatar")
    private String avatar;//String

    @ColumnInfo(name = "own_uid")
    private String ownUid;//所属用户id

    // Not stored; holds the "_mini" URL once getThumbnailAvatar has derived it.
    @Ignore
    private String thumbnailAvatar;

    @ColumnInfo(name = "sex")
    private String sex;//String

    @ColumnInfo(name = "nickname")
    private String nickname;//String

    @ColumnInfo(name = "signature")
    private String signature;//String

    @ColumnInfo(name = "comment")
    private String comment;//String

    @ColumnInfo(name = "region")
    private String region;//String

    // Not stored; cache for getFirstSpell, left empty until first read.
    @Ignore
    private String firstSpell;

    // Not stored; cache for getNickNamePY, derived from getShowName.
    @Ignore
    private String nickNamePY;//首字母拼音

    // A value of 1 makes getFirstSpell return "☆" and makes compareTo place the row ahead of every
    // unpinned one.
    @ColumnInfo(name = "is_top")
    private int is_top;//1为置顶

    @ColumnInfo(name = "is_story_close")
    private int is_story_close;//1为不让他看

    @ColumnInfo(name = "is_story_nolook")
    private int is_story_nolook;//1为不看他的

    @ColumnInfo(name = "is_not_remind")
    private int is_not_remind;

    // Kept as a String, unlike the other int flags, and held only in memory.
    @Ignore
    private String is_black;//0不拉黑 1拉黑

    @Ignore
    private int is_not_show_ID;//1为ID不显示

    @Ignore
    private boolean is_online;

    @Ignore
    private int friendStatus;

    @Ignore
    private int friendType;//分组时候用
    @Ignore
    private long groupId;//分组
    @Ignore
    private int applyCount;//新的好友

    // Read by isOnline as seconds, because it is multiplied by 1000 before being compared with the
    // millisecond clock.
    @ColumnInfo(defaultValue = "0", name = "last_online_ts")
    private long last_online_ts;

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

    // A pinned contact always gets "☆", whatever its name. Otherwise the index letter comes from
    // the first character of the cached pinyin, and any result that is empty or outside uppercase
    // 'A'–'Z' (for example "7" or a lowercase "b") becomes "#". When the pinyin itself is empty,
    // nothing is assigned and null or "" is returned, not "#". A non-empty result is cached and
    // never recomputed.
    public String getFirstSpell() {
        if (TextUtils.isEmpty(firstSpell)) {
            if (is_top == 1) {
                firstSpell = "☆";
            } else {
                String nickNamePY = getNickNamePY();
                if (!TextUtils.isEmpty(nickNamePY)) {
                    // Only the first character of the pinyin string is passed on, so a result such
                    // as "zhangsan" is reduced to its "z" before PinyinUtil runs.
                    firstSpell = PinyinUtil.getFirstLetter(nickNamePY.substring(0, 1));
                    if (TextUtils.isEmpty(firstSpell)) {
                        firstSpell = "#";
                    } else {
                        char firstChar = firstSpell.charAt(0);
                        if (firstChar < 'A' || firstChar > 'Z') {
                            firstSpell = "#";
                        }
                    }
                }
            }
        }
        return firstSpell;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public int getFriendType() {
        return friendType;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public int getIsNotFriend() {
        return isNotFriend;
    }

    public String getIs_black() {
        return is_black;
    }

    public int getIs_not_remind() {
        return is_not_remind;
    }

    public int getIs_not_show_ID() {
        return is_not_show_ID;
    }

    public int getIs_story_close() {
        return is_story_close;
    }

    public int getIs_story_nolook() {
        return is_story_nolook;
    }

    public int getIs_top() {
        return is_top;
    }

    public long getLast_online_ts() {
        return last_online_ts;
    }

    // Converts the show name with PinyinUtil and caches the result. When both comment and nickname
    // are empty, it returns null or "" and retries on every call.
    public String getNickNamePY() {
        if (TextUtils.isEmpty(nickNamePY)) {
            String showName = getShowName();
            if (!TextUtils.isEmpty(showName)) {
                nickNamePY = PinyinUtil.getPinyin(showName);
            }
        }
        return nickNamePY;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOwnUid() {
        return ownUid;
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

    // A non-empty comment wins; an empty or null comment falls back to nickname, which may itself
    // be null.
    public String getShowName() {
        if (TextUtils.isEmpty(comment)) {
            return nickname;
        } else {
            return comment;
        }
    }

    public String getSignature() {
        return signature;
    }

    //获取缩略图地址
    public String getThumbnailAvatar() {
        // Inserts "_mini" before the last dot: "a/p.jpg" becomes "a/p_mini.jpg" and is cached. If
        // the name before the dot already ends in "_mini", avatar is returned unchanged and
        // nothing is cached. With no dot or no avatar, the cached field is returned, which stays
        // null unless it was set.
        if (TextUtils.isEmpty(thumbnailAvatar) && !TextUtils.isEmpty(avatar)) {
            int index = avatar.lastIndexOf(".");
            if (index != -1) {
                String avatarHead = avatar.substring(0, index);
                if (avatarHead.endsWith("_mini")) {
                    return avatar;
                }
                thumbnailAvatar = avatarHead + "_mini" + avatar.substring(index);
            }
        }
        return thumbnailAvatar;
    }

    public String getUid() {
        return uid;
    }

    public String getUniqueUid() {
        return uniqueUid;
    }

    public boolean isIs_online() {
        return is_online;
    }

    // True when the flag is set or the last online time is under 60 s old. Example: last_online_ts
    // 1000 gives 1,000,000 ms; at clock 1,030,000 ms the gap is 30,000 ms, so the result is true.
    // A zero timestamp means offline. A timestamp ahead of the clock gives a negative gap and also
    // counts as online.
    public boolean isOnline() {
        if (is_online) {
            return true;
        }
        if (last_online_ts == 0) {
            return false;
        }
        long current_ts = DateUtils.currentTimeMillis();
        long diff_ts = current_ts - last_online_ts * 1000;
        if (diff_ts < 60 * 1000) {
            return true;
        }
        return false;
    }

    // Falls back to the raw avatar when no thumbnail could be derived, for example when the URL
    // has no dot.
    public String mGetShowAvatar() {
        String showAvatar = getThumbnailAvatar();
        if (TextUtils.isEmpty(showAvatar)) {
            return avatar;
        } else {
            return showAvatar;
        }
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

    // Passing null or "" clears the cache, so the next getFirstSpell call recomputes it from the
    // current is_top and name.
    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsNotFriend(int isNotFriend) {
        this.isNotFriend = isNotFriend;
    }

    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }

    public void setIs_not_remind(int is_not_remind) {
        this.is_not_remind = is_not_remind;
    }

    public void setIs_not_show_ID(int is_not_show_ID) {
        this.is_not_show_ID = is_not_show_ID;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public void setIs_story_close(int is_story_close) {
        this.is_story_close = is_story_close;
    }

    public void setIs_story_nolook(int is_story_nolook) {
        this.is_story_nolook = is_story_nolook;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setLast_online_ts(long last_online_ts) {
        this.last_online_ts = last_online_ts;
    }

    // Passing null or "" forces getNickNamePY to derive the pinyin again from the current show
    // name.
    public void setNickNamePY(String nickNamePY) {
        this.nickNamePY = nickNamePY;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOwnUid(String ownUid) {
        this.ownUid = ownUid;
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

    // Setting a non-empty value bypasses the derivation; getThumbnailAvatar then returns it as is.
    public void setThumbnailAvatar(String thumbnailAvatar) {
        this.thumbnailAvatar = thumbnailAvatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUniqueUid(String uniqueUid) {
        this.uniqueUid = uniqueUid;
    }


    // Pinned rows come first and compare as equal to each other, without looking at names. Among
    // the rest, rows whose index letter is "#" go after all others, and ties are broken by a
    // case-insensitive pinyin comparison. A row with no pinyin gets a null index letter, not "#",
    // so it is not in the "#" group and, with its null pinyin, sorts ahead of the lettered rows.
    @Override
    public int compareTo(ConvFriend o) {
        if (this.is_top == 1) {
            return o.getIs_top() == 1 ? 0 : -1;
        }
        if (o.getIs_top() == 1) {
            return 1;
        }

        String py = getNickNamePY();
        String otherPy = o.getNickNamePY();
        // The null-safe comparison puts a null pinyin before any non-null one; two nulls are
        // equal.
        int result = py == null ? (otherPy == null ? 0 : -1)
                : (otherPy == null ? 1 : py.compareToIgnoreCase(otherPy));
        // The "#" test overrides the pinyin order, so "#" rows collect at the end even when their
        // pinyin would sort earlier.
        if (TextUtils.equals("#", getFirstSpell())) {
            if (TextUtils.equals("#", o.getFirstSpell())) {
                return result;
            } else {
                return 1;
            }
        } else {
            if (TextUtils.equals("#", o.getFirstSpell())) {
                return -1;
            } else {
                return result;
            }
        }


    }
}
