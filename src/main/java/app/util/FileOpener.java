/*
 * Wraps a file in a content uri from the app's FileProvider and guesses its mime type from the
 * name. It then starts a chooser so that another app can open the file.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file in another app, chosen by the user, by way of the FileProvider.
 */
public class FileOpener {

    /** The authority of the app's FileProvider (AndroidManifest.xml). */
    public static final String AUTHORITY = "com.qyxt.qyxim.fileprovider";

    public static void open(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file));
        // The read grant lets the chosen app open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, file.getName());
        // NEW_TASK allows starting from a non-activity context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * From the extension, e.g. "a.pdf" gives "application/pdf"; an unknown extension gives any type.
     */
    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot != -1) {
            // lastIndexOf takes only the final extension, so "x.tar.gz" looks up "gz"; lowercasing
            // lets "A.PDF" match as well.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
