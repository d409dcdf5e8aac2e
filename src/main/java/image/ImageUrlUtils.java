/*
 * resolve holds the one rule, and the aliases below only forward to it. The server base is read
 * from the ServerUrls singleton on each call, so a changed base applies to later calls.
 */
package image;

import android.text.TextUtils;

import app.api.ServerUrls;

import java.io.File;

/**
 * Turns a stored file path (avatar, chat media, sticker, cover) into the address it is loaded
 * from. A path the server returned relative to its root gets the server base in front; full URLs
 * (http, https, file://, content://) and local absolute paths are used as they are. Null and empty
 * paths come back unchanged.
 */
public class ImageUrlUtils {

    public static String resolve(String path) {
        // Checks run in order: empty, an http prefix (which also covers https), any scheme marker,
        // then a leading slash. Example: "upload/a.jpg" becomes the base followed directly by
        // "upload/a.jpg"; no separator is added here.
        if (TextUtils.isEmpty(path) || path.startsWith("http") || path.contains("://") || path.startsWith("/")) {
            return path;
        }
        return ServerUrls.getInstance().getBaseUrl() + path;
    }

    // Call sites name the same resolution differently.
    public static String getFullUrl(String path) { return resolve(path); }
    public static String toImageUrl(String path) { return resolve(path); }
    public static String buildUrl(String path) { return resolve(path); }
    public static String resolveUrl(String path) { return resolve(path); }
    public static String toUrl(String path) { return resolve(path); }
    public static String getUrl(String path) { return resolve(path); }
    public static String getImageUrl(String path) { return resolve(path); }
    public static String toFullUrl(String path) { return resolve(path); }
    public static String toDisplayUrl(String path) { return resolve(path); }
    public static String formatUrl(String path) { return resolve(path); }
    public static String url(String path) { return resolve(path); }

    /**
     * The file a local path names, for readers that need a File.
     */
    public static File getLocalPath(String path) {
        // path must not be null, because the File constructor throws NullPointerException for
        // null.
        return new File(path);
    }
}
