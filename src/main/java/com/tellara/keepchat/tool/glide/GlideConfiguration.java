package com.tellara.keepchat.tool.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.api.HttpClientHolder;
import app.glide.BaseGlideModule;
import app.util2.StorageDirs;

import cache.DiskCacheFactory;

import com.bumptech.glide.c;
import com.bumptech.glide.d_2;
import com.bumptech.glide.i_2;

import java.io.File;
import java.io.InputStream;

import model.ImageUrl;

public class GlideConfiguration extends BaseGlideModule {

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull d_2 builder) {
        super.applyOptions(context, builder);
        File cacheDir = StorageDirs.getCachePicturesDir(context, true);
        // 240 * 1024 * 1024 = 251,658,240 bytes (240 MiB) of disk cache, kept in the cache
        // pictures directory.
        DiskCacheFactory diskCacheFactory = new DiskCacheFactory(cacheDir, 240 * 1024 * 1024);
        builder.b(diskCacheFactory);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull c glide, @NonNull i_2 registry) {
        super.registerComponents(context, glide, registry);
        // ImageUrl models are loaded as InputStream through the client from HttpClientHolder, so
        // image requests go through that client's settings.
        registry.r(ImageUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientHolder.getInstance().getClient()));
    }
}
