/*
 * Stand-in for the JPush push SDK (not served by any registry reachable here). A push service is
 * outside this program: this keeps the calls the app makes (init, smart push, alias) and hands each
 * alias result to the app's JPushMessageReceiver, as the SDK reports them. No push
 * message ever arrives from a server.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String EXTRA_OP = "op";
    static final String EXTRA_SEQ = "sequence";
    static final String EXTRA_ALIAS = "alias";

    /**
     * Does nothing here; the JPush SDK's init starts its push service connection.
     */
    public static void init(Context context) {
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sendAliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        sendAliasResult(context, sequence, null);
    }

    private static void sendAliasResult(Context context, int sequence, String value) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_OP, "alias");
        intent.putExtra(EXTRA_SEQ, sequence);
        intent.putExtra(EXTRA_ALIAS, value);
        context.sendBroadcast(intent);
    }
}
