package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * File paths for picked or cropped images, and Uris of the app's own resources.
 */
public class UriPathResolver2 {

    /**
     * The file behind the Uri: a file Uri's path, a content Uri's DATA column, or else a copy of
     * the content in the cache pictures directory. null when none of these works.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = UriPathResolver.getDataColumn(context, uri, null, null);
        if (TextUtils.isEmpty(path)) {
            path = UriPathResolver.copyContentToFile(context, uri);
        }
        return path;
    }

    /**
     * "android.resource://<package>/<id>", which image loaders accept like a URL.
     */
    public static String getResourceUri(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }
}
