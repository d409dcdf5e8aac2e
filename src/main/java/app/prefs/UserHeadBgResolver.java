/*
 * Picks one of ten avatar background drawables from a string code. Only the exact strings "1" to
 * "9" select their own drawable; anything else, such as "0", "10" or " 1", gets bg_0. A null code
 * throws NullPointerException, because a switch on a String calls its hashCode.
 */
package app.prefs;

import com.qyxt.qyxim.R;

public class UserHeadBgResolver {
    public static int getHeadBgRes(String msg) {
        switch (msg) {
            case "1":
                return R.drawable.ic_user_head_bg_1;
            case "2":
                return R.drawable.ic_user_head_bg_2;
            case "3":
                return R.drawable.ic_user_head_bg_3;
            case "4":
                return R.drawable.ic_user_head_bg_4;
            case "5":
                return R.drawable.ic_user_head_bg_5;
            case "6":
                return R.drawable.ic_user_head_bg_6;
            case "7":
                return R.drawable.ic_user_head_bg_7;
            case "8":
                return R.drawable.ic_user_head_bg_8;
            case "9":
                return R.drawable.ic_user_head_bg_9;
            default:
                return R.drawable.ic_user_head_bg_0;
        }
    }
}
