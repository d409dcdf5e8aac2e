package com.tellara.keepchat.tool.glide;

import androidx.annotation.NonNull;

import fetcher.OkHttpStreamFetcher;

import java.io.InputStream;

import load.Options;

import model.ImageUrl;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;

import okhttp3.Call;

public class OkHttpUrlLoader implements ModelLoader<ImageUrl, InputStream> {
    public final Call.Factory callFactory;


    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public boolean handles(@NonNull ImageUrl model) {
        // Accepts every ImageUrl, so this loader is always chosen for that model type.
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull ImageUrl model, int width, int height, @NonNull Options options) {
        // The ImageUrl itself is the cache key; width, height and options are not part of it, so
        // one fetch serves every target size.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    public static class Factory implements ModelLoaderFactory<ImageUrl, InputStream> {
        public Call.Factory callFactory;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public ModelLoader<ImageUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * Nothing to release; the call factory comes from outside and is left open.
         */
        @Override
        public void teardown() {

        }
    }

}
