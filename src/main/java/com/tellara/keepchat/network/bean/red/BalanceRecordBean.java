/*
 * Models one balance record and derives display values from it. Time strings are cut at fixed
 * character positions into formatted text. mGetDatetime and mGetYMDate cache their results in
 * tDatetime and tYMDate once modify_time is non-empty. mGetOutLayStatus gives the sign of amount.
 * mGetTypeStringId maps type to a string resource id, and a null or unlisted type falls back to
 * the same default.
 */
package com.tellara.keepchat.network.bean.red;

import android.text.TextUtils;

import com.qyxt.qyxim.R;

import java.math.BigDecimal;

public class BalanceRecordBean {

    // 类型
    private Integer type;
    // 记录id
    private Long id;
    /**
     * user_id 用户ID
     * related_user_id 相关用户ID
     * related_user_name 相关用户昵称
     * amount 交易金额
     */
    private Long user_id;
    private String related_user_id;
    private String related_user_name;
    private String amount;
    private String create_time;
    private String modify_time;
    // 业务ID
    private String business_id;

    /**
     * 辅助存变量
     */
    private String tDatetime;
    /**
     * Filled by mGetYMDate on first use; setModify_time does not reset it, so the first formatted
     * value is returned from then on.
     */
    private String tYMDate;

    /**
     * Needs at least 14 characters in time, or substring throws StringIndexOutOfBoundsException.
     */
    private String mGetMDHMS(String time) {
        // Cuts positions 4 to 13 into pairs, so "12345678901234" becomes "56.78 90:12:34".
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

    /**
     * Joins the first four characters and the next two with a dash, so "12345678" becomes
     * "1234-56"; needs at least 6 characters.
     */
    private String mGetYM(String time) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(time.substring(0, 4));
        stringBuilder.append("-");
        stringBuilder.append(time.substring(4, 6));
        return stringBuilder.toString();
    }

    /**
     * Same cuts as mGetYM but with a slash, so "12345678" becomes "1234/56".
     */
    private String mGetYM1(String time) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(time.substring(0, 4));
        stringBuilder.append("/");
        stringBuilder.append(time.substring(4, 6));
        return stringBuilder.toString();
    }

    /**
     * Extends mGetYM with characters 6 and 7, so "12345678" becomes "1234-56-78"; needs at least 8
     * characters.
     */
    private String mGetYMD(String time) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mGetYM(time));
        stringBuilder.append("-");
        stringBuilder.append(time.substring(6, 8));
        return stringBuilder.toString();
    }

    /**
     * Needs at least 14 characters in time, or substring throws StringIndexOutOfBoundsException.
     */
    private String mGetYMDHMS(String time) {
        // Builds on mGetYMD, so "12345678901234" becomes "1234-56-78 90:12:34".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mGetYMD(time));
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

    public String getBusiness_id() {
        return business_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Long getId() {
        return id;
    }

    public String getModify_time() {
        return modify_time;
    }

    public String getRelated_user_id() {
        return related_user_id;
    }

    public String getRelated_user_name() {
        return related_user_name;
    }

    public Integer getType() {
        // A null type reads as 0, which mGetTypeStringId sends to its default branch.
        return type == null ? 0 : type;
    }

    public Long getUser_id() {
        return user_id;
    }

    public String mGetDatetime() {
        // An empty or null modify_time returns "" without filling the cache, so a later non-empty
        // value can still be formatted.
        if (TextUtils.isEmpty(modify_time)) {
            return "";
        }
        // Formats only once; later calls return the stored tDatetime even if modify_time has
        // changed.
        if (TextUtils.isEmpty(tDatetime)) {
            tDatetime = mGetMDHMS(modify_time);
        }
        return tDatetime;
    }

    public int mGetOutLayStatus() {
        // amount must be a plain decimal string: null throws NullPointerException and non-numeric
        // text throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(amount);
        // Returns -1, 0 or 1 for a negative, zero or positive amount, so "-5.00" gives -1 and
        // "0.00" gives 0.
        return bigDecimal.compareTo(BigDecimal.ZERO);
    }

    public int mGetTypeStringId() {
        // Types 2, 3 and 4 each pick their own resource; any other value, including 0 from a null
        // type, keeps this default.
        int stringId = R.string.wallet_key_4;
        switch (getType()) {
            case 2:
                stringId = R.string.wallet_key_3;
                break;
            case 3:
                stringId = R.string.chat_key_17;
                break;
            case 4:
                stringId = R.string.sxw_key_529;
                break;
            default: {
                stringId = R.string.wallet_key_4;
                break;
            }
        }
        return stringId;
    }

    public String mGetYMDate() {
        // Uses the same empty guard and one-time caching as mGetDatetime, but formats only the
        // first six characters, as in "1234/56".
        if (TextUtils.isEmpty(modify_time)) {
            return "";
        }
        if (TextUtils.isEmpty(tYMDate)) {
            tYMDate = mGetYM1(modify_time);
        }
        return tYMDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public void setRelated_user_id(String related_user_id) {
        this.related_user_id = related_user_id;
    }

    public void setRelated_user_name(String related_user_name) {
        this.related_user_name = related_user_name;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

}
