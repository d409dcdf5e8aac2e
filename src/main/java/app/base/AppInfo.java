/*
 * Holds one static application context, set from outside, and reports the app id as that context's
 * package name.
 */
package app.base;

import android.content.Context;

/**
 * The application's own identity for request parameters (RequestParams). context is the
 * application context, kept by BaseParams when parameters are first built.
 */
public class AppInfo {

    public static Context context;

    public static String getAppId() {
        // Before any BaseParams is built, context is null and the id is the empty string.
        return context == null ? "" : context.getPackageName();
    }
}
