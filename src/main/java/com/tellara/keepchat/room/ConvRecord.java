/*
 * Room entity for the conv_record table, holding one conversation summary row per crId. The fields
 * marked Ignore (friend, group and last content objects) are not stored; callers attach them with
 * setters after loading. When attached, the name, avatar, last content, message id and type
 * getters read from them in place of the stored columns, so those values follow the attached
 * objects. The stored columns remain the fallback when nothing is attached or the chat type
 * matches neither branch.
 */
package com.tellara.keepchat.room;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.tellara.keepchat.ui.info.conv.group.at.AtTextParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unique index on cr_id allows at most one row per crId, which matches equals and hashCode
 * below.
 */
@Entity(tableName = "conv_record", indices = @Index(value = {"cr_id"}, unique = true))
public class ConvRecord {

    @PrimaryKey(autoGenerate = true)
    private long id;

    //join record id
    @ColumnInfo(name = "cr_id")
    private String crId;

    //conv id is group id or friend uid
    @ColumnInfo(name = "conv_id")
    private String convId;
    //belong to uid
    @ColumnInfo(name = "uid")
    private String uid;
    //record friend name、group name
    @ColumnInfo(name = "conv_name")
    private String convName;
    //record friend avatar、group avatar
    @ColumnInfo(name = "conv_avatar")
    private String convAvatar;

    // Not persisted; only consulted when chatType is 2.
    @Ignore
    private ConvGroup convGroup;
    // Not persisted; only consulted when chatType is 1.
    @Ignore
    private ConvFriend convFriend;

    //conv last msg from uid
    @ColumnInfo(name = "from_id")
    private String fromId;

    //conv last msg from name
    @ColumnInfo(name = "from_name")
    private String fromName;

    // The getters treat 1 as a friend conversation and 2 as a group; any other value falls back to
    // the stored columns.
    @ColumnInfo(name = "chat_type")
    private int chatType;
    @ColumnInfo(name = "last_type")
    private int lastType;
    @ColumnInfo(name = "time")
    private long time;
    @ColumnInfo(name = "last_content")
    private String lastContent;
    @ColumnInfo(name = "un_read_count")
    private int unReadCount;
    @ColumnInfo(name = "is_top")
    private int is_top;

    @ColumnInfo(name = "last_draft")
    private String lastDraft;

    // Boxed so the column may be null; getHasAtMe maps null to 0.
    @ColumnInfo(name = "has_at_me")
    private Integer hasAtMe;

    // Stored fallback; when lastConvContent is attached, the getter returns that object's msg id
    // instead.
    @ColumnInfo(name = "last_conv_content_msg_id")
    private String lastConvContentMsgId;

    // Not persisted; when set, it overrides lastContent, lastConvContentMsgId and, in most cases,
    // lastType.
    @Ignore
    private ConvContent lastConvContent;


    // Identity rests only on crId, so two records with different ids or contents but the same crId
    // are equal. Two records with null crId are also equal, and both hash to 0.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConvRecord record = (ConvRecord) o;

        return TextUtils.equals(crId, record.getCrId());
    }

    @Override
    public int hashCode() {
        return crId != null ? crId.hashCode() : 0;
    }

    // Runs the resolved last content, which may come from lastConvContent, through AtTextParser
    // and returns it as plain text.
    public String getAtUserLastContent() {
        return AtTextParser.parse(getLastContent()).toString();
    }

    public String getAtUserLastDraft() {
        return AtTextParser.parse(getLastDraft()).toString();
    }

    // Unlike getConvAvatar, this uses the attached object's plain getAvatar rather than
    // mGetShowAvatar.
    public String getAvatar() {
        if (chatType == 1 && convFriend != null) {
            return convFriend.getAvatar();
        }

        if (chatType == 2 && convGroup != null) {
            return convGroup.getAvatar();
        }

        return convAvatar;
    }

    public int getChatType() {
        return chatType;
    }

    public String getConvAvatar() {
        if (chatType == 1) {
            if (convFriend != null) {
                return convFriend.mGetShowAvatar();
            }
        } else if (chatType == 2) {
            if (convGroup != null) {
                return convGroup.mGetShowAvatar();
            }

        }
        return convAvatar;
    }


    public ConvFriend getConvFriend() {
        return convFriend;
    }

    public ConvGroup getConvGroup() {
        return convGroup;
    }

    public String getConvId() {
        return convId;
    }

    // A friend chat uses the friend's show name and a group chat uses the group name. Otherwise,
    // or if the object is missing, the stored convName is returned.
    public String getConvName() {
        if (chatType == 1) {
            if (convFriend != null) {
                return convFriend.getShowName();
            }
        } else if (chatType == 2) {
            if (convGroup != null) {
                return convGroup.getName();
            }
        }
        return convName;
    }

    public String getCrId() {
        return crId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    // A null column reads as 0, so callers never see null here.
    public Integer getHasAtMe() {
        return hasAtMe == null ? 0 : hasAtMe;
    }

    public long getId() {
        return id;
    }

    public int getIs_top() {
        return is_top;
    }

    // The attached content wins even if its text is null; lastContent is used only when nothing is
    // attached.
    public String getLastContent() {
        if (lastConvContent != null) {
            return lastConvContent.getContent();
        }
        return lastContent;
    }

    public ConvContent getLastConvContent() {
        return lastConvContent;
    }

    public String getLastConvContentMsgId() {
        if (lastConvContent != null) {
            return lastConvContent.getMsgId();
        }
        return lastConvContentMsgId;
    }

    public String getLastDraft() {
        return lastDraft;
    }

    // The stored value 10000 short-circuits and is returned even when content is attached.
    public int getLastType() {
        if (lastType == 10000) {
            return lastType;
        }

        int temp = lastType;

        // With content attached, its type replaces the stored lastType. Example: stored 1 with
        // attached type 3 gives 3.
        if (lastConvContent != null) {
            temp = lastConvContent.getType();

            // For type 2 the extdata JSON is inspected. If it is not valid JSON, the exception is
            // printed and 2 is kept.
            if (temp == 2) {
                temp = lastConvContent.getType();

                try {
                    JSONObject jsonObject = new JSONObject(lastConvContent.getExtdata());
                    // custom emoji messages are reported as their own type
                    if (jsonObject.has("isCustomEmoji")) {
                        temp = 4;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return temp;
    }

    // Friend and group chats take the attached object's thumbnail. Otherwise a "_mini" variant is
    // derived from convAvatar.
    public String getMiniAvatar() {
        if (chatType == 1 && convFriend != null) {
            return convFriend.getThumbnailAvatar();
        }

        if (chatType == 2 && convGroup != null) {
            return convGroup.getThumbnailAvatar();
        }

        // Null or empty avatars are returned unchanged, which avoids calling lastIndexOf on null.
        if (TextUtils.isEmpty(convAvatar)) {
            return convAvatar;
        }

        // The split is at the last dot. For "pic.png", prefix is "pic" and suffix ".png", giving
        // "pic_mini.png"; "pic_mini.png" is returned as is, so the suffix is never doubled.
        int index = convAvatar.lastIndexOf(".");
        if (index != -1) {
            String suffix = convAvatar.substring(index);
            String prefix = convAvatar.substring(0, index);

            if (prefix.endsWith("_mini")) {
                return convAvatar;
            } else {
                return prefix + "_mini" + suffix;
            }
        }

        // With no dot in the string, the avatar is returned unmodified.
        return convAvatar;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setConvAvatar(String convAvatar) {
        this.convAvatar = convAvatar;
    }

    public void setConvFriend(ConvFriend convFriend) {
        this.convFriend = convFriend;
    }

    public void setConvGroup(ConvGroup convGroup) {
        this.convGroup = convGroup;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public void setConvName(String convName) {
        this.convName = convName;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setHasAtMe(Integer hasAtMe) {
        this.hasAtMe = hasAtMe;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public void setLastConvContent(ConvContent lastConvContent) {
        this.lastConvContent = lastConvContent;
    }

    public void setLastConvContentMsgId(String lastConvContentMsgId) {
        this.lastConvContentMsgId = lastConvContentMsgId;
    }

    public void setLastDraft(String lastDraft) {
        this.lastDraft = lastDraft;
    }

    public void setLastType(int lastType) {
        this.lastType = lastType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
