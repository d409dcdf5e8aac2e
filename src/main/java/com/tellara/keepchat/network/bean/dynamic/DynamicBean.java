/*
 * Represents one dynamic post in a feed: author, content, counts, follow and like flags and
 * timestamps, plus fields such as isOwn, nine-grid layout height, view type and runChangeType that
 * are set through setters rather than derived. Its helper getters turn the flags and counts into
 * display values, picking string, drawable, mipmap and colour resources and hiding zero counts.
 * All scalar fields are primitives, so missing values read as 0 or false. Equality and hash code
 * rest on id alone, so two copies of the same post match in collections even when their other
 * fields differ.
 */
package com.tellara.keepchat.network.bean.dynamic;

import app.util.DateUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.qyxt.qyxim.R;

public class DynamicBean {

    private String user_avatar;
    private long user_id;
    private String user_name;
    private String blog_headimg;
    private int comment_count;
    private String content;
    private long create_time;
    private long id;
    private boolean is_follow;
    private boolean is_like;
    private int like_count;
    private long modify_time;
    private int runChangeType;
    private boolean isOwn;//是否是自己
    private int nineGridLayoutHeight;//九宫格的高度
    private int viewType;
    private String createTimeText;


    public String getBlog_headimg() {
        return blog_headimg;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    /**
     * Same lazy cache as in CommentBean: formatted once and reused while non-empty; create_time is
     * a primitive long here, so it is never null.
     */
    public String getCreateTimeText() {
        if (TextUtils.isEmpty(createTimeText)) {
            this.createTimeText = DateUtils.formatFullTime(create_time);
        }
        return createTimeText;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Picks between two string resources on is_follow; getFocusOnTextColorBgResId and
     * getFocusOnTextTextColor switch on the same flag, so the text, background and colour of the
     * follow control stay in step.
     */
    public String getFocusOnText(Context context) {
        return context.getString(is_follow ? R.string.sxw_key_446 : R.string.sxw_key_436);
    }

    public int getFocusOnTextColorBgResId() {
        return is_follow ? R.drawable.bg_dynamic_focus_on : R.drawable.bg_dynamic_un_focus_on;
    }

    public int getFocusOnTextTextColor(Context context) {
        return ContextCompat.getColor(context, is_follow ? R.color.color_key_1 : R.color.white);
    }

    public long getId() {
        return id;
    }

    /**
     * Zero likes or zero comments show as an empty string, e.g. like_count 0 gives "" and
     * comment_count 7 gives "7" in getMessageNumberText.
     */
    public String getLikeNumberText() {
        return this.like_count == 0 ? "" : String.valueOf(this.like_count);
    }

    public int getLikeStatusIcon() {
        return this.is_like ? R.mipmap.ic_dynamic_like_selected : R.mipmap.ic_dynamic_like_normal;
    }

    public int getLikeTextTextColor(Context context) {
        return ContextCompat.getColor(context, this.is_like ? R.color.color_key_1 : R.color.color_key_3);
    }

    public int getLike_count() {
        return like_count;
    }

    public String getMessageNumberText() {
        return this.comment_count == 0 ? "" : String.valueOf(this.comment_count);
    }

    public long getModify_time() {
        return modify_time;
    }

    public int getNineGridLayoutHeight() {
        return nineGridLayoutHeight;
    }

    public int getRunChangeType() {
        return runChangeType;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setBlog_headimg(String blog_headimg) {
        this.blog_headimg = blog_headimg;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
    }

    public void setNineGridLayoutHeight(int nineGridLayoutHeight) {
        this.nineGridLayoutHeight = nineGridLayoutHeight;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public void setRunChangeType(int runChangeType) {
        this.runChangeType = runChangeType;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Two beans are equal only when both have exactly the DynamicBean class (a subclass never
     * matches) and their ids match, e.g. a refreshed copy with a new like_count still equals the
     * old one, so list lookups by equals find the older entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DynamicBean dynamicBean = (DynamicBean) o;
        return this.id == dynamicBean.getId();
    }

    @Override
    public int hashCode() {
        // Hashes id alone to stay consistent with equals; changing id after putting the bean in a
        // HashSet or HashMap key would make it unreachable there.
        return Long.hashCode(id);
    }
}
