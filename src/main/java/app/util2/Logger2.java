package app.util2;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log switch over android.util.Log: nothing is written while disabled.
 */
public class Logger2 {

    private static final Logger2 instance = new Logger2();

    private volatile boolean enabled;

    public static Logger2 getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public void errorWithException(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }

    /**
     * With pretty set, a JSON object or array is indented by 2; text that is not JSON is logged
     * as it is.
     */
    public void printJson(String tag, String json, boolean pretty) {
        if (!enabled) {
            return;
        }
        String text = json;
        if (pretty && json != null) {
            try {
                String trimmed = json.trim();
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(2);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(2);
                }
            } catch (JSONException e) {
                text = json;
            }
        }
        Log.i(tag, String.valueOf(text));
    }
}
