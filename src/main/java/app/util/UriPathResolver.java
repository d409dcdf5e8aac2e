/*
 * Turns a Uri chosen by the user into a local file path plus a coarse media type. resolveFilePath
 * picks a strategy. On API 29 it copies the content into the cache pictures directory. Otherwise
 * it decodes document ids from the external storage, downloads and media providers, queries the
 * MediaStore DATA column through getDataColumn, or uses a file path directly. Paths resolved
 * outside API 29 pass through checkFileExists, which throws a ResourceException when the file is
 * missing, and getMediaType classifies the path by extension.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.qyxt.qyxim.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import app.exception.ResourceException;
import app.util2.StorageDirs;

public class UriPathResolver {
    /**
     * A null path, as getDataColumn returns when no row is found, makes new File throw
     * NullPointerException rather than ResourceException.
     */
    public static void checkFileExists(String path) throws Exception {
        if (!new File(path).exists()) {
            throw new ResourceException(R.string.album_key_3);
        }
    }

    /**
     * 获取图片对应的实际地址
     * @param context 上下文
     * @param uri 文件 uri
     * @return 返回实际地址[ 如何获取到文件对应的地址 返回{ filePath, resourceType[ image video audio ] } ]
     */
    public static String[] resolveFilePath(Context context, Uri uri) throws Exception {
        // Callers must handle a null array for null input or an unmatched document, as well as
        // thrown exceptions.
        if(context == null || uri == null){
            return null;
        }

        // Slot 0 holds the file path and slot 1 the media type ("image", "video", "audio" or
        // empty).
        String[] result = new String[2];
        // Android 10 (API 29): 把内容复制到应用目录后再使用
        if (Build.VERSION.SDK_INT == 29) {
            // The equality check sends only API 29 here, and the copied path skips
            // checkFileExists. copyContentToFile can return null, and getMediaType then gives an
            // empty type.
            result[0] = copyContentToFile(context, uri);
            result[1] = getMediaType(result[0]);
            return result;
        }

        if(DocumentsContract.isDocumentUri(context, uri)){
            if(isExternalStorageDocument(uri)){
                // ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:DCIM/a.jpg" splits into volume "primary" and
                // relative path "DCIM/a.jpg". An id with no colon makes split[1] throw
                // ArrayIndexOutOfBoundsException.
                final String[] split = docId.split(":");
                final String type = split[0];

                if("primary".equalsIgnoreCase(type)){
                    // The primary volume resolves to <external storage root>/DCIM/a.jpg. Any other
                    // volume id resolves to /storage/<volume id>/<path>.
                    result[0] = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(split[1]);
                }else{
                    result[0] = "/storage/".concat(type).concat("/").concat(split[1]);
                }

                checkFileExists(result[0]);

                result[1] = getMediaType(result[0]);
                return result;
            }else if(isDownloadsDocument(uri)){
                // DownloadsProvider
                final String id = DocumentsContract.getDocumentId(uri);
                // A "raw:" id already carries an absolute path, so only the prefix is stripped.
                // Any other id is parsed as a numeric row id, and non-numeric text throws
                // NumberFormatException.
                if(id.startsWith("raw:")){
                    result[0] = id.replaceFirst("raw:", "");
                }else{
                    result[0] = getDataColumn(context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                }

                checkFileExists(result[0]);

                result[1] = getMediaType(result[0]);
                return result;
            }else if(isMediaDocument(uri)){
                // MediaProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri;
                // "image" matches in any case, while "video" and "audio" must be lowercase. Any
                // other type returns null without a file check.
                if("image".equalsIgnoreCase(type)){
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Here the type comes from the document id rather than the extension, which is
                    // the only way "audio" is reported.
                    result[1] = "image";
                }else if("video".equals(type)){
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    result[1] = "video";
                }else if("audio".equals(type)){
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    result[1] = "audio";
                }else{
                    return null;
                }

                Uri targetUri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
                // The row id is both appended to the uri and bound as the _id selection argument.
                result[0] = getDataColumn(context, targetUri, "_id=?", new String[]{split[1]});

                checkFileExists(result[0]);

                return result;
            }
            return null;
        }else if(ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())){
            //MediaStore (and general)
            if(isGooglePhotosUri(uri)){
                // For this authority the last path segment is taken as the path without any query.
                result[0] = uri.getLastPathSegment();
            }else{
                result[0] = getDataColumn(context, uri, null, null);
            }
        }else if(ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())){
            //File
            result[0] = uri.getPath();
        }else{
            // Schemes other than content and file still try the DATA column query.
            result[0] = getDataColumn(context, uri, null, null);
        }

        checkFileExists(result[0]);

        result[1] = getMediaType(result[0]);
        return result;
    }

    /**
     * These exact authority comparisons choose the branch in resolveFilePath; a null authority
     * simply compares false.
     */
    public static boolean isExternalStorageDocument(Uri uri){
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri){
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri){
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri){
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static String getMediaType(
            String url
    ) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // "/sdcard/a.B.PNG" yields extension "png" and returns "image", and "clip.mov" returns
        // "video". A path ending in a dot, or with the last dot in a directory name such as
        // "/a.b/file", returns empty.
        int index = url.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        String extName = url.substring(index + 1);
        if (TextUtils.isEmpty(extName)) {
            return "";
        }
        extName = extName.toLowerCase();
        // matches() requires the whole extension to equal one alternative, so "jpgx" is not an
        // image. Both patterns are compiled on every call.
        Pattern imagePattern = Pattern.compile("jpeg|gif|png|jpg");
        if (imagePattern.matcher(extName).matches()) {
            return "image";
        }
        Pattern videoPattern = Pattern.compile("mp4|3gpp|3gpp2|mov");
        if (videoPattern.matcher(extName).matches()) {
            return "video";
        }
        return "";
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs){
        Cursor cursor = null;
        // Only the DATA column is projected; for MediaStore-backed rows it holds a filesystem
        // path.
        String column = MediaStore.MediaColumns.DATA;
        String[] projection = { column };

        try{
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read. A null or empty cursor, or any exception, yields null. A
            // non-null cursor is closed in finally.
            if (cursor != null && cursor.moveToNext()){
                int column_index = cursor.getColumnIndex(column);
                return cursor.getString(column_index);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }finally{
            if (cursor != null){
                cursor.close();
            }
        }
        return null;
    }

    @RequiresApi(29)
    public static String copyContentToFile(Context context, Uri uri) {
        String result = null;
        // file: uris need no copy, so their path is returned as is.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            result = file.getAbsolutePath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver contentResolver = context.getContentResolver();
            // The null projection returns all columns, from which DISPLAY_NAME is read.
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        String displayName = cursor.getString(
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        );
                        if (displayName != null) {
                            // getName drops any directory part of the display name, so the copy
                            // lands directly in the cache pictures directory.
                            displayName = new File(displayName).getName();
                        }
                        InputStream is = contentResolver.openInputStream(uri);
                        // The name is "copy_", then a string from
                        // RandomStrings.randomLowerString(4), then "_" and the display name; a
                        // null display name becomes the text "null".
                        File file = new File(
                                StorageDirs.getCachePicturesDir(context, false),
                                "copy_"  + RandomStrings.randomLowerString(4) + "_" + displayName
                        );
                        FileOutputStream fos = new FileOutputStream(file);
                        // android.os.FileUtils.copy exists from API 29, hence the @RequiresApi(29)
                        // annotation.
                        FileUtils.copy(is, fos);
                        fos.close();
                        is.close();
                        result = file.getAbsolutePath();
                    }
                } catch (IOException e) {
                    // An IOException while opening or copying is printed and leaves result null.
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }
}
