/*
 * Backs the media grid with one list of DynamicItem entries, where id 0 is the add tile, 1 a
 * picture and 2 a video. addPlaceholder seeds the tile, addItem slots new media in front of it,
 * and removeItem takes entries out and puts a tile back at the end. Binding sends taps on the tile
 * to AddListener and taps on media to ItemClickListener or to removal. ChangeListener fires after
 * each add, and getImageItems returns the entries without a trailing tile.
 */
package com.tellara.keepchat.ui2.dynamic;

import app.util.ClickDelayUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ItemDynamicSendImageBinding;
import com.qyxt.qyxim.R;

import transform.CornerTransform;
import dynamic.DynamicItem;
import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

//发布/更新朋友圈的图片适配器
public class DynamicSendAdapter extends RecyclerView.Adapter<DynamicSendAdapter.ViewHolder> {

    /**
     * Entries in display order; when the add tile is present it is kept as the last entry, which
     * addItem, removeItem and getImageItems all rely on.
     */
    public final ArrayList<DynamicItem> items = new ArrayList<>();

    public AddListener addListener;

    public ItemClickListener itemClickListener;

    public ChangeListener changeListener;

    /**
     * Set for the length of removeItem so that a call arriving while one is running returns
     * without touching the list.
     */
    public boolean removing;

    //增加占位
    public void addPlaceholder() {
        // Creates the add tile; used to seed an empty list and by removeItem once the last entry
        // is gone.
        DynamicItem item = new DynamicItem();
        item.setId(0);
        items.add(item);
        notifyItemInserted(0);
    }

    //添加新图片
    public void addItem(DynamicItem item) {
        int categories = items.size();
        // A video added to a list holding only the add tile replaces that tile, so [tile] plus a
        // video gives [video] and no tile remains.
        if (categories == 1 && item.getId() == 2) {
            items.clear();
            items.add(item);
            notifyItemChanged(0);
        } else {
            // At nine entries the last slot, the tile, is overwritten, which caps the grid at
            // nine: eight pictures plus the tile, then a ninth picture, gives nine pictures and no
            // tile.
            if (categories == 9) {
                items.remove(8);
                items.add(item);
                notifyItemChanged(8);
            } else {
                // Otherwise the item goes just before the tile: [a, b, tile] has size 3, so it is
                // inserted at index 2, giving [a, b, new, tile]. The range change rebinds the rows
                // after it so their click handlers see their new positions.
                items.add(categories - 1, item);
                notifyItemInserted(categories - 1);
                notifyItemRangeChanged(categories - 1, items.size());
            }
        }
        if (changeListener != null)
            changeListener.onChanged();
    }

    //获取对应条目
    public DynamicItem getItem(int position) {
        return items.get(position);
    }

    //获取条目个数
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_send_image, parent, false);
        return new ViewHolder(view);
    }

    //填充数据
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Id 0 draws the add tile with no remove button. Other ids load their title path as a
        // rounded image and show gsyStart only for id 2.
        final DynamicItem dynamicItem = getItem(position);
        if (dynamicItem.getId() == 0) {
            holder.binding.remove.setVisibility(View.GONE);
            holder.binding.photo.setImageResource(R.drawable.ic_image_add);
            holder.binding.photo.setOnClickListener(v -> onAddClick(v));
        } else {
            String srcFile = dynamicItem.getTitle();
            RequestOptions imageOptions = RequestOptions.bitmapTransform(new CornerTransform(R.drawable.ic_conv_img_pace));
            Glide.with(holder.binding.photo)
                    .load(ImageUrlUtils.toDisplayUrl(srcFile))
                    .apply(imageOptions)
                    .placeholder(R.drawable.ic_conv_img_pace)
                    .error(R.drawable.ic_conv_img_pace)
                    .into(holder.binding.photo);
            holder.binding.gsyStart.setVisibility(dynamicItem.getId() == 2 ? View.VISIBLE : View.GONE);
            holder.binding.remove.setVisibility(View.VISIBLE);
            // These lambdas capture the position at bind time, which is why insertions and
            // removals also notify a changed range to rebind the rows that moved.
            holder.binding.photo.setOnClickListener(v -> onImageClick(position, v));
            holder.binding.remove.setOnClickListener(v -> onDeleteClick(position, v));
        }
    }

    //点击添加按钮
    public final void onAddClick(View v) {
        // Taps rejected by ClickDelayUtils are dropped. The count passed on includes the tile
        // itself, so two pictures plus the tile give 3.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (addListener != null) {
            addListener.onAddClick(items.size());
        }
    }

    //点击移除按钮
    private void onDeleteClick(int position, View v) {
        removeItem(v, position);
    }

    //点击图片
    private void onImageClick(int position, View v) {
        dispatchItemClick(v, position);
    }

    //移除图片
    public final void removeItem(View v, int position) {
        // Removal needs a tap accepted by ClickDelayUtils; the range change rebinds the rows that
        // shifted up so their captured positions stay correct.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        if (removing) {
            return;
        }
        removing = true;
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
        // An emptied list gets a fresh tile. A list whose last entry is media, such as a full grid
        // of nine after one removal, gets a tile appended, leaving eight pictures and the tile.
        if (items.isEmpty()) {
            addPlaceholder();
        } else if (getItem(items.size() - 1).getId() != 0) {
            //末尾补回添加按钮
            DynamicItem item = new DynamicItem();
            item.setId(0);
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
        removing = false;
    }

    public final void dispatchItemClick(View v, int position) {
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }
        // Hands the tapped entry to itemClickListener only when the click is accepted and
        // addListener is set.
        if (addListener != null) {
            DynamicItem imageList = getItem(position);
            itemClickListener.onItemClick(imageList);
        }
    }

    //获取图片列表
    public List<DynamicItem> getImageItems() {
        // Works on a copy so the adapter keeps its tile. The last entry is dropped only if it has
        // id 0, so a full grid of nine or a lone video comes back whole.
        List<DynamicItem> list = new ArrayList<>(items);
        int position = list.size() - 1;
        DynamicItem item = getItem(position);
        if (item.getId() == 0)
            list.remove(position);
        return list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ItemDynamicSendImageBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemDynamicSendImageBinding.bind(itemView);
        }
    }

    public void setAddListener(AddListener listener) {
        addListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public interface AddListener {
        void onAddClick(int categories);
    }

    public interface ChangeListener {
        void onChanged();
    }

    public interface ItemClickListener {
        void onItemClick(DynamicItem item);
    }
}
