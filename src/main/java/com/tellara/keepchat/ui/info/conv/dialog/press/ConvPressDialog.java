/*
 * Shows a long-press menu for one chat item in a window placed against the item that was pressed.
 * show reuses or creates the single dialog fragment, stores the listener, dismiss callback, anchor
 * view and PressInfo in plain fields, and shows it. onViewCreated then builds the option list from
 * the PressInfo, fills the adapter, and lays out a copy of the anchor beside the option card,
 * while applyWindowAttributes moves the window to the anchor's height. A chosen option is written
 * into the shared PressInfo and handed to OnPressActionListener, and DismissCallback hears about
 * showing and dismissal.
 */
package com.tellara.keepchat.ui.info.conv.dialog.press;

import app.util.ClickDelayUtils;
import app.util.ViewBitmapUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentConvPressDialogBinding;
import com.tellara.keepchat.room.ConvContent;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import transform.CornerTransform;

import com.bumptech.glide.request.RequestOptions;

import callback.DismissCallback;

import model.MenuOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvPressDialog extends BaseDialog {

    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    public FragmentConvPressDialogBinding binding;

    /**
     * Shared with the caller: layoutAnchors writes attachedBelow into it and onMenuItemSelected
     * writes the chosen action, then the same object goes back through the callback.
     */
    public PressInfo state; // 当前的内容状态

    public ConvPressDialog.OnPressActionListener callback;


    /**
     * anchorLocation, gapPx and rowOffset are assigned only in layoutAnchors and are read again by
     * applyWindowAttributes to place the window.
     */
    public int[] anchorLocation;

    public int gapPx;

    public int rowOffset;

    /**
     * Set when the chosen action is 2, 10 or 11; onDismiss then skips dismissCallback.onDismiss.
     */
    public boolean actionTaken;

    public View anchorView;

    public DismissCallback dismissCallback;


    /**
     * Looks the dialog up by its class-name tag so repeated calls reuse one fragment; a new one is
     * built through the FragmentFactory with the no-title style and marked cancelable.
     */
    public static ConvPressDialog getOrCreate(Context context, FragmentManager fragmentManager) {
        String tag = ConvPressDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), tag);
            ((ConvPressDialog) fragment).setStyle(STYLE_NO_TITLE, 0);
            ((ConvPressDialog) fragment).setCancelable(true);
        }
        return (ConvPressDialog) fragment;
    }

    public static void show(Context context, FragmentManager fragmentManager,
                             PressInfo stateInfo,
                             OnPressActionListener onPressActionListener,
                             DismissCallback cancelBack,
                             View anchorView,
                             boolean allowStateLoss) {
        // The setters run on every call, so a reused instance takes the new listener, anchor and
        // state before it is shown.
        ConvPressDialog dialog = getOrCreate(context, fragmentManager);
        dialog.setCallback(onPressActionListener);
        dialog.setDismissCallback(cancelBack);
        dialog.setAnchorView(anchorView);
        dialog.setState(stateInfo);
        dialog.showDialogSafely(fragmentManager, ConvPressDialog.class.getName(), allowStateLoss);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        if (dismissCallback != null) {
            dismissCallback.onShow();
        }
        // The window is pinned at top-start and spans the screen width; only its y is derived.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.START;
        // When attached below, y is the anchor's top minus the status bar, so the copy overlays
        // the real item. Otherwise the gap and menu height are also subtracted so the menu ends
        // just above it: with anchor top 1500 px, status bar 60, gapPx 15 and rowOffset 492, the
        // window starts at 933 instead of 1440.
        if (PressInfo.isAttachedBelowOf(state)) {// 固定在下方
            attributes.y = anchorLocation[1] - ScreenUtils.getStatusBarHeight(getContext());
        } else {
            attributes.y = anchorLocation[1] - ScreenUtils.getStatusBarHeight(getContext()) - gapPx - rowOffset;
        }
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.alpha = 1.0f;
        attributes.dimAmount = 0.1f;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Needs anchorView, state and binding set; the argument is the number of menu rows.
     */
    public final void layoutAnchors(int item_count) {
        // 内容锚点位置
        anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        // Screen height, used to measure the room below the anchor's top.
        int position = ScreenUtils.getScreenHeight(getActivity());
        // 间距
        gapPx = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        // 菜单列表的高度
        rowOffset = getResources().getDimensionPixelOffset(R.dimen.dp_41) * item_count;
        // 当前菜单需要的高度
        int item_height = gapPx + rowOffset + anchorView.getHeight();
        // The menu goes below only if the room under the anchor's top exceeds gap plus menu plus
        // anchor height. Example: screen 2000, anchor top 1500, anchor height 200, gap 15, four
        // rows of 123 gives 707 needed against 500 of room, so the menu goes above.
        if (position - anchorLocation[1] > item_height) {
            state.setAttachedBelow(true);
        } else {
            state.setAttachedBelow(false);
        }

        boolean gifContent = isGifContent();
        // 设置内容
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.imvView.getLayoutParams();
        // 设置左边距
        layoutParams.leftMargin = anchorLocation[0];
        // Only the gif case forces the anchor's size; otherwise the size comes from the layout and
        // the snapshot drawable.
        if (gifContent) {
            // 直接设置为 原本大小
            layoutParams.width = anchorView.getWidth();
            layoutParams.height = anchorView.getHeight();
        }
        // With the menu above, the copy sits under the option card; in the below case further
        // down, the card is placed under the copy instead, so each layout adds exactly one of the
        // two BELOW rules.
        if (!PressInfo.isAttachedBelowOf(state)) {
            // 下方空间不足时，内容放在菜单下方
            layoutParams.addRule(RelativeLayout.BELOW, binding.optionCard.getId());
            layoutParams.topMargin = gapPx;
        }

        binding.imvView.setLayoutParams(layoutParams);
        if (gifContent) {
            // gif设置
            ConvContent content = (ConvContent) PressInfo.contentOf(state);
            // One drawable serves as corner mask, placeholder and error image; it depends on own
            // and, for own items, on whether getViewType() is 1.
            int drawableResult;
            if (PressInfo.isOwnOf(state)) {
                if (content.getViewType() == 1) {
                    drawableResult = R.drawable.ic_conv_img_pace_right;
                } else {
                    drawableResult = R.drawable.ic_conv_img_pace_left;
                }
            } else {
                drawableResult = R.drawable.ic_conv_img_pace;
            }
            Glide
                    .with(binding.imvView)
                    .load(ImageUrlUtils.resolveUrl(content.getContent()))
                    .apply(RequestOptions.bitmapTransform(new CornerTransform(drawableResult)))
                    .error(drawableResult)
                    .placeholder(drawableResult)
                    .into(binding.imvView);
        } else {
            // Non-gif content is shown as a drawable rendered from the anchor view itself.
            binding.imvView.setImageDrawable(ViewBitmapUtils.viewToDrawable(anchorView));
        }

        RelativeLayout.LayoutParams optionLayoutParams = (RelativeLayout.LayoutParams) binding.optionCard.getLayoutParams();
        if (PressInfo.isAttachedBelowOf(state)) {
            optionLayoutParams.addRule(RelativeLayout.BELOW, binding.imvView.getId());
            optionLayoutParams.topMargin = gapPx;
        }


        // Side 2 aligns the card's left edge with the copy; any other side pins it to the parent's
        // right edge.
        if (PressInfo.sideOf(state) == 2) {
            // 收到的消息
            optionLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, binding.imvView.getId());

            // The dp_8 inset applies unless the type is 2, 10 or 13 and the item is not own; the
            // other side mirrors this with a right margin.
            if (PressInfo.typeOf(state) != 2
                    && PressInfo.typeOf(state) != 10
                    && PressInfo.typeOf(state) != 13) {
                optionLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            } else {
                if (PressInfo.isOwnOf(state)) {
                    optionLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
                }
            }
        } else {
            // 发送的消息
            optionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            if (PressInfo.typeOf(state) != 2
                    && PressInfo.typeOf(state) != 10
                    && PressInfo.typeOf(state) != 13) {
                optionLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            } else {
                if (PressInfo.isOwnOf(state)) {
                    optionLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
                }
            }
        }

        binding.optionCard.setLayoutParams(optionLayoutParams);

    }

    /**
     * Builds options in a fixed display order; content is cast to ConvContent for untranslated
     * type 1 and for type 2, so it must be one there. Example: untranslated type 1, side 1, chat
     * type other than 2, top status 0 yields actions 8, 3, 1, 5, 14, 10, 9, 4, 2; the same item
     * translated yields 8, 3, 1, 6, 7.
     */
    public final List<MenuOption> buildMenuItems() {
        List<MenuOption> data = new ArrayList<>();
        if (state.isCollectable()) {
            data.add(new MenuOption(R.string.sxw_key_235, R.drawable.ic_conv_reply, 8));
        }

        if (PressInfo.typeOf(state) == 1) {
            data.add(new MenuOption(R.string.chat_key_9, R.drawable.ic_conv_copy, 3));
        }

        if (PressInfo.typeOf(state) != 9) {
            data.add(new MenuOption(R.string.chat_key_10, R.drawable.ic_conv_forward, 1));
        }

        // 不是翻译翻译内容
        if (!PressInfo.isTranslatedOf(state)) {
            data.add(new MenuOption(R.string.chat_key_11, R.drawable.ic_conv_multiple_chose, 5));
        }

        if ((PressInfo.typeOf(state) == 1 && !PressInfo.isTranslatedOf(state))
                || PressInfo.typeOf(state) == 2
                || PressInfo.typeOf(state) == 10
                || PressInfo.typeOf(state) == 3) {
            data.add(new MenuOption(R.string.sxw_key_116, R.drawable.ic_conv_collect, 14));
        }

        // 文本消息：置顶、编辑、翻译
        if (PressInfo.typeOf(state) == 1 && !PressInfo.isTranslatedOf(state)) {
            ConvContent convContent = (ConvContent) PressInfo.contentOf(state);
            // The top entries are hidden only for chat type 2 with side 2 and no extra flag;
            // otherwise action 11 appears when getTopStatus() is non-zero, else action 10.
            boolean canNotTop = convContent.getChatType() == 2
                    && state.getSide() == 2 &&
                    !PressInfo.hasExtraOf(state);
            if (!canNotTop) {
                // 置顶内容
                if (convContent.getTopStatus() != 0) {
                    data.add(new MenuOption(R.string.sxw_key_423, R.drawable.ic_conv_convtent_remove_top, 11));
                } else {
                    data.add(new MenuOption(R.string.sxw_key_422, R.drawable.ic_conv_convtent_add_top, 10));
                }
            }

            // 只有自己发送的显示
            if (PressInfo.sideOf(state) == 1) {
                // 编辑内容
                data.add(new MenuOption(R.string.sxw_key_369, R.drawable.ic_conv_content_edt, 9));
            }

            // 文本消息翻译
            data.add(new MenuOption(R.string.sxw_key_2, R.drawable.ic_conv_translate, 4));
        }

        if (PressInfo.typeOf(state) == 2) {
            data.add(new MenuOption(R.string.sxw_key_15, R.drawable.ic_conv_save, 12));

            ConvContent cc = (ConvContent) PressInfo.contentOf(state);
            // Action 13 is added only when the download status is 1 and getExtdata() parses as
            // JSON with a "url" key; a parse failure is printed and the rest of the menu still
            // builds.
            if (cc.getFileDownloadStatus() == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(cc.getExtdata());
                    if (jsonObject.has("url")) {
                        data.add(new MenuOption(R.string.sxw_key_538, R.drawable.ic_info_more, 13));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (PressInfo.typeOf(state) == 10) {
            data.add(new MenuOption(R.string.sxw_key_15, R.drawable.ic_conv_save, 12));
        }

        // Type 7 and translated items get no action 2, and translated items get actions 6 and 7
        // instead.
        if (PressInfo.typeOf(state) != 7 && !PressInfo.isTranslatedOf(state)) {
            data.add(new MenuOption(R.string.chat_key_8, R.drawable.ic_conv_del, 2));
        }

        if (PressInfo.isTranslatedOf(state)) {
            data.add(new MenuOption(R.string.sxw_key_1, R.drawable.ic_conv_translate_hide, 6));
            data.add(new MenuOption(R.string.sxw_key_19, R.drawable.ic_conv_translate, 7));
        }

        return data;
    }

    /**
     * Adapter clicks go to onMenuItemSelected; the size of data is also what layoutAnchors uses
     * for the menu height.
     */
    public final void setupList(List<MenuOption> data) {
        ConvPressAdapter adapter = new ConvPressAdapter(this::onMenuItemSelected);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setItems(data);
    }

    public final void bindClicks() {
        binding.containerLayout.setOnClickListener(this::onCloseClick);
        binding.imvView.setOnClickListener(this::onAnchorClick);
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
        binding = FragmentConvPressDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Reports dismissal only when the chosen action was not 2, 10 or 11.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!actionTaken) {
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no state or anchor, so it closes at once.
        if (state == null) {
            dismissSafely(isResumed());
            return;
        }
        // The menu is built first because its size sets the menu height in layoutAnchors, which
        // also decides state.attachedBelow before anything is positioned.
        List<MenuOption> data = buildMenuItems();
        setupList(data);
        layoutAnchors(data.size());
        bindClicks();
    }


    /**
     * True only for type 2 content whose text from the last dot on equals ".gif", ignoring case:
     * "a/b.GIF" is true, and a name with no dot is false.
     */
    public final boolean isGifContent() {
        if (PressInfo.typeOf(state) != 2) {
            return false;
        }
        // 图片
        ConvContent content = (ConvContent) PressInfo.contentOf(state);
        int lastIndex = content.getContent().lastIndexOf(".");
        boolean gifFormat = false;
        if (lastIndex != -1) {
            gifFormat = ".gif".equalsIgnoreCase(content.getContent().substring(lastIndex));
        }

        return gifFormat;
    }

    /**
     * Without a callback nothing is recorded; the dialog closes either way. The action id goes
     * into state through setItemCount before the listener sees it.
     */
    public final void onMenuItemSelected(MenuOption item) {
        if (callback != null) {
            state.setItemCount(item.getAction());
            actionTaken = item.getAction() == 2 || item.getAction() == 10 || item.getAction() == 11;
            callback.onAction(anchorView, state);

        }
        dismissSafely(isResumed());
    }

    public final void onAnchorClick(View v) {

    }

    /**
     * Taps on the container close the dialog, subject to the ClickDelayUtils check.
     */
    public final void onCloseClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        dismissSafely(isResumed());
    }

    public void setCallback(OnPressActionListener callback) {
        this.callback = callback;
    }

    public void setState(PressInfo state) {
        this.state = state;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public interface OnPressActionListener {

        /**
         * 回调事件
         *
         * @param v          长按到的view
         * @param pressState 长按到的状态
         */
        void onAction(View v, PressInfo pressState);
    }


    /**
     * Mutable description of the pressed item, passed in by the caller and back out through
     * OnPressActionListener. The constructor fields describe the item, while attachedBelow and
     * itemCount are written by the dialog and hasExtra only through setHasExtra.
     */
    public static class PressInfo {
        public int type;

        /**
         * Holds the chosen option's action id, set by onMenuItemSelected.
         */
        public int itemCount; // 点击了哪一个

        public Object content; // 内容

        public int position;

        public int side;

        public boolean attachedBelow;

        public boolean hasExtra;

        public boolean translated;

        public boolean own;


        public PressInfo(int type, int side, int position, Object content, boolean own) {
            // The five-argument form leaves translated false.
            this(type, side, position, content, own, false);
        }

        public PressInfo(int type, int side, int position, Object content, boolean own, boolean translated) {
            this.type = type;
            this.content = content;
            this.side = side;
            this.position = position;
            this.translated = translated;
            this.own = own;
        }

        public int getType() {
            return type;
        }

        public Object getContent() {
            return content;
        }


        public int getPosition() {
            return position;
        }

        public int getItemCount() {
            return itemCount;
        }

        public int getSide() {
            return side;
        }

        public boolean isAttachedBelow() {
            return attachedBelow;
        }

        public boolean hasExtraFlag() {
            return hasExtra;
        }

        /**
         * Types 1, 2, 10 and 3 get action 8 in buildMenuItems.
         */
        public boolean isCollectable() {
            return type == 1 || type == 2 || type == 10 || type == 3;
        }

        public boolean isOwn() {
            return own;
        }

        public boolean isTranslated() {
            return translated;
        }

        public void setAttachedBelow(boolean attachedBelow) {
            this.attachedBelow = attachedBelow;
        }

        public void setHasExtra(boolean hasExtra) {
            this.hasExtra = hasExtra;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public void setTranslated(boolean translated) {
            this.translated = translated;
        }

        /**
         * These static helpers read fields directly, so a null PressInfo throws
         * NullPointerException.
         */
        public static int sideOf(PressInfo info) {
            return info.side;
        }

        public static boolean isAttachedBelowOf(PressInfo state) {
            return state.attachedBelow;
        }

        public static boolean isOwnOf(PressInfo state) {
            return state.own;
        }

        public static boolean isTranslatedOf(PressInfo state) {
            return state.translated;
        }

        public static int typeOf(PressInfo state) {
            return state.type;
        }

        public static Object contentOf(PressInfo state) {
            return state.content;
        }

        public static boolean hasExtraOf(PressInfo state) {
            return state.hasExtra;
        }
    }
}
