/*
 * Shows a thumbnail of the newest album image for a few seconds and reports a tap on it.
 * loadRecentAlbum looks up the image path off the main thread. It then calls showAlbum on the main
 * thread, which stores the path, makes the view visible, starts a five-second hide timer and loads
 * the image with Glide. A tap, a failed load or the end of the timer hides the view, and a tap
 * also passes the stored path to the listener. loadDisposable and hideDisposable hold the two
 * running RxJava chains so that disposeAll can cancel both.
 */
package com.tellara.keepchat.view.conv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qyxt.qyxim.R;

import app.util.ClickDelayUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import json.LatestImageFinder;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConvRecentAlbumView extends ConstraintLayout {

    /**
     * May stay null; a tap then only hides the view.
     */
    public AlbumSelectListener listener;

    /**
     * Set only by showAlbum, and only with a non-empty path; this is the value a tap reports.
     */
    public String albumPath;
    /**
     * Set in onSubscribe, so it exists before any result can arrive and disposeAll can cancel a
     * lookup still in progress.
     */
    public Disposable loadDisposable;
    /**
     * Holds the current auto-hide countdown; each restart replaces it after disposing the old one.
     */
    public Disposable hideDisposable;
    public ImageView imvPhoto;

    public ConvRecentAlbumView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ConvRecentAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConvRecentAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Cancels the lookup and the countdown but leaves visibility as it is; a disposed lookup never
     * reaches showAlbum.
     */
    public void disposeAll() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (hideDisposable != null) {
            hideDisposable.dispose();
        }
    }

    /**
     * The pending countdown is stopped first so it cannot complete later, and then the view is
     * hidden at once.
     */
    public final void hideAlbumView() {
        if (hideDisposable != null) {
            hideDisposable.dispose();
        }
        setVisibility(GONE);
    }

    /**
     * Called from every constructor. The layout is attached to this view, so imv_photo is found
     * among its children and gets the click handler.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_conv_recent_album, this, true);

        imvPhoto = findViewById(R.id.imv_photo);
        imvPhoto.setOnClickListener(this::onAlbumClick);
    }

    /**
     * ClickDelayUtils gates repeated taps, and a rejected tap does nothing at all. The view is
     * hidden before the listener runs.
     */
    public final void onAlbumClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        hideAlbumView();
        if (listener != null) {
            listener.onAlbumSelected(albumPath);
        }
    }

    public final void showAlbum(String imagePath) {
        // A null or empty path changes nothing: the stored path and the visibility stay as they
        // were.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        albumPath = imagePath;
        // The countdown starts before the image request, so the view shows and the five seconds
        // run even while Glide is still loading.
        startAutoHideTimer();

        Glide.with(imvPhoto).load(imagePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its usual failure handling for
                        // the target after the view is hidden.
                        hideAlbumView();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves it to Glide to set the drawable on imvPhoto.
                        return false;
                    }
                })
                .into(imvPhoto);
    }

    /**
     * 读取最近一张相册图片，有图片时显示
     */
    public void loadRecentAlbum() {
        // The path lookup runs on an io thread, and the result is moved back to the main thread
        // because showAlbum changes views.
        Observable
                .just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // The second argument is passed to LatestImageFinder unchanged.
                        String latestImagePath = LatestImageFinder.getLatestImagePath(getContext(), 5);
                        return latestImagePath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(String imagePath) {
                        showAlbum(imagePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only printed; the view keeps its current state.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only the latest call's countdown can hide the view. For example, calls at 0 s and 3 s hide
     * the view at 8 s, not at 5 s.
     */
    public final void startAutoHideTimer() {
        if (hideDisposable != null) {
            hideDisposable.dispose();
        }

        setVisibility(VISIBLE);

        // The timer emits once after five seconds and then completes; only onComplete acts on it.
        Observable.timer(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        hideDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        setVisibility(GONE);
                    }
                });
    }

    /**
     * Replaces any earlier listener; passing null turns reporting off.
     */
    public void setConvRecentAlbumViewListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the path of the image the user tapped.
     */
    public interface AlbumSelectListener {
        void onAlbumSelected(String imagePath);
    }
}
