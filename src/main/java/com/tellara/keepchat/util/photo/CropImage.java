/*
 * Builds a crop intent that writes into a fresh cache file and turns the activity result into that
 * file's Uri. createIntent stores the output Uri in a field that parseResult later reads, so each
 * launch must pass through createIntent on the same contract instance before its result is parsed.
 */
package com.tellara.keepchat.util.photo;

import android.app.Activity;
import android.content.ClipData;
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
import crop.CropRequest;

/**
 * Crops an image with the system crop screen at the request's ratio into a new file of the app's
 * picture cache and returns its Uri, or null when nothing was cropped.
 */
public class CropImage extends ActivityResultContract<CropRequest, Uri> {

    private Uri output;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, CropRequest input) {
        // Each launch gets a new file named from the current time in ms, so earlier crops are not
        // overwritten.
        File file = new File(StorageDirs.getCachePicturesDir(context, false), System.currentTimeMillis() + "_crop.jpg");
        output = FileProvider.getUriForFile(context, FileOpener.AUTHORITY, file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input.getUri(), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", input.getAspectX());
        intent.putExtra("aspectY", input.getAspectY());
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The output Uri also goes into the ClipData, so the grant flags below reach it as well as
        // the data Uri; this lets the crop screen read the source and write the result.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // The returned intent is ignored, and only RESULT_OK yields the stored Uri.
        return resultCode == Activity.RESULT_OK ? output : null;
    }
}
