/*
 * Maps a numeric call type, a sent-or-received flag and two video flags to drawable and string
 * resource ids for showing a call, and maps a type plus a talk code to a final type. Types 4, 5
 * and 7 through 12 form one group for icons but are split more finely for text. In that group, a
 * video call with the successive flag set reuses the sent-call icon in both directions. All four
 * methods are static and read no state, so the order of calls does not matter.
 */
package app.call;

import com.qyxt.qyxim.R;

public class CallIconResolver {
    /**
     * Returns a drawable id, and unmatched types, including 6, take the default branch. For
     * example, a sent type 9 call that is not both video and successive gets the cancel icon,
     * while the same call received gets the missed icon.
     */
    public static int getCallIconRes(int type, boolean send, boolean isVideo, boolean successive) {
        if (send) {
            switch (type) {
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12: {
                    // Only video together with successive switches to the sent icon. Either flag
                    // alone keeps the cancel icon here, or the missed icon on the received side.
                    if (isVideo && successive) {
                        return R.drawable.ic_arraw_send_call;
                    } else {
                        return R.drawable.ic_arraw_cancel_call;
                    }
                }
                default:
                    return R.drawable.ic_arraw_send_call;
            }
        } else {
            switch (type) {
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12: {
                    if (isVideo && successive) {
                        return R.drawable.ic_arraw_send_call;
                    } else {
                        return R.drawable.ic_arraw_missed_call;
                    }
                }
                default:
                    // Received calls outside the grouped types, such as types 1 to 3 and 6, show
                    // the received icon.
                    return R.drawable.ic_arraw_received_call;
            }
        }
    }

    /**
     * Text rules differ from the icon rules. On the sent side, type 8 always gives sxw_key_9 and
     * type 6 has its own string. On the received side, types 7 and 9 to 12 give sxw_key_8 whatever
     * the flags. Example: a received type 4 audio call gives sxw_key_230, and the same call as
     * video and successive gives sxw_key_8.
     */
    public static int getCallTextRes(int type, boolean send, boolean isVideo, boolean successive) {
        if (send) {
            switch (type) {
                case 4:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                    if (isVideo && successive) {
                        return R.string.sxw_key_9;
                    } else {
                        return R.string.sxw_key_6;
                    }
                // Type 5 has the same shape as the group above but falls back to its own string,
                // sxw_key_231.
                case 5:

                    if (isVideo && successive) {
                        return R.string.sxw_key_9;
                    } else {
                        return R.string.sxw_key_231;
                    }
                case 8:
                    return R.string.sxw_key_9;
                case 6:
                    return R.string.sxw_key_10;
                default:
                    return R.string.sxw_key_6;
            }
        } else {
            switch (type) {
                case 4:

                    if (isVideo && successive) {
                        return R.string.sxw_key_8;
                    } else {
                        return R.string.sxw_key_230;
                    }
                // Types 5 and 8 fall back to the same string as the default branch, so only the
                // video and successive pair changes their text.
                case 5:
                case 8:

                    if (isVideo && successive) {
                        return R.string.sxw_key_8;
                    } else {
                        return R.string.sxw_key_7;
                    }
                case 6:
                    return R.string.sxw_key_11;
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                    return R.string.sxw_key_8;
                default:
                    return R.string.sxw_key_7;
            }
        }
    }

    /**
     * Uses only the type. Type 6 returns the same string that the sent side of getCallTextRes uses
     * for type 6, and every type other than 6 and 8 through 12 gets talking_key_1.
     */
    public static int getTalkingTextRes(int type) {
        switch (type) {
            case 6:
                return R.string.sxw_key_10;
            case 8:
                return R.string.talking_key_2;
            case 9:
                return R.string.talking_key_3;
            case 10:
                return R.string.talking_key_4;
            case 11:
                return R.string.talking_key_5;
            case 12:
                return R.string.talking_key_6;
            default:
                return R.string.talking_key_1;
        }
    }

    // A talk code of 4 or more wins; otherwise types 1, 4 and 7 move on to 2, 5 and 8.
    public static int normalizeCallType(int type, int talkCode) {
        // Example: type 1 with talk code 2 gives 2, and type 1 with talk code 9 gives 9, because
        // the talk code check runs before the switch. Type 5 with talk code 0 stays 5.
        if (talkCode >= 4) {
            return talkCode;
        }
        switch (type) {
            case 1:
                return 2;
            case 4:
                return 5;
            case 7:
                return 8;
            default:
                return type;
        }
    }
}
