/*
 * Shows a message sender as a round avatar with a colored first-letter badge, and forwards clicks
 * and long clicks on the whole view to a UserViewListener along with the bound ConvContent.
 * setConvContent skips rebinding when the same message id is already shown, so repeated calls
 * during scrolling do not reload the image.
 */
package com.tellara.keepchat.view.conv;

import app.prefs.UserHeadBgResolver;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellara.keepchat.room.ConvContent;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.util.ClickDelayUtils;

public class ConvContentUserView extends RelativeLayout {

    public TextView nameText;
    public ImageView avatarView;

    public ConvContent conversation;
    public UserViewListener listener;

    public ConvContentUserView(Context context) {
        super(context);
        initView(context);
    }

    public ConvContentUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConvContentUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.custom_conv_content_user, this);

        nameText = findViewById(R.id.txv_user_first);
        avatarView = findViewById(R.id.imv_user_head);

        setOnClickListener(this::handleClick);
        setOnLongClickListener(this::handleLongClick);
    }

    public final void handleClick(View view) {
        // Clicks are dropped until content is bound and a listener is set, and also when
        // ClickDelayUtils rejects them.
        if (conversation != null && ClickDelayUtils.isClickAllowed(view) && listener != null) {
            listener.onClick(conversation);
        }
    }

    public final boolean handleLongClick(View view) {
        if (conversation != null && ClickDelayUtils.isClickAllowed(view) && listener != null) {
            // The listener's result decides whether the long click is consumed; in every other
            // case false reports it as not consumed.
            return listener.onLongClick(conversation);
        }
        return false;
    }

    public void setConvContent(ConvContent content) {
        // Compares message ids, so the first bind, while conversation is still null, always goes
        // through.
        if (conversation != null && TextUtils.equals(conversation.getMsgId(), content.getMsgId())) {
            return;
        }
        conversation = content;

        // The last character of the sender id picks the badge background from UserHeadBgResolver,
        // and the badge text is the first character of the nickname. An empty nickname leaves the
        // earlier text in place.
        nameText.setBackgroundResource(UserHeadBgResolver.getHeadBgRes(content.getFromId().substring(content.getFromId().length() - 1)));
        if (!TextUtils.isEmpty(content.getNickname())) {
            nameText.setText(content.getNickname().substring(0, 1));
        }

        // Asks for the small variant of the avatar by inserting "_mini" before the last dot:
        // "a/b.jpg" becomes "a/b_mini.jpg", while "b_mini.jpg" and a name without a dot stay
        // unchanged.
        String imageAvatar = content.getAvatar();
        if (!TextUtils.isEmpty(content.getAvatar())) {
            int dot = content.getAvatar().lastIndexOf(".");
            if (dot != -1) {
                String pre = content.getAvatar().substring(0, dot);
                if (!pre.endsWith("_mini")) {
                    pre += "_mini";
                    pre += content.getAvatar().substring(dot);
                    imageAvatar = pre;
                }
            }
        }
        // With no avatar the image is set to the transparent drawable, so an avatar from earlier
        // content is not left showing.
        if (!TextUtils.isEmpty(imageAvatar)) {
            Glide.with(avatarView)
                    .load(ImageUrlUtils.url(imageAvatar))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.drawable_transparent)
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.drawable_transparent);
        }
    }

    public void setConvContentUserViewListener(UserViewListener listener) {
        this.listener = listener;
    }

    public interface UserViewListener {
        void onClick(ConvContent message);
        boolean onLongClick(ConvContent message);
    }
}
