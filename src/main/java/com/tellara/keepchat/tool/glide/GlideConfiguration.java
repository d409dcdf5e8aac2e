/*
 * Configures the app's Glide instance in two places: applyOptions moves the disk cache into the
 * pictures cache directory with a fixed size cap, and registerComponents swaps the
 * GlideUrl-to-InputStream loader for OkHttpUrlLoader. The loader is built with the client from
 * HttpClientHolder.
 */
package com.tellara.keepchat.tool.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.api.HttpClientHolder;
import com.bumptech.glide.module.AppGlideModule;
import app.util2.StorageDirs;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;

public class GlideConfiguration extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Keeps the base class default rather than choosing a value here.
        return super.isManifestParsingEnabled();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // The directory path comes from StorageDirs; the boolean argument is passed through
        // unchanged.
        File cacheDir = new File(StorageDirs.getCachePicturesDir(context, true));
        // Cap is 240 * 1024 * 1024 = 251,658,240 bytes.
        DiskLruCacheFactory diskCacheFactory = new DiskLruCacheFactory(cacheDir.getAbsolutePath(), 240 * 1024 * 1024);
        builder.setDiskCache(diskCacheFactory);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // GlideUrl models are loaded as InputStream through the client from HttpClientHolder, so
        // image requests go through that client's settings.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientHolder.getInstance().getClient()));
    }
}
