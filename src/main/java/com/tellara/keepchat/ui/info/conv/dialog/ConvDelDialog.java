/*
 * Shows a small popup over one chat message with a copy of that message and a block of one or two
 * delete options, placed so the copy covers the original message on screen. show() gets or creates
 * the fragment, then sets the listener, the dismiss callback, the anchor view and the target
 * before showing it. onViewCreated runs bindText, then layoutViews, then bindClicks. This order
 * matters: bindText sets singleLine, and layoutViews uses it to size the option block.
 * applyWindowAttributes then reads the anchor position and sizes that layoutViews stored. Both
 * option clicks pass the target to ConvDelListener and close the popup.
 */
package com.tellara.keepchat.ui.info.conv.dialog;

import app.util.ClickDelayUtils;
import app.util.ViewBitmapUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import transform.CornerTransform;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentConvDelDialogBinding;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import callback.DismissCallback;

import json.ScreenUtils;

import app.util2.LanguageManager;

public class ConvDelDialog extends BaseDialog {
    public FragmentConvDelDialogBinding binding;

    public ConvDelTarget target;
    public ConvDelListener listener;
    public DismissCallback dismissCallback;

    /**
     * Source view of the message. layoutViews reads its screen position and size, and takes a
     * snapshot of it unless the message is a gif.
     */
    public View anchorView;
    /**
     * anchorLocation, anchorHeight and gapMargin are set in layoutViews and read in
     * applyWindowAttributes. anchorHeight is the height of the option block (one or two 42dp
     * rows), not the height of the anchor.
     */
    public int[] anchorLocation;
    public int anchorHeight;
    public int gapMargin;
    /**
     * Set by bindText. When true, the "together" option and the divider are hidden, so the option
     * block is a single row.
     */
    public boolean singleLine;

    /**
     * Reuses a fragment already registered under the class-name tag, so a second show finds the
     * same instance and overwrites its fields. A new fragment is built through the FragmentFactory
     * with a no-title style and is cancelable.
     */
    public static ConvDelDialog newInstance(Context context, FragmentManager fm) {
        final String fname = ConvDelDialog.class.getName();
        ConvDelDialog fragment = (ConvDelDialog) fm.findFragmentByTag(fname);
        if (fragment == null) {
            fragment = (ConvDelDialog) fm.getFragmentFactory().instantiate(context.getClassLoader(), fname);
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            fragment.setCancelable(true);
        }
        return fragment;
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.START;
        params.gravity |= Gravity.TOP;
        // Window y is the anchor's screen y minus the status bar height, because window
        // coordinates start below it. For self messages the image copy is at the top of the
        // layout. Otherwise the option block sits above the image, so its height and the gap are
        // also subtracted. Example: anchor y 800, status bar 60, gap 15, block 255 gives
        // 800-60-15-255 = 470.
        if (ConvDelTarget.isSelf(target)) {
            params.y = anchorLocation[1] - ScreenUtils.getStatusBarHeight(getContext());
        } else {
            params.y = anchorLocation[1] - ScreenUtils.getStatusBarHeight(getContext()) - gapMargin - anchorHeight;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        params.dimAmount = 0.1f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Type 1 shows sxw_key_240 and type 2 shows sxw_key_242. Any other type keeps the layout's
     * text. The content object must be a ConvContent or the cast fails.
     */
    public final void bindText() {
        if (target.getType() == 1) {
            binding.txvDelTogether.setText(R.string.sxw_key_240);
            // Outside Chinese the friend's display name is appended after a space, so for type 1
            // setFriend must have been called.
            if (!TextUtils.equals(LanguageManager.getInstance().getLanguage2(), "zh")) {
                binding.txvDelTogether.append(" ");
                binding.txvDelTogether.append(target.getFriend().getShowName());
            }
        } else if (target.getType() == 2) {
            binding.txvDelTogether.setText(R.string.sxw_key_242);
        }

        ConvContent content = (ConvContent) target.getContentObject();
        // Only one row remains when chat type 2 with view type 2 is not selected, or when view
        // type 1 has send status 2. Example: chatType 2, viewType 2, selected false gives true,
        // and the together option disappears.
        singleLine = (content.getChatType() == 2 && content.getViewType() == 2 && !ConvDelTarget.isSelected(target)) || (content.getViewType() == 1 && content.getSendStatus() == 2);
        binding.txvDelTogether.setVisibility(singleLine ? View.GONE : View.VISIBLE);
        binding.viewDivider.setVisibility(singleLine ? View.GONE : View.VISIBLE);
    }

    public final void bindClicks() {
        binding.txvDelTogether.setOnClickListener(this::onOpenClick);
        binding.txvDelOwn.setOnClickListener(this::onDeleteClick);
        binding.layout.setOnClickListener(this::onCloseClick);
        binding.imvView.setOnClickListener(this::onImageClick);
    }

    /**
     * Places the image copy and the option block inside the RelativeLayout so they line up with
     * the anchor on screen.
     */
    public final void layoutViews() {
        anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        gapMargin = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        int mButtonHeight = getResources().getDimensionPixelOffset(R.dimen.dp_42);
        if (singleLine) {
            anchorHeight = mButtonHeight;
        } else {
            // Two rows plus a 1dp divider. At density 3 this is 126*2+3 = 255px, against 126px for
            // a single row.
            anchorHeight = mButtonHeight * 2 + getResources().getDimensionPixelOffset(R.dimen.dp_1);
        }

        boolean gif = isGifImage();
        RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) binding.imvView.getLayoutParams();
        // The copy starts at the anchor's screen x, so it lines up horizontally with the message
        // it covers.
        mainParams.leftMargin = anchorLocation[0];
        // A gif is loaded again rather than snapshotted, so the size is taken from the anchor to
        // keep the copy the same size while it loads.
        if (gif) {
            mainParams.width = anchorView.getWidth();
            mainParams.height = anchorView.getHeight();
        }
        // For other people's messages the copy goes below the option block, which matches the
        // upward offset in applyWindowAttributes.
        if (!ConvDelTarget.isSelf(target)) {
            mainParams.addRule(RelativeLayout.BELOW, binding.viewOption.getId());
            mainParams.topMargin = gapMargin;
        }
        if(gif){
            ConvContent content = (ConvContent) ConvDelTarget.getContent(target);
            // This drawable is the placeholder, the error image and the CornerTransform shape.
            // Image messages use a right or left version by view type (1 means right); other
            // messages use the plain one.
            int resId = ConvDelTarget.isImage(target)? (content.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace;
            CornerTransform transform = new CornerTransform(resId);
            Glide.with(binding.imvView).load(ImageUrlUtils.toImageUrl(content.getContent())).apply(RequestOptions.bitmapTransform(transform)).placeholder(resId).error(resId).into(binding.imvView);
        }else{
            // Non-gif messages are shown as a drawable of the anchor as it is currently drawn.
            binding.imvView.setImageDrawable(ViewBitmapUtils.viewToDrawable(anchorView));
        }
        binding.imvView.setLayoutParams(mainParams);

        RelativeLayout.LayoutParams optParams = (RelativeLayout.LayoutParams) binding.viewOption.getLayoutParams();
        if (ConvDelTarget.isSelf(target)) {
            optParams.addRule(RelativeLayout.BELOW, binding.imvView.getId());
            optParams.topMargin = gapMargin;
        }
        // With send status 2 the options line up with the copy's left edge; otherwise they line up
        // with the parent's right edge. In both cases the 8dp margin is skipped for chat types 2,
        // 10 and 13 unless the message is an image.
        if (ConvDelTarget.getSendStatus(target) == 2) {
            optParams.addRule(RelativeLayout.ALIGN_LEFT, binding.imvView.getId());
            if (ConvDelTarget.getChatType(target) == 2 || ConvDelTarget.getChatType(target) == 10 || ConvDelTarget.getChatType(target) == 13) {
                if (ConvDelTarget.isImage(target)) {
                    optParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
                }
            } else {
                optParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            }
        } else {
            // -1 is RelativeLayout.TRUE, the value verb-only rules such as ALIGN_PARENT_RIGHT
            // expect.
            optParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            if (ConvDelTarget.getChatType(target) == 2 || ConvDelTarget.getChatType(target) == 10 || ConvDelTarget.getChatType(target) == 13) {
                if (ConvDelTarget.isImage(target)) {
                    optParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
                }
            } else {
                optParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            }
        }
        binding.viewOption.setLayoutParams(optParams);
    }

    /**
     * True only for chat type 2 whose content ends in ".gif" after its last dot, in any letter
     * case. Example: "a/b.GIF" gives true, while "a.gif?x=1" gives ".gif?x=1" and so false.
     * Content with no dot gives false.
     */
    public final boolean isGifImage() {
        if (ConvDelTarget.getChatType(target) != 2) {
            return false;
        }
        ConvContent content = (ConvContent) ConvDelTarget.getContent(target);
        int index = content.getContent().lastIndexOf(".");
        if (index != -1) {
            String type = content.getContent().substring(index);
            return ".gif".equalsIgnoreCase(type);
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no target or anchor, so it closes at once.
        if (target == null) {
            dismissSafely(isResumed());
            return;
        }
        bindText();
        layoutViews();
        bindClicks();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards to the caller's callback, which is optional and may be null.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConvDelDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so the destroyed view tree is not held. Handlers must not touch
        // binding after this.
        binding = null;
    }

    public final void onCloseClick(final View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
    }

    /**
     * Gives the target to the listener before dismissing, so the listener still receives it even
     * after the dialog is dismissed.
     */
    public final void onOpenClick(final View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            listener.onOpen(target);
        }
        dismissSafely(isResumed());
    }

    public final void onDeleteClick(final View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            listener.onDelete(target);
        }
        dismissSafely(isResumed());
    }

    public final void onImageClick(final View view) {
        // Consumes clicks on the preview so they do not close the dialog.
    }

    public void setTarget(ConvDelTarget target) {
        this.target = target;
    }

    public void setListener(ConvDelListener listener) {
        this.listener = listener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Setters run before showDialogSafely so onViewCreated finds target, anchor and listener in
     * place. The cancelable flag is passed on.
     */
    public static void show(final Context context, final FragmentManager fm, final ConvDelTarget target, final ConvDelListener listener, final DismissCallback callback, final View anchorView, final boolean cancelable) {
        ConvDelDialog dialog = ConvDelDialog.newInstance(context, fm);
        dialog.setListener(listener);
        dialog.setDismissCallback(callback);
        dialog.setAnchorView(anchorView);
        dialog.setTarget(target);
        dialog.showDialogSafely(fm, ConvDelDialog.class.getName(), cancelable);
    }

    public interface ConvDelListener {
        void onOpen(final ConvDelTarget target);

        void onDelete(final ConvDelTarget target);
    }

    /**
     * Describes the message the popup acts on. The static helpers and the instance getters read
     * the same public fields.
     */
    public static class ConvDelTarget {
        public int chatType;
        public int type;
        public int sendStatus;
        public Object content;
        public boolean isSelf;
        public boolean isImage;
        public ConvFriend friend;
        /**
         * friend and selected are not set by the constructor. Until their setters run they stay
         * null and false.
         */
        public boolean selected;

        public ConvDelTarget(int chatType, int type, int sendStatus, Object content, boolean isSelf, boolean isImage) {
            this.chatType = chatType;
            this.type = type;
            this.sendStatus = sendStatus;
            this.content = content;
            this.isSelf = isSelf;
            this.isImage = isImage;
        }

        public int getType() {
            return type;
        }

        public static boolean isSelected(final ConvDelTarget target) {
            return target.selected;
        }

        public ConvFriend getFriend() {
            return friend;
        }

        public void setFriend(final ConvFriend friend) {
            this.friend = friend;
        }

        public static boolean isSelf(final ConvDelTarget target) {
            return target.isSelf;
        }

        public static Object getContent(final ConvDelTarget target) {
            return target.content;
        }

        public Object getContentObject() {
            return content;
        }

        public static boolean isImage(final ConvDelTarget target) {
            return target.isImage;
        }

        public static int getSendStatus(final ConvDelTarget target) {
            return target.sendStatus;
        }

        public static int getChatType(final ConvDelTarget target) {
            return target.chatType;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
