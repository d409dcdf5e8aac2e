/*
 * Adapts the generic nine-grid to post files. It sets the item spacing, caps item width at three
 * quarters of the screen, and loads rounded-corner images with Glide. Items of file type 1 get a
 * play icon centred over them. A click opens type 0 items in the enlarged-image dialog and type 1
 * items in the video player activity. The overrides only supply per-item loading, sizing,
 * decoration and click handling; grid arrangement stays with NineGridLayout2.
 */
package com.tellara.keepchat.view.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.network.bean.dynamic.DynamicFileBean;
import com.tellara.keepchat.ui.dialog.BigImgDialog;
import com.tellara.keepchat.ui.video.ConvVideoViewActivity;
import com.tellara.keepchat.view.combination.ninegridlayout.NineGridLayout2;
import com.tellara.keepchat.view.combination.ninegridlayout.RatioImageView;
import com.qyxt.qyxim.R;

import json.ScreenUtils;
import json.ImageSizeCalc;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import transform.CornerTransform;

public class DynamicNineGridLayout2 extends NineGridLayout2<DynamicFileBean> {

    public DynamicNineGridLayout2(Context context) {
        this(context, null);
    }

    public DynamicNineGridLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicNineGridLayout2(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public DynamicNineGridLayout2(Context context, AttributeSet attrs, int defStyle, int flag) {
        super(context, attrs, defStyle, flag);
        setSpacing(context.getResources().getDimensionPixelOffset(R.dimen.dp_4));
        // The cast requires an Activity context. For example, a 1080 px wide screen gives maxWidth
        // = 1080 * 3 / 4 = 810.
        maxWidth = (int) (ScreenUtils.getScreenWidth((Activity) context) * 3.0f / 4.0f);
        iconSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_40);
    }

    @Override
    public void loadImage(RatioImageView imageView, DynamicFileBean file) {
        // The main request loads the thumbnail URL with the placeholder, and the full URL is
        // attached as Glide's thumbnail request, which runs in parallel. Both use the same corner
        // transform. The error drawable is set only on the full-URL request.
        Glide.with(imageView).load(ImageUrlUtils.getFullUrl(file.getThumbnailUrl()))
                .apply(RequestOptions.bitmapTransform(new CornerTransform(R.drawable.ic_conv_img_pace)))
                .placeholder(R.drawable.ic_conv_img_pace)
                .thumbnail(Glide.with(imageView).load(ImageUrlUtils.getFullUrl(file.getUrl()))
                        .apply(RequestOptions.bitmapTransform(new CornerTransform(R.drawable.ic_conv_img_pace)))
                        .error(R.drawable.ic_conv_img_pace))
                .into(imageView);
    }

    @Override
    public int[] calculateImageSize(DynamicFileBean file, int maxHeight) {
        // The width and height limit is the smaller of maxWidth and maxHeight; with maxWidth 810
        // and maxHeight 600, scaleToFit gets 600 for both limits.
        int size = Math.min(maxWidth, maxHeight);
        return ImageSizeCalc.scaleToFit(file.getWidth(), file.getHeight(), maxHeight, size, 0);
    }

    /**
     * Assigned once in the four-argument constructor that every other constructor chains to.
     */
    public final int maxWidth;
    public final int iconSize;

    @Override
    public void onLayoutItem(RatioImageView imageView, int left, int top, int right, int bottom, DynamicFileBean imageInfo) {
        super.onLayoutItem(imageView, left, top, right, bottom, imageInfo);
        // The play icon is placed by hand with layout(). With the item spanning 0 to 300 and
        // iconSize 120, imgLeft = 0 + (300 - 120) / 2 = 90, so the icon spans 90 to 210.
        if (imageInfo.getFileType() == 1) {
            ImageView playView = new ImageView(getContext());
            playView.setImageResource(R.drawable.ic_video_player);
            int imgLeft = left + (right - left - iconSize) / 2;
            int imgTop = top + (bottom - top - iconSize) / 2;
            playView.layout(imgLeft, imgTop, imgLeft + iconSize, imgTop + iconSize);
            addView(playView);
        }
    }

    @Override
    public void onItemClick(RatioImageView imageView, int index, DynamicFileBean model) {
        // Type 0 opens the image dialog, which needs the view's context to be a BaseActivity; type
        // 1 starts the video activity with the "videoPath" extra; any other type does nothing.
        if (model.getFileType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", model.getUrl());
            BaseActivity baseActivity = (BaseActivity) imageView.getContext();
            BigImgDialog.show(baseActivity, baseActivity.getSupportFragmentManager(), bundle, baseActivity.isActivityResumed());
        } else if (model.getFileType() == 1) {
            Intent intent = new Intent(getContext(), ConvVideoViewActivity.class);
            intent.putExtra("videoPath", model.getUrl());
            getContext().startActivity(intent);
        }
    }
}
