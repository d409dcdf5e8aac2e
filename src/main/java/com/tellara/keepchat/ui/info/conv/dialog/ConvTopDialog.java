/*
 * Shows a floating menu over an anchor view: a drawable made from the anchor is placed at the
 * anchor's screen position, and a card with one or two action items sits above or below it. show
 * stores the listener, dismiss callback, anchor view and ConvState on a reused or new instance
 * before showing it. onViewCreated then runs refreshButtons, which sets compact, before
 * positionMenu. positionMenu reads compact and stores anchorLocation, offsetGap and menuHeight,
 * which applyWindowAttributes needs to place the window. An item tap passes the ConvState to
 * ActionListener and then closes the menu.
 */
package com.tellara.keepchat.ui.info.conv.dialog;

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

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentConvTopDialogBinding;
import com.tellara.keepchat.room.ConvContent;
import com.qyxt.qyxim.R;

import callback.DismissCallback;

import json.ScreenUtils;

/**
 * 会话列表置顶菜单弹窗
 */
public class ConvTopDialog extends BaseDialog {
    /**
     * Non-null only between onCreateView and onDestroyView, which sets it back to null.
     */
    public FragmentConvTopDialogBinding binding;
    public ConvState state;
    public View anchorView;
    /**
     * Screen x and y of anchorView, filled by positionMenu and read by applyWindowAttributes, so
     * it is null until positionMenu has run.
     */
    public int[] anchorLocation;
    /**
     * Card height in pixels: one item when compact, otherwise two items plus the dp_1 divider.
     */
    public int menuHeight;
    /**
     * True when only the first item shows; refreshButtons sets it and positionMenu reads it, so
     * refreshButtons must run first.
     */
    public boolean compact;
    /**
     * Pixel gap between the preview image and the card, also subtracted from the window y when the
     * card sits above.
     */
    public int offsetGap;
    public ActionListener listener;
    public DismissCallback dismissListener;

    /**
     * 菜单对应的会话状态
     */
    public static class ConvState {
        public int convType;
        public int anchorSide;
        public boolean below;
        /**
         * checked and muted are not constructor arguments, so they stay false until setChecked or
         * setMuted is called.
         */
        public boolean checked;
        public boolean muted;
        /**
         * Declared as Object, but refreshButtons casts it to ConvContent, so any other type throws
         * ClassCastException there.
         */
        public Object content;

        public ConvState(int convType, int anchorSide, Object content, boolean below) {
            this.convType = convType;
            this.anchorSide = anchorSide;
            this.content = content;
            this.below = below;
        }

        /**
         * These static accessors read the given instance's field directly, so passing null throws
         * NullPointerException.
         */
        public static boolean isChecked(ConvState s) {
            return s.checked;
        }

        public static int getConvType(ConvState s) {
            return s.convType;
        }

        public static boolean isMuted(ConvState s) {
            return s.muted;
        }

        public static boolean isBelow(ConvState s) {
            return s.below;
        }

        public static int getAnchorSide(ConvState s) {
            return s.anchorSide;
        }

        public Object getContent() {
            return content;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }
    }

    /**
     * 菜单项点击回调
     */
    public interface ActionListener {
        /**
         * Called for a tap on txvTop1; the secondary action is for txvTop2, which is hidden when
         * compact.
         */
        void onPrimaryAction(ConvState state);

        void onSecondaryAction(ConvState state);
    }

    /**
     * 复用已存在的 Fragment（避免重复创建），否则新建并设置样式与可取消。
     */
    public static ConvTopDialog obtain(Context context, FragmentManager fm) {
        // The class name is both the fragment tag and the class FragmentFactory instantiates, so a
        // menu already added under this tag is reused instead of a second one being created.
        String tag = ConvTopDialog.class.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            ConvTopDialog dialog = (ConvTopDialog) fm.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            // Style and cancelable are set only on a new instance; a reused one keeps its earlier
            // settings.
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        }
        return (ConvTopDialog) fragment;
    }

    /**
     * 显示菜单并传入所有参数（锚点 View、会话状态、回调监听器）。
     * 内部统一计算菜单位置，调用方只需关心业务逻辑。
     */
    public static void show(Context context, FragmentManager fm, ConvState convState,
                                ActionListener listener, DismissCallback dismissListener,
                                View anchorView, boolean conversationTop) {
        // The setters run before showDialogSafely so onViewCreated finds the state and anchor
        // already in place.
        ConvTopDialog dialog = obtain(context, fm);
        dialog.setListener(listener);
        dialog.setDismissListener(dismissListener);
        dialog.setAnchorView(anchorView);
        dialog.setConvState(convState);
        dialog.showDialogSafely(fm, ConvTopDialog.class.getName(), conversationTop);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no state or anchor, so it closes at once.
        if (state == null) {
            dismissSafely(isResumed());
            return;
        }
        // refreshButtons comes first because it sets compact, which positionMenu turns into
        // menuHeight.
        refreshButtons();
        positionMenu();
        // positionMenu gives the image the anchor's x, so this drawable of anchorView lines up
        // with the view it was made from.
        binding.imvView.setImageDrawable(ViewBitmapUtils.viewToDrawable(anchorView));
        bindClicks();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConvTopDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The callback is optional; the dialog is made cancelable in obtain, so a cancel also
        // reaches it.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 配置透明对话框窗口的位置与尺寸
     */
    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.START | Gravity.TOP;
        // Below: the preview is the top child, so the window top is the anchor's screen y minus
        // the status bar height. Above: the window also moves up by the gap and menuHeight so the
        // preview still lands on the anchor. Example: y 800, status bar 60, gap 15 and menuHeight
        // 249 give 800 - 60 - 15 - 249 = 476.
        if (ConvState.isBelow(state)) {
            params.y = anchorLocation[1] - ScreenUtils.getStatusBarHeight(getContext());
        } else {
            params.y = anchorLocation[1] - ScreenUtils.getStatusBarHeight(getContext()) - offsetGap - menuHeight;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        params.dimAmount = 0.1f;
        window.setAttributes(params);
        // A transparent background leaves only the layout's children visible over the light 0.1
        // dim.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 布局阶段：根据锚点 View 在屏幕的位置，计算 imvView/ optionCard 的边距，
     * 把预览图放在菜单上方或下方，菜单水平方向定位在左/右侧。
     */
    public final void positionMenu() {
        // 获取锚点view 在屏幕上的xy坐标
        anchorLocation = new int[2];
        // A fresh array is made on each call and filled in place with the anchor's screen x and y.
        anchorView.getLocationOnScreen(anchorLocation);
        offsetGap = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        // 单项高度；显示两项时为 x2 + 分割线
        int itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_41);
        // Example: if dp_41 is 123 px and dp_1 is 3 px, two items give 123 * 2 + 3 = 249 px and
        // one item gives 123 px.
        if (compact) {
            menuHeight = itemHeight;
        } else {
            menuHeight = itemHeight * 2 + getResources().getDimensionPixelOffset(R.dimen.dp_1);
        }

        RelativeLayout.LayoutParams imvLp = (RelativeLayout.LayoutParams) binding.imvView.getLayoutParams();
        imvLp.leftMargin = anchorLocation[0];
        // With the card above, the preview is put below the card after the gap. With the card
        // below, the preview stays first and the next block places the card under it.
        if (!ConvState.isBelow(state)) {
            imvLp.addRule(RelativeLayout.BELOW, binding.optionCard.getId());
            imvLp.topMargin = offsetGap;
        }
        binding.imvView.setLayoutParams(imvLp);

        RelativeLayout.LayoutParams cardLp = (RelativeLayout.LayoutParams) binding.optionCard.getLayoutParams();
        if (ConvState.isBelow(state)) {
            cardLp.addRule(RelativeLayout.BELOW, binding.imvView.getId());
            cardLp.topMargin = offsetGap;
        }
        // anchorSide 2 aligns the card's left edge with the preview plus a dp_8 margin; any other
        // value pins the card to the parent's right edge with the same margin.
        if (ConvState.getAnchorSide(state) == 2) {
            cardLp.addRule(RelativeLayout.ALIGN_LEFT, binding.imvView.getId());
            cardLp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        } else {
            cardLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            cardLp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        }
        binding.optionCard.setLayoutParams(cardLp);
    }

    /**
     * 根据会话状态刷新按钮文字，并决定是否显示分割线和第二个按钮。
     */
    public final void refreshButtons() {
        // Both labels depend on checked, and the second one also depends on whether convType is 1.
        if (ConvState.isChecked(state)) {
            binding.txvTop1.setText(R.string.sxw_key_426);
            binding.txvTop2.setText(ConvState.getConvType(state) == 1
                    ? R.string.sxw_key_427
                    : R.string.sxw_key_429);
        } else {
            binding.txvTop1.setText(R.string.sxw_key_424);
            binding.txvTop2.setText(ConvState.getConvType(state) == 1
                    ? R.string.sxw_key_425
                    : R.string.sxw_key_428);
        }

        // 满足以下条件时只显示第一项
        int contentType = ((ConvContent) state.getContent()).getTopStatus();
        // Example: convType 2 with muted false gives compact, but convType 2 with muted true and
        // top status 1 shows both items.
        if (contentType == 2 || (ConvState.getConvType(state) == 2 && !ConvState.isMuted(state))) {
            compact = true;
        } else {
            compact = false;
        }
        // The second item and the divider hide together, which matches the one-item height
        // positionMenu uses when compact.
        binding.txvTop2.setVisibility(compact ? View.GONE : View.VISIBLE);
        binding.divider.setVisibility(compact ? View.GONE : View.VISIBLE);
    }

    public final void bindClicks() {
        // Each handler is a method reference on this dialog, so a click reads the dialog's current
        // state and listener fields.
        binding.txvTop1.setOnClickListener(this::onPrimaryClick);
        binding.txvTop2.setOnClickListener(this::onSecondaryClick);
        binding.containerLayout.setOnClickListener(this::onCloseClick);
        binding.imvView.setOnClickListener(this::onAvatarClick);
    }

    /**
     * 点击菜单项：防重复点击 → 回调外部 → 关闭对话框。
     */
    public final void onPrimaryClick(View v) {
        // Taps rejected by ClickDelayUtils return before any callback or dismissal.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (listener != null) {
            // The listener receives the same ConvState instance the menu was shown with, before
            // the dialog is dismissed.
            listener.onPrimaryAction(state);
        }
        dismissSafely(isResumed());
    }

    public final void onSecondaryClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (listener != null) {
            listener.onSecondaryAction(state);
        }
        dismissSafely(isResumed());
    }

    public final void onCloseClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        //点击了空白区域直接关闭
        dismissSafely(isResumed());
    }

    public final void onAvatarClick(View v) {

    }

    // ==================== 状态更新方法 ====================

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * The setters only store values; they take effect when onViewCreated next runs, so calling one
     * on a menu already shown does not redraw it.
     */
    public void setConvState(ConvState convState) {
        this.state = convState;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

}
