/*
 * Tests the keyed list operations of BaseRecyclerAdapter through a subclass that mirrors the rows
 * in its own shown list. In every hook the subclass edits shown and sends the matching notify
 * call. An observer registered in the constructor turns each notification into a log string, so a
 * test compares both the resulting rows and the exact notifications. Rows are keyed by the text
 * before the colon and grouped by their first character, which lets removals and updates by user
 * key reach several rows at once.
 */
package com.tellara.keepchat.view.scroll.recycler.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import recycler.AdapterItem;
import recycler.ItemUpdate;

/**
 * The hooks through a subclass written the way the app's adapters are: its own copy of the rows,
 * kept in step in each hook, and the notify calls sent from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerAdapterTest {

    /**
     * Rows are "key:value" strings; the user key is the first letter of the key.
     */
    static class Rows extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
        final List<String> shown = new ArrayList<>();
        final List<String> log = new ArrayList<>();

        Rows(boolean batchRemovals) {
            // Only batchRemovals is chosen per test; the other two arguments stay fixed.
            super(true, false, batchRemovals);
            // RecyclerView.Adapter delivers notify calls to registered observers even when no
            // RecyclerView is attached, which is what lets these tests run without one.
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int start, int count) {
                    log.add("changed " + start + "+" + count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    log.add("inserted " + start + "+" + count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    log.add("removed " + start + "+" + count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    log.add("moved " + from + ">" + to);
                }
            });
        }

        @Override
        public Object getItemKey(AdapterItem<String> item) {
            // "b:2" has the key "b", so the value after the colon can change while the row keeps
            // its identity.
            return item.getData().split(":")[0];
        }

        @Override
        public Object getUserId(AdapterItem<String> item) {
            return item.getData().substring(0, 1);
        }

        @Override
        public RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void bindHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // The count comes from shown, so every hook must leave shown the same length as the
            // rows it has just reported.
            return shown.size();
        }

        @Override
        public void setItem(int position, String item) {
            shown.set(position, item);
        }

        @Override
        public void updateItemFields(AdapterItem<String> item, String update) {
            item.setData(update);
            // The merged data is written both into the item and into shown, at the item's current
            // position.
            shown.set(item.getPosition(), update);
        }

        @Override
        public void onItemChanged(int position, AdapterItem<String> item) {
            notifyItemChanged(item.getPosition());
        }

        @Override
        public void onItemsChanged(int size, List<AdapterItem<String>> items) {
            for (AdapterItem<String> item : items) {
                notifyItemChanged(item.getPosition());
            }
        }

        @Override
        public void onListChanged(int oldSize, int newSize, List<String> list) {
            // Rebuilds shown from the new list and reports the change as removing every old row,
            // then inserting every new one.
            shown.clear();
            shown.addAll(list);
            notifyItemRangeRemoved(0, oldSize);
            notifyItemRangeInserted(0, newSize);
        }

        @Override
        public void resetItems(int oldSize, int newSize, String item) {
            shown.clear();
            shown.add(item);
        }

        @Override
        public void onItemsInserted(int oldSize, int newSize, List<String> items, int index) {
            shown.addAll(index, items);
            notifyItemRangeInserted(index, items.size());
        }

        @Override
        public void onItemsReplaced(int oldSize, int newSize, List<String> list, int offset) {
            // Trace from the offset test: old rows h, a, b, c (4) with list a:2, d:1 from offset 1
            // give newSize 3. Row 3 is cut and "removed 3+1" is logged, then "changed 1+2" covers
            // rows 1 and 2.
            if (newSize < oldSize) {
                shown.subList(newSize, oldSize).clear();
                notifyItemRangeRemoved(newSize, oldSize - newSize);
            }
            if (newSize > oldSize) {
                // The list starts at offset, so row oldSize is list entry oldSize - offset. With 3
                // old rows, offset 1 and four entries, entries 2 and 3 (e, f) are appended, and
                // "inserted 3+2" is logged.
                shown.addAll(list.subList(oldSize - offset, list.size()));
                notifyItemRangeInserted(oldSize, newSize - oldSize);
            }
            // Rows from offset up to the smaller size are reported as changed; rows before offset,
            // such as the header, are not.
            notifyItemRangeChanged(offset, Math.min(oldSize, newSize) - offset);
        }

        @Override
        public void onItemInserted(int oldSize, int newSize, String item, int index) {
            shown.add(index, item);
            notifyItemInserted(index);
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition, String item, int size) {
            // Only the move is reported here; this hook does not reorder shown.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRemoved(int oldSize, int newSize, AdapterItem<String> item) {
            shown.remove(item.getPosition());
            // Removing by position and then notifying with that same position relies on
            // getPosition holding the row's place at that moment.
            notifyItemRemoved(item.getPosition());
        }

        @Override
        public void onItemsRemoved(int oldSize, int newSize, List<AdapterItem<String>> removed, int firstPosition) {
            // Each item is removed at its getPosition at that moment. In the batch case md, first
            // at 3, is logged at 1 once c and mb ahead of it have gone.
            for (AdapterItem<String> item : removed) {
                shown.remove(item.getPosition());
                notifyItemRemoved(item.getPosition());
            }
        }
    }

    /**
     * Clearing the log after the first setList leaves only the notifications from the operation
     * under test.
     */
    private static Rows rows(boolean batchRemovals, String... data) {
        Rows rows = new Rows(batchRemovals);
        rows.setList(Arrays.asList(data));
        rows.log.clear();
        return rows;
    }

    @Test
    public void insertingAPageInTheMiddleSkipsKeysAlreadyListed() {
        Rows rows = rows(false, "a:1", "b:1", "c:1");
        rows.insertItems(Arrays.asList("x:1", "b:2", "y:1"), 1);
        // b is already listed, so b:2 is skipped and b keeps b:1, while x and y go in at 1 as one
        // two-row insertion.
        assertEquals(Arrays.asList("a:1", "x:1", "y:1", "b:1", "c:1"), rows.shown);
        assertEquals(Arrays.asList("inserted 1+2"), rows.log);
        // An index past the end appends: there are five rows, so z lands at 5.
        rows.insertItems(Arrays.asList("z:1"), Integer.MAX_VALUE);
        assertEquals("z:1", rows.shown.get(5));
        assertEquals("inserted 5+1", rows.log.get(1));
    }

    @Test
    public void replacingFromAnOffsetKeepsTheHeaderAndRebindsTheRest() {
        Rows rows = rows(false, "h:0", "a:1", "b:1", "c:1");
        rows.replaceItems(Arrays.asList("a:2", "d:1"), 1);
        assertEquals(Arrays.asList("h:0", "a:2", "d:1"), rows.shown);
        assertEquals(Arrays.asList("removed 3+1", "changed 1+2"), rows.log);
        rows.log.clear();
        rows.replaceItems(Arrays.asList("a:2", "d:1", "e:1", "f:1"), 1);
        assertEquals(Arrays.asList("h:0", "a:2", "d:1", "e:1", "f:1"), rows.shown);
        assertEquals(Arrays.asList("inserted 3+2", "changed 1+2"), rows.log);
    }

    @Test
    public void anUpdateMergesIntoTheKeyedRowAndAnUnknownKeyChangesNothing() {
        Rows rows = rows(false, "a:1", "b:1", "c:1");
        rows.updateItem(new ItemUpdate<>("b:9", "b"));
        // q matches no row, so this update changes nothing and sends no notification.
        rows.updateItem(new ItemUpdate<>("q:9", "q"));
        assertEquals(Arrays.asList("a:1", "b:9", "c:1"), rows.shown);
        assertEquals(Arrays.asList("changed 1+1"), rows.log);
    }

    @Test
    public void insertingAListedKeyMovesThatRow() {
        Rows rows = rows(false, "a:1", "b:1", "c:1");
        // c already sits at 2, so inserting it at 0 moves that row and gives it the new data; key
        // lookups follow the new order.
        rows.insertItem("c:2", 0);
        assertEquals(Arrays.asList("c:2", "a:1", "b:1"), rows.shown);
        assertEquals(Arrays.asList("moved 2>0"), rows.log);
        assertEquals(0, rows.indexOfKey("c"));
        assertEquals(2, rows.indexOfKey("b"));
    }

    @Test
    public void removalsReportEachRowAtThePositionItHadWhenItWent() {
        Rows single = rows(false, "a:1", "mb:1", "c:1", "md:1", "e:1");
        // Removing by "m" takes mb at 1, then md, which was at 3 and is at 2 once mb has gone.
        single.removeItems("m");
        assertEquals(Arrays.asList("a:1", "c:1", "e:1"), single.shown);
        assertEquals(Arrays.asList("removed 1+1", "removed 2+1"), single.log);

        Rows batch = rows(true, "a:1", "mb:1", "c:1", "md:1", "e:1");
        batch.removeItem("c");
        batch.removeItems("m");
        assertEquals(Arrays.asList("a:1", "e:1"), batch.shown);
        assertEquals(Arrays.asList("removed 2+1", "removed 1+1", "removed 1+1"), batch.log);
        // A removed key gives -1, and the rows after it shift down: e, once at 4, is now at 1.
        assertEquals(-1, batch.indexOfKey("md"));
        assertEquals(1, batch.indexOfKey("e"));
    }

    @Test
    public void updatingByUserKeyTouchesEveryRowOfThatUser() {
        Rows rows = rows(false, "ma:1", "b:1", "mc:1");
        rows.updateByUserKey("m?:2", "m");
        // Each row of user m gets its own change notification; b, between them, gets none.
        assertEquals(Arrays.asList("changed 0+1", "changed 2+1"), rows.log);
    }
}
