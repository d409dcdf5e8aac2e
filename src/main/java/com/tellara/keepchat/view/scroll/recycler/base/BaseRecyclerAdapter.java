/*
 * Every operation follows one order. It changes items, renumbers positions so that each row's
 * position equals its index, calls setItem for rows whose data was replaced in place, and finally
 * calls one hook with the sizes before and after (one hook per row for unbatched removals). The
 * three flags are fixed at construction and choose key filtering, neighbour updates and how
 * removals are reported. Lookups are linear scans over items, comparing keys with Objects.equals.
 */
package com.tellara.keepchat.view.scroll.recycler.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recycler.AdapterItem;
import recycler.ItemUpdate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Keyed list adapter. This class keeps the rows (AdapterItem: data plus position) and works out
 * each change; a subclass keeps its own copy of the data for binding and applies every change to
 * it in the matching hook, where it also sends RecyclerView's notify calls. Rows are matched by
 * getItemKey, and by getUserId for the by-user operations.
 *
 * <p>Before a hook that reports rows replaced in place, setItem(index, item) is called for every
 * index below both the old and the new size whose data was replaced, so the subclass copy only
 * has to handle growth and shrinkage there. Sizes given to hooks are row counts before and after
 * the change.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Row i holds position i once each operation returns; positions only fall out of step inside
     * remove and insertItem while rows are moving.
     */
    public final ArrayList<AdapterItem<T>> items = new ArrayList<>();
    /**
     * Each key is listed once: insertItems skips rows whose key is already listed, and insertItem
     * moves the listed row instead of adding a second one.
     */
    public final boolean distinct;
    /**
     * Rows show a section header that depends on the row above: when updateItem gets a non-null
     * getChangePayload, the row below is reported changed too.
     */
    public final boolean sectioned;
    /**
     * Removals are reported once through onItemsRemoved; otherwise each removed row is reported
     * through onItemRemoved.
     */
    public final boolean batchRemovals;

    public BaseRecyclerAdapter(boolean distinct) {
        this(distinct, false, false);
    }

    public BaseRecyclerAdapter(boolean distinct, boolean sectioned) {
        this(distinct, sectioned, false);
    }

    public BaseRecyclerAdapter(boolean distinct, boolean sectioned, boolean batchRemovals) {
        this.distinct = distinct;
        this.sectioned = sectioned;
        this.batchRemovals = batchRemovals;
    }

    // ---- hooks ----

    public abstract Object getItemKey(AdapterItem<T> item);

    /**
     * Key matched by updateByUserKey and removeItems; none by default.
     */
    public Object getUserId(AdapterItem<T> item) {
        return null;
    }

    /**
     * Non-null when the change from oldItem to newItem alters what neighbouring rows show.
     */
    public Object getChangePayload(AdapterItem<T> oldItem, AdapterItem<T> newItem) {
        return null;
    }

    public abstract VH createHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindHolder(@NonNull VH holder, int position);

    /**
     * The row at position now holds item; no notify is needed, the following hook sends it.
     */
    public abstract void setItem(int position, T item);

    /**
     * Copies the changed fields of update into the listed row's data (updateItem and
     * updateByUserKey).
     */
    public abstract void updateItemFields(AdapterItem<T> item, T update);

    /**
     * updateItem changed the row at position.
     */
    public abstract void onItemChanged(int position, AdapterItem<T> item);

    /**
     * updateByUserKey changed these rows.
     */
    public abstract void onItemsChanged(int size, List<AdapterItem<T>> items);

    /**
     * setList replaced every row with list.
     */
    public abstract void onListChanged(int oldSize, int newSize, List<T> list);

    /**
     * setItem(T) replaced every row with the one item (none when it was null).
     */
    public abstract void resetItems(int oldSize, int newSize, T item);

    /**
     * insertItems put items in at index; index == oldSize means they were appended.
     */
    public abstract void onItemsInserted(int oldSize, int newSize, List<T> items, int index);

    /**
     * replaceItems kept the first offset rows and replaced the rest with list.
     */
    public abstract void onItemsReplaced(int oldSize, int newSize, List<T> list, int offset);

    /**
     * insertItem put item in at index; index == oldSize means it was appended.
     */
    public abstract void onItemInserted(int oldSize, int newSize, T item, int index);

    /**
     * insertItem found item's key listed at fromPosition and moved that row, now holding item, to
     * toPosition. The rows between were already passed to setItem.
     */
    public abstract void onItemMoved(int fromPosition, int toPosition, T item, int size);

    /**
     * One row left the list; its position is the one it had just before it went.
     */
    public abstract void onItemRemoved(int oldSize, int newSize, AdapterItem<T> item);

    /**
     * Rows left the list, in ascending order. Each position is the one the row had just before it
     * went, so notifying them one after another is right. firstPosition is the lowest of them:
     * rows from there on moved up.
     */
    public abstract void onItemsRemoved(int oldSize, int newSize, List<AdapterItem<T>> removed, int firstPosition);

    // ---- RecyclerView ----

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindHolder(holder, position);
    }

    // ---- operations ----

    public int indexOfKey(Object key) {
        // Returns the first match; a null key finds the first row whose key is null.
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(getItemKey(items.get(i)), key)) {
                return i;
            }
        }
        return -1;
    }

    public void setList(List<T> list) {
        int oldSize = items.size();
        // A fresh set means that, with distinct, only repeats within list itself are dropped, and
        // the first copy wins.
        List<T> data = distinctData(list, new HashSet<>());
        items.clear();
        for (T item : data) {
            items.add(new AdapterItem<>(item, items.size()));
        }
        // Example: 5 rows replaced by 3 calls setItem for 0 to 2, and the hook then covers the two
        // rows that went.
        replacedInPlace(0, oldSize);
        onListChanged(oldSize, items.size(), data);
    }

    /**
     * The list becomes this one item, or empty for null.
     */
    public void setItem(T item) {
        int oldSize = items.size();
        items.clear();
        if (item != null) {
            items.add(new AdapterItem<>(item, 0));
        }
        replacedInPlace(0, oldSize);
        // The hook gets item even when it is null; newSize is then 0.
        resetItems(oldSize, items.size(), item);
    }

    /**
     * Keeps rows below offset and replaces the others with list. An offset past the end keeps
     * every row.
     */
    public void replaceItems(List<T> list, int offset) {
        int oldSize = items.size();
        // Clamped: offset -2 keeps nothing, and offset 10 on 4 rows keeps all 4 and appends list.
        int start = Math.max(0, Math.min(offset, oldSize));
        Set<Object> kept = new HashSet<>();
        // Keys of kept rows are seeded so that, with distinct, list items duplicating a kept row
        // are dropped. Keys of the rows being replaced are not seeded, so those may come back.
        for (int i = 0; i < start; i++) {
            kept.add(getItemKey(items.get(i)));
        }
        List<T> data = distinctData(list, kept);
        // Example: 5 rows, offset 2 and a list of 4: rows 2 to 4 go, 4 rows are added, the size
        // becomes 6 and setItem runs for 2 to 4.
        items.subList(start, oldSize).clear();
        for (T item : data) {
            items.add(new AdapterItem<>(item, items.size()));
        }
        replacedInPlace(start, oldSize);
        onItemsReplaced(oldSize, items.size(), data, start);
    }

    /**
     * Inserts list at index; an index past the end appends.
     */
    public void insertItems(List<T> list, int index) {
        int oldSize = items.size();
        int start = Math.max(0, Math.min(index, oldSize));
        Set<Object> listed = new HashSet<>();
        // Without distinct the set stays empty, and distinctData keeps every item anyway.
        if (distinct) {
            for (AdapterItem<T> item : items) {
                listed.add(getItemKey(item));
            }
        }
        List<T> data = distinctData(list, listed);
        List<AdapterItem<T>> rows = new ArrayList<>();
        for (T item : data) {
            // Position 0 is a placeholder; renumber(start) gives the new rows and every row after
            // them their indexes. Example: with 3 rows and 2 inserted at 1, old rows 1 and 2
            // become 3 and 4.
            rows.add(new AdapterItem<>(item, 0));
        }
        items.addAll(start, rows);
        renumber(start);
        // Called even when nothing was inserted, with oldSize equal to newSize.
        onItemsInserted(oldSize, items.size(), data, start);
    }

    /**
     * Inserts item at index (past the end appends). With distinct, an item whose key is listed
     * moves that row to index instead.
     */
    public void insertItem(T item, int index) {
        int oldSize = items.size();
        // The AdapterItem is built only so that getItemKey can give item's key.
        int from = distinct ? indexOfKey(getItemKey(new AdapterItem<>(item, 0))) : -1;
        if (from != -1) {
            AdapterItem<T> row = items.remove(from);
            row.setData(item);
            // Clamped against the size after removal, so an index past the end moves the row to
            // the last place.
            int to = Math.max(0, Math.min(index, items.size()));
            items.add(to, row);
            renumber(0);
            // Example: with rows A B C D, inserting B' (B's key) at 3 gives from 1 and to 3. The
            // rows become A C D B', setItem runs for 1 to 3 and the size stays 4.
            for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
                setItem(i, items.get(i).getData());
            }
            onItemMoved(from, to, item, oldSize);
            return;
        }
        int to = Math.max(0, Math.min(index, oldSize));
        items.add(to, new AdapterItem<>(item, to));
        renumber(to);
        onItemInserted(oldSize, items.size(), item, to);
    }

    /**
     * Merges update.getItem() into the row listed under update.getKey(); an unknown key changes
     * nothing.
     */
    public void updateItem(ItemUpdate<T> update) {
        int index = indexOfKey(update.getKey());
        if (index == -1) {
            return;
        }
        AdapterItem<T> row = items.get(index);
        // This must run before updateItemFields, which changes row's data in place; afterwards row
        // would already hold the new fields. The new item is wrapped with the row's index as its
        // position.
        Object payload = sectioned ? getChangePayload(row, new AdapterItem<>(update.getItem(), index)) : null;
        updateItemFields(row, update.getItem());
        onItemChanged(index, row);
        // The last row has no row below it to report.
        if (payload != null && index + 1 < items.size()) {
            onItemChanged(index + 1, items.get(index + 1));
        }
    }

    /**
     * Merges update into every row whose getUserId equals userKey.
     */
    public void updateByUserKey(T update, Object userKey) {
        List<AdapterItem<T>> changed = new ArrayList<>();
        for (AdapterItem<T> row : items) {
            // With the default getUserId every id is null, so a null userKey matches every row and
            // any other key matches none; removeItems matches the same way.
            if (Objects.equals(getUserId(row), userKey)) {
                updateItemFields(row, update);
                changed.add(row);
            }
        }
        if (!changed.isEmpty()) {
            onItemsChanged(items.size(), changed);
        }
    }

    /**
     * Removes the row listed under key.
     */
    public void removeItem(Object key) {
        int index = indexOfKey(key);
        if (index != -1) {
            List<Integer> indexes = new ArrayList<>();
            indexes.add(index);
            remove(indexes);
        }
    }

    /**
     * Removes every row whose getUserId equals userKey.
     */
    public void removeItems(Object userKey) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(getUserId(items.get(i)), userKey)) {
                // Collected in ascending order, as remove requires.
                indexes.add(i);
            }
        }
        if (!indexes.isEmpty()) {
            remove(indexes);
        }
    }

    /**
     * Drops the rows without telling the subclass, for an adapter that is being let go.
     */
    public void release() {
        // Neither setItem nor any hook is called, so the subclass copy and the RecyclerView are
        // not told.
        items.clear();
    }

    // ---- helpers ----

    /**
     * indexes ascending. Each row gets the position it has at the moment it is taken out.
     */
    public final void remove(List<Integer> indexes) {
        int oldSize = items.size();
        List<AdapterItem<T>> removed = new ArrayList<>();
        for (int k = 0; k < indexes.size(); k++) {
            // Each earlier removal shifts the later rows up by one, hence - k. Example: indexes 1,
            // 3, 4 take rows out at 1, 2 and 2.
            int position = indexes.get(k) - k;
            AdapterItem<T> row = items.remove(position);
            // Removed rows keep this position; renumber(0) below only touches rows still listed.
            row.setPosition(position);
            removed.add(row);
            if (!batchRemovals) {
                // items.size() + 1 is the size just before this row went.
                onItemRemoved(items.size() + 1, items.size(), row);
            }
        }
        renumber(0);
        if (batchRemovals) {
            // indexes must hold at least one entry here; removeItem and removeItems only call with
            // a non-empty list.
            onItemsRemoved(oldSize, items.size(), removed, removed.get(0).getPosition());
        }
    }

    /**
     * Rows from start to both sizes' end hold new data: tell setItem.
     */
    public final void replacedInPlace(int start, int oldSize) {
        // Only indexes present in both the old and the new list; growth and shrinkage are left to
        // the hook. Example: start 2, old size 5 and new size 3 touch index 2 only.
        int end = Math.min(oldSize, items.size());
        for (int i = start; i < end; i++) {
            setItem(i, items.get(i).getData());
        }
    }

    public final void renumber(int start) {
        for (int i = start; i < items.size(); i++) {
            items.get(i).setPosition(i);
        }
    }

    /**
     * list (none for null) without, when distinct, keys in seen or repeated in list.
     */
    public final List<T> distinctData(List<T> list, Set<Object> seen) {
        List<T> data = new ArrayList<>();
        if (list == null) {
            return data;
        }
        for (T item : list) {
            // seen.add returns false for a key already present, so the first occurrence wins, and
            // the caller's set gains every kept key.
            if (distinct && !seen.add(getItemKey(new AdapterItem<>(item, 0)))) {
                continue;
            }
            data.add(item);
        }
        return data;
    }
}
