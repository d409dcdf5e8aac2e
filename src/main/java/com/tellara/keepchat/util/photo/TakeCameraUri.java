/*
 * Builds a camera capture intent that writes into a fresh cache file and maps the result to that
 * file's Uri. createIntent stores the Uri that parseResult returns, so both must run on the same
 * instance, in that order.
 */
package com.tellara.keepchat.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

import app.util.FileOpener;
import app.util2.StorageDirs;

/**
 * Takes a photo with the camera app into a new file of the app's picture cache and returns its
 * Uri, or null when the photo was not taken. Launched with no input.
 */
public class TakeCameraUri extends ActivityResultContract<Object, Uri> {

    private Uri output;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Object input) {
        File file = new File(StorageDirs.getCachePicturesDir(context, false), System.currentTimeMillis() + ".jpg");
        output = FileProvider.getUriForFile(context, FileOpener.AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture to this Uri, which is why
        // parseResult ignores the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // Any result code other than RESULT_OK gives null, even if a file was written.
        return resultCode == Activity.RESULT_OK ? output : null;
    }
}
