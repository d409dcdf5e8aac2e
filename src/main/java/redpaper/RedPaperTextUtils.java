/*
 * Maps red packet status and send-type codes to string and drawable resource ids. Every method is
 * a static lookup with a fallback branch, so an unknown code still yields a valid resource rather
 * than an error.
 */
package redpaper;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.qyxt.qyxim.R;

/**
 * Texts and icons of red packets. Status (redPaperStatus): 1 not opened, 2 all claimed,
 * 3 expired, 4 claimed by this user. Send type of group packets: 2 the same amount each, 3 random
 * shares of a total.
 */
public class RedPaperTextUtils {

    /**
     * Status line of the chat bubble; an unopened packet reads differently for its sender.
     */
    @StringRes
    public static int getStatusText(int status, boolean isSender) {
        // Status 1 and any unknown value fall through to default, so only 2, 3 and 4 have texts
        // that do not depend on who sent the packet.
        switch (status) {
            case 2:
                return R.string.sxw_key_508;
            case 3:
                return R.string.sxw_key_509;
            case 4:
                return R.string.sxw_key_510;
            default:
                return isSender ? R.string.sxw_key_506 : R.string.sxw_key_507;
        }
    }

    /**
     * Closed packet until it is opened or over.
     */
    @DrawableRes
    public static int getStatusIcon(int status) {
        // Only status 1 gets the closed-packet icon; 2, 3, 4 and any other value get the other
        // one.
        return status == 1 ? R.mipmap.ic_conv_red_parer : R.mipmap.ic_conv_red;
    }

    @StringRes
    public static int getTypeName(int sendType) {
        // Any send type other than 2, including 3 and unknown values, gets the second name.
        return sendType == 2 ? R.string.sxw_key_502 : R.string.sxw_key_503;
    }

    /**
     * Label of the amount field: the amount of each packet for type 2, the total for type 3.
     */
    @StringRes
    public static int getAmountHint(int sendType) {
        // As in getTypeName, every value other than 2 falls to the total-amount label.
        return sendType == 2 ? R.string.sxw_key_512 : R.string.sxw_key_513;
    }

    /**
     * Hint under the amount on the detail page of a one-to-one packet (notSingle is false there):
     * the sender sees it waiting, claimed or refunded after expiry; the receiver sees it saved to
     * the balance, expired, or not claimed.
     */
    @StringRes
    public static int getStatusHint(int status, boolean ownSender, boolean notSingle) {
        if (ownSender) {
            // For the sender, statuses 2 and 4 both give sxw_key_510, the same text getStatusText
            // shows for status 4. An expired packet (3) gives sxw_key_491 here but sxw_key_518 to
            // its receiver.
            return status == 1 ? R.string.sxw_key_516 : (status == 3 ? R.string.sxw_key_491 : R.string.sxw_key_510);
        }
        // For the receiver, statuses 1 and 2 both fall to the not-claimed text.
        return status == 4 ? R.string.sxw_key_515 : (status == 3 ? R.string.sxw_key_518 : R.string.sxw_key_517);
    }
}
