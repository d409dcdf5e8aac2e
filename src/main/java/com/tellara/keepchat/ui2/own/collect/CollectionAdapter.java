/*
 * RecyclerView adapter that renders collected records as text, voice, image or video cards, chosen
 * by each record's conv type. It keeps its own records list: setRecords and addRecords call the
 * base class's setList and insertItems, and the overridden callbacks onListChanged,
 * onItemsInserted and onItemRemoved are where records is updated and RecyclerView is notified.
 * getItemCount, getRecord and getItemViewType read only this local list. Binding reads per-type
 * metadata from each record's extdata JSON, sizes image and video previews against a width derived
 * from the screen, and wires taps to preview or playback and long presses to the listener the
 * activity supplies.
 */
package com.tellara.keepchat.ui2.own.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickDelayUtils;
import app.util.DateUtils;
import app.voice.VoicePlayer;

import chat.emoji.EmojiManager;

import com.bumptech.glide.RequestBuilder;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ItemCollectImageBinding;
import com.tellara.keepchat.databinding.ItemCollectTextBinding;
import com.tellara.keepchat.databinding.ItemCollectVideoBinding;
import com.tellara.keepchat.databinding.ItemCollectVoiceBinding;
import com.tellara.keepchat.room.CollectRecord;
import com.tellara.keepchat.ui.dialog.BigImgDialog;
import com.tellara.keepchat.ui.video.ConvVideoViewActivity;
import com.tellara.keepchat.view.scroll.recycler.base.BaseRecyclerAdapter;
import com.qyxt.qyxim.R;

import transform.CornerTransform;
import com.bumptech.glide.Glide;
import image.ImageUrlUtils;
import com.bumptech.glide.request.RequestOptions;
import json.ImageSizeCalc;
import json.ScreenUtils;
import recycler.AdapterItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAdapter extends BaseRecyclerAdapter<CollectRecord, RecyclerView.ViewHolder> {

    /**
     * This is the sole source for the item count, the view types and binding, so every change to
     * it must be paired with the matching notify call.
     */
    public final ArrayList<CollectRecord> records = new ArrayList<>();
    public OnRecordLongClickListener clickListener;

    public interface OnRecordLongClickListener {
        void onRecordLongClick(CollectRecord record);
    }

    /**
     * Lazily computed by getImageMaxWidth; 0 means it has not been computed yet.
     */
    public int imageMaxWidth;

    public CollectionAdapter() {
        super(true);
    }

    /**
     * Dispatches on the concrete holder type that createHolder made for this position's view type.
     */
    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TextViewHolder) {
            bindTextHolder(position, (TextViewHolder) viewHolder);
        } else if (viewHolder instanceof VoiceViewHolder) {
            bindVoiceHolder(position, (VoiceViewHolder) viewHolder);
        } else if (viewHolder instanceof ImageViewHolder) {
            bindImageHolder(position, (ImageViewHolder) viewHolder);
        } else if (viewHolder instanceof VideoViewHolder) {
            bindVideoHolder(position, (VideoViewHolder) viewHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType is the record's conv type (see getItemViewType): 3 gives a voice card, 2 an
        // image card, 10 a video card, and any other value falls back to a text card.
        switch (viewType) {
            case 3:
                viewHolder = new VoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_voice, parent, false));
                break;
            case 2:
                viewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_image, parent, false));
                break;
            case 10:
                viewHolder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_video, parent, false));
                break;
            default:
                viewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_text, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onItemsChanged(int size, List<AdapterItem<CollectRecord>> items) {

    }
    /**
     * Mirrors a whole-list replacement. Example: with oldSize 5 and newSize 3, positions 3 and 4
     * are removed, records is trimmed to 3, and rows 0 to 2 are marked changed. With oldSize 5 and
     * newSize 8, rows 0 to 4 are marked changed and list items 5 to 7 are appended and inserted at
     * position 5.
     */
    @Override
    public void onListChanged(int oldSize, int newSize, List<CollectRecord> list) {
        if (newSize == 0) {
            if (oldSize > 0) {
                notifyItemRangeRemoved(0, oldSize);
                records.clear();
            }
        } else {
            if (oldSize == 0) {
                records.addAll(list);
                notifyItemRangeInserted(0, newSize);
            } else {

                int changCount = newSize - oldSize;
                if (changCount < 0) {
                    // delete
                    notifyItemRangeRemoved(newSize, Math.abs(changCount));
                    // Clearing the subList view removes the tail of records in place.
                    records.subList(newSize, records.size()).clear();
                }
                int rangeCount = Math.min(oldSize, newSize);
                if (rangeCount > 0) {
                    notifyItemRangeChanged(0, rangeCount);
                }
                if (changCount > 0) {
                    // insert
                    records.addAll(list.subList(oldSize, newSize));
                    notifyItemRangeInserted(oldSize, changCount);
                }
            }
        }

    }

    @Override
    public void onItemsRemoved(int oldSize, int newSize, List<AdapterItem<CollectRecord>> removed, int firstPosition) {

    }
    /**
     * index equal to oldSize means the rows go at the tail, so only the new rows are inserted. A
     * middle insert shifts later rows, and those are also marked changed. Example: oldSize 10, 3
     * rows at index 4, newSize 13. Rows 4..6 are inserted and 13-4-3 = 6 rows from index 7 are
     * marked changed.
     */
    @Override
    public void onItemsInserted(int oldSize, int newSize, List<CollectRecord> items, int index) {
        int collectionCount = items.size();
        if (collectionCount > 0) {
            if (oldSize == index) {
                // from tail
                records.addAll(items);
                notifyItemRangeInserted(index, collectionCount);
            } else {
                // from middle
                records.addAll(index, items);
                notifyItemRangeInserted(index, collectionCount);
                // notify changes
                notifyItemRangeChanged(index + collectionCount, newSize - index - collectionCount);
            }
        }
    }

    @Override
    public void onItemRemoved(int oldSize, int newSize, AdapterItem<CollectRecord> item) {
        // When the last row goes, the whole old range is removed and records is emptied. Otherwise
        // one row is removed at the item's position, and the record object is removed from
        // records.
        if (newSize == 0) {
            notifyItemRangeRemoved(0, oldSize);
            records.clear();
        } else {
            notifyItemRemoved(item.getPosition());
            records.remove(item.getRecord());
        }
    }

    @Override
    public void onItemChanged(int position, AdapterItem<CollectRecord> item) {

    }
    @Override
    public void onItemsReplaced(int oldSize, int newSize, List<CollectRecord> list, int offset) {

    }

    @Override
    public void resetItems(int oldSize, int newSize, CollectRecord item) {

    }
    @Override
    public void onItemInserted(int oldSize, int newSize, CollectRecord item, int index) {

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, CollectRecord item, int size) {

    }

    @Override
    public void updateItemFields(AdapterItem<CollectRecord> item, CollectRecord record) {

    }

    public void setRecords(List<CollectRecord> list) {
        setList(list);
    }

    public void addRecords(List<CollectRecord> list) {
        // Integer.MAX_VALUE is passed to the base class as the insert position.
        insertItems(list, Integer.MAX_VALUE);
    }

    /**
     * The value is computed once, from whichever activity calls first, and then cached. The
     * integer arithmetic is three quarters of the screen width minus dp_20 in pixels. Example: on
     * a 1080 px screen where dp_20 is 60 px, 1080 * 3 / 4 = 810, and 810 - 60 = 750.
     */
    public final int getImageMaxWidth(Activity activity) {
        if (imageMaxWidth == 0) {
            imageMaxWidth = ScreenUtils.getScreenWidth(activity) * 3 / 4 - activity.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        }
        return imageMaxWidth;
    }

    public CollectRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public void setItem(int position, CollectRecord record) {
        records.set(position, record);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        CollectRecord record = getRecord(position);
        // The conv type is returned directly as the view type, which is why the case labels in
        // createHolder are conv type values.
        return record.getConvType();
    }

    // image viewHolder
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public final ItemCollectImageBinding binding;

        public ImageViewHolder(View itemView) {
            super(itemView);
            binding = ItemCollectImageBinding.bind(itemView);
        }
    }
    // voice viewHolder
    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        public final ItemCollectVoiceBinding binding;
        public VoiceViewHolder(View itemView) {
            super(itemView);
            binding = ItemCollectVoiceBinding.bind(itemView);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ItemCollectVideoBinding binding;
        public VideoViewHolder(View itemView) {
            super(itemView);
            binding = ItemCollectVideoBinding.bind(itemView);
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public final ItemCollectTextBinding binding;

        public TextViewHolder(View itemView) {
            super(itemView);
            binding = ItemCollectTextBinding.bind(itemView);
        }
    }

    public final void previewImage(View view, CollectRecord record) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("imagePath", record.getContent());

        // Assumes the adapter is shown inside a BaseActivity, since the dialog needs its fragment
        // manager and resumed state.
        BaseActivity activity = (BaseActivity) view.getContext();
        BigImgDialog.show(activity, activity.getSupportFragmentManager(), bundle, activity.isActivityResumed());
    }
    public final void playVideo(View view, CollectRecord record) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        Intent intent = new Intent(view.getContext(), ConvVideoViewActivity.class);
        // The record content is passed to the video screen as the "videoPath" extra.
        intent.putExtra("videoPath", record.getContent());
        view.getContext().startActivity(intent);
    }
    public final void playVoice(View view, View parent, CollectRecord record) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // The item's root view goes to the player together with the content path.
        VoicePlayer.getInstance().play(parent, record.getContent());
    }

    public void removeRecord(CollectRecord record) {
        // Removal goes by msgId, which is also the key returned by getItemKey.
        removeItem(record.getMsgId());
    }

    public void setOnRecordLongClickListener(OnRecordLongClickListener listener) {
        this.clickListener = listener;
    }
    public final void invokeLongClickListener(CollectRecord record) {
        // The listener is optional; long presses do nothing until the activity sets one.
        OnRecordLongClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onRecordLongClick(record);
        }
    }
    /**
     * Requires an Activity context and a ConstraintLayout parent, because of the two casts below.
     * The image's pixel size from extdata is scaled by ImageSizeCalc, and the returned width and
     * height are written straight into the layout params.
     */
    public final void resizeImageView(ImageView imageView, int imgWidth, int imgHeight) {
        int imageViewWidth = getImageMaxWidth((Activity) imageView.getContext());

        int[] size = ImageSizeCalc.scaleToFit(imgWidth, imgHeight, imageMaxWidth, imageViewWidth, 0);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        imageView.setLayoutParams(layoutParams);
    }

    public final void bindCommonInfo(CollectRecord record, TextView txvTime, CardView layoutCard) {
        // The label is the sender name, a space, and the collect time formatted with its weekday.
        String time = record.getFromName() + " " + DateUtils.formatDateWithWeekday(txvTime.getContext(), record.getCollectTime());
        txvTime.setText(time);

        layoutCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                invokeLongClickListener(record);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }

    public final void bindTextHolder(int position, TextViewHolder viewHolder) {
        CollectRecord record = getRecord(position);
        // Emoji and highlighting are rendered at the text view's current text size.
        viewHolder.binding.txvContent.setText(
                EmojiManager.getInstance().applyEmojiAndAtColor(viewHolder.binding.txvContent.getContext(),
                        record.getContent(),
                        viewHolder.binding.txvContent.getTextSize(),
                        R.color.color_3460f7));

        bindCommonInfo(record, viewHolder.binding.txvTime, viewHolder.binding.cardView);
    }

    public final void bindVoiceHolder(int position, VoiceViewHolder viewHolder) {
        CollectRecord record = getRecord(position);
        // extdata must be JSON carrying voiceDuration. If parsing fails, only the duration and
        // waveform setup are skipped; the click handlers and the common info below are still
        // bound.
        String extdata = record.getExtdata();
        try {
            JSONObject jsonObject = new JSONObject(extdata);
            int duration = jsonObject.getInt("voiceDuration");
            viewHolder.binding.txvLong.setText(viewHolder.binding.txvLong.getContext().getString(R.string.own_key_29, String.valueOf(duration)));

            viewHolder.binding.waveSeekBar.setUnplayedColor(ContextCompat.getColor(viewHolder.binding.waveSeekBar.getContext(), R.color.color_90D493));
            viewHolder.binding.waveSeekBar.setPlayedColor(ContextCompat.getColor(viewHolder.binding.waveSeekBar.getContext(), R.color.color_67C050));
            // The waveform source goes through ImageUrlUtils.getImageUrl, the same URL mapping
            // used for images.
            viewHolder.binding.waveSeekBar.setMp3Path(ImageUrlUtils.getImageUrl(record.getContent()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.binding.imvVoice.setOnClickListener((view)->{ onVoiceClick(viewHolder, record, view);});
        viewHolder.binding.imvVoice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                invokeLongClickListener(record);
                return true;
            }
        });

        bindCommonInfo(record, viewHolder.binding.txvTime, viewHolder.binding.cardView);
    }

    public final void bindImageHolder(int position, ImageViewHolder viewHolder) {
        CollectRecord record = getRecord(position);
        try {
            // width and height are required. If either is missing, the exception skips both the
            // resize and the image load.
            JSONObject jsonObject = new JSONObject(record.getExtdata());
            int width = jsonObject.getInt("width");
            int height = jsonObject.getInt("height");

            // resizeImageView
            resizeImageView(viewHolder.binding.imvPhoto, width, height);
                // When a thumbnail exists it is loaded first, and the full image from content
                // serves as the error fallback. Without a thumbnail, the full image is loaded
                // directly.
                if (jsonObject.has("thumbnail")) {
                    Glide.with(viewHolder.binding.imvPhoto)
                            .load(ImageUrlUtils.getImageUrl(jsonObject.getString("thumbnail")))
                            .apply(RequestOptions.bitmapTransform(new CornerTransform(R.drawable.ic_conv_img_pace)))
                            .error(buildImageRequest(viewHolder.binding.imvPhoto, R.drawable.ic_conv_img_pace, record.getContent()))
                            .placeholder(R.drawable.ic_conv_img_pace)
                            .into(viewHolder.binding.imvPhoto);
                } else {
                    loadImage(viewHolder.binding.imvPhoto, R.drawable.ic_conv_img_pace, record.getContent());
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.binding.imvPhoto.setOnClickListener((view)->{onImageClick(record, view);});
        viewHolder.binding.imvPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                invokeLongClickListener(record);
                return true;
            }
        });

        bindCommonInfo(record, viewHolder.binding.txvTime, viewHolder.binding.cardView);
    }

    /**
     * Returns an unstarted request so that it can be attached as another request's error fallback;
     * loadImage builds the same chain and starts it.
     */
    public final RequestBuilder<Drawable> buildImageRequest(ImageView imageView, int defImage, String imagePath) {
        return Glide.with(imageView).load(ImageUrlUtils.getImageUrl(imagePath))
                .apply(RequestOptions.bitmapTransform(new CornerTransform(defImage)))
                .placeholder(defImage)
                .error(defImage);
    }

    public final void loadImage(ImageView imageView, int defImage, String imagePath) {
        Glide.with(imageView).load(ImageUrlUtils.getImageUrl(imagePath))
                .apply(RequestOptions.bitmapTransform(new CornerTransform(defImage)))
                .placeholder(defImage)
                .error(defImage)
                .into(imageView);
    }

    public final void bindVideoHolder(int position, VideoViewHolder viewHolder) {
        CollectRecord record = getRecord(position);
        try {
            // Video extdata must carry thumbnail, width and height; only the thumbnail is shown
            // here, and tapping it opens the player.
            JSONObject jsonObject = new JSONObject(record.getExtdata());
            String thumbnail = jsonObject.getString("thumbnail");
            int width = jsonObject.getInt("width");
            int height = jsonObject.getInt("height");

            // resize thumb
            resizeImageView(viewHolder.binding.gsyThumb, width, height);
            Glide.with(viewHolder.binding.gsyThumb)
                    .load(ImageUrlUtils.getImageUrl(thumbnail))
                    .apply(RequestOptions.bitmapTransform(new CornerTransform(R.drawable.ic_conv_img_pace)))
                    .placeholder(R.drawable.ic_conv_img_pace)
                    .error(R.drawable.img_bg_black_shape)
                    .into(viewHolder.binding.gsyThumb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        viewHolder.binding.gsyThumb.setOnClickListener((view)->{onVideoClick(record, view);});
        viewHolder.binding.gsyThumb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                invokeLongClickListener(record);
                return true;
            }
        });

        bindCommonInfo(record, viewHolder.binding.txvTime, viewHolder.binding.cardView);
    }

    @Override
    public Object getItemKey(AdapterItem<CollectRecord> recordAdapterItem) {
        // Items are keyed by msgId, so two records with the same msgId count as the same item.
        return recordAdapterItem.getRecord().getMsgId();
    }


    private void onImageClick(CollectRecord record, View view) {
        previewImage(view, record);
    }

    private void onVoiceClick(VoiceViewHolder viewHolder, CollectRecord record, View view) {
        playVoice(view, viewHolder.itemView, record);
    }

    private void onVideoClick(CollectRecord record, View view) {
        playVideo(view, record);
    }

}
