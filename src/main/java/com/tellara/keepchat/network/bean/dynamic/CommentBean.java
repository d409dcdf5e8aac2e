/*
 * Represents one comment on a dynamic post: author, optional reply target, content, time and like
 * state, with an optional link back to its DynamicBean. Besides plain accessors it derives display
 * values: a cached time string, the like count as text, and the icon and colour resource picked by
 * the like flag. Boxed fields are read through null-handling getters, so like and count default to
 * false and 0.
 */
package com.tellara.keepchat.network.bean.dynamic;

import app.util.DateUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.qyxt.qyxim.R;

public class CommentBean {

    private String content;
    private Long create_time;
    private Long id;
    private Boolean is_like;
    private Integer like_count;
    private Long user_id;
    private String user_name;
    private String user_avatar;
    private Long reply_user_id;
    private String reply_user_name;
    private DynamicBean dynamicBean;
    private String createTimeText;

    private int commentType;

    public int getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeText() {
        // The formatted time is computed on the first call and cached; only an empty cached string
        // makes it format again on a later call.
        if (TextUtils.isEmpty(createTimeText)) {
            this.createTimeText = DateUtils.formatFullTime(create_time);
        }
        return createTimeText;
    }

    public Long getCreate_time() {
        return create_time == null ? 0L : create_time;
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public Long getId() {
        return id;
    }

    /**
     * Null is read as not liked, so this never returns null and callers can unbox it directly.
     */
    public Boolean getIs_like() {
        return is_like != null && is_like;
    }

    /**
     * No likes show as an empty string rather than "0": a null or 0 count gives "", a count of 12
     * gives "12".
     */
    public String getLikeNumberText() {
        return getLike_count() == 0 ? "" : String.valueOf(getLike_count());
    }

    public int getLikeStatusIcon() {
        return getIs_like() ? R.mipmap.ic_dynamic_like_selected : R.mipmap.ic_dynamic_like_normal;
    }

    /**
     * Liked comments use color_key_1, others color_key_3; the Context is needed only to resolve
     * the colour resource.
     */
    public int getLikeTextTextColor(Context context) {
        return ContextCompat.getColor(context, getIs_like() ? R.color.color_key_1 : R.color.color_key_3);
    }

    public Integer getLike_count() {
        return this.like_count == null ? 0 : this.like_count;
    }

    public Long getReply_user_id() {
        return reply_user_id;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public Long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_like(Boolean is_like) {
        this.is_like = is_like;
    }

    public void setLike_count(Integer like_count) {
        this.like_count = like_count;
    }

    public void setReply_user_id(Long reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
