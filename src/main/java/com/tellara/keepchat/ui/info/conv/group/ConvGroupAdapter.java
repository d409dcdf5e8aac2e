/*
 * Binds the group-chat message list held in contents2 to RecyclerView rows, picking one layout per
 * message type and side, then filling text bubbles, images and GIFs, video thumbnails, voice,
 * contact cards, transfer (red paper) items, files and system hints. getItemViewType turns message
 * type and viewType into a signed row type, and createContentView turns that into a holder class.
 * bindContentView always runs bindBaseItem first, for the shared time, read status, day header,
 * grouping, selection and progress parts, and then the binder for that holder type. Runs of
 * messages from the same side, day and sender, as decided by isLastOfGroup and isFirstOfGroup,
 * control avatars, bubble tails, margins and image corners, so the insert and remove callbacks
 * also refresh the neighbouring rows. Taps are debounced through ClickDelayUtils and passed to the
 * Listener, while multi-select state is kept in selectedContents, keyed by message id.
 */
package com.tellara.keepchat.ui.info.conv.group;

import app.util.ClickDelayUtils;
import app.util.DensityUtils;
import app.util.FileOpener;
import app.util.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.message.ConvMessage;
import app.voice.VoicePlayer;

import chat.emoji.EmojiManager;

import com.bumptech.glide.RequestBuilder;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.dialog.BigImgDialog;
import com.tellara.keepchat.ui.video.ConvVideoViewActivity;
import com.tellara.keepchat.ui2.im.conv.adapter.ConvContentAdapter;
import com.tellara.keepchat.view.ControlClickSpanTextView;
import com.tellara.keepchat.view.audio.Mp3WavView;
import com.tellara.keepchat.view.combination.CUserHeadView;
import com.tellara.keepchat.view.conv.ConvUploadFileProgressView;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import json.ImageSizeCalc;
import json.ScreenUtils;

import transform.CornerTransform;

import redpaper.RedPaperTextUtils;

import filetype.FileTypeUtil;

import span.LabelSpan;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 群聊天消息列表适配器
 */
public class ConvGroupAdapter extends ConvContentAdapter {

    /**
     * Callbacks from the adapter to its host. Most call sites check listener for null first;
     * onAvatarClicked and onAtClick call it directly.
     */
    public interface Listener {
        /**
         * Called from onItemClick only for a downloadable type whose file download status is
         * exactly 2; other statuses other than 1 do nothing on tap.
         */
        void onDownloadClick(int pos, ConvContent convContent);

        /**
         * isCard is true when the id comes from a contact card's extdata (onItemClick, type 12)
         * and false when it is the sender of a tapped avatar or name (onAvatarClicked).
         */
        void onUserTap(String userId, boolean isCard);

        void onFileOpen(ConvContent convContent);

        void onAtUser(String userId, String nick);

        /**
         * Reached through LinkSpan.onClick and onLinkClicked, so only after the click debounce
         * lets the tap through.
         */
        void onLinkTap(String link);

        /**
         * replyPosition is the row that holds the quote; originPosition is looked up by the quoted
         * message id through getPositionByMsgId.
         */
        void onReplyClick(int replyPosition, int originPosition, ConvContent originContent);

        /**
         * longPress is true when it comes from onLongClick (the translation text) and false when
         * it comes from onAvatarLongClick (the bubble or a link's long press); isLastOfGroup is
         * computed for the pressed row.
         */
        void onMessageLongPress(int pos, ConvContent convContent, View anchor, boolean isLastOfGroup, boolean longPress);

        /**
         * Raised by a tap on the row's state view, through onMenuClick, after the debounce.
         */
        void onMenuAction(int pos, ConvContent convContent);

        /**
         * itemCount is 1 after a single insert and the batch size after a batch insert.
         */
        void onDataChanged(int itemCount, int readCount, String msgId, int type);
    }

    /**
     * May be null; every callback path except onAvatarClicked and onAtClick checks for that before
     * calling it.
     */
    public final Listener listener;
    /**
     * Backing list for the rows: getItemCount and getItem read it, and onContentInserted and
     * onContentRemoved change it and then send the matching notify calls.
     */
    public final ArrayList<ConvContent> contents2 = new ArrayList<>();
    /**
     * Selected messages keyed by getMsgId, so two contents with the same id take up a single
     * entry.
     */
    public final ArrayMap<String, ConvContent> selectedContents = new ArrayMap<>();
    /**
     * Chooses what a tap on a row does: toggle selection (true) or open the content (false). It
     * also hides long-press menus and shows the selection markers.
     */
    public boolean multiSelect;
    /**
     * Caches the widest allowed bubble in pixels. Zero means not yet computed; getMaxContentWidth
     * fills it on first use.
     */
    public int maxContentWidth;
    /**
     * Created lazily by measureTextWidth and reused for every measurement; its text size is reset
     * on each call.
     */
    public TextPaint textPaint;

    public ConvGroupAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Clears the selection, then marks only the given row if position is not negative (a negative
     * position leaves nothing selected). Every row is then rebound so their selection markers
     * match the new state.
     */
    public void selectOnly(int position, boolean multiSelect) {
        selectedContents.clear();
        if (position >= 0) {
            ConvContent content = getItem(position);
            selectedContents.put(content.getMsgId(), content);
        }
        this.multiSelect = multiSelect;
        notifyItemRangeChanged(0, contents2.size());
    }

    /**
     * 根据图片原始宽高调整 ImageView 的尺寸
     *
     * @param isRight   为 false 时宽度额外缩减 dp_8
     * @param imageView 需要调整尺寸的 ImageView
     * @param width  图片原始宽度
     * @param height 图片原始高度
     */
    public final void updateImageSize(boolean isRight, ImageView imageView, int width, int height) {
        // Must run before the next line: it fills maxContentWidth, which is then read straight
        // from the field. The same width is also used as the height limit, so images fit in a
        // square of side maxContentWidth.
        int maxHeight = getMaxContentWidth((Activity) imageView.getContext());
        // The last argument is 0 when isRight is true and the negative dp_8 offset when it is
        // false. The returned array holds width then height, which replace the ImageView's layout
        // size.
        int[] widthHeight = ImageSizeCalc.scaleToFit(width, height, maxContentWidth, maxHeight, isRight ? 0 : -imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8));
        ConstraintLayout.LayoutParams gsyParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        gsyParams.width = widthHeight[0];
        gsyParams.height = widthHeight[1];
        imageView.setLayoutParams(gsyParams);
    }

    /**
     * Caps the TextView at the cached bubble width, so long text wraps inside three quarters of
     * the screen minus dp_20.
     */
    public final void limitTextWidth(TextView content) {
        content.setMaxWidth(getMaxContentWidth((Activity) content.getContext()));
    }

    /**
     * Copies the selected values into a new list, so changing it leaves selectedContents
     * unchanged. The order follows the ArrayMap's iteration order, not the order in which rows
     * were selected.
     */
    public List<ConvContent> getSelectedList() {
        List<ConvContent> contents = new ArrayList<>();
        for (Map.Entry<String, ConvContent> entry : selectedContents.entrySet()) {
            contents.add(entry.getValue());
        }
        return contents;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * 是否是一组消息的最后
     *
     * @param position 位置
     * @param content  数据
     * @return true该条是否是同一时间同一人的最后一条消息
     */
    public boolean isLastOfGroup(int position, ConvContent content) {
        // A row ends its group when the next row is on the other side, falls on a different day,
        // comes from another sender, or is a hint. Example: A at 10:00, A at 10:01, then a hint
        // gives true for the second A; A then B gives true for the first A.
        int nextPosition = position + 1;
        if (nextPosition >= getItemCount()) {
            // The last row counts as the end of a group unless it is itself a hint row.
            return !FileTypeUtil.isHintType(content.getType());
        }
        ConvContent nextContent = getItem(nextPosition);
        if (content.getViewType() != nextContent.getViewType()) {
            return true;
        }
        if (!TextUtils.equals(nextContent.mGetDayTime(), content.mGetDayTime())) {
            return true;
        }
        if (!TextUtils.equals(nextContent.getFromId(), content.getFromId())) {
            return true;
        }
        // The next row matches on side, day and sender here, so the group only ends if that next
        // row is a hint.
        return FileTypeUtil.isHintType(nextContent.getType());
    }

    /**
     * 判断当前项是否为分组的第一个元素
     *
     * @param position 当前项的位置索引
     * @param content  当前项的内容对象
     * @return 如果当前项是分组的第一个元素，则返回 true；否则返回 false
     */
    public final boolean isFirstOfGroup(int position, ConvContent content) {
        // 如果当前位置是 0，表示是第一个元素，直接返回 true
        if (position == 0) {
            return true;
        }
        // 获取前一个 Content 对象，用于与当前对象进行比较
        ConvContent preContent = getItem(position - 1);
        // 如果当前 Content 的视图类型与前一个不同，则说明不属于同一分组
        if (content.getViewType() != preContent.getViewType()) {
            // The day is not compared in this test, unlike isLastOfGroup. A same-sender run that
            // crosses midnight therefore only gets its name shown on the first row of the first
            // day.
            return true;
        }
        // 如果当前 Content 的发送者 ID 与前一个不同，则说明不属于同一分组
        return !TextUtils.equals(content.getFromId(), preContent.getFromId());
    }

    /**
     * Returns the width in pixels of content drawn at the text size of dimenResId, using the
     * shared textPaint rather than the TextView's own paint.
     */
    public final float measureTextWidth(TextView textX, CharSequence content, int dimenResId, boolean isCalculateEmoji) {
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
        }
        // The size is reset on every call because the same paint is used for 16sp message text and
        // 12sp time text.
        textPaint.setTextSize(textX.getContext().getResources().getDimensionPixelSize(dimenResId));
        if (isCalculateEmoji) {
            // With isCalculateEmoji, the amount EmojiManager.measureWidth reports for the same
            // text and paint is subtracted from the plain measurement.
            return textPaint.measureText(content, 0, content.length()) - EmojiManager.getInstance().measureWidth(content, textPaint);
        } else {
            return textPaint.measureText(content, 0, content.length());
        }
    }

    /**
     * Adds or removes the row's message by id and rebinds only that row. Types that FileTypeUtil
     * marks as not selectable are ignored without any refresh.
     */
    public final void toggleSelect(int position) {
        ConvContent content = getItem(position);
        if (FileTypeUtil.isNotSelectable(content.getType())) return;
        if (selectedContents.get(content.getMsgId()) != null) {
            selectedContents.remove(content.getMsgId());
        } else {
            selectedContents.put(content.getMsgId(), content);
        }
        notifyItemChanged(position);
    }

    public final void onSelectClick(int position, View view) {
        // Selection taps go through a 500 ms per-view debounce before toggling.
        if (!ClickDelayUtils.isClickAllowedAfter(view, 500L)) return;
        toggleSelect(position);
    }

    public final void onItemClick(int position, View view) {
        // The debounce window is 500 ms in multi-select mode and 1000 ms otherwise, so normal taps
        // that open content are spaced further apart.
        if (!ClickDelayUtils.isClickAllowedAfter(view, multiSelect ? 500 : 1000)) return;
        if (multiSelect) {
            toggleSelect(position);
        } else {
            ConvContent content = getItem(position);
            // Downloadable content whose status is not 1 never reaches the switch below; only
            // status 2 starts a download. Status 1 and non-downloadable types fall through to open
            // the content.
            if (FileTypeUtil.isDownloadable(content.getType()) && content.getFileDownloadStatus() != 1) {
                if (content.getFileDownloadStatus() == 2) {
                    if (listener != null) listener.onDownloadClick(position, content);
                }
            } else {
                switch (content.getType()) {
                    // Image: the content string is handed to BigImgDialog as imagePath. This cast
                    // requires the row's context to be a BaseActivity.
                    case 2:
                        Bundle bundle = new Bundle();
                        bundle.putString("imagePath", content.getContent());
                        BaseActivity mActivity = (BaseActivity) (view.getContext());
                        BigImgDialog.show(mActivity, mActivity.getSupportFragmentManager(), bundle, mActivity.isActivityResumed());
                        break;
                    case 10:
                        // Video: starts ConvVideoViewActivity with the content string as
                        // videoPath.
                        Intent intent = new Intent(view.getContext(), ConvVideoViewActivity.class);
                        intent.putExtra("videoPath", content.getContent());
                        view.getContext().startActivity(intent);
                        break;
                    case 8:
                        if (listener != null) listener.onFileOpen(content);
                        break;
                    case 12:
                        if (listener != null) {
                            try {
                                // Contact card: the user id comes from the extdata JSON key
                                // userId. A missing key or bad JSON is printed and the tap does
                                // nothing.
                                JSONObject jsonObject = new JSONObject(content.getExtdata());
                                String userId = jsonObject.getString("userId");
                                listener.onUserTap(userId, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 5:
                        // Type 5 treats the content string as a local file path. It opens the file
                        // if it exists and otherwise shows the sxw_key_537 toast.
                        String path = content.getContent();
                        File file = new File(path);
                        if (file.exists()) {
                            FileOpener.open(view.getContext(), file);
                        } else {
                            ToastUtils.show(view.getContext(), R.string.sxw_key_537);
                        }
                        break;
                }
            }
        }
    }

    public final void onLinkClicked(View view, String link) {
        // Link taps use the default debounce of ClickDelayUtils.isClickAllowed rather than a set
        // delay.
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        if (listener != null) listener.onLinkTap(link);
    }

    @Override
    public int getItemCount() {
        return contents2.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The sign encodes the side: viewType 2 gives the positive code, which createContentView
        // maps to a group left layout, and any other viewType gives the negative code for a right
        // layout. Types 2 and 13 share ±2 and so the same ImageHolder.
        ConvContent content = getItem(position);
        switch (content.getType()) {
            case 1:
                return content.getViewType() == 2 ? 1 : -1;
            case 2:
            case 13:
                return content.getViewType() == 2 ? 2 : -2;
            case 3:
                return content.getViewType() == 2 ? 3 : -3;
            case 5:
                return content.getViewType() == 2 ? 5 : -5;
            case 7:
                return content.getViewType() == 2 ? 7 : -7;
            case 8:
                return content.getViewType() == 2 ? 8 : -8;
            case 9:
                return content.getViewType() == 2 ? 9 : -9;
            case 10:
                return (content.getViewType() == 2) ? 10 : -10;
            case 12:
                return content.getViewType() == 2 ? 12 : -12;
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                // All six hint types share row type 101 whatever the side, so they use one
                // HintHolder layout; bindSystemHint tells them apart.
                return 101;
            default:
                // Any other message type is left to ConvContentAdapter's own mapping.
                return super.getItemViewType(position);
        }
    }

    /**
     * The tapped row's position goes with the quoted message's position as found by id, so the
     * host can jump from a reply to its original.
     */
    public final void onContentClick(View view, int pos, ConvContent originContent) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        if (listener != null) listener.onReplyClick(pos, getPositionByMsgId(originContent.getMsgId()), originContent);
    }

    public final void onAvatarClicked(View view, int pos) {
        // A null view skips the debounce; bindHead calls it this way from the avatar click
        // listener.
        if (view != null && !ClickDelayUtils.isClickAllowed(view)) return;
        ConvContent content = getItem(pos);
        listener.onUserTap(content.getFromId(), false);
    }

    public final void onVoiceClick(View view, View container, int pos) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // Voice plays only once its file download status is 1. The whole row view is passed to
        // VoicePlayer with the content path.
        if (getItem(pos).getFileDownloadStatus() != 1) return;
        VoicePlayer.getInstance().play(container, getItem(pos).getContent());
    }

    /**
     * A long press on an avatar passes the sender id and nickname to the host for an @-mention.
     */
    public final void onAtClick(int pos) {
        ConvContent content = getItem(pos);
        listener.onAtUser(content.getFromId(), content.getNickname());
    }

    /**
     * Always returns true, so the long press counts as handled even when it is ignored in
     * multi-select mode or stopped by the debounce.
     */
    public final boolean onAvatarLongClick(int pos, View view) {
        if (multiSelect) return true;
        if (!ClickDelayUtils.isClickAllowed(view)) return true;
        if (listener != null) {
            ConvContent content = getItem(pos);
            listener.onMessageLongPress(pos, content, view, isLastOfGroup(pos, content), false);
        }
        return true;
    }

    /**
     * Same checks as onAvatarLongClick, but it reports longPress as true. It is used for the
     * translation text, whose listener returns true itself.
     */
    public final void onLongClick(int pos, View view) {
        if (multiSelect) return;
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        if (listener != null) {
            ConvContent content = getItem(pos);
            listener.onMessageLongPress(pos, content, view, isLastOfGroup(pos, content), true);
        }
    }

    public final void onMenuClick(int pos, View view) {
        // Debounced, then forwards the row and its message to onMenuAction; bindBaseItem and
        // bindProgressRight both bind the state view to it.
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        ConvContent content = getItem(pos);
        if (listener != null) listener.onMenuAction(pos, content);
    }

    @Override
    public void bindContentView(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Shared parts first, then exactly one type binder by holder class. Every holder extends
        // BaseHolder directly, so the order of the instanceof checks does not change which binder
        // runs.
        bindBaseItem(pos, (BaseHolder) holder);
        if (holder instanceof TextHolder) {
            bindTextHolder(pos, (TextHolder) holder);
        } else if (holder instanceof ImageHolder) {
            bindImageContent(pos, (ImageHolder) holder);
        } else if (holder instanceof VoiceHolder) {
            bindVoice(pos, (VoiceHolder) holder);
        } else if (holder instanceof VideoHolder) {
            bindVideo(pos, (VideoHolder) holder);
        } else if (holder instanceof HintHolder) {
            bindSystemHint(pos, (HintHolder) holder);
        } else if (holder instanceof RedPaperHolder) {
            bindRedPaper(pos, getItem(pos), (RedPaperHolder) holder);
        } else if (holder instanceof CardHolder) {
            bindCard(pos, (CardHolder) holder);
        } else if (holder instanceof FileHolder) {
            bindFileName(pos, (FileHolder) holder);
        }
    }

    /**
     * Views that every row layout is looked up for: the day header, the state view, the bubble
     * container, the bottom spacer and the time text.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {
        public final TextView suspendedTime;
        public final TextView stateView;
        public final ConstraintLayout contentLayout;
        public final View bottomView;
        public final TextView nextTime;
        public final ConstraintLayout suspendedLayout;

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
            suspendedTime = itemView.findViewById(R.id.txv_suspended_time);
            stateView = itemView.findViewById(R.id.txv_state);
            contentLayout = itemView.findViewById(R.id.cl_content);
            bottomView = itemView.findViewById(R.id.view_bottom);
            nextTime = itemView.findViewById(R.id.txv_next_time);
            suspendedLayout = itemView.findViewById(R.id.cl_suspended);
        }

        public static TextView getSuspendedTime(BaseHolder holder) {
            return holder.suspendedTime;
        }

        public static View getBottomView(BaseHolder holder) {
            return holder.bottomView;
        }

        public static TextView getStateView(BaseHolder holder) {
            return holder.stateView;
        }

        public static ConstraintLayout getSuspendedLayout(BaseHolder holder) {
            return holder.suspendedLayout;
        }
    }

    /**
     * Fills the parts shared by all row types. The lambdas capture the position, so a row whose
     * index changes has to be rebound or it reports the old position; the insert and remove
     * callbacks send range changes for this.
     */
    public final void bindBaseItem(int position, BaseHolder holder) {
        int size = getItemCount();
        ConvContent content = getItem(position);
        int contentType = content.getType();
        holder.nextTime.setText(content.mGetMinuteTime());
        // Only right-side rows (viewType 1) get a read indicator after the time. It shows the read
        // drawable when getOtherReadStatus is 1 and the single drawable otherwise.
        if (content.getViewType() == 1) {
            holder.nextTime.setCompoundDrawablePadding(holder.nextTime.getResources().getDimensionPixelOffset(R.dimen.dp_5));
            // Types 2, 10 and 8 take the write variants of the indicator drawables; all other
            // types use the plain pair.
            if (contentType != 2 && contentType != 10 && contentType != 8) {
                holder.nextTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0,
                        content.getOtherReadStatus() == 1 ? R.drawable.ic_conv_read : R.drawable.ic_conv_single_read,
                        0);
            } else {
                holder.nextTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0,
                        content.getOtherReadStatus() == 1 ? R.drawable.ic_conv_read_write : R.drawable.ic_conv_read_single_write,
                        0);
            }
        }
        // The day text is always set; bindDayHeader below then hides the whole header layout when
        // the previous row is on the same day.
        BaseHolder.getSuspendedTime(holder).setVisibility(View.VISIBLE);
        BaseHolder.getSuspendedTime(holder).setText(content.mGetConvDay(BaseHolder.getSuspendedTime(holder).getContext()));
        bindDayHeader(position, content, holder);
        // Bubble tails and media margins depend on whether this row ends its group, so they are
        // reset on every bind.
        bindMargins(position, size, holder);

        // Only types that FileTypeUtil says need a send status get progress views: right-side rows
        // show sending or upload state, and left-side rows show download state.
        if (FileTypeUtil.needsSendStatus(content.getType())) {
            if (content.getViewType() == 1) {
                bindProgressRight(position, holder);
            } else {
                bindProgressLeft(position, holder);
            }
        }
        // Selectable rows show the choice marker only in multi-select mode, using the selected or
        // normal icon according to selectedContents. They also toggle selection when the whole row
        // is tapped.
        if (!FileTypeUtil.isNotSelectable(content.getType())) {
            TextView txvMultiple = holder.itemView.findViewById(R.id.txv_multiple);
            txvMultiple.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            txvMultiple.setCompoundDrawablesRelativeWithIntrinsicBounds(selectedContents.get(content.getMsgId()) != null ? R.mipmap.ic_option_selected : R.mipmap.ic_option_normal, 0, 0, 0);
            holder.itemView.setOnClickListener(v -> onSelectClick(position, v));
        }
        // Bubble taps go through onItemClick, which either toggles selection or opens the content;
        // a long press gives the bubble as the menu anchor.
        holder.contentLayout.setOnClickListener(v -> onItemClick(position, v));
        holder.contentLayout.setOnLongClickListener(v -> onAvatarLongClick(position, v));
        // The bottom spacer shows only on the final row (position equals size minus 1). This is
        // why appends also refresh the row that used to be last.
        BaseHolder.getBottomView(holder).setVisibility(position >= (size - 1) ? View.VISIBLE : View.GONE);
        // bindProgressRight sets this listener again for right-side rows; both end in onMenuClick.
        BaseHolder.getStateView(holder).setOnClickListener(v -> onMenuClick(position, v));
        // Avatar and name exist only on left-side rows (viewType 2).
        if (content.getViewType() == 2) {
            bindHead(position, holder);
        }
    }

    /**
     * 群组左右两侧消息体最大宽度是屏幕的3/4
     */
    public final int getMaxContentWidth(Activity activity) {
        // Computed once and cached in the field. Example: a 1080 px wide screen with dp_20 at 60
        // px gives 1080 * 3 / 4 - 60 = 750 px, and every later call returns 750 even if the screen
        // width changes.
        if (maxContentWidth == 0) {
            maxContentWidth = (ScreenUtils.getScreenWidth(activity) * 3 / 4) - activity.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        }
        return maxContentWidth;
    }

    /**
     * Shapes the bubble for its place in a group. Hint rows are skipped, and types not listed
     * below keep their layout as inflated.
     */
    public final void bindMargins(int position, int count, BaseHolder holder) {
        ConvContent content = getItem(position);
        if (FileTypeUtil.isHintType(content.getType())) return;
        boolean isLastOfGroup = isLastOfGroup(position, content);
        switch (content.getType()) {
            case 1:
            case 3:
            case 12:
                // Text, voice and card bubbles change only the tail drawable: the plain tail on
                // the row that ends the group and the _2 variant on the others, chosen by side.
                View viewSubscript = holder.itemView.findViewById(R.id.view_subscript);
                if (content.getViewType() == 2) {
                    viewSubscript.setBackgroundResource(isLastOfGroup ? R.drawable.ic_conv_sub_bg_left : R.drawable.ic_conv_sub_bg_left_2);
                } else {
                    viewSubscript.setBackgroundResource(isLastOfGroup ? R.drawable.ic_conv_sub_bg_right : R.drawable.ic_conv_sub_bg_right_2);
                }
                break;
            case 13:
            case 10:
            case 2:
                // Images, GIFs and video sit closer to the edge when they end a group: dp_2 bubble
                // margin and dp_12 time margin, compared with dp_10 and dp_4 otherwise. Left rows
                // set left margins and right rows set right margins.
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                ConstraintLayout.LayoutParams timeParam = (ConstraintLayout.LayoutParams) holder.nextTime.getLayoutParams();
                if (content.getViewType() == 2) {
                    param.leftMargin = holder.contentLayout.getContext().getResources().getDimensionPixelOffset(isLastOfGroup ? R.dimen.dp_2 : R.dimen.dp_10);
                    timeParam.leftMargin = holder.nextTime.getContext().getResources().getDimensionPixelOffset(isLastOfGroup ? R.dimen.dp_12 : R.dimen.dp_4);
                } else {
                    param.rightMargin = holder.contentLayout.getContext().getResources().getDimensionPixelOffset(isLastOfGroup ? R.dimen.dp_2 : R.dimen.dp_10);
                    timeParam.rightMargin = holder.nextTime.getContext().getResources().getDimensionPixelOffset(isLastOfGroup ? R.dimen.dp_12 : R.dimen.dp_4);
                }
                // The changed params are set back on the views so the new margins take effect in
                // the next layout pass.
                holder.nextTime.setLayoutParams(timeParam);
                holder.contentLayout.setLayoutParams(param);
                break;
        }
    }

    /**
     * Link span that replaces each URLSpan found by Linkify, so a tap goes through the adapter's
     * debounce and listener and does not open a browser itself.
     */
    public class LinkSpan extends ClickableSpan {

        public final String url;
        /**
         * Only a weak reference to the Context is kept; updateDrawState resolves the link colour
         * through it.
         */
        public final WeakReference<Context> contextRef;

        public LinkSpan(Context context, String url) {
            this.url = url;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onClick(@NonNull View widget) {
            onLinkClicked(widget, url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Link text takes the color_key_1 colour and no underline, whatever the default link
            // style is.
            ds.setColor(ContextCompat.getColor(contextRef.get(), R.color.color_key_1));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 设置链接
     *
     * @param spanned 需要处理的文本
     */
    public final void bindLinkText(int position, CharSequence spanned, TextHolder holder) {
        // A recycled view may still be in click-span mode from an earlier link message. In that
        // case the mode is turned off and the auto-link mask is set back to WEB_URLS, so the
        // setText below finds URLs again.
        if (TextHolder.getContentText(holder).isClickSpan()) {
            TextHolder.getContentText(holder).setClickSpan(false);
            TextHolder.getContentText(holder).setAutoLinkMask(Linkify.WEB_URLS);
        }
        // With the WEB_URLS mask set, TextView runs Linkify during setText, so getText below
        // returns the linked Spannable and not the emoji text that was passed in.
        TextHolder.getContentText(holder).setText(spanned);
        CharSequence htmlText = TextHolder.getContentText(holder).getText();
        if (htmlText instanceof Spannable) {
            int end = htmlText.length();
            // 获取文本中的跨度信息（URLSpan）
            URLSpan[] urlSpans = (((Spannable) htmlText)).getSpans(0, end, URLSpan.class);
            // 如果有跨度信息
            if (urlSpans.length > 0) {
                // The URLSpans are swapped for LinkSpans on a copy covering the same start and
                // end, and the view is put in click-span mode. A long press on a link is then
                // handled like a long press on the bubble.
                SpannableStringBuilder style = new SpannableStringBuilder(htmlText);
                TextHolder.getContentText(holder).setClickSpan(true);
                TextHolder.getContentText(holder).setClickSpanLongClickListener(v -> onSpanLongPress(position, holder.contentLayout, v));
                // 遍历每个跨度
                for (URLSpan urlSpan : urlSpans) {
                    int start = (((Spannable) htmlText)).getSpanStart(urlSpan);
                    end = (((Spannable) htmlText)).getSpanEnd(urlSpan);
                    // 移除原有的跨度
                    style.removeSpan(urlSpan);
                    // 添加新的链接跨度
                    style.setSpan(new LinkSpan(TextHolder.getContentText(holder).getContext(), urlSpan.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The mask is cleared before setting the copy; otherwise setText would run Linkify
                // again and add new URLSpans over the LinkSpans.
                TextHolder.getContentText(holder).setAutoLinkMask(0);
                TextHolder.getContentText(holder).setText(style);
            }
        }
    }

    /**
     * The pressed text view is not used: the long press is reported with the bubble container as
     * the anchor, the same as a bubble long press.
     */
    private boolean onSpanLongPress(int pos, View contentLayout, View clickSpanTv) {
        return onAvatarLongClick(pos, contentLayout);
    }

    public final void bindTimeStamp(int position, ConvContent content, CharSequence spanned, TextHolder holder) {
        // 如果时间在最后一个则自动追加或铺满 否则新起一行显示
        float messageWidth = measureTextWidth(TextHolder.getContentText(holder), spanned, R.dimen.sp_16, true);
        // The time's width gets 10 dp added for spacing before it is compared with the room left
        // on the message line.
        float timeWidth = measureTextWidth(holder.nextTime, content.mGetMinuteTime(), R.dimen.sp_12, false);
        timeWidth += DensityUtils.dpToPx(TextHolder.getContentText(holder).getContext(), 10);
        // Room left after the text, treating the message as one line at the maximum bubble width.
        // Example: max 750 px and text 500 px leave 250 px, so a 120 px time fits inline.
        float consWidth = getMaxContentWidth((Activity) TextHolder.getContentText(holder).getContext()) - messageWidth;
        //多申请个 view 放 Time 换行显示
        if (consWidth >= timeWidth) {
            TextHolder.getWeightView(holder).setVisibility(View.VISIBLE);
            holder.nextTime.setVisibility(View.VISIBLE);
            TextHolder.getNextAlignTime(holder).setVisibility(View.GONE);
            TextHolder.getNextBelowTime(holder).setVisibility(View.GONE);
        } else {
            // The text does not fit with the time on one line. The inline time is hidden, and a
            // second time view is used either at the end of the last wrapped line or on its own
            // line below.
            TextHolder.getWeightView(holder).setVisibility(View.GONE);
            holder.nextTime.setVisibility(View.GONE);
            // Width used on the last wrapped line, as if every line before it were filled to the
            // maximum width. Example: text 1600 px with max 750 px leaves 100 px, so 650 px is
            // free.
            float floatValue = messageWidth % getMaxContentWidth((Activity) TextHolder.getContentText(holder).getContext());
            consWidth = 0;
            // A remainder of zero (text exactly a whole number of full lines) leaves consWidth at
            // 0, so the time always goes below.
            if (floatValue > 0) {
                consWidth = getMaxContentWidth((Activity) TextHolder.getContentText(holder).getContext()) - floatValue;
            }
            // Example: text 700 px with max 750 px gives a remainder of 700 and only 50 px free,
            // so a 120 px time goes below rather than beside.
            if (consWidth >= timeWidth) {
                TextHolder.getNextAlignTime(holder).setVisibility(View.VISIBLE);
                TextHolder.getNextAlignTime(holder).setText(content.mGetMinuteTime());
                if (content.getViewType() == 1) {
                    TextHolder.getNextAlignTime(holder).setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                            0,
                            content.getOtherReadStatus() == 1 ? R.drawable.ic_conv_read : R.drawable.ic_conv_single_read,
                            0);
                }
                TextHolder.getNextBelowTime(holder).setVisibility(View.GONE);
            } else {
                TextHolder.getNextBelowTime(holder).setVisibility(View.VISIBLE);
                TextHolder.getNextBelowTime(holder).setText(content.mGetMinuteTime());
                if (content.getViewType() == 1) {
                    TextHolder.getNextBelowTime(holder).setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                            0,
                            content.getOtherReadStatus() == 1 ? R.drawable.ic_conv_read : R.drawable.ic_conv_single_read,
                            0);
                }
                TextHolder.getNextAlignTime(holder).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the quoted-message block inside a text row. The view chosen to show the quote
     * depends on the quoted message's type: text, image or video thumbnail, or a voice label.
     */
    public final void bindQuote(int position, ConvContent content, TextHolder holder) {
        if (content.getQuoteConvContent() != null) {
            ConvContent quoteContent = content.getQuoteConvContent();
            TextHolder.getQuoteGroup(holder).setVisibility(View.VISIBLE);
            // A tap on the quote passes both the reply row and the quoted content to
            // onContentClick, which looks up the original row by message id.
            TextHolder.getQuiteView(holder).setOnClickListener(v -> onContentClick(v, position, quoteContent));
            TextHolder.getQuoteName(holder).setText(quoteContent.getNickname());
            switch (quoteContent.getType()) {
                default:
                    limitTextWidth(TextHolder.getQuoteContent(holder));
                    TextHolder.getQuoteType(holder).setVisibility(View.GONE);
                    TextHolder.getQuoteImage(holder).setVisibility(View.GONE);
                    TextHolder.getQuoteContent(holder).setText(EmojiManager.getInstance().applyEmojiAndAtColor(TextHolder.getQuoteContent(holder).getContext(), quoteContent.getContent(), TextHolder.getQuoteContent(holder).getTextSize(), R.color.color_3460f7));
                    TextHolder.getQuoteContent(holder).setVisibility(View.VISIBLE);
                    break;
                case 10:
                case 2: {
                    if (quoteContent.getType() == 2) {
                        TextHolder.getQuoteType(holder).setText(R.string.chat_key_18);
                    } else {
                        TextHolder.getQuoteType(holder).setText(R.string.chat_key_19);
                    }
                    TextHolder.getQuoteType(holder).setVisibility(View.VISIBLE);
                    TextHolder.getQuoteImage(holder).setVisibility(View.VISIBLE);
                    TextHolder.getQuoteContent(holder).setVisibility(View.GONE);
                    // The preview uses the extdata thumbnail when present and not empty, and falls
                    // back to the quoted content string. If extdata does not parse, no new load
                    // starts and the labels set above stay.
                    String extdata = quoteContent.getExtdata();
                    try {
                        JSONObject jsonObject = new JSONObject(extdata);
                        String thumbnail = "";
                        if (jsonObject.has("thumbnail")) {
                            thumbnail = jsonObject.getString("thumbnail");
                        }
                        if (TextUtils.isEmpty(thumbnail)) {
                            thumbnail = quoteContent.getContent();
                        }
                        Glide.with(TextHolder.getQuoteImage(holder)).load(ImageUrlUtils.getUrl(thumbnail)).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.drawable.ic_conv_img_pace).error(R.drawable.ic_conv_img_pace).into(TextHolder.getQuoteImage(holder));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // A quoted voice message shows only the sxw_key_244 label, with no image or text.
                case 3:
                    TextHolder.getQuoteType(holder).setVisibility(View.VISIBLE);
                    TextHolder.getQuoteType(holder).setText(R.string.sxw_key_244);
                    TextHolder.getQuoteImage(holder).setVisibility(View.GONE);
                    TextHolder.getQuoteContent(holder).setVisibility(View.GONE);
                    break;
            }
        } else {
            // With no quote, the group and each quote part are hidden, so a recycled row doesn't
            // show an old quote.
            TextHolder.getQuoteGroup(holder).setVisibility(View.GONE);
            TextHolder.getQuoteType(holder).setVisibility(View.GONE);
            TextHolder.getQuoteImage(holder).setVisibility(View.GONE);
            TextHolder.getQuoteContent(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the translation stored in the message's extdata. Any parse problem, including missing
     * or empty extdata, is printed and the view's visibility stays as it was.
     */
    public final void bindTranslate(int position, ConvContent content, TextHolder holder) {
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            // Translation shows only when the isTranslate key exists and is true; a true value
            // with no translateText key throws and is caught below.
            boolean isTranslate = (jsonObject.has("isTranslate") && jsonObject.getBoolean("isTranslate"));
            TextHolder.getTranslateText(holder).setVisibility(isTranslate ? View.VISIBLE : View.GONE);
            if (isTranslate) {
                TextHolder.getTranslateText(holder).setText(jsonObject.getString("translateText"));
                // A long press on the translation counts as a content long press (longPress true)
                // on this row, with the translation view as anchor.
                TextHolder.getTranslateText(holder).setOnLongClickListener(v -> {
                    onLongClick(position, v);
                    return true;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The day header shows on the first row, and on any row whose day text differs from the row
     * just before it.
     */
    public final void bindDayHeader(int position, ConvContent content, BaseHolder holder) {
        boolean showSuspendedTime = true;
        if (position != 0) {
            ConvContent preContent = getItem(position - 1);
            showSuspendedTime = !TextUtils.equals(preContent.mGetDayTime(), content.mGetDayTime());
        }
        BaseHolder.getSuspendedLayout(holder).setVisibility(showSuspendedTime ? View.VISIBLE : View.GONE);
    }

    /**
     * One layout serves all six hint types. Type 101 gets one background colour and the other five
     * share a second one. The text is built from a different string resource for each type; types
     * 102 and 106 also insert the nickname.
     */
    public final void bindSystemHint(int pos, HintHolder holder) {
        ConvContent content = getItem(pos);
        // The background is reset on each bind, so a recycled row never keeps the colour of a
        // different hint type.
        holder.contentLayout.setBackgroundColor(ContextCompat.getColor(holder.contentLayout.getContext(), content.getType() == 101 ? R.color.color_fef3bb : R.color.color_f4f0ed));
        switch (content.getType()) {
            case 101:
                holder.hintText.setText(content.getContent());
                break;
            case 102:
                holder.hintText.setText(holder.hintText.getContext().getString(R.string.sxw_key_345, content.getNickname(), content.getContent()));
                break;
            case 103:
                holder.hintText.setText(holder.hintText.getContext().getString(R.string.sxw_key_346, content.getContent()));
                break;
            case 104:
                holder.hintText.setText(holder.hintText.getContext().getString(R.string.sxw_key_400, content.getContent()));
                break;
            case 105:
                holder.hintText.setText(holder.hintText.getContext().getString(R.string.sxw_key_401, content.getContent()));
                break;
            case 106:
                holder.hintText.setText(holder.hintText.getContext().getString(R.string.sxw_key_527, content.getNickname(), content.getContent()));
                break;
        }
    }

    /**
     * Sets the file name from the fileName key in extdata. Empty extdata returns at once; a
     * missing key or bad JSON leaves the previous text in place.
     */
    public final void bindFileName(int position, FileHolder holder) {
        ConvContent content = getItem(position);
        if (TextUtils.isEmpty(content.getExtdata())) return;
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            if (jsonObject.has("fileName")) {
                String fileName = jsonObject.getString("fileName");
                FileHolder.getFileName(holder).setText(fileName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row for system hints; hintText is filled by bindSystemHint.
     */
    public static class HintHolder extends BaseHolder {
        public TextView hintText;

        public HintHolder(@NonNull View itemView) {
            super(itemView);
            hintText = itemView.findViewById(R.id.txv_hint);
        }
    }

    /**
     * Text rows are bound in order: width cap, quote, emoji and @ colouring, links, time
     * placement, then translation. The same emoji-processed text is used both to set the view and
     * to measure where the time goes.
     */
    public final void bindTextHolder(int position, TextHolder holder) {
        ConvContent content = getItem(position);
        // 限制文本消息宽度
        limitTextWidth(TextHolder.getContentText(holder));
        bindQuote(position, content, holder);
        // Emoji and @-mentions are applied before links, so bindLinkText receives text that
        // already has those spans.
        CharSequence spanned = EmojiManager.getInstance().applyEmojiAndAtColor(TextHolder.getContentText(holder).getContext(), content.getContent(), TextHolder.getContentText(holder).getTextSize(), R.color.color_3460f7);
        bindLinkText(position, spanned, holder);
        // Measured with the coloured text, not the Linkified copy; links don't change the measured
        // width.
        bindTimeStamp(position, content, spanned, holder);
        bindTranslate(position, content, holder);
    }

    /**
     * Row for text messages. Besides the message text, it holds three time views (inline, end of
     * last line, below), the translation view and the parts of the quote block.
     */
    public static class TextHolder extends BaseHolder {
        public final ControlClickSpanTextView contentText;
        public final TextView nextBelowTime;
        public final TextView nextAlignTime;
        public final TextView translateText;
        public final Group quoteGroup;
        public final ImageView quoteImage;
        public final TextView quoteType;
        public final TextView quoteName;
        public final TextView quoteContent;
        public final View weightView;
        public final View quiteView;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.txv_content);
            nextBelowTime = itemView.findViewById(R.id.txv_next_below_time);
            nextAlignTime = itemView.findViewById(R.id.txv_next_align_time);
            translateText = itemView.findViewById(R.id.txv_translate);
            quoteGroup = itemView.findViewById(R.id.group_quote_content);
            quoteImage = itemView.findViewById(R.id.imv_photo_quote);
            quoteType = itemView.findViewById(R.id.txv_conv_type_quote);
            quoteName = itemView.findViewById(R.id.txv_quote_name);
            quoteContent = itemView.findViewById(R.id.txv_quote_content);
            weightView = itemView.findViewById(R.id.view_weight);
            quiteView = itemView.findViewById(R.id.view_quite);
        }

        public static TextView getQuoteName(TextHolder holder) {
            return holder.quoteName;
        }

        public static TextView getQuoteType(TextHolder holder) {
            return holder.quoteType;
        }

        public static ImageView getQuoteImage(TextHolder holder) {
            return holder.quoteImage;
        }

        public static TextView getQuoteContent(TextHolder holder) {
            return holder.quoteContent;
        }

        public static View getWeightView(TextHolder holder) {
            return holder.weightView;
        }

        public static TextView getNextAlignTime(TextHolder holder) {
            return holder.nextAlignTime;
        }

        public static TextView getNextBelowTime(TextHolder holder) {
            return holder.nextBelowTime;
        }

        public static ControlClickSpanTextView getContentText(TextHolder holder) {
            return holder.contentText;
        }

        public static TextView getTranslateText(TextHolder holder) {
            return holder.translateText;
        }

        public static Group getQuoteGroup(TextHolder holder) {
            return holder.quoteGroup;
        }

        public static View getQuiteView(TextHolder holder) {
            return holder.quiteView;
        }
    }

    /**
     * Type 13 loads as an animated GIF and type 2 as a still image with a thumbnail; any other
     * type leaves the ImageView untouched.
     */
    public final void bindImageContent(int position, ImageHolder holder) {
        ConvContent content = getItem(position);
        if (content.getType() == 13) {
            bindGif(position, content, holder);
        } else if (content.getType() == 2) {
            bindImage(position, content, holder);
        }
    }

    public static class ImageHolder extends BaseHolder {
        public final ImageView photoImage;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.imv_photo);
        }

        public static ImageView getPhotoImage(ImageHolder holder) {
            return holder.photoImage;
        }
    }

    /**
     * Fills duration and waveform from extdata. The play listener is set outside the try, so the
     * icon is still clickable when extdata fails to parse.
     */
    public final void bindVoice(int pos, VoiceHolder holder) {
        ConvContent content = getItem(pos);
        String extdata = content.getExtdata();
        try {
            JSONObject object = new JSONObject(extdata);
            // voiceDuration must be an integer key. If it is missing the whole block is skipped,
            // leaving duration text, colours and waveform source from any earlier binding.
            int duration = object.getInt("voiceDuration");
            VoiceHolder.getDurationText(holder).setText(VoiceHolder.getDurationText(holder).getContext().getString(R.string.own_key_29, String.valueOf(duration)));
            VoiceHolder.getWaveBar(holder).setUnplayedColor(ContextCompat.getColor(VoiceHolder.getWaveBar(holder).getContext(), R.color.color_90D493));
            VoiceHolder.getWaveBar(holder).setPlayedColor(ContextCompat.getColor(VoiceHolder.getWaveBar(holder).getContext(), R.color.color_67C050));
            VoiceHolder.getWaveBar(holder).setMp3Path(ImageUrlUtils.getUrl(content.getContent()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Playback uses the row's whole itemView as the container passed to VoicePlayer, not the
        // icon.
        VoiceHolder.getVoiceIcon(holder).setOnClickListener(v -> onVoiceClick(v, holder.itemView, pos));
    }

    public static class VoiceHolder extends BaseHolder {
        public final TextView durationText;
        public final Mp3WavView waveBar;
        public final ImageView voiceIcon;

        public VoiceHolder(@NonNull View itemView) {
            super(itemView);
            durationText = itemView.findViewById(R.id.txv_long);
            waveBar = itemView.findViewById(R.id.wave_seek_bar);
            voiceIcon = itemView.findViewById(R.id.imv_voice);
        }

        public static TextView getDurationText(VoiceHolder holder) {
            return holder.durationText;
        }

        public static Mp3WavView getWaveBar(VoiceHolder holder) {
            return holder.waveBar;
        }

        public static ImageView getVoiceIcon(VoiceHolder holder) {
            return holder.voiceIcon;
        }
    }

    /**
     * Sizes the thumbnail from extdata width and height, then loads it with corners that match the
     * row's place in its group.
     */
    public final void bindVideo(int position, VideoHolder holder) {
        ConvContent content = getItem(position);
        boolean isLast = isLastOfGroup(position, content);
        try {
            String extdata = content.getExtdata();
            JSONObject object = new JSONObject(extdata);
            // thumbnail, width and height are all required keys. Any missing one throws before
            // sizing, so neither the size nor the image is updated.
            String thumbnail = object.getString("thumbnail");
            int width = object.getInt("width");
            int height = object.getInt("height");
            updateImageSize(isLast, VideoHolder.getVideoThumb(holder), width, height);
            // The last row of a group gets a CornerTransform and placeholder for its side. The
            // others get RoundedCorners(10) and the plain placeholder.
            Glide.with(VideoHolder.getVideoThumb(holder)).load(ImageUrlUtils.getUrl(thumbnail)).apply(RequestOptions.bitmapTransform(isLast ? new CornerTransform(content.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : new RoundedCorners(10))).placeholder(isLast ? (content.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace).error(isLast ? (content.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace).into(VideoHolder.getVideoThumb(holder));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class VideoHolder extends BaseHolder {
        public final ImageView videoThumb;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            videoThumb = itemView.findViewById(R.id.gsy_thumb);
        }

        public static ImageView getVideoThumb(VideoHolder holder) {
            return holder.videoThumb;
        }
    }

    /**
     * Reads straight from contents2; a position outside the list throws IndexOutOfBoundsException.
     */
    public ConvContent getItem(int pos) {
        return contents2.get(pos);
    }

    public static class CardHolder extends BaseHolder {
        public final ImageView avatarImage;
        public final TextView nameText;

        public CardHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.imv_head);
            nameText = itemView.findViewById(R.id.txv_name);
        }

        public static ImageView getAvatarImage(CardHolder holder) {
            return holder.avatarImage;
        }

        public static TextView getNameText(CardHolder holder) {
            return holder.nameText;
        }
    }

    /**
     * Fills the avatar and name of a shared contact from the userIcon and userName keys in
     * extdata. Each key is optional, and NullPointerException is caught along with JSONException.
     */
    public final void bindCard(int pos, CardHolder cardHolder) {
        ConvContent content = getItem(pos);
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            if (jsonObject.has("userIcon")) {
                String imgUrl = jsonObject.getString("userIcon");
                // The avatar is cached on disk with DiskCacheStrategy.ALL, with the conv_image
                // placeholder while loading and ic_image_loading_fail on error.
                Glide.with(CardHolder.getAvatarImage(cardHolder)).load(ImageUrlUtils.getUrl(imgUrl)).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.conv_image).error(R.drawable.ic_image_loading_fail).into(CardHolder.getAvatarImage(cardHolder));
            }
            if (jsonObject.has("userName")) {
                String userName = jsonObject.getString("userName");
                CardHolder.getNameText(cardHolder).setText(userName);
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentView(@NonNull ViewGroup parent, int viewType) {
        // Negative codes inflate the single_chat right layouts and positive codes the group_chat
        // left layouts; 101 gets the hint layout. Row type 8 becomes a RedPaperHolder and 5 a
        // FileHolder.
        switch (viewType) {
            case -2:
                return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_image, parent, false));
            case 2:
                return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_left_image, parent, false));
            case -1:
                return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_reply_right_text, parent, false));
            case 1:
                return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_reply_left_text, parent, false));
            case -10:
                return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_video, parent, false));
            case 10:
                return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_left_video, parent, false));
            case 101:
                return new HintHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_hint, parent, false));
            case -3:
                return new VoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_voice_2, parent, false));
            case 3:
                return new VoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_left_voice_2, parent, false));
            case -8:
                return new RedPaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_red_paper, parent, false));
            case 8:
                return new RedPaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_left_red_paper, parent, false));
            case -12:
                return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_card, parent, false));
            case 12:
                return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_left_card, parent, false));
            case -5:
                return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_file, parent, false));
            case 5:
                return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_left_file, parent, false));
        }
        // Any row type not listed, including ±7, ±9 and codes from the parent class mapping, falls
        // back to a HintHolder with the hint layout.
        return new HintHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_hint, parent, false));
    }

    /**
     * Reads width and height from extdata and loads the content URL as a GIF. Any exception, JSON
     * or otherwise, is printed and the row keeps its earlier size and image.
     */
    public final void bindGif(int pos, ConvContent content, ImageHolder holder) {
        boolean isLastOfGroup = isLastOfGroup(pos, content);
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            int width = jsonObject.getInt("width");
            int height = jsonObject.getInt("height");
            updateImageSize(isLastOfGroup, ImageHolder.getPhotoImage(holder), width, height);
            // The last row of a group gets a CornerTransform and placeholder for its side; the
            // others get RoundedCorners(10) and the plain placeholder.
            Glide.with(ImageHolder.getPhotoImage(holder)).asGif().load(ImageUrlUtils.getUrl(content.getContent())).apply(RequestOptions.bitmapTransform(isLastOfGroup ? new CornerTransform(content.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : new RoundedCorners(10))).placeholder(isLastOfGroup ? (content.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace).error(isLastOfGroup ? (content.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace).into(ImageHolder.getPhotoImage(holder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentInserted(int currentCount, int totalCount, ConvMessage message) {
        // Nothing is done when currentCount equals totalCount, meaning no rows were added.
        if (currentCount != totalCount) {
            if (totalCount == 0) {
                // The removal notice has to use the size before clear(); after it,
                // contents2.size() would be 0 and report nothing removed.
                notifyItemRangeRemoved(0, contents2.size());
                contents2.clear();
            } else {
                // Message type 1 carries a single ConvContent in getExtra; any other type carries
                // a List of them.
                if (message.getType() == 1) {
                    ConvContent content = (ConvContent) message.getExtra();
                    if (message.getProgress() == -1) {
                        // Progress -1 means append. The previous row may stop being the last of
                        // its group and lose its bottom spacer, so the last two rows are
                        // refreshed. Example: total 10 gives from = 8, refreshing rows 8 and 9.
                        contents2.add(content);
                        notifyItemInserted(content.getItemPosition());
                        int from = Math.max(0, totalCount - 2);
                        notifyItemRangeChanged(from, totalCount - from);
                    } else {
                        // Otherwise progress is the insert index. Rows from one before the new row
                        // to the end are refreshed because their positions and grouping moved.
                        // Example: item position 4 with total 10 gives from = 3 and 7 rows.
                        int to = message.getProgress();
                        contents2.add(to, content);
                        notifyItemInserted(content.getItemPosition());
                        int from = Math.max(0, content.getItemPosition() - 1);
                        notifyItemRangeChanged(from, totalCount - from);
                    }
                    if (listener != null) {
                        listener.onDataChanged(1, message.getReadCount(), message.getText(), message.getType());
                    }
                } else {
                    // Unchecked cast: the batch is trusted to be a List<ConvContent>. Its size is
                    // the count reported to onDataChanged.
                    List<ConvContent> newContents = (List<ConvContent>) message.getExtra();
                    int count = newContents.size();
                    // Progress 0 prepends the batch; every row after it has moved, so all of them
                    // are refreshed. Example: 20 new rows with total 50 refresh rows 20 to 49.
                    if (message.getProgress() == 0) {
                        contents2.addAll(0, newContents);
                        notifyItemRangeInserted(0, count);
                        notifyItemRangeChanged(count, totalCount - count);
                    } else {
                        // Otherwise the batch is appended at currentCount, and only the row just
                        // before it is refreshed, since its grouping and bottom spacer can change;
                        // a list that was empty has no such row.
                        contents2.addAll(newContents);
                        notifyItemRangeInserted(currentCount, count);
                        if ((currentCount - 1) >= 0) {
                            notifyItemChanged(currentCount - 1);
                        }
                    }
                    if (listener != null) {
                        listener.onDataChanged(count, message.getReadCount(), message.getText(), message.getType());
                    }
                }
            }
        }
    }

    /**
     * Starts the load at once: URL through ImageUrlUtils, CornerTransform shaped by fallbackRes,
     * and fallbackRes as both placeholder and error image.
     */
    public final void loadThumb(ImageView imageView, int fallbackRes, String url) {
        Glide.with(imageView).load(ImageUrlUtils.getUrl(url)).apply(RequestOptions.bitmapTransform(new CornerTransform(fallbackRes))).placeholder(fallbackRes).error(fallbackRes).into(imageView);
    }

    /**
     * Builds the same request as loadThumb without starting it, so bindImage can pass it to
     * Glide's thumbnail().
     */
    public final RequestBuilder<Drawable> buildThumbRequest(ImageView imageView, int fallbackRes, String url) {
        return Glide.with(imageView).load(ImageUrlUtils.getUrl(url)).apply(RequestOptions.bitmapTransform(new CornerTransform(fallbackRes))).placeholder(fallbackRes).error(fallbackRes);
    }

    @Override
    public void onContentUpdated(int currentCount, int position, ConvMessage message) {
        // A known position refreshes only that row. With -1, each content in getReplies is
        // refreshed at its stored item position; an empty or null list refreshes nothing.
        if (position != -1) {
            notifyItemChanged(position);
        } else if (message.getReplies() != null && !message.getReplies().isEmpty()) {
            for (ConvContent updateContent : message.getReplies()) {
                notifyItemChanged(updateContent.getItemPosition());
            }
        }
    }

    /**
     * Sizes the image from extdata and loads it with a corner mask drawable chosen by side and by
     * whether the row ends its group.
     */
    public final void bindImage(int pos, ConvContent content, ImageHolder holder) {
        boolean isLastOfGroup = isLastOfGroup(pos, content);
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            int width = jsonObject.getInt("width");
            int height = jsonObject.getInt("height");
            updateImageSize(isLastOfGroup, ImageHolder.getPhotoImage(holder), width, height);
            // image is a drawable used as both the CornerTransform shape and the placeholder: the
            // side-specific one for the last row of a group, the plain one otherwise.
            int image;
            if (isLastOfGroup) {
                image = content.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left;
            } else {
                image = R.drawable.ic_conv_img_pace;
            }
            if (jsonObject.has("thumbnail")) {
                String thumbnail = jsonObject.getString("thumbnail");
                // The main request loads the extdata thumbnail URL, and the request passed to
                // thumbnail() loads the content URL. Glide shows the thumbnail() result until the
                // main request finishes.
                Glide.with(ImageHolder.getPhotoImage(holder)).load(ImageUrlUtils.getUrl(thumbnail)).apply(RequestOptions.bitmapTransform(new CornerTransform(image))).thumbnail(buildThumbRequest(ImageHolder.getPhotoImage(holder), image, content.getContent())).placeholder(image).into(ImageHolder.getPhotoImage(holder));
            } else {
                loadThumb(ImageHolder.getPhotoImage(holder), image, content.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentRemoved(int currentCount, int totalCount, ConvMessage message) {
        // A total of 0 clears everything; the notice uses the size before clear() for the same
        // reason as in onContentInserted.
        if (totalCount == 0) {
            notifyItemRangeRemoved(0, contents2.size());
            contents2.clear();
        } else if (message.getAttachments() != null && !message.getAttachments().isEmpty()) {
            // Removal notices use the position stored in each content (its index before the
            // removal); the attachments come highest first. The list itself is then pruned with
            // equals in a second pass.
            for (ConvContent removedContent : message.getAttachments()) {
                notifyItemRemoved(removedContent.getItemPosition());
            }
            for (ConvContent earlyContent : message.getAttachments()) {
                contents2.remove(earlyContent);
            }
            // Rows from one before message.getDuration() to the end are refreshed. Example:
            // getDuration 5 with total 12 gives from = 4 and 8 rows, which updates the grouping
            // around the gap.
            int from = Math.max(0, message.getDuration() - 1);
            notifyItemRangeChanged(from, totalCount - from);
        }
    }

    /**
     * 接收消息的文件下载进度
     */
    public final void bindProgressLeft(int position, BaseHolder holder) {
        // The state view is always hidden for left rows; only right rows can show the failed
        // state.
        BaseHolder.getStateView(holder).setVisibility(View.GONE);
        ConvContent content = getItem(position);
        int type = content.getType();
        // Only image, voice, file, video and GIF rows have download progress views.
        if (type == 2 || type == 3 || type == 5 || type == 10 || type == 13) {
            ProgressBar pbLoad = holder.itemView.findViewById(R.id.pb_load);
            // Voice shows only the plain spinner while its download status is 0. The other types
            // hand the status and spinner to ConvUploadFileProgressView, which is visible only
            // while the status is 0.
            if (type == 3) {
                pbLoad.setVisibility(content.getFileDownloadStatus() == 0 ? View.VISIBLE : View.GONE);
            } else {
                ConvUploadFileProgressView convUploadFileProgressView = holder.itemView.findViewById(R.id.upload_file_progress);
                convUploadFileProgressView.bindProgress(content, content.getFileDownloadStatus(), pbLoad);
                convUploadFileProgressView.setVisibility(content.getFileDownloadStatus() == 0 ? View.VISIBLE : View.GONE);
                // The video play icon shows only once the download status is 1.
                if (type == 10) {
                    ImageView gsyStart = holder.itemView.findViewById(R.id.gsy_start);
                    gsyStart.setVisibility(content.getFileDownloadStatus() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * 左侧消息的头像与昵称（群主、管理员显示标签）
     */
    public final void bindHead(int position, BaseHolder holder) {
        ConvContent content = getItem(position);
        // Avatars show only on the row that ends a group; other rows use INVISIBLE, which keeps
        // the space so bubbles in a run stay aligned.
        if (FileTypeUtil.isHintType(content.getType())) return;
        boolean isLastOfGroup = isLastOfGroup(position, content);
        CUserHeadView cUserHeadView = holder.itemView.findViewById(R.id.view_head);
        cUserHeadView.setVisibility(isLastOfGroup ? View.VISIBLE : View.INVISIBLE);
        if (cUserHeadView.getVisibility() == View.VISIBLE) {
            cUserHeadView.loadHeadImage(content.getFromId(), content.getNickname(), content.getAvatar());
            // The click object is cast to Integer and used as the row position, with a null view
            // so the avatar click skips the debounce.
            cUserHeadView.setClickListener((CUserHeadView.ClickListener) clickObj -> {
                Integer viewColumn = (Integer) clickObj;
                onAvatarClicked(null, viewColumn);
            }, position);
            // A long press on the avatar starts an @-mention of the sender and always returns
            // true.
            cUserHeadView.setLongClickListener((CUserHeadView.LongClickListener) clickObj -> {
                onAtClick(position);
                return true;
            }, position);
        } else {
            cUserHeadView.clearImage();
        }
        // The name line exists only on text rows (type 1) and shows on the first row of a run from
        // one sender.
        if (content.getType() == 1) {
            TextView txvShowName = holder.itemView.findViewById(R.id.txv_show_name);
            if (isFirstOfGroup(position, content)) {
                txvShowName.setVisibility(View.VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                txvShowName.setOnClickListener(view -> onAvatarClicked(view, position));
                if (content.getConvGroupUser() != null) {
                    // The owner label wins over the manager label when both flags are 1. Each
                    // label is a LabelSpan covering just its own text, followed by the plain
                    // nickname.
                    if (content.getConvGroupUser().getIs_group_owner() == 1) {
                        String text = txvShowName.getContext().getString(R.string.sxw_key_546);
                        ssb.append(text);
                        LabelSpan backgroundColoredSpan = new LabelSpan(txvShowName.getContext(), ContextCompat.getColor(txvShowName.getContext(), R.color.color_f3af00), Color.WHITE, text);
                        ssb.setSpan(backgroundColoredSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (content.getConvGroupUser().getIs_group_manager() == 1) {
                        String text = txvShowName.getContext().getString(R.string.sxw_key_547);
                        ssb.append(text);
                        LabelSpan backgroundColoredSpan = new LabelSpan(txvShowName.getContext(), ContextCompat.getColor(txvShowName.getContext(), R.color.color_38cca0), Color.WHITE, text);
                        ssb.setSpan(backgroundColoredSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                ssb.append(content.getNickname());
                txvShowName.setText(ssb);
            } else {
                txvShowName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for file messages; bindFileName fills fileName from extdata.
     */
    public static class FileHolder extends BaseHolder {

        public ImageView fileIcon;
        public FileHolder(@NonNull View itemView) {
            super(itemView);
            fileIcon = itemView.findViewById(R.id.imv_file);
            fileName = itemView.findViewById(R.id.txv_file_name);
        }

        /**
         * Declared after the constructor but still assigned in it; the position of a field
         * declaration does not affect its assignment there.
         */
        public final TextView fileName;

        public static TextView getFileName(FileHolder holder) {
            return holder.fileName;
        }


    }

    /**
     * 发送消息的发送及上传进度，sendStatus 为 2 时显示失败状态
     */
    public final void bindProgressRight(int position, BaseHolder holder) {
        ConvContent content = getItem(position);
        int contentType = content.getType();
        ProgressBar progressBar = holder.itemView.findViewById(R.id.pb_send_status);
        // The send spinner shows while sendStatus is 0, except for type 9.
        if (content.getSendStatus() == 0 && contentType != 9) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (contentType == 2 || contentType == 3 || contentType == 5 || contentType == 10 || contentType == 13) {
            ProgressBar pbLoad = holder.itemView.findViewById(R.id.pb_load);
            // sendStatus 1 shows download state keyed by getFileDownloadStatus; any other send
            // status shows upload state keyed by getSendStatus, with 0 meaning still in progress.
            if (content.getSendStatus() == 1) {
                if (contentType == 3) {
                    pbLoad.setVisibility(content.getFileDownloadStatus() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    ConvUploadFileProgressView convUploadFileProgressView = holder.itemView.findViewById(R.id.upload_file_progress);
                    convUploadFileProgressView.setVisibility(content.getFileDownloadStatus() == 0 ? View.VISIBLE : View.GONE);
                    convUploadFileProgressView.bindProgress(content, content.getFileDownloadStatus(), pbLoad);
                    if (contentType == 10) {
                        ImageView gsyStart = holder.itemView.findViewById(R.id.gsy_start);
                        gsyStart.setVisibility(content.getFileDownloadStatus() == 1 ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                // Voice uses only the plain spinner while sending; the other media types hand
                // getSendStatus to ConvUploadFileProgressView, and video shows its play icon when
                // that status is 1.
                if (contentType == 3) {
                    pbLoad.setVisibility(content.getSendStatus() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    ConvUploadFileProgressView convUploadFileProgressView = holder.itemView.findViewById(R.id.upload_file_progress);
                    convUploadFileProgressView.bindProgress(content, content.getSendStatus(), pbLoad);
                    convUploadFileProgressView.setVisibility(content.getSendStatus() == 0 ? View.VISIBLE : View.GONE);
                    if (contentType == 10) {
                        ImageView gsyStart = holder.itemView.findViewById(R.id.gsy_start);
                        gsyStart.setVisibility(content.getSendStatus() == 1 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
        BaseHolder.getStateView(holder).setVisibility(content.getSendStatus() == 2 ? View.VISIBLE : View.GONE);
        // Replaces the listener set in bindBaseItem; the target is the same, since onMenuTap only
        // calls onMenuClick.
        BaseHolder.getStateView(holder).setOnClickListener(v -> onMenuTap(position, v));
    }

    /**
     * Forwards to onMenuClick, so state-view taps on right rows get the same debounce and listener
     * call.
     */
    private void onMenuTap(int position, View v) {
        onMenuClick(position, v);
    }

    /**
     * Row for transfer (red paper) messages: the bubble background view, the status text and icon,
     * and the remark text.
     */
    public static class RedPaperHolder extends BaseHolder {
        public final View subscriptView;
        public final TextView redPaperStatus;
        public final ImageView iconView;
        public final TextView remarkText;

        public RedPaperHolder(@NonNull View itemView) {
            super(itemView);
            subscriptView = itemView.findViewById(R.id.view_subscript);
            redPaperStatus = itemView.findViewById(R.id.txv_red_paper_status);
            iconView = itemView.findViewById(R.id.imv_icon);
            remarkText = itemView.findViewById(R.id.txv_remark);
        }

        public static View getSubscriptView(RedPaperHolder holder) {
            return holder.subscriptView;
        }

        public static TextView getRedPaperStatus(RedPaperHolder holder) {
            return holder.redPaperStatus;
        }

        public static ImageView getIconView(RedPaperHolder holder) {
            return holder.iconView;
        }

        public static TextView getRemarkText(RedPaperHolder holder) {
            return holder.remarkText;
        }
    }

    /**
     * Picks from eight backgrounds: end-of-group or not, settled (isTakePart) or pending, and
     * right (viewType 1) or left. Example: a pending left row in the middle of a group gets
     * bg_conv_transfering_left_2.
     */
    public final int getRedPaperBackground(boolean isLast, boolean isTakePart, int viewType) {
        if (isLast) {
            if (isTakePart) {
                return viewType == 1 ? R.drawable.bg_conv_transfer_end_right : R.drawable.bg_conv_transfer_end_left;
            } else {
                return viewType == 1 ? R.drawable.bg_conv_transfering_right : R.drawable.bg_conv_transfering_left;
            }
        } else {
            if (isTakePart) {
                return viewType == 1 ? R.drawable.bg_conv_transfer_end_right_2 : R.drawable.bg_conv_transfer_end_left_2;
            } else {
                return viewType == 1 ? R.drawable.bg_conv_transfering_right_2 : R.drawable.bg_conv_transfering_left_2;
            }
        }
    }

    public final void bindRedPaper(int pos, ConvContent content, RedPaperHolder holder) {
        // The time is set here as well as in bindBaseItem; both use getMinuteTime.
        holder.nextTime.setText(content.mGetMinuteTime());
        boolean isLast = isLastOfGroup(pos, content);
        try {
            JSONObject jsonObject = new JSONObject(content.getExtdata());
            // A missing redPaperStatus counts as 1. Only status 1 takes the pending backgrounds;
            // any other value counts as settled.
            int status = jsonObject.has("redPaperStatus") ? jsonObject.getInt("redPaperStatus") : 1;
            RedPaperHolder.getSubscriptView(holder).setBackgroundResource(getRedPaperBackground(isLast, status != 1, content.getViewType()));
            RedPaperHolder.getRedPaperStatus(holder).setText(RedPaperTextUtils.getStatusText(status, content.getViewType() == 1));
            RedPaperHolder.getIconView(holder).setImageResource(RedPaperTextUtils.getStatusIcon(status));
            // A missing remarks key clears the text to empty, so a recycled row doesn't keep an
            // old remark.
            String remarks = jsonObject.has("remarks") ? jsonObject.getString("remarks") : "";
            RedPaperHolder.getRemarkText(holder).setText(remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
