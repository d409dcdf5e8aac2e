/*
 * Binds a conversation's message list to RecyclerView rows. getItemViewType turns each message's
 * type and side into a signed view-type code, createContentView inflates the matching left or
 * right layout into one of the nested holders, and bindContentView runs bindBaseHolder before one
 * type-specific binder. Row appearance depends on neighbours, because isLastInGroup and
 * bindDayDivider compare each message with the next or previous one, so the insert and remove
 * callbacks re-notify rows beside each change. Clicks, long clicks, links and quotes are debounced
 * through ClickDelayUtils and forwarded to the ItemClickListener, while selectMode and the
 * msgId-keyed selectedItems hold the multi-select state that every bind reads.
 */
package com.tellara.keepchat.ui.info.conv.single;

import app.util.ClickDelayUtils;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.FileOpener;
import app.util.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import app.call.CallIconResolver;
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
import com.tellara.keepchat.view.conv.ConvUploadFileProgressView;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import transform.CornerTransform;

import json.ImageSizeCalc;
import json.ScreenUtils;

import redpaper.RedPaperTextUtils;

import filetype.FileTypeUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvSingleAdapter extends ConvContentAdapter {
    /**
     * Backing list in display order; every position handed to the binders and the listener is an
     * index into it, and within this class it is changed only by onContentInserted and
     * onContentRemoved.
     */
    public final ArrayList<ConvContent> items = new ArrayList<>();
    /**
     * May be null; every call made through it in this class is guarded by a null check first.
     */
    public final ItemClickListener listener;
    /**
     * Created lazily on the first measureTextWidth call and resized on every call, so it never
     * keeps the size of a particular view.
     */
    public TextPaint measurePaint;
    /**
     * When true, content taps toggle selection instead of opening items, content menus are
     * suppressed and selectable rows show the txv_multiple checkbox; changed through
     * setSelectMode.
     */
    public boolean selectMode;
    /**
     * Maximum bubble width in pixels; 0 means it has not been computed yet, and getMaxContentWidth
     * fills it on first use.
     */
    public int contentMaxWidth;
    /**
     * Selected messages keyed by msgId, so two rows with the same msgId share one entry;
     * bindBaseHolder reads it to draw each checkbox state.
     */
    public final ArrayMap<String, ConvContent> selectedItems = new ArrayMap<>();

    public ConvSingleAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static bridge used by LinkSpan.onClick to reach dispatchLinkClick on the adapter that owns
     * the span.
     */
    public static void openLink(ConvSingleAdapter adapter, View view, String url) {
        adapter.dispatchLinkClick(view, url);
    }

    public ConvContent getItem(int index) {
        return items.get(index);
    }

    /**
     * Copies the selected values into a new list; ArrayMap iterates in its own key order, so the
     * result is not necessarily the order in which rows were selected.
     */
    public List<ConvContent> getSelectedContents() {
        List<ConvContent> selectedItemsList = new ArrayList<>();
        for (Map.Entry<String, ConvContent> entry : this.selectedItems.entrySet()) {
            selectedItemsList.add(entry.getValue());
        }
        return selectedItemsList;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Types 101, 102 and 103 share code 101 and types 6 and 7 share plus or minus 7; for each
     * other listed type the code is the type itself when getViewType() is 2 and its negation
     * otherwise. For example type 5 with view type 1 gives -5, which createContentView inflates as
     * the right file layout. Unlisted types fall back to the superclass.
     */
    @Override
    public int getItemViewType(int position) {
        ConvContent item = getItem(position);
        switch (item.getType()) {
            case 101:
            case 102:
            case 103:
                return 101;
            case 6:
            case 7:
                return item.getViewType() == 2 ? 7 : -7;
            case 9:
                return item.getViewType() == 2 ? 9 : -9;
            case 8:
                return item.getViewType() == 2 ? 8 : -8;
            case 5:
                return item.getViewType() == 2 ? 5 : -5;
            case 10:
                return item.getViewType() == 2 ? 10 : -10;
            case 2:
                return item.getViewType() == 2 ? 2 : -2;
            case 3:
                return item.getViewType() == 2 ? 3 : -3;
            case 13:
                return item.getViewType() == 2 ? 13 : -13;
            case 12:
                return item.getViewType() == 2 ? 12 : -12;
            case 1:
                return item.getViewType() == 2 ? 1 : -1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Positive codes inflate the *_left_* layouts and negative codes the *_right_* ones; 101 and
     * any unknown code both get the hint layout. Codes 2 and 13 share the image layouts, so plain
     * images and gifs reuse the same ImageHolder on each side.
     */
    @Override
    public RecyclerView.ViewHolder createContentView(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case -12: {
                return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_card, parent, false));
            }

            case 12: {
                return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_left_card, parent, false));
            }
            case 13:
            case 2: {
                return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_left_image, parent, false));
            }
            case -13:
            case -2: {
                return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_image, parent, false));
            }
            case 10: {
                return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_left_video, parent, false));
            }
            case -10: {
                return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_video, parent, false));
            }
            case 3: {
                return new VoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_left_voice_2, parent, false));
            }
            case -3: {
                return new VoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_voice_2, parent, false));
            }
            case 1: {
                return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_reply_left_text, parent, false));
            }
            case -1: {
                return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_reply_right_text, parent, false));
            }
            case 101: {
                return new HintHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_hint, parent, false));
            }
            case 7: {
                return new TransferHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_left_transfer_1, parent, false));
            }
            case -7: {
                return new TransferHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_transfer_1, parent, false));
            }
            case 8: {
                return new RedPaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_left_red_paper, parent, false));
            }
            case -8: {
                return new RedPaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_red_paper, parent, false));
            }
            case 5: {
                return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_left_file, parent, false));
            }
            case -5: {
                return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_file, parent, false));
            }
            case 9: {
                return new CallHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_left_talk, parent, false));
            }
            case -9: {
                return new CallHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_right_talk, parent, false));
            }

            default: {
                return new HintHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_chat_hint, parent, false));
            }
        }
    }

    /**
     * The base step runs first because it sets the minute time, read drawables, margins and click
     * listeners that some type binders then overwrite; the call, transfer and red-paper binders
     * rewrite nextTimeView afterwards.
     */
    @Override
    public void bindContentView(@NonNull RecyclerView.ViewHolder holder, int position) {

        //基本item绑定
        bindBaseHolder(position, (BaseHolder) holder);

        // Dispatch is by holder class, not message type: types 6 and 7 both reach TransferHolder
        // and types 2 and 13 both reach ImageHolder, where the binders branch on getType() again.
        if (holder instanceof TextHolder) {
            //文本item绑定
            bindTextHolder(position, (TextHolder) holder);
        } else if (holder instanceof ImageHolder) {
            //图片item绑定
            bindImageHolder(position, (ImageHolder) holder);
        } else if (holder instanceof VoiceHolder) {
            //音频item绑定
            bindVoiceHolder(position, (VoiceHolder) holder);
        } else if (holder instanceof VideoHolder) {
            //视频item绑定
            bindVideoHolder(position, (VideoHolder) holder);
        } else if (holder instanceof HintHolder) {
            //提示item绑定
            bindHintHolder(position, (HintHolder) holder);
        } else if (holder instanceof TransferHolder) {
            //转账item绑定
            bindTransferHolder(position, (TransferHolder) holder);
        } else if (holder instanceof RedPaperHolder) {
            //红包item绑定
            bindRedPaperHolder(position, getItem(position), (RedPaperHolder) holder);
        } else if (holder instanceof CardHolder) {
            //卡片item绑定
            bindCardHolder(position, (CardHolder) holder);
        } else if (holder instanceof CallHolder) {
            //通话item绑定
            bindCallHolder(position, (CallHolder) holder);
        } else if (holder instanceof FileHolder) {
            //文件item绑定
            bindFileHolder(position, (FileHolder) holder);
        }
    }

    /**
     * Reads voiceDuration from extdata into own_key_29, colours the waveform and gives the
     * resolved audio path to the wave view. A parse failure is printed and skips only those steps;
     * the play click on voiceIcon is attached after the try block, so it is set even when extdata
     * cannot be read.
     */
    public final void bindVoiceHolder(int position, VoiceHolder holder) {

        ConvContent item = getItem(position);

        String extdata = item.getExtdata();
        try {

            JSONObject jsonObject = new JSONObject(extdata);

            final int voiceDuration = jsonObject.getInt("voiceDuration");

            holder.durationText.setText(holder.durationText.getContext().getString(R.string.own_key_29, String.valueOf(voiceDuration)));
            holder.waveSeekBar.setUnplayedColor(ContextCompat.getColor(holder.waveSeekBar.getContext(), R.color.color_90D493));
            holder.waveSeekBar.setPlayedColor(ContextCompat.getColor(holder.waveSeekBar.getContext(), R.color.color_67C050));

            // The content path goes through ImageUrlUtils.resolve, as every media path loaded by
            // this adapter does.
            holder.waveSeekBar.setMp3Path(ImageUrlUtils.resolve(item.getContent()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.voiceIcon.setOnClickListener(v -> {
            onVoiceClick(holder, position, v);
        });
    }

    /**
     * Only types 13 and 2 produce codes that create an ImageHolder, so these two branches cover
     * every row this method binds.
     */
    public final void bindImageHolder(int position, ImageHolder holder) {

        ConvContent item = getItem(position);

        if (item.getType() == 13) {
            //gif
            bindGifHolder(position, item, holder);
        } else if (item.getType() == 2) {
            //图片
            bindImageContent(position, item, holder);
        }

    }

    /**
     * Avatar and name are each set only when extdata has the matching key; a JSON or null failure
     * is printed and ends the method.
     */
    public final void bindCardHolder(int position, CardHolder holder) {

        ConvContent item = getItem(position);

        try {
            JSONObject jsonObject = new JSONObject(item.getExtdata());
            if (jsonObject.has("userIcon")) {
                String userIcon = jsonObject.getString("userIcon");

                // The avatar is rounded with a 10-pixel radius and shows ic_conv_img_pace while
                // loading and on error.
                Glide.with(holder.avatar)
                        .load(ImageUrlUtils.resolve(userIcon))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                        .placeholder(R.drawable.ic_conv_img_pace)
                        .error(R.drawable.ic_conv_img_pace)
                        .into(holder.avatar);
            }

            if (jsonObject.has("userName")) {
                String userName = jsonObject.getString("userName");

                holder.nameText.setText(userName);

            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The group-end flag is computed before parsing because it picks between the plain and _2
     * background variants for the bubble.
     */
    public final void bindRedPaperHolder(int position, ConvContent data, RedPaperHolder holder) {

        //红包生成时间
        holder.nextTimeView.setText(data.mGetMinuteTime());

        boolean lastInGroup = isLastInGroup(position, data);

        try {
            JSONObject jsonObject = new JSONObject(data.getExtdata());
            // redPaperStatus defaults to 1 when absent and any other value counts as ended for
            // pickTransferBackground. For example status 1 on a group-ending viewType 1 row gives
            // bg_conv_transfering_right, while status 2 on a non-ending viewType 2 row gives
            // bg_conv_transfer_end_left_2. remarks defaults to an empty string.
            int red_paper_status = jsonObject.has("redPaperStatus") ? jsonObject.getInt("redPaperStatus") : 1;

            //背景绑定
            holder.subscriptView.setBackgroundResource(pickTransferBackground(lastInGroup, red_paper_status != 1, data.getViewType()));
            //红包状态绑定
            holder.statusText.setText(RedPaperTextUtils.getStatusText(red_paper_status, data.getViewType() == 1));
            //红包状态下图标绑定
            holder.iconView.setImageResource(RedPaperTextUtils.getStatusIcon(red_paper_status));
            //备注信息绑定
            String remarks = jsonObject.has("remarks") ? jsonObject.getString("remarks") : "";
            holder.remarkText.setText(remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Types 6 and 7 share this holder through code plus or minus 7; the time text is set after the
     * type branch, so it ends as mGetMinuteTime whichever branch ran.
     */
    public final void bindTransferHolder(int position, TransferHolder holder) {
        ConvContent data = getItem(position);

        if (data.getType() == 7) {

            //绑定转账内容
            bindTransferStatus(position, data, holder);
        } else if (data.getType() == 6) {

            //绑定转账收据回执内容
            bindTransferReceipt(position, data, holder);
        }

        //时间绑定
        holder.nextTimeView.setText(data.mGetMinuteTime());
    }

    /**
     * The call icon depends only on viewType, 1 giving ic_received_call and anything else
     * ic_missed_call, while the content text and the start drawable on nextTimeView come from
     * CallIconResolver using talkCode, whether this side started the call and whether startTime
     * and endTime exist.
     */
    public final void bindCallHolder(int position, CallHolder holder) {
        ConvContent data = getItem(position);
        holder.callIcon.setImageResource(data.getViewType() == 1 ? R.drawable.ic_received_call : R.drawable.ic_missed_call);

        try {
            JSONObject jsonObject = new JSONObject(data.getExtdata());

            // talkCode and callUid are required; a missing key throws JSONException and leaves
            // only the base binding. call_self compares callUid with the part of getCrId() before
            // the first '&', or with the whole crId when it has none.
            int talkCode = jsonObject.getInt("talkCode");
            //通话发起人uid
            String callUid = jsonObject.getString("callUid");
            //是否为自己发起
            boolean call_self = TextUtils.equals(data.getCrId().split("&")[0], callUid);
            boolean hasStartTime = jsonObject.has("startTime");
            boolean hasEndTime = jsonObject.has("endTime");

            holder.callContent.setText(CallIconResolver.getCallTextRes(talkCode, call_self, hasStartTime, hasEndTime));
            //根据通话状态选择图标
            int iconRes = CallIconResolver.getCallIconRes(talkCode, call_self, hasStartTime, hasEndTime);
            // This replaces all four compound drawables with a single start icon; bindBaseHolder
            // sets no end drawable for type 9, so nothing else is lost.
            holder.nextTimeView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);

            // A duration is appended to the minute text only when both timestamps exist: whole
            // minutes with sxw_key_66 when splitMinutesSeconds reports at least one, otherwise the
            // seconds with sxw_key_65. For example a split of {2, 5} appends ",2" and the
            // sxw_key_66 string, while {0, 40} appends ",40" and the sxw_key_65 string.
            if (hasStartTime && hasEndTime) {
                holder.nextTimeView.append(",");
                //结束时间 - 开始时间 = 通话时长
                long differTime = jsonObject.getLong("endTime") - jsonObject.getLong("startTime");
                //换算单位
                int[] splitTime = DateUtils.splitMinutesSeconds(differTime);

                //大于分钟
                if (splitTime[0] > 0) {
                    holder.nextTimeView.append(String.valueOf(splitTime[0]));
                    holder.nextTimeView.append(holder.nextTimeView.getContext().getString(R.string.sxw_key_66));
                } else {
                    holder.nextTimeView.append(String.valueOf(splitTime[1]));
                    holder.nextTimeView.append(holder.nextTimeView.getContext().getString(R.string.sxw_key_65));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns early on null or empty extdata; otherwise only fileName is shown, and fileIcon is
     * left as the layout set it.
     */
    public final void bindFileHolder(int position, FileHolder holder) {

        ConvContent item = getItem(position);

        String extdata = item.getExtdata();

        if (TextUtils.isEmpty(extdata)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(extdata);

            if (jsonObject.has("fileName")) {

                final String fileName = jsonObject.getString("fileName");
                FileHolder.getFileName(holder).setText(fileName);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 101 rows get color_fef3bb, and every other row using this holder, whether 102, 103 or a
     * type that fell to the default layout, gets color_f4f0ed.
     */
    public final void bindHintHolder(int position, HintHolder holder) {
        ConvContent data = getItem(position);
        holder.hintText.setText(data.getContent());
        holder.contentLayout.setBackgroundColor(ContextCompat.getColor(holder.contentLayout.getContext(),
                data.getType() == 101 ? R.color.color_fef3bb : R.color.color_f4f0ed));
    }

    /**
     * thumbnail, width and height are all required; if any is missing both the resize and the load
     * are skipped. Group-ending rows use CornerTransform with the side-specific drawable, which
     * also serves as placeholder and error image; other rows use RoundedCorners(10) and
     * ic_conv_img_pace.
     */
    public final void bindVideoHolder(int position, VideoHolder holder) {

        ConvContent item = getItem(position);

        final boolean lastInGroup = isLastInGroup(position, item);

        try {
            String extdata = item.getExtdata();
            JSONObject jsonObject = new JSONObject(extdata);

            String thumbnail = jsonObject.getString("thumbnail");
            final int width = jsonObject.getInt("width");
            final int height = jsonObject.getInt("height");

            resizeImageView(lastInGroup, VideoHolder.getThumbView(holder), width, height);

            Glide.with(VideoHolder.getThumbView(holder))
                    .load(ImageUrlUtils.resolve(thumbnail))
                    .apply(RequestOptions.bitmapTransform(lastInGroup ? new CornerTransform(
                            item.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left)
                            : new RoundedCorners(10)))
                    .placeholder(lastInGroup ? (item.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace)
                    .error(lastInGroup ? (item.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace)
                    .into(VideoHolder.getThumbView(holder));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies what every row shares: minute time, read state for viewType 1, the day header,
     * bubble margins, send or download progress, the select checkbox, click handlers and the
     * bottom spacer. getItemCount() is read once and reused for the margin and spacer steps.
     */
    public final void bindBaseHolder(int position, BaseHolder holder) {

        final int contentCount = getItemCount();
        ConvContent data = getItem(position);

        int contentType = data.getType();

        //日期
        holder.nextTimeView.setText(data.mGetMinuteTime());
        //发送和对方已读状态
        if (data.getViewType() == 1) {

            // Only viewType 1 rows get the padding and read drawable; nothing here resets the
            // drawables for other rows.
            holder.nextTimeView.setCompoundDrawablePadding(holder.nextTimeView.getResources().getDimensionPixelOffset(R.dimen.dp_5));

            // Types 2, 10, 7, 6 and 8 use the *_write icons, type 9 gets none here, and all other
            // types use the plain ones; getOtherReadStatus() of 1 picks ic_conv_read_write or
            // ic_conv_read, any other value the single_ variant.
            switch (contentType) {
                case 2:
                case 10:
                case 7:
                case 6:
                case 8: {
                    int drawable = data.getOtherReadStatus() == 1 ? R.drawable.ic_conv_read_write : R.drawable.ic_conv_read_single_write;
                    holder.nextTimeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0);
                    break;
                }
                case 9: {
                    break;
                }
                default: {
                    //已读或未读状态
                    int drawable = data.getOtherReadStatus() == 1 ? R.drawable.ic_conv_read : R.drawable.ic_conv_single_read;
                    holder.nextTimeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0);
                    break;
                }
            }
        }

        //展示时间悬浮栏
        BaseHolder.getSuspendedTime(holder).setVisibility(View.VISIBLE);
        // The header always receives the day text; bindDayDivider then decides whether the
        // surrounding layout shows at all.
        BaseHolder.getSuspendedTime(holder).setText(data.mGetConvDay(BaseHolder.getSuspendedTime(holder).getContext()));
        bindDayDivider(position, data, holder);

        //对齐气泡靠近下一个消息内容
        bindBubbleMargin(position, contentCount, holder);

        //发送状态
        if (FileTypeUtil.hasStatusView(data.getType())) {
            // FileTypeUtil decides which types have status views; viewType 1 rows show send
            // progress and the failure state, others only download progress.
            if (data.getViewType() == 1) {
                bindSendStatus(position, holder);
            } else {
                //接收方的文件下载进度
                bindUploadProgress(position, holder);
            }
        }

        // Selectable rows show txv_multiple only in select mode, drawn as ic_option_selected when
        // the msgId is in selectedItems, and a tap anywhere on the row toggles selection through a
        // 500 debounce.
        if (!FileTypeUtil.isSelectDisabled(data.getType())) {
            //多选框
            TextView multipleSelect = holder.itemView.findViewById(R.id.txv_multiple);
            multipleSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            final ConvContent selectedContent = selectedItems.get(data.getMsgId());
            multipleSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(selectedContent != null ? R.mipmap.ic_option_selected : R.mipmap.ic_option_normal, 0, 0, 0);
            holder.itemView.setOnClickListener(view -> onItemSelectClick(position, view));
        }
        //点击和长点击事件触发
        holder.contentLayout.setOnClickListener(view -> onItemClick(position, view));
        // onItemLongClick returns true, consuming the long press so no click follows it; taps on
        // the content go to handleContentClick, which checks selectMode itself.
        holder.contentLayout.setOnLongClickListener(view -> onItemLongClick(position, view));

        // The bottom spacer shows only on the final row; for example with 10 items only position 9
        // shows it.
        holder.bottomView.setVisibility(position < contentCount - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Hint types return untouched. For types 2, 10 and 13 the margins on the row's side depend on
     * isLastInGroup: a group-ending row gets dp_2 content and dp_12 time margins, any other row
     * dp_10 and dp_4. For types 1, 3, 9 and 12 view_subscript switches between the plain drawable
     * for ending rows and the _2 variant; other types keep their layout.
     */
    public final void bindBubbleMargin(int position, int contentCount, BaseHolder holder) {

        ConvContent item = getItem(position);

        if (FileTypeUtil.isHintType(item.getType())) {
            return;
        }

        final boolean lastInGroup = isLastInGroup(position, item);

        switch (item.getType()) {
            case 2:
            case 10:
            case 13: {
                // Each side has its own view type, so a recycled holder never carries margins from
                // the other side and setting one side's margin is enough.
                final ConstraintLayout.LayoutParams leftContentParams = (ConstraintLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                final ConstraintLayout.LayoutParams leftTimeParams = (ConstraintLayout.LayoutParams) holder.nextTimeView.getLayoutParams();
                if (item.getViewType() == 2) {
                    //左边
                    leftContentParams.leftMargin = holder.contentLayout.getContext().getResources().getDimensionPixelOffset(!lastInGroup ? R.dimen.dp_10 : R.dimen.dp_2);
                    leftTimeParams.leftMargin = holder.nextTimeView.getContext().getResources().getDimensionPixelOffset(!lastInGroup ? R.dimen.dp_4 : R.dimen.dp_12);

                } else {
                    //右边

                    leftContentParams.rightMargin = holder.contentLayout.getContext().getResources().getDimensionPixelOffset(!lastInGroup ? R.dimen.dp_10 : R.dimen.dp_2);
                    leftTimeParams.rightMargin = holder.nextTimeView.getContext().getResources().getDimensionPixelOffset(!lastInGroup ? R.dimen.dp_4 : R.dimen.dp_12);

                }
                // Params are written back so the view requests a new layout with the changed
                // margins.
                holder.nextTimeView.setLayoutParams(leftTimeParams);
                holder.contentLayout.setLayoutParams(leftContentParams);
                break;
            }

            case 1:
            case 3:
            case 9:
            case 12: {

                final View bubbleView = holder.itemView.findViewById(R.id.view_subscript);
                if (item.getViewType() == 2) {
                    //左边
                    bubbleView.setBackgroundResource(lastInGroup ? R.drawable.ic_conv_sub_bg_left : R.drawable.ic_conv_sub_bg_left_2);

                } else {
                    bubbleView.setBackgroundResource(lastInGroup ? R.drawable.ic_conv_sub_bg_right : R.drawable.ic_conv_sub_bg_right_2);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The max width is applied before the text is set, and bindTimeLabel measures a separately
     * built emoji-spanned copy of the content rather than the text now in the view.
     */
    public final void bindTextHolder(int position, TextHolder holder) {

        ConvContent item = getItem(position);

        limitMaxWidth(TextHolder.getContentText(holder));
        //绑定文本内内容
        bindTextContent(position, item, holder);

        //绑定时间
        bindTimeLabel(item, EmojiManager.getInstance().applyEmojiSpans(TextHolder.getContentText(holder).getContext(), item.getContent(), TextHolder.getContentText(holder).getTextSize()), holder);

        //绑定引用内容
        bindQuote(position, item, holder);

        //绑定翻译内容
        bindTranslate(position, item, holder);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps items and RecyclerView notifications in step for three cases: position 0 clears
     * everything, message type 1 inserts one ConvContent carried in getExtra(), and any other type
     * inserts a List<ConvContent>. count equal to position is treated as nothing to do. Rows
     * beside each insertion are re-notified because isLastInGroup and bindDayDivider read
     * neighbours.
     */
    @Override
    public void onContentInserted(int count, int position, ConvMessage convMessage) {

        if (count == position) {
            //避免重复添加或加载
            return;
        }

        if (position == 0) {
            //清空
            notifyItemRangeRemoved(0, items.size());
            items.clear();

        } else if (convMessage.getType() == 1) {

            //新消息添加，可能时自己发送的也可能时对方
            final ConvContent content = (ConvContent) convMessage.getExtra();

            //直接尾部添加
            if (convMessage.getProgress() == -1) {
                // The insert is announced at the content's own getItemPosition(), which must equal
                // its new index. Rows from position - 2, clamped at 0, up to position - 1 are
                // rebound; for position 10 that is rows 8 and 9.
                items.add(content);
                notifyItemInserted(content.getItemPosition());
                //修改最后以前的两个消息内容布局
                final int changeCount = position - 2;
                final int changeStart = Math.max(0, changeCount);
                notifyItemRangeChanged(changeStart, position - changeStart);
            } else {
                // The item goes in at index getProgress(); rows from one before it up to position
                // - 1 are rebound, so for getItemPosition() 4 and position 10 that is rows 3 to 9.
                items.add(convMessage.getProgress(), content);
                notifyItemInserted(content.getItemPosition());
                //修改插入消息的前一条及之后的消息内容布局
                final int changeCount = content.getItemPosition() - 1;
                final int changeStart = Math.max(0, changeCount);
                notifyItemRangeChanged(changeStart, position - changeStart);
            }


            // The listener hears one inserted item together with the message's read count, text
            // and type.
            ItemClickListener button = this.listener;
            if (button != null) {
                button.onItemsInserted(1, convMessage.getReadCount(), convMessage.getText(), convMessage.getType());
            }

        } else {

            // With getProgress() 0 the batch goes to the front and the old rows, now starting at
            // insertedItemsCount, are re-notified up to position - 1; for 20 inserted rows and
            // position 30 that is rows 20 to 29. Otherwise the batch is appended and announced as
            // starting at count, so count must equal the list size before addAll.
            final List<ConvContent> insertedItems = (List<ConvContent>) convMessage.getExtra();
            final int insertedItemsCount = insertedItems.size();

            if (convMessage.getProgress() == 0) {
                //添加到列表首位
                items.addAll(0, insertedItems);
                //刷新数据
                notifyItemRangeInserted(0, insertedItemsCount);
                notifyItemRangeChanged(insertedItemsCount, position - insertedItemsCount);

            } else {

                items.addAll(insertedItems);
                //刷新数据
                notifyItemRangeInserted(count, insertedItemsCount);
                // Only the old last row is re-notified, because its isLastInGroup result depends
                // on the row after it; when count is 0 there is no such row.
                final int changeCount = count - 1;
                if (changeCount >= 0) {
                    notifyItemChanged(changeCount);
                }
            }

            ItemClickListener button = this.listener;
            if (button != null) {
                button.onItemsInserted(insertedItemsCount, convMessage.getReadCount(), convMessage.getText(), convMessage.getType());
            }
        }

    }

    /**
     * A position other than -1 refreshes that one row; -1 refreshes each content in getReplies()
     * at its stored getItemPosition(). Neither path touches items, so the ConvContent objects must
     * already hold the new data when this runs.
     */
    @Override
    public void onContentUpdated(int count, int position, ConvMessage convMessage) {

        if (position != -1) {
            //单条消息更新
            notifyItemChanged(position);

        } else {
            //多条消息更新
            if (convMessage.getReplies() != null && !convMessage.getReplies().isEmpty()) {
                for (ConvContent updatedContent : convMessage.getReplies()) {
                    notifyItemChanged(updatedContent.getItemPosition());
                }
            }
        }
    }

    /**
     * Position 0 empties the list; otherwise a null or empty getAttachments() removes and notifies
     * nothing.
     */
    @Override
    public void onContentRemoved(int count, int position, ConvMessage convMessage) {

        if (position == 0) {
            //全部移除
            notifyItemRangeRemoved(0, items.size());
            items.clear();
        } else {
            //移除列表数据
            if (convMessage.getAttachments() != null && !convMessage.getAttachments().isEmpty()) {
                // Removal notices use each content's stored item position (its index before the
                // removal; the attachments come highest first) and are sent before the rows leave
                // items. The second loop removes them by equality, not by index.
                for (ConvContent data : convMessage.getAttachments()) {
                    notifyItemRemoved(data.getItemPosition());
                }
                for (ConvContent data : convMessage.getAttachments()) {
                    items.remove(data);
                }

                // Rows from getDuration() - 1, clamped at 0, up to position - 1 are rebound so
                // grouping and day headers follow their new neighbours; for getDuration() 5 and
                // position 12 that is rows 4 to 11.
                final int changeCount = convMessage.getDuration() - 1;
                final int changeStart = Math.max(0, changeCount);
                //刷新移除位置之后的消息
                notifyItemRangeChanged(changeStart, position - changeStart);

            }
        }
    }


    private boolean onItemLongClick(int contentPosition, View view) {
        showContentMenu(contentPosition, view);
        return true;
    }

    private void onItemClick(int contentPosition, View view) {
        handleContentClick(contentPosition, view);
    }

    /**
     * A long press on a link span opens the menu anchored at the whole content layout, not at the
     * span's own view.
     */
    private boolean onSpanLongClick(int contentPosition, View contentLayout, View view) {
        showContentMenu(contentPosition, contentLayout);
        return true;
    }

    /**
     * The row's itemView, not the tapped icon, is what reaches VoicePlayer.
     */
    private void onVoiceClick(VoiceHolder hoder, int position, View view) {
        playVoiceMessage(view, hoder.itemView, position);
    }

    private void onItemSelectClick(int contentPosition, View view) {
        toggleSelectDebounced(contentPosition, view);
    }

    private void onQuoteClick(int contentPosition, ConvContent convContent, View view) {
        dispatchQuoteClick(view, contentPosition, convContent);
    }

    /**
     * Translation long presses use the at-touch menu, which passes true as onItemMenu's last
     * argument.
     */
    private boolean onTranslateLongClick(int position, View view) {
        showContentMenuAtTouch(position, view);
        return true;
    }

    /**
     * In this class only the failure state view from bindSendStatus routes here, so a tap on it
     * reaches the listener's onHeadClick.
     */
    private void onItemHeadClick(int contentPosition, View headAvatar) {
        dispatchHeadClick(contentPosition, headAvatar);
    }

    /**
     * A row ends its group when it is the last row and not a hint, when the next row has a
     * different getViewType(), or when the next row's mGetDayTime() differs. For example two
     * consecutive viewType 1 rows on the same day make the first not last, so it gets the _2
     * bubble and the dp_10 content margin.
     */
    public boolean isLastInGroup(int position, ConvContent content) {

        final int nextPositon = position + 1;

        if (nextPositon >= getItemCount()) {
            return !FileTypeUtil.isHintType(content.getType());
        }

        final ConvContent nextData = getItem(nextPositon);
        if (content.getViewType() != nextData.getViewType()) {
            return true;
        }

        return !TextUtils.equals(nextData.mGetDayTime(), content.mGetDayTime());
    }

    /**
     * translateText shows only when extdata has isTranslate set to true, and its text is read from
     * extdata's translateText; any exception, including unparseable extdata, is printed and ends
     * the method.
     */
    public final void bindTranslate(int position, ConvContent data, TextHolder holder) {

        try {

            JSONObject jsonObject = new JSONObject(data.getExtdata());
            final boolean goneText = jsonObject.has("isTranslate") && jsonObject.getBoolean("isTranslate");

            holder.translateText.setVisibility(goneText ? View.VISIBLE : View.GONE);
            if (goneText) {
                holder.translateText.setText(jsonObject.getString("translateText"));
                holder.translateText.setOnLongClickListener((v) -> {
                    onTranslateLongClick(position, v);
                    return true;
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pb_send_status shows while getSendStatus() is 0, except for type 9. For types 2, 3, 5, 10
     * and 13 the progress follows getFileDownloadStatus() once the send status is 1 and the send
     * status otherwise; voice rows use only pb_load, the others ConvUploadFileProgressView plus
     * gsy_start for video.
     */
    public final void bindSendStatus(int position, BaseHolder holder) {

        ConvContent item = getItem(position);
        int type = item.getType();

        final ProgressBar progressBar = holder.itemView.findViewById(R.id.pb_send_status);

        final boolean lastVisible = item.getSendStatus() == 0 && type != 9;
        progressBar.setVisibility(lastVisible ? View.VISIBLE : View.GONE);

        switch (type) {
            case 2:
            case 3:
            case 5:
            case 10:
            case 13:
                final ProgressBar uploadProgress = holder.itemView.findViewById(R.id.pb_load);

                // For example a video with send status 1 and download status 1 hides the upload
                // view and shows gsy_start, while send status 0 shows the upload view and hides
                // gsy_start.
                if (item.getSendStatus() == 1) {

                    //语音的
                    if (type == 3) {
                        uploadProgress.setVisibility(
                                item.getFileDownloadStatus() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        final ConvUploadFileProgressView uploadFileProgress = holder.itemView.findViewById(R.id.upload_file_progress);
                        uploadFileProgress.setVisibility(item.getFileDownloadStatus() == 0 ? View.VISIBLE : View.GONE);
                        uploadFileProgress.bindProgress(item, item.getFileDownloadStatus(), uploadProgress);

                        if (type == 10) {
                            final ImageView videoStart = holder.itemView.findViewById(R.id.gsy_start);
                            videoStart.setVisibility(item.getFileDownloadStatus() == 1 ? View.VISIBLE : View.GONE);
                        }
                    }

                } else {

                    if (type == 3) {
                        uploadProgress.setVisibility(
                                item.getSendStatus() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        final ConvUploadFileProgressView uploadFileProgress = holder.itemView.findViewById(R.id.upload_file_progress);
                        uploadFileProgress.bindProgress(item, item.getSendStatus(), uploadProgress);
                        uploadFileProgress.setVisibility(item.getSendStatus() == 0 ? View.VISIBLE : View.GONE);
                        if (type == 10) {
                            final ImageView videoStart = holder.itemView.findViewById(R.id.gsy_start);
                            videoStart.setVisibility(item.getSendStatus() == 1 ? View.VISIBLE : View.GONE);
                        }
                    }
                }

                break;
        }


        //发送失败
        BaseHolder.getStateView(holder).setVisibility(item.getSendStatus() != 2 ? View.GONE : View.VISIBLE);
        // The state view shows only for send status 2, and its tap goes through onItemHeadClick to
        // the listener.
        BaseHolder.getStateView(holder).setOnClickListener(v -> onItemHeadClick(position, v));

    }

    /**
     * Mirrors the send branch of bindSendStatus but reads only getFileDownloadStatus(): progress
     * shows at 0 and video's gsy_start at 1; types outside 2, 3, 5, 10 and 13 stop after the state
     * view is hidden.
     */
    public final void bindUploadProgress(int contentPosition, BaseHolder holder) {

        //先将状态隐藏
        final View statView = BaseHolder.getStateView(holder);
        statView.setVisibility(View.GONE);

        ConvContent item = getItem(contentPosition);
        int type = item.getType();

        switch (type) {
            case 2:
            case 3:
            case 5:
            case 10:
            case 13: {
                final ProgressBar progressBar = holder.itemView.findViewById(R.id.pb_load);
                if (type == 3) {
                    progressBar.setVisibility(item.getFileDownloadStatus() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    final ConvUploadFileProgressView uploadFileProgress = holder.itemView.findViewById(R.id.upload_file_progress);
                    uploadFileProgress.bindProgress(item, item.getFileDownloadStatus(), progressBar);
                    uploadFileProgress.setVisibility(item.getFileDownloadStatus() == 0 ? View.VISIBLE : View.GONE);
                    if (type == 10) {
                        final ImageView videoStart = holder.itemView.findViewById(R.id.gsy_start);
                        videoStart.setVisibility(item.getFileDownloadStatus() == 1 ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            }
        }
    }

    /**
     * The header shows for row 0 and whenever the previous row's mGetDayTime() differs; for
     * example rows 4 and 5 on the same day hide row 5's header.
     */
    public final void bindDayDivider(int position, ConvContent data, BaseHolder holder) {

        final boolean gone = position != 0 && TextUtils.equals(getItem(position - 1).mGetDayTime(), data.mGetDayTime());

        BaseHolder.getSuspendedLayout(holder).setVisibility(gone ? View.GONE : View.VISIBLE);

    }

    public final void bindTransferStatus(int position, ConvContent data, TransferHolder transferHolder) {

    }

    public final void bindTransferReceipt(int position, ConvContent data, TransferHolder transferHolder) {
    }

    /**
     * Picks one of eight backgrounds from three flags: group end or not (the _2 variants are for
     * rows that do not end a group), ended or in progress, and right for viewType 1 or left
     * otherwise.
     */
    public final int pickTransferBackground(boolean lastInGroup, boolean ended, int viewType) {

        if (lastInGroup) {
            if (ended) {
                return viewType == 1 ? R.drawable.bg_conv_transfer_end_right : R.drawable.bg_conv_transfer_end_left;
            } else {
                return viewType == 1 ? R.drawable.bg_conv_transfering_right : R.drawable.bg_conv_transfering_left;
            }
        } else {

            if (ended) {
                return viewType == 1 ? R.drawable.bg_conv_transfer_end_right_2 : R.drawable.bg_conv_transfer_end_left_2;
            } else {
                return viewType == 1 ? R.drawable.bg_conv_transfering_right_2 : R.drawable.bg_conv_transfering_left_2;
            }

        }

    }

    /**
     * Same sizing and corner rules as the video thumbnail, but getContent() is loaded as an
     * animated gif through asGif(); width and height in extdata are required.
     */
    public final void bindGifHolder(int position, ConvContent item, ImageHolder chatHolder) {

        final boolean lastInGroup = isLastInGroup(position, item);

        try {
            JSONObject jsonObject = new JSONObject(item.getExtdata());
            final int width = jsonObject.getInt("width");
            final int height = jsonObject.getInt("height");

            resizeImageView(lastInGroup, ImageHolder.getPhotoView(chatHolder), width, height);

            Glide.with(ImageHolder.getPhotoView(chatHolder))
                    .asGif()
                    .load(ImageUrlUtils.resolve(item.getContent()))
                    .apply(RequestOptions.bitmapTransform(lastInGroup ? new CornerTransform(
                            item.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left)
                            : new RoundedCorners(10)))
                    .placeholder(lastInGroup ? (item.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace)
                    .error(lastInGroup ? (item.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace)
                    .into(ImageHolder.getPhotoView(chatHolder));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ImageSizeCalc.scaleToFit returns a {width, height} pair that is written into the view's
     * ConstraintLayout params; the context must be an Activity. Non-ending rows pass minus dp_8 as
     * the last term, ending rows 0. getMaxContentWidth runs first, so the contentMaxWidth field
     * passed next to it is already filled.
     */
    public final void resizeImageView(boolean lastInGroup, ImageView imageView, int imageWidth, int imageHeight) {
        final int maxContentWidth = getMaxContentWidth((Activity) imageView.getContext());
        final int subscriptW = lastInGroup ? 0 : -imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);
        final int[] maxSize = ImageSizeCalc.scaleToFit(imageWidth, imageHeight, contentMaxWidth, maxContentWidth, subscriptW);
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = maxSize[0];
        layoutParams.height = maxSize[1];
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Builds, without starting, a request for the path with CornerTransform and the placeholder as
     * both loading and error image; bindImageContent attaches it as a thumbnail request.
     */
    public final RequestBuilder<Drawable> buildThumbnailRequest(ImageView imageView, int placeHolder, String imagePath) {
        return Glide.with(imageView)
                .load(ImageUrlUtils.resolve(imagePath))
                .apply(RequestOptions.bitmapTransform(new CornerTransform(placeHolder)))
                .placeholder(placeHolder)
                .error(placeHolder);
    }

    /**
     * Same request as buildThumbnailRequest, but started into the view directly.
     */
    public final void loadPlaceholderImage(ImageView imageView, int placeHolder, String imagePath) {
        Glide.with(imageView)
                .load(ImageUrlUtils.resolve(imagePath))
                .apply(RequestOptions.bitmapTransform(new CornerTransform(placeHolder)))
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(imageView);
    }

    /**
     * With a thumbnail key, the main load is that thumbnail URL and the content path rides along
     * through Glide's thumbnail(), which Glide shows until the main request completes; without the
     * key only the content path is loaded. width and height are required, and any exception is
     * printed.
     */
    public final void bindImageContent(int position, ConvContent data, ImageHolder holder) {

        final boolean lastInGroup = isLastInGroup(position, data);

        try {
            JSONObject jsonObject = new JSONObject(data.getExtdata());
            final int width = jsonObject.getInt("width");
            final int height = jsonObject.getInt("height");

            resizeImageView(lastInGroup, ImageHolder.getPhotoView(holder), width, height);

            // The side-specific placeholder is used only for group-ending rows, matching the
            // corner drawable used by CornerTransform.
            final int placeHolder = lastInGroup ? (data.getViewType() == 1 ? R.drawable.ic_conv_img_pace_right : R.drawable.ic_conv_img_pace_left) : R.drawable.ic_conv_img_pace;

            if (jsonObject.has("thumbnail")) {
                final String thumbnail = jsonObject.getString("thumbnail");
                Glide.with(ImageHolder.getPhotoView(holder))
                        .load(ImageUrlUtils.resolve(thumbnail))
                        .apply(RequestOptions.bitmapTransform(new CornerTransform(placeHolder)))
                        .thumbnail(buildThumbnailRequest(ImageHolder.getPhotoView(holder), placeHolder, data.getContent()))
                        .placeholder(placeHolder)
                        .into(ImageHolder.getPhotoView(holder));
            } else {
                loadPlaceholderImage(ImageHolder.getPhotoView(holder), placeHolder, data.getContent());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Debounced with an interval of 500 in select mode and 1000 otherwise, and in select mode a
     * tap only toggles the row. Downloadable types whose getFileDownloadStatus() is not 1 never
     * open: status 2 asks the listener to download, other statuses are ignored. Otherwise the type
     * picks the action, and types without a case do nothing.
     */
    public final void handleContentClick(int position, View view) {
        if (!ClickDelayUtils.isClickAllowedAfter(view, this.selectMode ? 500L : 1000L)) {
            return;
        }
        if (this.selectMode) {
            toggleSelect(position);
            return;
        }

        ConvContent data = getItem(position);

        //文件未下载完成
        if (FileTypeUtil.isDownloadable(data.getType()) && data.getFileDownloadStatus() != 1) {
            if (data.getFileDownloadStatus() == 2) {
                ItemClickListener clickListener = this.listener;
                if (clickListener != null) {
                    clickListener.onDownloadClick(position, data);
                }
            }
            return;
        }

        switch (data.getType()) {
            case 2: {
                // The view's context must be a BaseActivity; its isResumed() result is passed on
                // to BigImgDialog.show.
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", data.getContent());
                BaseActivity activity = (BaseActivity) view.getContext();
                BigImgDialog.show(activity, activity.getSupportFragmentManager(), bundle, activity.isResumed());
                break;
            }
            case 5: {
                // The content is treated as a local file path; when no file exists there, a toast
                // with sxw_key_537 is shown instead.
                File file = new File(data.getContent());
                if (file.exists()) {
                    FileOpener.open(view.getContext(), file);
                } else {
                    ToastUtils.show(view.getContext(), R.string.sxw_key_537);
                }
                break;
            }
            case 8: {
                ItemClickListener clickListener = this.listener;
                if (clickListener != null) {
                    clickListener.onRedPaperClick(data);
                }
                break;
            }
            case 9: {
                ItemClickListener clickListener = this.listener;
                if (clickListener != null) {
                    clickListener.onCallClick(data);
                }
                break;
            }
            case 10: {
                Intent intent = new Intent(view.getContext(), ConvVideoViewActivity.class);
                intent.putExtra("videoPath", data.getContent());
                view.getContext().startActivity(intent);
                break;
            }
            case 12: {
                if (this.listener != null) {
                    try {
                        // A card's extdata must hold userId; a missing key is printed and no
                        // callback is made.
                        String userId = new JSONObject(data.getExtdata()).getString("userId");
                        this.listener.onUserClick(userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Debounced, and does nothing until the voice file's download status is 1; VoicePlayer then
     * plays getContent() against the layout passed in.
     */
    public final void playVoiceMessage(View clickView, View contentLayout, int position) {
        if (!ClickDelayUtils.isClickAllowed(clickView)) {
            return;
        }

        ConvContent content = getItem(position);

        //语音没有下载
        if (content.getFileDownloadStatus() != 1) {
            return;
        }

        VoicePlayer.getInstance().play(contentLayout, content.getContent());
    }

    /**
     * Suppressed in select mode and debounced; the listener gets the row, its content, the anchor
     * view, its group-end flag and false as the last argument.
     */
    public final void showContentMenu(int position, View contentLayout) {
        if (this.selectMode) {

            return;
        }
        if (!ClickDelayUtils.isClickAllowed(contentLayout)) {
            return;
        }
        if (this.listener != null) {
            ConvContent data = getItem(position);
            this.listener.onItemMenu(position, data, contentLayout, isLastInGroup(position, data), false);
        }
    }

    /**
     * Same as showContentMenu, except that true is passed as onItemMenu's last argument.
     */
    public final void showContentMenuAtTouch(int position, View touchView) {
        if (this.selectMode || !ClickDelayUtils.isClickAllowed(touchView)) {
            return;
        }
        if (this.listener != null) {
            ConvContent data = getItem(position);
            this.listener.onItemMenu(position, data, touchView, isLastInGroup(position, data), true);
        }
    }

    public final void dispatchHeadClick(int position, View headAvatar) {
        if (!ClickDelayUtils.isClickAllowed(headAvatar)) {
            return;
        }
        ConvContent data = getItem(position);
        if (this.listener != null) {
            this.listener.onHeadClick(position, data);
        }
    }

    /**
     * The listener gets the quoting row's position and, as the second argument, the result of
     * getPositionByMsgId for the quoted message's msgId.
     */
    public final void dispatchQuoteClick(View text, int position, ConvContent quoteData) {
        if (!ClickDelayUtils.isClickAllowed(text)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onQuoteClick(position, getPositionByMsgId(quoteData.getMsgId()), quoteData);
        }
    }

    /**
     * Caps a text view at getMaxContentWidth, so the view's context must be an Activity.
     */
    public final void limitMaxWidth(TextView textView) {
        textView.setMaxWidth(this.getMaxContentWidth((Activity) textView.getContext()));
    }

    /**
     * Measures with the shared measurePaint at the pixel size of sizeResId, not the view's own
     * text size; with subtractEmoji the EmojiManager width of the text is taken off the plain
     * measurement.
     */
    public final float measureTextWidth(TextView textView, CharSequence text, int sizeResId, boolean subtractEmoji) {
        if (this.measurePaint == null) {
            this.measurePaint = new TextPaint();
            this.measurePaint.setAntiAlias(true);
        }
        this.measurePaint.setTextSize((float) textView.getContext().getResources().getDimensionPixelSize(sizeResId));
        if (subtractEmoji) {
            return this.measurePaint.measureText(text, 0, text.length()) - EmojiManager.getInstance().measureWidth(text, measurePaint);
        }
        return this.measurePaint.measureText(text, 0, text.length());
    }

    /**
     * Debounced on the view that received the tap before the URL goes to onLinkClick.
     */
    public final void dispatchLinkClick(View origin, String url) {
        if (!ClickDelayUtils.isClickAllowed(origin)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onLinkClick(url);
        }
    }

    /**
     * Toggles by msgId and rebinds only that row; select-disabled types are ignored. For example
     * tapping a selected row removes its msgId entry and redraws its checkbox as ic_option_normal.
     */
    public final void toggleSelect(int position) {

        ConvContent data = getItem(position);
        if (FileTypeUtil.isSelectDisabled(data.getType())) {
            return;
        }
        if (this.selectedItems.get(data.getMsgId()) != null) {
            this.selectedItems.remove(data.getMsgId());
        } else {
            this.selectedItems.put(data.getMsgId(), data);
        }
        notifyItemChanged(position);
    }

    public final void toggleSelectDebounced(int position, View view) {
        if (!ClickDelayUtils.isClickAllowedAfter(view, 500L)) {
            return;
        }
        toggleSelect(position);
    }

    /**
     * Always clears the current selection; a startPosition of 0 or more pre-selects that row, so
     * setSelectMode(4, true) starts with row 4 selected and setSelectMode(-1, false) leaves
     * nothing selected. Every row is rebound so checkboxes and tap behaviour follow the new mode.
     */
    public void setSelectMode(int startPosition, boolean enableSelect) {
        this.selectedItems.clear();
        if (startPosition >= 0) {
            ConvContent data = getItem(startPosition);
            this.selectedItems.put(data.getMsgId(), data);
        }
        this.selectMode = enableSelect;
        notifyItemRangeChanged(0, this.items.size());
    }


    /**
     * Callbacks the adapter forwards row events to; the adapter works with a null listener.
     */
    public interface ItemClickListener {


        void onQuoteClick(int position, int quotePosition, ConvContent convContent);

        void onUserClick(String userId);

        void onDownloadClick(int position, ConvContent convContent);

        void onLinkClick(String url);

        void onRedPaperClick(ConvContent convContent);


        /**
         * Receives the inserted count together with getReadCount(), getText() and getType() from
         * the ConvMessage.
         */
        void onItemsInserted(int itemCount, int readCount, String msgId, int type);

        /**
         * The last flag is false from showContentMenu and true from showContentMenuAtTouch.
         */
        void onItemMenu(int contentPosition, ConvContent data, View contentLayout,
                        boolean isLastInGroup, boolean isSelectMode);

        void onHeadClick(int position, ConvContent convContent);

        void onCallClick(ConvContent convContent);
    }

    /**
     * Linkify runs inside setText when an auto-link mask is set, so a row previously switched to
     * click spans first gets the WEB_URLS mask back. Each URLSpan found is then swapped for a
     * LinkSpan over the same range, and the mask is cleared before the rebuilt text is set so
     * Linkify does not add URLSpans again.
     */
    public final void bindTextContent(int position, ConvContent data, TextHolder holder) {

        if (holder.contentText.isClickSpan()) {
            holder.contentText.setClickSpan(false);
            holder.contentText.setAutoLinkMask(Linkify.WEB_URLS);
        }
        // Emoji spans are built at the view's current text size before Linkify scans the text.
        holder.contentText.setText(EmojiManager.getInstance().applyEmojiSpans(holder.contentText.getContext(), data.getContent(), holder.contentText.getTextSize()));

        CharSequence text = holder.contentText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable s = (Spannable) text;
            URLSpan[] urlSpans = s.getSpans(0, end, URLSpan.class);
            // Only text in which Linkify found links is rebuilt; other text keeps the value just
            // set.
            if (urlSpans.length > 0) {
                URLSpan url;
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                holder.contentText.setClickSpan(true);
                final View contentLayout = holder.contentLayout;
                // A long press on a link span opens the content menu for this row.
                holder.contentText.setClickSpanLongClickListener((v) -> {

                    onSpanLongClick(position, contentLayout, v);

                    return true;
                });
                for (URLSpan urlSpan : urlSpans) {
                    url = urlSpan;
                    int start = s.getSpanStart(url);
                    end = s.getSpanEnd(url);
                    style.removeSpan(url);
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does
                    // not extend the link.
                    style.setSpan(new LinkSpan(holder.contentText.getContext(), url.getURL()), start, end, 33);
                }
                holder.contentText.setAutoLinkMask(0);
                holder.contentText.setText(style);
            }
        }
    }

    /**
     * With no quoted content every quote view is hidden. Otherwise types 2 and 10 show a type
     * label and a photo from extdata's thumbnail, or from getContent() when the thumbnail is
     * absent or empty; type 3 shows only the sxw_key_244 label; every other type shows the
     * emoji-spanned text, width-capped like the main text.
     */
    public final void bindQuote(int position, ConvContent data, TextHolder holder) {

        if (data.getQuoteConvContent() == null) {
            holder.quoteGroup.setVisibility(View.GONE);
            holder.quoteTypeText.setVisibility(View.GONE);
            holder.quotePhoto.setVisibility(View.GONE);
            holder.quoteContentText.setVisibility(View.GONE);

            return;
        }

        final ConvContent quoteData = data.getQuoteConvContent();

        // The quote tap is attached to quoteDivider and sends the quoting row's position along
        // with the quoted content.
        holder.quoteGroup.setVisibility(View.VISIBLE);
        //引用区域点击事件
        holder.quoteDivider.setOnClickListener((v) -> onQuoteClick(position, quoteData, v));
        holder.quoteNameText.setText(quoteData.getNickname());

        switch (quoteData.getType()) {
            case 10:
            case 2: {
                //包含media类型
                holder.quoteTypeText.setText(quoteData.getType() == 2 ? R.string.chat_key_18 : R.string.chat_key_19);
                holder.quoteTypeText.setVisibility(View.VISIBLE);
                holder.quotePhoto.setVisibility(View.VISIBLE);
                holder.quoteContentText.setVisibility(View.GONE);

                try {
                    String extdata = quoteData.getExtdata();
                    JSONObject jsonObject = new JSONObject(extdata);

                    String thumbnail = "";
                    if (jsonObject.has("thumbnail")) {
                        thumbnail = jsonObject.getString("thumbnail");
                    }

                    final String url = TextUtils.isEmpty(thumbnail) ? quoteData.getContent() : thumbnail;

                    Glide.with(holder.quotePhoto)
                            .load(ImageUrlUtils.resolve(url))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .placeholder(R.drawable.ic_conv_img_pace)
                            .error(R.drawable.ic_conv_img_pace)
                            .into(holder.quotePhoto);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            }
            case 3: {
                //语音类型
                holder.quoteTypeText.setVisibility(View.VISIBLE);
                holder.quoteTypeText.setText(R.string.sxw_key_244);
                holder.quotePhoto.setVisibility(View.GONE);
                holder.quoteContentText.setVisibility(View.GONE);
                break;
            }
            default: {

                limitMaxWidth(holder.quoteContentText);
                holder.quoteTypeText.setVisibility(View.GONE);
                holder.quotePhoto.setVisibility(View.GONE);
                holder.quoteContentText.setText(EmojiManager.getInstance().applyEmojiSpans(holder.quoteContentText.getContext(),
                        quoteData.getContent(), holder.quoteContentText.getTextSize()));
                holder.quoteContentText.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Chooses where the time goes from three pixel widths: the measured text, the time plus 10dp,
     * and the max bubble width. If the text leaves room inline, nextTimeView is used; otherwise
     * the free space is max minus (text width modulo max). For example with max 600 and time 80,
     * text 900 leaves 300 free so nextAlignTimeText is used, while text 1180 leaves 20 and text
     * 1200 leaves 0, so nextBelowTimeText is used.
     */
    public final void bindTimeLabel(ConvContent data, CharSequence text, TextHolder holder) {

        final float contentTextWidth = measureTextWidth(TextHolder.getContentText(holder), text, R.dimen.sp_16, true);
        final float nextTimeWidth = measureTextWidth(holder.nextTimeView, data.mGetMinuteTime(), R.dimen.sp_12, false) + DensityUtils.dpToPx(TextHolder.getContentText(holder).getContext(), 10.0f);
        final float maxContentWidth = this.getMaxContentWidth((Activity) TextHolder.getContentText(holder).getContext());

        if (maxContentWidth - contentTextWidth >= nextTimeWidth) {
            //最后一行剩余空间比时间宽度
            holder.nextTimeView.setVisibility(View.VISIBLE);
            TextHolder.getNextAlignTimeText(holder).setVisibility(View.GONE);
            TextHolder.getNextBelowTimeText(holder).setVisibility(View.GONE);
        } else {
            holder.nextTimeView.setVisibility(View.GONE);
            float f = contentTextWidth % maxContentWidth;
            float freeWidth = f > 0.0f ? maxContentWidth - f : 0.0f;
            if (freeWidth >= nextTimeWidth) {
                TextHolder.getNextAlignTimeText(holder).setVisibility(View.VISIBLE);
                TextHolder.getNextAlignTimeText(holder).setText(data.mGetMinuteTime());
                // Only viewType 1 rows get the read drawable on the relocated time view.
                if (data.getViewType() == 1) {
                    TextHolder.getNextAlignTimeText(holder).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            data.getOtherReadStatus() == 1 ? R.drawable.ic_conv_read : R.drawable.ic_conv_single_read, 0);
                }
                TextHolder.getNextBelowTimeText(holder).setVisibility(View.GONE);

            } else {
                TextHolder.getNextBelowTimeText(holder).setVisibility(View.VISIBLE);
                TextHolder.getNextBelowTimeText(holder).setText(data.mGetMinuteTime());
                if (data.getViewType() == 1) {
                    TextHolder.getNextBelowTimeText(holder).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            data.getOtherReadStatus() == 1 ? R.drawable.ic_conv_read : R.drawable.ic_conv_single_read, 0);
                }
                TextHolder.getNextAlignTimeText(holder).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Computed once per adapter from the first Activity passed in, as three quarters of the width
     * ScreenUtils reports minus dp_20, and reused by every later call. For example a 1080-pixel
     * width with dp_20 at 60 pixels gives 810 - 60 = 750.
     */
    public final int getMaxContentWidth(Activity activity) {
        if (this.contentMaxWidth == 0) {
            // 消息最大宽度
            this.contentMaxWidth = ScreenUtils.getScreenWidth(activity) * 3 / 4 - activity.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        }
        return this.contentMaxWidth;
    }

    /**
     * Card row views: imv_head for the avatar and txv_name for the name, both filled by
     * bindCardHolder.
     */
    public static class CardHolder extends BaseHolder {

        public final ImageView avatar;
        public final TextView nameText;

        public static ImageView getAvatar(CardHolder chatHolder) {
            return chatHolder.avatar;
        }

        public static TextView getNameText(CardHolder chatHolder) {
            return chatHolder.nameText;
        }

        public CardHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.imv_head);
            nameText = itemView.findViewById(R.id.txv_name);
        }
    }

    /**
     * Looks up the transfer row views once when the holder is created for a type 6 or 7 row.
     */
    public static class TransferHolder extends BaseHolder {

        public final TextView amountText;
        public final View subscriptView;
        public final TextView transferStateText;
        public final View bottomDivider;
        public final ImageView iconView;
        public final TextView remarkText;
        public final TextView typeNameText;

        public TransferHolder(@NonNull View itemView) {
            super(itemView);

            amountText = itemView.findViewById(R.id.txv_amount);
            subscriptView = itemView.findViewById(R.id.view_subscript);
            transferStateText = itemView.findViewById(R.id.txv_transfer_state);
            iconView = itemView.findViewById(R.id.imv_icon);
            remarkText = itemView.findViewById(R.id.txv_remark);
            typeNameText = itemView.findViewById(R.id.txv_type_name);
            bottomDivider = itemView.findViewById(R.id.view_bottom_divider);
        }
    }

    /**
     * Its four views are filled from redPaperStatus and remarks by bindRedPaperHolder; the static
     * getters return the same fields.
     */
    public static class RedPaperHolder extends BaseHolder {

        public final View subscriptView;
        public final TextView statusText;
        public final ImageView iconView;
        public final TextView remarkText;

        public static View getSubscriptView(RedPaperHolder holder) {
            return holder.subscriptView;
        }

        public static TextView getStatusText(RedPaperHolder holder) {
            return holder.statusText;
        }

        public static ImageView getIconView(RedPaperHolder holder) {
            return holder.iconView;
        }

        public static TextView getRemarkText(RedPaperHolder holder) {
            return holder.remarkText;
        }

        public RedPaperHolder(@NonNull View itemView) {
            super(itemView);
            subscriptView = itemView.findViewById(R.id.view_subscript);
            statusText = itemView.findViewById(R.id.txv_red_paper_status);
            iconView = itemView.findViewById(R.id.imv_icon);
            remarkText = itemView.findViewById(R.id.txv_remark);
        }
    }

    /**
     * Besides the main text, holds the two alternative time views that bindTimeLabel switches
     * between, the translation view and the quote views driven by bindQuote.
     */
    public static class TextHolder extends BaseHolder {

        /**
         * 自定义文字消息
         */
        public final ControlClickSpanTextView contentText;

        //next line position time
        public static TextView getNextAlignTimeText(TextHolder holder) {
            return holder.nextAlignTimeText;
        }

        //next line under time
        public static TextView getNextBelowTimeText(TextHolder holder) {
            return holder.nextBelowTimeText;
        }

        public final TextView nextBelowTimeText;
        public final TextView nextAlignTimeText;

        public static ControlClickSpanTextView getContentText(TextHolder c2cHolder) {
            return c2cHolder.contentText;
        }

        public final TextView translateText;

        public static TextView getTranslateText(TextHolder c2cHolder) {
            return c2cHolder.translateText;
        }

        public final Group quoteGroup;
        public final ImageView quotePhoto;
        public final TextView quoteTypeText, quoteNameText, quoteContentText;
        public final View quoteDivider;

        public static TextView getQuoteTypeText(TextHolder c2cHolder) {
            return c2cHolder.quoteTypeText;
        }

        public static ImageView getQuotePhoto(TextHolder c2cHolder) {
            return c2cHolder.quotePhoto;
        }

        public static TextView getQuoteContentText(TextHolder c2cHolder) {
            return c2cHolder.quoteContentText;
        }

        public static View getQuoteDivider(TextHolder c2cHolder) {
            return c2cHolder.quoteDivider;
        }

        public static TextView getQuoteNameText(TextHolder c2cHolder) {
            return c2cHolder.quoteNameText;
        }

        public static Group getQuoteGroup(TextHolder c2cHolder) {
            return c2cHolder.quoteGroup;
        }

        public TextHolder(@NonNull View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.txv_content);
            nextBelowTimeText = itemView.findViewById(R.id.txv_next_below_time);
            nextAlignTimeText = itemView.findViewById(R.id.txv_next_align_time);
            translateText = itemView.findViewById(R.id.txv_translate);

            quoteGroup = itemView.findViewById(R.id.group_quote_content);
            quotePhoto = itemView.findViewById(R.id.imv_photo_quote);
            quoteTypeText = itemView.findViewById(R.id.txv_conv_type_quote);
            quoteNameText = itemView.findViewById(R.id.txv_quote_name);
            quoteContentText = itemView.findViewById(R.id.txv_quote_content);
            quoteDivider = itemView.findViewById(R.id.view_quite);

        }
    }

    /**
     * callIcon is set from viewType and callContent from CallIconResolver's text by
     * bindCallHolder.
     */
    public static class CallHolder extends BaseHolder {


        public final ImageView callIcon;
        public final TextView callContent;

        public static ImageView getCallIcon(CallHolder c2cHolder) {
            return c2cHolder.callIcon;
        }

        public static TextView getCallContent(CallHolder c2cHolder) {
            return c2cHolder.callContent;
        }

        public CallHolder(@NonNull View itemView) {
            super(itemView);

            callIcon = itemView.findViewById(R.id.imv_call_status);
            callContent = itemView.findViewById(R.id.txv_content);
        }
    }

    /**
     * fileNameView shows extdata's fileName.
     */
    public static class FileHolder extends BaseHolder {


        public ImageView fileIcon;
        public final TextView fileNameView;

        public static TextView getFileName(FileHolder c2cHolder) {
            return c2cHolder.fileNameView;
        }


        public FileHolder(@NonNull View itemView) {
            super(itemView);
            fileIcon = itemView.findViewById(R.id.imv_file);
            fileNameView = itemView.findViewById(R.id.txv_file_name);

        }
    }


    /**
     * One holder serves both images and gifs; photoView is resized for each message by
     * resizeImageView.
     */
    public static class ImageHolder extends BaseHolder {


        public final ImageView photoView;

        public static ImageView getPhotoView(ImageHolder c2cHolder) {
            return c2cHolder.photoView;
        }

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.imv_photo);
        }
    }

    /**
     * voiceIcon starts playback, while durationText and waveSeekBar are filled by bindVoiceHolder.
     */
    public static class VoiceHolder extends BaseHolder {


        public final TextView durationText;
        public final Mp3WavView waveSeekBar;
        public final ImageView voiceIcon;

        public static TextView getDurationText(VoiceHolder holder) {
            return holder.durationText;
        }

        public static Mp3WavView getWaveSeekBar(VoiceHolder holder) {
            return holder.waveSeekBar;
        }

        public static ImageView getVoiceIcon(VoiceHolder holder) {
            return holder.voiceIcon;
        }

        public VoiceHolder(@NonNull View itemView) {
            super(itemView);
            durationText = itemView.findViewById(R.id.txv_long);
            waveSeekBar = itemView.findViewById(R.id.wave_seek_bar);
            voiceIcon = itemView.findViewById(R.id.imv_voice);
        }
    }

    /**
     * thumbView (gsy_thumb) receives the video thumbnail and is resized from extdata's width and
     * height.
     */
    public static class VideoHolder extends BaseHolder {

        public final ImageView thumbView;

        public static ImageView getThumbView(VideoHolder c2cHolder) {
            return c2cHolder.thumbView;
        }

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.gsy_thumb);
        }
    }

    /**
     * hintText shows getContent() as it is.
     */
    public static class HintHolder extends BaseHolder {


        public TextView hintText;

        public HintHolder(@NonNull View itemView) {
            super(itemView);
            hintText = itemView.findViewById(R.id.txv_hint);
        }
    }

    /**
     * Views bindBaseHolder touches on every row; every holder in this adapter goes through this
     * constructor, so ids are looked up once per holder rather than on each bind.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {

        public final TextView suspendedTimeView;
        public final TextView stateView;
        public final ConstraintLayout contentLayout;
        public final View bottomView;
        public final TextView nextTimeView;
        public final ConstraintLayout suspendedLayout;

        public static TextView getSuspendedTime(BaseHolder baseChatHolder) {
            return baseChatHolder.suspendedTimeView;
        }

        public static View getBottomView(BaseHolder baseChatHolder) {
            return baseChatHolder.bottomView;
        }

        public static ConstraintLayout getSuspendedLayout(BaseHolder baseChatHolder) {
            return baseChatHolder.suspendedLayout;
        }

        public static TextView getStateView(BaseHolder baseChatHolder) {
            return baseChatHolder.stateView;
        }

        public BaseHolder(@NonNull View itemView) {
            super(itemView);

            suspendedTimeView = itemView.findViewById(R.id.txv_suspended_time);
            stateView = itemView.findViewById(R.id.txv_state);
            contentLayout = itemView.findViewById(R.id.cl_content);
            bottomView = itemView.findViewById(R.id.view_bottom);
            nextTimeView = itemView.findViewById(R.id.txv_next_time);
            suspendedLayout = itemView.findViewById(R.id.cl_suspended);
        }
    }

    /**
     * Replaces Linkify's URLSpan so a tap goes through the adapter's debounce and listener instead
     * of URLSpan's default handling; it is an inner class so it can reach the adapter.
     */
    public class LinkSpan extends ClickableSpan {
        public final String url;
        /**
         * The context is held weakly and is used only for the colour lookup in updateDrawState.
         */
        public final WeakReference<Context> reference;

        public LinkSpan(Context context, String str) {
            this.url = str;
            this.reference = new WeakReference<>(context);
        }

        @Override
        public void onClick(@NonNull View view) {
            ConvSingleAdapter.openLink(ConvSingleAdapter.this, view, this.url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn in color_key_1 with the underline turned off.
            ds.setColor(ContextCompat.getColor(this.reference.get(), R.color.color_key_1));
            ds.setUnderlineText(false);
        }
    }


}
