/*
 * Drives a contact picker list for forwarding, which can carry special rows: a whole-group
 * ban-chat switch, a ban-state filter row and an all-members row. setData keeps the full list in
 * sourceList and queues it with a payload, while the filter builds a narrower list from sourceList
 * and queues it without one. resetItems rebuilds the shown list, its key maps and the letter
 * index, then posts a message with the old and new row counts; dispatchMessage turns such counts
 * into RecyclerView range notifications. Selection lives in selectedFriends, keyed by each bean's
 * selected key, and survives filtering because every bind reads it to draw checkmarks and the
 * switch.
 */
package com.tellara.keepchat.ui.info.conv.forward;

import app.prefs.UserHeadBgResolver;
import app.util.ClickDelayUtils;

import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ItemForwardToFriendBinding;
import com.tellara.keepchat.databinding.ItemGroupAllBanChatBinding;
import com.tellara.keepchat.databinding.ItemGroupAllBanFilterBinding;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.view.SwitchButton;
import com.tellara.keepchat.view.scroll.recycler.RecyclerViewAdapter;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ForwardToFriendAdapter extends RecyclerViewAdapter<FriendBean, RecyclerView.ViewHolder> implements Filterable {
    /**
     * When false, a tap replaces the whole selection with the tapped row; when true, taps toggle
     * rows and the type 3 row selects or clears everything.
     */
    public boolean multiSelect;
    /**
     * Last constraint published by friendFilter; the filter dialog reruns the filter with it, so
     * the text search survives a ban-state change.
     */
    public CharSequence filterText;
    /**
     * Set by setData; mode 8 makes resetItems preselect friends whose is_ban_chat is 1.
     */
    public int mode;

    // 联系人列表
    public final ArrayList<FriendBean> sourceList = new ArrayList<>();
    // 首字母->item position
    public final ArrayMap<String, Integer> firstSpellIndex = new ArrayMap<>();
    /**
     * Chosen rows keyed by mGetSelectedKey; it holds beans regardless of the shown list, so it
     * outlives filtering, and only setData or a select-all or single-select tap clears it.
     */
    public final ArrayMap<String, FriendBean> selectedFriends = new ArrayMap<>();
    /**
     * -1 turns the ban-state filter off; any other value keeps only ordinary friends whose
     * is_ban_chat equals it.
     */
    public int banChatState = -1;

    private void onFilterClick(int position, View view) {
        showFilterDialog(view, position);
    }

    private void onItemClick(int position, View view) {
        toggleSelection(position, view);
    }

    /**
     * Order matters: selectedFriends is cleared before the reset is queued, so mode 8 preselection
     * in resetItems starts from empty. A null or empty list leaves sourceList empty but is still
     * queued, so the shown list is emptied too.
     */
    public void setData(List<FriendBean> datas, int mode) {
        this.mode = mode;
        selectedFriends.clear();
        sourceList.clear();
        firstSpellIndex.clear();
        if (datas != null && !datas.isEmpty()) {
            sourceList.addAll(datas);
        }
        enqueueWithPayload(1, datas, mode);
    }

    /**
     * Returns the first row position of a letter as built by resetItems, or null when no ordinary
     * friend row starts a run with that letter.
     */
    public Integer getFirstSpellIndex(String firstSpell) {
        return firstSpellIndex.get(firstSpell);
    }

    /**
     * Types 2 and 3 are kept out of the map-driven part. A type 2 row at the head of the full list
     * is put at index 0 whether selected or not, and its is_ban_chat value, set by
     * onBanChatChecked, holds the switch state.
     */
    public List<FriendBean> getSelectedFriends() {
        List<FriendBean> results = new ArrayList<>();
        for (Map.Entry<String, FriendBean> entry : selectedFriends.entrySet()) {
            FriendBean item = entry.getValue();
            if (item.getFriendType() != 2 && item.getFriendType() != 3) {
                results.add(entry.getValue());
            }
        }
        if (sourceList.size() > 0) {
            FriendBean item = sourceList.get(0);
            if (item.getFriendType() == 2) {
                results.add(0, item);
            }
        }
        return results;
    }

    /**
     * Using the selection key here makes the key maps filled in resetItems and selectedFriends
     * agree on row identity.
     */
    @Override
    public Object getKey(FriendBean item) {
        return item.mGetSelectedKey();
    }

    /**
     * Treats row 0 of the shown list as the ban-chat row: the flag is written onto that bean and
     * the bean is added to or removed from selectedFriends.
     */
    public final void onBanChatChecked(SwitchButton switchButton, boolean isChecked) {
        FriendBean item = getItem(0);
        if (isChecked) {
            item.setIs_ban_chat(1);
            selectedFriends.put(item.mGetSelectedKey(), item);
        } else {
            item.setIs_ban_chat(0);
            selectedFriends.remove(item.mGetSelectedKey());
        }
    }

    // 按名称和禁言状态过滤联系人
    public final Filter friendFilter = new Filter() {
        // With no text, special rows (type above 1) stay and ordinary rows are kept only if they
        // match banChatState, or all of sourceList when it is -1. With text, special rows are
        // dropped and a friend stays if its nickname or non-empty comment contains the text and
        // its ban state matches. Example: text "an" with banChatState 0 keeps a friend nicknamed
        // "Dana" only if is_ban_chat is 0.
        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults filterResults = new Filter.FilterResults();

            if (TextUtils.isEmpty(constraint)) {
                if (banChatState == -1) {
                    // The sourceList object itself is handed on here, not a new list.
                    filterResults.values = sourceList;
                } else {
                    List<FriendBean> values = new ArrayList<>();
                    for (FriendBean friend : sourceList) {
                        if (friend.getFriendType() > 1 || friend.getIs_ban_chat() == banChatState) {
                            values.add(friend);
                        }
                    }
                    filterResults.values = values;
                }
                return filterResults;
            } else {
                List<FriendBean> values = new ArrayList<>();
                for (FriendBean friend : sourceList) {
                    if (friend.getFriendType() > 1) {
                        continue;
                    }
                    if (friend.getNickname().contains(constraint) ||
                            (!TextUtils.isEmpty(friend.getComment()) && friend.getComment().contains(constraint))) {
                        if (banChatState == -1) {
                            values.add(friend);
                        } else if (friend.getIs_ban_chat() == banChatState) {
                            values.add(friend);
                        }
                    }
                }
                filterResults.values = values;
                return filterResults;
            }

        }

        // Records the constraint and queues the filtered list under request id 1 for resetItems.
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
            filterText = constraint;
            dispatchList((List<FriendBean>) filterResults.values);
        }
    };

    /**
     * Rapid repeat taps are ignored, and the context must be a BaseActivity for the cast to
     * succeed. On a choice, the tapped filter row takes the chosen nickname, banChatState is
     * stored, and the filter reruns with the last text.
     */
    public final void showFilterDialog(View itemView, int position) {
        if (!ClickDelayUtils.isClickAllowed(itemView)) return;
        ForwardFilterDialog.showDialog(
                itemView.getContext(),
                ((BaseActivity) itemView.getContext()).getSupportFragmentManager(),
                new ForwardFilterDialog.FilterListener() {
                    @Override
                    public void onFilterSelected(int banChatState, String nickname) {
                        ForwardToFriendAdapter.this.getItem(position).setNickname(nickname);
                        ForwardToFriendAdapter.this.banChatState = banChatState;
                        ForwardToFriendAdapter.this.getFilter().filter(filterText);
                    }
                },
                true
        );
    }

    /**
     * Taps closer than 300 ms apart are ignored. Afterwards every row is rebound, since one tap
     * can change other rows' checkmarks too.
     */
    public final void toggleSelection(int position, View itemView) {
        if (!ClickDelayUtils.isClickAllowedAfter(itemView, 300L)) return;
        FriendBean item = getItem(position);
        if (multiSelect) {
            boolean selected = selectedFriends.get(item.mGetSelectedKey()) != null;
            // Type 3 is the select-all row: if it was selected everything is cleared, otherwise
            // every bean in sourceList, special rows included, is selected.
            if (item.getFriendType() == 3) {
                if (selected) {
                    selectedFriends.clear();
                } else {
                    for (int i = 0, size = sourceList.size(); i < size; ++i) {
                        FriendBean temp = sourceList.get(i);
                        selectedFriends.put(temp.mGetSelectedKey(), temp);
                    }
                }
            } else {
                if (selected) {
                    selectedFriends.remove(item.mGetSelectedKey());
                } else {
                    selectedFriends.put(item.mGetSelectedKey(), item);
                }

                FriendBean firstItem = getItem(0);

                // Keeps select-all in step: unselecting any friend unselects it, and picking the
                // last missing one selects it. Example: sourceList of 5 with select-all first;
                // when the fourth friend is picked the map holds 4, which equals 5 - 1, so
                // select-all is added.
                if (firstItem.getFriendType() == 3) {
                    if (selected) {
                        selectedFriends.remove(firstItem.mGetSelectedKey());
                    } else if (selectedFriends.size() == sourceList.size() - 1) {
                        selectedFriends.put(firstItem.mGetSelectedKey(), firstItem);
                    }
                }
            }
        } else {
            // Single-select mode keeps exactly one entry.
            selectedFriends.clear();
            selectedFriends.put(item.mGetSelectedKey(), item);
        }

        notifyItemRangeChanged(0, getItemCount());
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Request id 1 is the only one dispatchMessage acts on.
     */
    public final void dispatchList(List<FriendBean> list) {
        enqueue(1, list);
    }

    public final void bindGroupAllBanChat(int position, GroupAllBanChatHolder holder) {
        final FriendBean item = getItem(position);
        if (item == null) return;

        // The switch shows whether this row's key is in selectedFriends, which onBanChatChecked
        // keeps in step with is_ban_chat.
        holder.binding.banChatSwitch.setChecked(selectedFriends.get(item.mGetSelectedKey()) != null);
        holder.binding.banChatSwitch.setOnCheckedChangeListener(this::onBanChatChecked);
    }

    public final void bindGroupAllBanFilter(int position, GroupAllBanFilterHolder holder) {
        final FriendBean item = getItem(position);
        if (item == null) return;

        holder.binding.filter.setText(item.getShowName());
        // The listener captures the bind-time position, which showFilterDialog uses to rename that
        // row.
        holder.binding.filter.setOnClickListener((vv) -> onFilterClick(position, vv));
    }

    public final void bindForwardFriend(int position, ForwardFriendHolder holder) {
        final FriendBean item = getItem(position);
        if (item == null) return;

        holder.binding.name.setText(item.getShowName());
        // Special rows get the fixed all-members icon and skip the letter avatar.
        if (item.getFriendType() > 1) {
            // "所有人"类型
            holder.binding.imageIcon.setImageResource(R.mipmap.ic_group_user_at_all);
        } else {
            // The head background is picked from the last character of uid, so uid must be
            // non-empty here.
            holder.binding.nameFirst.setBackgroundResource(UserHeadBgResolver.getHeadBgRes(item.getUid().substring(item.getUid().length() - 1)));
            if (!TextUtils.isEmpty(item.getShowName())) {
                holder.binding.nameFirst.setText(item.getShowName().substring(0, 1));
            }
            // Clears the recycled view's old image first, so a friend without an avatar shows no
            // stale picture.
            holder.binding.imageIcon.setImageResource(0);
            if (!TextUtils.isEmpty(item.mGetShowAvatar())) {
                Glide.with(holder.binding.imageIcon)
                        .load(ImageUrlUtils.getFullUrl(item.mGetShowAvatar()))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.drawable_transparent)
                        .into(holder.binding.imageIcon);
            }
        }

        // A letter header goes on the first row and wherever the first spell differs from the row
        // above. Example: spells A, B, B show headers on rows 0 and 1.
        int spellDivider;
        if (position == 0) {
            spellDivider = 1;
        } else {
            spellDivider = TextUtils.equals(item.getFirstSpell(), getItem(position - 1).getFirstSpell()) ? 0 : 1;
        }
        if (spellDivider != 0) {
            // "所有人"类型后面不显示头
            if (position == 0 && item.getFriendType() > 1) {
                holder.binding.topDivider.setVisibility(View.GONE);
            } else {
                String firstSpell = item.getFirstSpell();
                holder.binding.topDivider.setText(firstSpell);
                holder.binding.topDivider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.binding.topDivider.setVisibility(View.GONE);
        }
        // The last row has no bottom divider.
        holder.binding.bottomDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // The position is fixed at bind time; the full rebind in toggleSelection refreshes it.
        holder.binding.item.setOnClickListener((vv) -> onItemClick(position, vv));

        holder.binding.multiple.setCompoundDrawablesRelativeWithIntrinsicBounds(
                selectedFriends.get(item.mGetSelectedKey()) != null ? R.mipmap.ic_option_selected : R.mipmap.ic_option_normal, 0, 0, 0
        );
    }

    @Override
    public Filter getFilter() {
        return friendFilter;
    }

    /**
     * The friend type doubles as view type: 2 and 5 get their own layouts in createItemViewHolder,
     * every other value uses the friend row.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getFriendType();
    }

    @Override
    public void updateItem(FriendBean oldItem, FriendBean newItem) {
    }

    /**
     * Dispatches on holder class, so the holder made by createItemViewHolder decides which bind
     * method runs.
     */
    @Override
    public void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForwardFriendHolder) {
            bindForwardFriend(position, (ForwardFriendHolder) holder);
        } else if (holder instanceof GroupAllBanChatHolder) {
            bindGroupAllBanChat(position, (GroupAllBanChatHolder) holder);
        } else if (holder instanceof GroupAllBanFilterHolder) {
            bindGroupAllBanFilter(position, (GroupAllBanFilterHolder) holder);
        }
    }

    /**
     * Only request 1 is handled. When the new list is empty, all old rows are removed and nothing
     * else is notified.
     */
    @Override
    public void dispatchMessage(int requestId, int originalCount, int resultCount, Object data) {
        if (requestId == 1) {
            if (resultCount == 0) {
                // 全部被删除
                notifyItemRangeRemoved(0, originalCount);
                return;
            }

            // Rows past the new count are removed, or new rows past the old count inserted, and
            // the shared rows are redrawn. For example, going from 10 rows to 4 removes positions
            // 4..9 (6 rows) and changes 0..3.
            if (resultCount < originalCount) {
                notifyItemRangeRemoved(resultCount, originalCount - resultCount);
            } else if (resultCount > originalCount) {
                notifyItemRangeInserted(originalCount, resultCount - originalCount);
            }

            // 部分数据发生了变化
            notifyItemRangeChanged(0, Math.min(originalCount, resultCount));
        }
    }

    @Override
    public void resetItems(ArrayList<FriendBean> currentList,
                           ArrayMap<Object, Integer> currentKeyIndex,
                           ArrayMap<Object, FriendBean> currentKeyItem,
                           List<FriendBean> updates,
                           MessageHandler<FriendBean, RecyclerView.ViewHolder> messageHandler,
                           Object extra) {
        // arg1 records the row count before currentList is cleared below; read after the clear it
        // would be 0.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = currentList.size();

        currentKeyItem.clear();
        currentKeyIndex.clear();
        currentList.clear();
        // All lookup maps are rebuilt from updates, so their positions match the new list.
        firstSpellIndex.clear();

        int size = updates == null ? 0 : updates.size();
        if (size > 0) {
            currentList.addAll(updates);
            for (int i = 0; i < size; ++i) {
                FriendBean temp = updates.get(i);

                Object key = getKey(temp);
                currentKeyItem.put(key, temp);
                currentKeyIndex.put(key, i);

                // Only the first row of each run of equal first spells is indexed, and special
                // rows (type above 1) are not. Example: ordinary rows with spells A, A, B, B give
                // A to 0 and B to 2.
                boolean firstSpellChanged = i == 0 || !TextUtils.equals(temp.getFirstSpell(), updates.get(i - 1).getFirstSpell());
                if (firstSpellChanged && temp.getFriendType() <= 1) {
                    firstSpellIndex.put(temp.getFirstSpell(), i);
                }

                // In mode 8, friends already banned (is_ban_chat 1) start out selected. Only
                // setData's reload passes a payload, after it clears selectedFriends, so a filter
                // rerun keeps the user's choices.
                if (mode == 8 && extra != null && temp.getIs_ban_chat() == 1) {
                    selectedFriends.put(temp.mGetSelectedKey(), temp);
                }
            }
        }

        // arg2 carries the new count, which is 0 for null or empty updates.
        msg.arg2 = size;
        messageHandler.sendMessage(msg);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            holder = new GroupAllBanChatHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_all_ban_chat, parent, false)
            );
        } else if (viewType == 5) {
            holder = new GroupAllBanFilterHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_all_ban_filter, parent, false)
            );
        } else {
            holder = new ForwardFriendHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forward_to_friend, parent, false)
            );
        }
        return holder;
    }

    public static class ForwardFriendHolder extends RecyclerView.ViewHolder {
        public final ItemForwardToFriendBinding binding;

        public ForwardFriendHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemForwardToFriendBinding.bind(itemView);
        }
    }

    /**
     * Holder for view type 2; its switch drives onBanChatChecked.
     */
    public static class GroupAllBanChatHolder extends RecyclerView.ViewHolder {
        public final ItemGroupAllBanChatBinding binding;

        public GroupAllBanChatHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemGroupAllBanChatBinding.bind(itemView);
        }
    }

    /**
     * Holder for view type 5, whose filter text opens the ban-state filter dialog.
     */
    public static class GroupAllBanFilterHolder extends RecyclerView.ViewHolder {
        public final ItemGroupAllBanFilterBinding binding;

        public GroupAllBanFilterHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemGroupAllBanFilterBinding.bind(itemView);
        }
    }
}
