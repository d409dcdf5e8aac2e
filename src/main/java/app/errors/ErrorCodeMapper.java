package app.errors;

import com.qyxt.qyxim.R;

/**
 * 消息类型 -> 类型提示字符串资源映射，未知类型返回 0。
 */
public class ErrorCodeMapper {

    /**
     * The code is a message type; each maps to the label that the chat list and notices show.
     * Codes outside 2–15, 101 and 10000 return 0, which is never a valid resource id. Callers must check
     * for 0 before resolving a string.
     */
    public static int getErrorMessageRes(int errorCode) {
        switch (errorCode) {
            case 3:
                return R.string.own_key_16;
            case 4:
                return R.string.own_key_17;
            case 5:
                return R.string.own_key_18;
            case 6:
                return R.string.own_key_19;
            // Codes 8 and 7 map to keys 20 and 21, so the resource suffix is not the code plus a
            // fixed offset.
            case 8:
                return R.string.own_key_20;
            case 7:
                return R.string.own_key_21;
            case 9:
                return R.string.own_key_22;
            case 10:
                return R.string.own_key_23;
            case 11:
                return R.string.own_key_24;
            case 12:
                return R.string.own_key_25;
            case 13:
                return R.string.own_key_26;
            case 14:
                return R.string.own_key_27;
            case 15:
                return R.string.own_key_28;
            case 2:
                return R.string.own_key_15;
            case 101:
                return R.string.sxw_key_348;
            case 10000:
                return R.string.wallet_notice_label;
            default:
                return 0;
        }
    }
}
