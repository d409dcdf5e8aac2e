package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.tellara.keepchat.room.ConvContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

import app.util2.StorageDirs;

/**
 * Saves images and videos into the shared gallery, and copies message files into the app's own
 * directories. Sources are local paths or http(s) URLs.
 */
public class MediaSaver {

    public static void saveImage(Context context, String path) throws IOException {
        saveToGallery(context, path, false);
    }

    public static void saveVideo(Context context, String path) throws IOException {
        saveToGallery(context, path, true);
    }

    /**
     * Copies a downloaded message file into the directory for its type (2 pictures, 3 music,
     * 10 movies, others downloads); null when the file is missing or cannot be copied.
     */
    public static File copyContentFile(Context context, ConvContent content) {
        File source = new File(content.getContent());
        if (!source.exists()) {
            return null;
        }
        String dir;
        switch (content.getType()) {
            case 2:
                dir = StorageDirs.getFilesPicturesDir(context, false);
                break;
            case 3:
                dir = StorageDirs.getFilesMusicDir(context, false);
                break;
            case 10:
                dir = StorageDirs.getFilesMoviesDir(context, false);
                break;
            default:
                dir = StorageDirs.getFilesDownloadsDir(context, false);
                break;
        }
        File target = new File(dir, DateUtils.currentTimeMillis() + extension(source.getName()));
        try {
            copy(new FileInputStream(source), new FileOutputStream(target));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return target;
    }

    /**
     * Copies an image into the pictures directory under a new name, for sending it as a message.
     */
    public static File copyConvFile(Context context, File file) throws IOException {
        return copyFileWithPrefix(context, file, "");
    }

    /**
     * Copies an image into the pictures directory as prefix + time + the original extension.
     */
    public static File copyFileWithPrefix(Context context, File file, String prefix) throws IOException {
        File target = new File(StorageDirs.getFilesPicturesDir(context, false),
                prefix + DateUtils.currentTimeMillis() + extension(file.getName()));
        copy(new FileInputStream(file), new FileOutputStream(target));
        return target;
    }

    private static void saveToGallery(Context context, String path, boolean video) throws IOException {
        String ext = extension(Uri.parse(path).getLastPathSegment());
        if (ext.isEmpty()) {
            ext = video ? ".mp4" : ".jpg";
        }
        String name = (video ? "VID_" : "IMG_") + DateUtils.currentTimeMillis() + ext;
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.US));
        if (mimeType == null) {
            mimeType = video ? "video/mp4" : "image/jpeg";
        }
        String directory = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("cannot add " + name + " to the gallery");
            }
            copy(open(path), resolver.openOutputStream(uri));
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(directory);
            dir.mkdirs();
            File file = new File(dir, name);
            copy(open(path), new FileOutputStream(file));
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
        }
    }

    private static InputStream open(String path) throws IOException {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return new URL(path).openStream();
        }
        return new FileInputStream(path);
    }

    /**
     * The extension with its dot, e.g. ".png"; "" when the name has none.
     */
    private static String extension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }
}
