/*
 * Renders a user avatar as a circular image over a letter badge, and routes taps to either a
 * full-size image dialog or caller-supplied listeners. The layout is inflated into this view, and
 * the click handlers are attached to the inner head view. loadHeadImage stores the full URL for
 * the dialog and shows the name's first character on a background picked from the user id. It then
 * loads a "_mini" thumbnail through Glide, falls back to the full image, and ends with a
 * transparent drawable. Both listener setters write the same callbackData field.
 */
package com.tellara.keepchat.view.combination;

import app.util.ClickDelayUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.prefs.UserHeadBgResolver;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.ui.dialog.BigImgDialog;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CUserHeadView extends ConstraintLayout {

    public TextView   firstCharView;
    public ImageView  headImage;
    public String     imageUrl;
    public ClickListener     clickListener;
    public LongClickListener longClickListener;
    /**
     * Shared by the click and long-click callbacks, so whichever setter ran last decides the value
     * both listeners receive.
     */
    public Object            callbackData;
    /**
     * When true, taps open the big-image dialog and clickListener is never invoked.
     */
    public boolean           enableClickShowBigImage;

    public CUserHeadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CUserHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CUserHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void clearImage(){
        headImage.setImageResource(R.drawable.drawable_transparent);
    }

    public final void initView(Context context) {
        // attachToRoot is true, so the inflated children become direct children of this
        // ConstraintLayout and findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.combination_user_head, this, true);

        firstCharView = findViewById(R.id.txv_user_first);
        headImage = findViewById(R.id.imv_user_head);

        View headView = findViewById(R.id.view_user_head);
        headView.setOnClickListener(this::handleClick);
        headView.setOnLongClickListener(this::handleLongClick);
    }

    public final void handleClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (enableClickShowBigImage) {
            // With the dialog mode on but no URL, the tap does nothing at all, and clickListener
            // is not called either.
            if (!TextUtils.isEmpty(imageUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", imageUrl);
                // Requires the view's context to be a BaseActivity; any other context makes this
                // cast throw ClassCastException.
                BaseActivity activity = (BaseActivity) view.getContext();
                BigImgDialog.show(activity, activity.getSupportFragmentManager(), bundle, activity.isActivityResumed());
            }
        } else {
            if (clickListener != null) {
                clickListener.onClick(callbackData);
            }
        }
    }

    public void setClickListener(ClickListener listener, Object data){
        this.clickListener = listener;
        this.callbackData = data;
    }

    public void loadHeadImage(String userId, String userName, String headUrl) {
        // The untouched URL is kept for the big-image dialog, while only the thumbnail variant is
        // derived below.
        imageUrl = headUrl;
        // Thumbnail URL: "_mini" inserted before the file extension
        String miniUrl = headUrl;
        if (!TextUtils.isEmpty(headUrl)) {
            int idx = headUrl.lastIndexOf(".");
            if (idx != -1) {
                if (!headUrl.substring(0, idx).endsWith("_mini")) {
                    // Example: "a/head.jpg" becomes "a/head_mini.jpg"; "a/head_mini.jpg" and a URL
                    // with no dot are left unchanged.
                    miniUrl = headUrl.substring(0, idx) + "_mini" + headUrl.substring(idx);
                }
            }
        }
        // An empty id skips the call, so the badge keeps whatever background it had before, and
        // setUserId is never handed an empty string.
        if (!TextUtils.isEmpty(userId)) {
            setUserId(userId);
        }
        if (!TextUtils.isEmpty(userName)) {
            // An empty name leaves the previous text in place; otherwise the badge shows the
            // name's first char.
            firstCharView.setText(userName.substring(0, 1));
        }
        if (!TextUtils.isEmpty(headUrl)) {
            // Both requests go through ImageUrlUtils and are circle-cropped. If the thumbnail
            // fails, the full-size URL is tried, and if that also fails the transparent drawable
            // is shown.
            Glide.with(headImage)
                    .load(ImageUrlUtils.getImageUrl(miniUrl))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(Glide.with(headImage)
                            .load(ImageUrlUtils.getImageUrl(headUrl))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.drawable_transparent))
                    .into(headImage);
        } else {
            // Clearing here keeps a reused view from still showing an earlier user's picture.
            headImage.setImageResource(R.drawable.drawable_transparent);
        }
    }

    public void setUserId(String userId) {
        // The background is keyed on the id's last character, e.g. "u1027" uses "7". An empty id
        // would throw StringIndexOutOfBoundsException.
        firstCharView.setBackgroundResource(UserHeadBgResolver.getHeadBgRes(userId.substring(userId.length() - 1)));
    }

    public void setLongClickListener(LongClickListener listener, Object data) {
        this.longClickListener = listener;
        // This overwrites the data previously set through setClickListener as well.
        this.callbackData = data;
    }

    public void setEnableClickShowBigImage(boolean enable) {
        this.enableClickShowBigImage = enable;
    }

    private boolean handleLongClick(View view) {
        if (longClickListener != null) {
            // The listener's result is returned so that true consumes the long press; with no
            // listener, false reports it as unhandled.
            return longClickListener.onLongClick(callbackData);
        }
        return false;
    }

    public interface ClickListener {
        void onClick(Object data);
    }

    public interface LongClickListener {
        boolean onLongClick(Object data);
    }

}
