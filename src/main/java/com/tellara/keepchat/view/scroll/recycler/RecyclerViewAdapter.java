/*
 * Keeps a keyed list of items that a single background worker edits in the order tasks were
 * queued, then hands each change to the main thread to show. Callers queue a position and a list,
 * and the worker takes one task at a time. It applies the task to the working list and its two key
 * maps through the reset, append, remove or update method, then posts a Message describing the
 * change. The handler copies the working list into shownItems, which the binding methods read,
 * calls dispatchMessage, and clears processing so the worker may take the next task.
 */
package com.tellara.keepchat.view.scroll.recycler;

import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import task.RecyclerTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 异步更新列表数据
 *
 * @param <T>  数据模型
 * @param <VH> 列表项
 */
public abstract class RecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Working list edited by the worker; the UI reads it only through the copy the handler takes
     * into shownItems.
     */
    private final ArrayList<T> items;
    private final MessageHandler<T, VH> handler;
    private final LinkedBlockingDeque<RecyclerTask<T>> tasks;
    private final ExecutorService executor;
    /**
     * Maps each item's key to its index in items; removeItems rewrites the indexes that shift
     * after a removal.
     */
    private final ArrayMap<Object, Integer> keyPositions;
    /**
     * Maps each key to the stored element, so updateItems passes the existing object to updateItem
     * and removeItems can find which element to drop.
     */
    private final ArrayMap<Object, T> keyItems;
    /**
     * Copy of items as last announced to the UI; replaced only on the main thread.
     */
    private volatile List<T> shownItems = new ArrayList<>();
    /**
     * True from the moment the worker takes a task until the handler has shown its result, so at
     * most one change is in flight between the two threads.
     */
    private volatile boolean processing;
    /**
     * Set by release to end the worker loop.
     */
    private volatile boolean quit;

    public RecyclerViewAdapter() {
        this.items = new ArrayList<>();
        this.tasks = new LinkedBlockingDeque<>();
        // A single thread runs TaskWorker for the adapter's lifetime, so tasks are applied in
        // queue order.
        this.executor = Executors.newSingleThreadExecutor();
        this.keyPositions = new ArrayMap<>();
        this.keyItems = new ArrayMap<>();
        this.executor.execute(new TaskWorker());
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // messages arrive on whichever thread built the adapter.
        this.handler = new MessageHandler<>(this);
    }

    public T getItem(int position) {
        // Reads the shown copy, not the working list; an out-of-range position yields null instead
        // of throwing.
        try {
            return this.shownItems.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return this.shownItems.size();
    }

    public void enqueue(int position, List<T> items) {
        // Only queued here; nothing changes visibly until the handler processes the message the
        // worker posts for it.
        tasks.add(new RecyclerTask<>(position, items));
    }

    public void enqueueWithPayload(int position, List<T> items, Object payload) {
        // Same as enqueue, but the payload travels with the task; only a reset task forwards it to
        // dispatchMessage.
        tasks.add(new RecyclerTask<>(position, items, payload));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItem(holder, position);
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Replaces the working list and rebuilds both maps from newItems. For example, 5 old items
     * replaced by 3 gives what 1, arg1 5, arg2 3, with the payload as obj.
     */
    public void resetItems(ArrayList<T> items, ArrayMap<Object, Integer> keyPositions,
                           ArrayMap<Object, T> keyItems, List<T> newItems,
                           MessageHandler<T, VH> handler, Object payload) {
        int size;
        int newItemsSize;
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = items.size();
        keyItems.clear();
        keyPositions.clear();
        items.clear();
        // A null list counts as empty, leaving the adapter cleared.
        newItemsSize = newItems == null ? 0 : newItems.size();
        if (newItemsSize > 0) {
            items.addAll(newItems);
            size = 0;
            Object key;
            for (T t : newItems) {
                key = getKey(t);
                keyItems.put(key, t);
                // If two items share a key, the later one wins in both maps while items keeps
                // both.
                keyPositions.put(key, size++);
            }
        }
        message.obj = payload;
        message.arg2 = newItemsSize;
        handler.sendMessage(message);
    }

    /**
     * Adds newItems after the current end. With 3 items, appending X and Y gives X at 3 and Y at
     * 4, and a message with arg1 3, obj 3, arg2 5. When nothing is added, obj stays null and arg1
     * equals arg2.
     */
    public void appendItems(ArrayList<T> items, ArrayMap<Object, Integer> keyPositions,
                            ArrayMap<Object, T> keyItems, List<T> newItems,
                            MessageHandler<T, VH> handler) {
        int position;
        Message message = Message.obtain();
        message.what = 2;
        position = items.size();
        message.arg1 = position;
        if ((newItems == null ? 0 : newItems.size()) > 0) {
            items.addAll(newItems);
            message.obj = position;
            Object key;
            for (T t : newItems) {
                key = getKey(t);
                keyItems.put(key, t);
                keyPositions.put(key, position++);
            }
        }
        message.arg2 = items.size();
        handler.sendMessage(message);
    }

    /**
     * Matches each incoming item to an existing one by key and lets updateItem merge it into the
     * stored element; unknown keys are ignored. The list's order and size don't change, so arg1
     * equals arg2 and obj holds the affected positions in ascending order.
     */
    public void updateItems(ArrayList<T> items, ArrayMap<Object, Integer> keyPositions,
                            ArrayMap<Object, T> keyItems, List<T> newItems,
                            MessageHandler<T, VH> handler) {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = items.size();
        List<Integer> updatedPositions = new ArrayList<>();
        Integer position;
        Object key;
        for (T t : newItems) {
            key = getKey(t);
            position = keyPositions.get(key);
            if (position != null) {
                updateItem(keyItems.get(key), t);
                updatedPositions.add(position);
            }
        }
        Collections.sort(updatedPositions);
        message.obj = updatedPositions;
        message.arg2 = items.size();
        handler.sendMessage(message);
    }

    /**
     * Drops each item whose key is known, collecting the positions it held before the call. For
     * [A,B,C,D], removing B and D collects 1 and 3, leaves [A,C] and re-indexes C to 1; the
     * message has arg1 4, arg2 2 and obj [1,3].
     */
    public void removeItems(ArrayList<T> items, ArrayMap<Object, Integer> keyPositions,
                            ArrayMap<Object, T> keyItems, List<T> oldItems,
                            MessageHandler<T, VH> handler) {
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = items.size();
        Integer position;
        T t;
        List<Integer> removedPositions = new ArrayList<>();
        int start;
        Object key;
        for (T t1 : oldItems) {
            key = getKey(t1);
            position = keyPositions.remove(key);
            if (position != null) {
                t = keyItems.remove(key);
                items.remove(t);
                removedPositions.add(position);
            }
        }
        if (!removedPositions.isEmpty()) {
            Collections.sort(removedPositions);
            // re-index the keys of every item after the first removed position
            start = removedPositions.get(0);
            int size = items.size();
            // When every removed item sat at the end, no later item shifted and nothing is
            // rewritten.
            if (start < size) {
                int i;
                for (i = start; i < size; i++) {
                    keyPositions.put(getKey(items.get(i)), i);
                }
            }
        }
        message.obj = removedPositions;
        message.arg2 = items.size();
        handler.sendMessage(message);
    }

    /**
     * Receives any task type the worker's switch does not handle; it does nothing here, and a
     * subclass may override it.
     */
    public void handleOther(ArrayList<T> items, ArrayMap<Object, Integer> keyPositions,
                            ArrayMap<Object, T> keyItems, RecyclerTask<T> task,
                            MessageHandler<T, VH> handler) {
    }

    /**
     * Both maps are looked up by this value, so it must stay the same for an item across tasks.
     */
    public abstract Object getKey(T t);

    public abstract void updateItem(T o, T n);

    public abstract void bindItem(@NonNull VH holder, int position);

    public abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * Receives the message code (1 reset, 2 append, 3 remove, 4 update) with arg1, arg2 and obj as
     * posted by the methods above; it runs on the handler's thread after shownItems is refreshed.
     */
    public abstract void dispatchMessage(int what, int start, int itemCount, Object payload);

    /**
     * Ends the worker thread. The screen that owns the adapter calls it when it is destroyed.
     */
    public void release() {
        quit = true;
        // The interrupt from shutdownNow makes a waiting take throw; the exception is caught, and
        // the loop then sees quit and ends.
        executor.shutdownNow();
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * Holds the adapter weakly, so queued messages don't keep it reachable; once it is collected,
     * messages are ignored.
     */
    public static class MessageHandler<T, VH extends RecyclerView.ViewHolder> extends Handler {

        public final WeakReference<RecyclerViewAdapter<T, VH>> adapterRef;

        public MessageHandler(RecyclerViewAdapter<T, VH> adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RecyclerViewAdapter<T, VH> adapter = adapterRef.get();
            if (adapter != null) {
                // The copy is taken before dispatch, so the counts and positions the UI reads
                // match the notification it receives.
                adapter.shownItems = new ArrayList<>(adapter.items);
                adapter.dispatchMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                // Releases the worker to take its next task.
                adapter.setProcessing(false);
            }
        }
    }

    public class TaskWorker implements Runnable {

        @Override
        public void run() {
            int task;
            while (!quit) {
                // No new task is taken while the previous result has not yet been shown.
                if (!processing) {
                    processing = true;
                    try {
                        // Blocks until a task is queued.
                        RecyclerTask<T> recyclerTask = tasks.take();
                        task = recyclerTask.getType();
                        switch (task) {
                            case 1:
                                resetItems(items, keyPositions, keyItems, recyclerTask.getItems(), handler, recyclerTask.getPayload());
                                break;
                            case 2:
                                appendItems(items, keyPositions, keyItems, recyclerTask.getItems(), handler);
                                break;
                            case 3:
                                removeItems(items, keyPositions, keyItems, recyclerTask.getItems(), handler);
                                break;
                            case 4:
                                updateItems(items, keyPositions, keyItems, recyclerTask.getItems(), handler);
                                break;
                            default:
                                handleOther(items, keyPositions, keyItems, recyclerTask, handler);
                                break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
