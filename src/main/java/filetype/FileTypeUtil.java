/*
 * Sorts a ConvContent type number into its group from the number alone. Every other method
 * forwards to isFileType or isHintType, so each group is defined in one place.
 */
package filetype;

/**
 * Groups of ConvContent types. File types (image 2, voice 3, file 5, video 10, gif 13) carry a
 * URL in content that is downloaded to a local copy. Hint types (101 and up: local and group
 * notices) are drawn as a centred hint row without avatar, send status, check box or press menu.
 */
public class FileTypeUtil {

    public static boolean isFileType(int type) {
        // Any number not listed, including other types below 101, is neither a file type nor a
        // hint type.
        return type == 2 || type == 3 || type == 5 || type == 10 || type == 13;
    }

    public static boolean isHintType(int type) {
        // There is no upper bound: every type from 101 on counts as a hint.
        return type >= 101;
    }

    // File types under the names download code uses.
    public static boolean isDownloadable(int type) { return isFileType(type); }
    public static boolean isDownloadableType(int type) { return isFileType(type); }

    // Hint rows under the names row and menu code uses.
    public static boolean isIgnoredType(int type) { return isHintType(type); }
    public static boolean isNotSelectable(int type) { return isHintType(type); }
    public static boolean isSelectDisabled(int type) { return isHintType(type); }

    // Message rows: bubble with avatar and send status.
    public static boolean hasStatusView(int type) { return !isHintType(type); }
    public static boolean needsSendStatus(int type) { return !isHintType(type); }
    public static boolean isHighlightType(int type) { return !isHintType(type); }
}
