/*
 * Stand-in for the notification-push SDK's set-up call (BasicApplication: "初始化通知中心推送",
 * called with the push app secret from AppConfig). The push service is outside this program: the
 * call only records that set-up happened and with which secret; nothing goes to the network.
 */
package click;

import android.content.Context;

public class ClickUtils {
    private static Context appContext;
    private static String appSecret;

    public static void init(Context context, String secret) {
        appContext = context.getApplicationContext();
        appSecret = secret;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
