/*
 * Stand-in for the Youdao translation SDK's region setting (the SDK's class under another
 * package; see com.youdao.sdk.ydonlinetranslate.Translator).
 */
package common;

public class ClickUtils {
    public static boolean isInternational() {
        return false;
    }
}
