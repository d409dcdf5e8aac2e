/*
 * Models a red packet together with its receivers and the local conversation objects attached to
 * it. The sender name and avatar getters use the attached ConvFriend when type is 1 or unset, and
 * otherwise the attached ConvGroupUser. They fall back to the raw source_user fields only when
 * that object is null. Several getters replace a null id, status or type with a default. The
 * nested GroupReceiver holds one receiver's entry: its attached ConvGroupUser's display name takes
 * precedence, and its formatted modify_time is cached after first use.
 */
package com.tellara.keepchat.network.bean.red;

import android.text.TextUtils;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroupUser;

import java.util.List;

/**
 * A mutable holder filled through setters; nothing here checks that the attached convFriend or
 * convGroupUser agrees with type, and the display getters choose between them by type alone.
 */
public class RedPaperBean {

    /**
     * Defaults to false and changes only through setOwnSender.
     */
    private boolean isOwnSender;

    private Long id;

    // 红包类型 1:单聊，2：群聊
    private Integer type;

    // 留言
    private String comment;

    private List<GroupReceiver> detail;
    private Long group_id;

    // 接收者id
    private Long target_user_id;
    // 接收者名称
    private String target_user_name;

    // 当前红包金额
    private String my_amount;

    private Integer last_num;

    // 剩余金额
    private String last_amount;

    private Integer num;
    private String amount;
    // 状态
    private Integer status;

    private String create_time;
    private String modify_time;

    // 消息发送者id
    private Long source_user_id;
    // 消息发送者名称
    private String source_user_name;
    // 消息发送者头像
    private String source_user_avatar;

    // 已领取列表ids
    private Long[] receivedIds;

    private ConvContent convContent;

    private ConvFriend convFriend;  // 单聊类型时
    private ConvGroupUser convGroupUser; // 群聊时

    private List<ConvGroupUser> convGroupUsers;

    public String getAmount() {
        return amount;
    }

    public String getComment() {
        return comment;
    }

    public ConvContent getConvContent() {
        return convContent;
    }

    public ConvFriend getConvFriend() {
        return convFriend;
    }

    public ConvGroupUser getConvGroupUser() {
        return convGroupUser;
    }

    public List<ConvGroupUser> getConvGroupUsers() {
        return convGroupUsers;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<GroupReceiver> getDetail() {
        return detail;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public Long getId() {
        // A null id reads as 0, so the result is never null.
        return id == null ? 0 : id;
    }

    public String getLast_amount() {
        return last_amount;
    }

    public Integer getLast_num() {
        return last_num;
    }

    public String getModify_time() {
        return modify_time;
    }

    public String getMy_amount() {
        return my_amount;
    }

    public Integer getNum() {
        return num;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up in this bean.
     */
    public Long[] getReceivedIds() {
        return receivedIds;
    }

    public String getSource_user_avatar() {
        // getType() treats a null type as 1, so an unset type takes the ConvFriend branch.
        if (getType() == 1) {
            // A non-null convFriend wins even when its avatar is null; source_user_avatar is
            // reached only when the object for this branch is absent.
            if (convFriend != null) {
                return convFriend.getAvatar();
            }
        } else {
            if (convGroupUser != null) {
                return convGroupUser.getAvatar();
            }
        }
        return source_user_avatar;
    }

    public Long getSource_user_id() {
        // A null id reads as 0.
        return source_user_id == null ? 0 : source_user_id;
    }

    public String getSource_user_name() {
        // Makes the same branch choice as getSource_user_avatar; the friend supplies getShowName
        // while the group member supplies mGetShowName.
        if (getType() == 1) {
            if (convFriend != null) {
                return convFriend.getShowName();
            }
        } else {
            if (convGroupUser != null) {
                return convGroupUser.mGetShowName();
            }
        }
        return source_user_name;
    }

    public Integer getStatus() {
        // A null status reads as 1.
        return status == null ? 1 : status;
    }

    public Long getTarget_user_id() {
        // A null id reads as 0.
        return target_user_id == null ? 0 : target_user_id;
    }

    public String getTarget_user_name() {
        return target_user_name;
    }

    public Integer getType() {
        // Defaults to 1, which steers both display getters toward convFriend.
        return type == null ? 1 : type;
    }

    public boolean isOwnSender() {
        return isOwnSender;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setConvContent(ConvContent convContent) {
        this.convContent = convContent;
    }

    public void setConvFriend(ConvFriend convFriend) {
        this.convFriend = convFriend;
    }

    public void setConvGroupUser(ConvGroupUser convGroupUser) {
        this.convGroupUser = convGroupUser;
    }

    public void setConvGroupUsers(List<ConvGroupUser> convGroupUsers) {
        this.convGroupUsers = convGroupUsers;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDetail(List<GroupReceiver> detail) {
        this.detail = detail;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLast_amount(String last_amount) {
        this.last_amount = last_amount;
    }

    public void setLast_num(Integer last_num) {
        this.last_num = last_num;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public void setMy_amount(String my_amount) {
        this.my_amount = my_amount;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setOwnSender(boolean ownSender) {
        isOwnSender = ownSender;
    }

    public void setReceivedIds(Long[] receivedIds) {
        this.receivedIds = receivedIds;
    }

    public void setSource_user_avatar(String source_user_avatar) {
        this.source_user_avatar = source_user_avatar;
    }

    public void setSource_user_id(Long source_user_id) {
        this.source_user_id = source_user_id;
    }

    public void setSource_user_name(String source_user_name) {
        this.source_user_name = source_user_name;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTarget_user_id(Long target_user_id) {
        this.target_user_id = target_user_id;
    }

    public void setTarget_user_name(String target_user_name) {
        this.target_user_name = target_user_name;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * One receiver's entry in detail; its display name and time follow the same rules as the outer
     * bean's.
     */
    public static class GroupReceiver {

        private Long user_id;
        private String user_name;
        private String amount;
        private String modify_time;
        private String create_time;
        // 下标
        private Integer index;

        private ConvGroupUser convGroupUser;

        /**
         * 辅助存变量
         */
        private String tDatetime;

        /**
         * Needs at least 14 characters in time, or substring throws
         * StringIndexOutOfBoundsException.
         */
        private String mGetMDHMS(String time) {
            // Uses the same cuts as the outer mGetMDHMS, so "12345678901234" becomes "56.78
            // 90:12:34".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(time.substring(4, 6));
            stringBuilder.append(".");
            stringBuilder.append(time.substring(6, 8));
            stringBuilder.append(" ");
            stringBuilder.append(time.substring(8, 10));
            stringBuilder.append(":");
            stringBuilder.append(time.substring(10, 12));
            stringBuilder.append(":");
            stringBuilder.append(time.substring(12, 14));
            return stringBuilder.toString();
        }

        public String getAmount() {
            return amount;
        }

        public ConvGroupUser getConvGroupUser() {
            return convGroupUser;
        }

        public String getCreate_time() {
            return create_time;
        }

        public Integer getIndex() {
            return index;
        }

        public String getModify_time() {
            return modify_time;
        }

        public Long getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            // An attached group member's display name overrides user_name, whatever mGetShowName
            // returns.
            if (convGroupUser != null) {
                return convGroupUser.mGetShowName();
            }
            return user_name;
        }

        public String mGetDatetime() {
            // An empty or null modify_time returns "" and leaves tDatetime unset.
            if (TextUtils.isEmpty(modify_time)) {
                return "";
            }
            // Formats once; later calls reuse tDatetime, so calling setModify_time afterwards does
            // not change the result.
            if (TextUtils.isEmpty(tDatetime)) {
                tDatetime = mGetMDHMS(modify_time);
            }
            return tDatetime;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setConvGroupUser(ConvGroupUser convGroupUser) {
            this.convGroupUser = convGroupUser;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setModify_time(String modify_time) {
            this.modify_time = modify_time;
        }

        public void setUser_id(Long user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

    }

}
