/*
 * Keeps a conversation's items in a list and a map keyed by msgId, applies change requests to both
 * one at a time on a single background worker, and reports each change through a Handler. Callers
 * pass ConvMessage requests to drainQueue or enqueue. ContentTask picks a mutation by request
 * type. The mutations that shift items renumber the stored positions, and most of them post a
 * Message that AdapterHandler turns into an insert, remove or update callback. In every posted
 * message, arg1 is the list size before the change. Once shutdown has run, the destroyed flag
 * makes the handler drop callbacks that are still pending.
 */
package com.tellara.keepchat.ui2.im.conv.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.room.ConvContent;

import app.message.ConvMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConvContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items in display order. The insert and remove steps keep each item's stored item position
     * equal to its index in this list.
     */
    public final ArrayList<ConvContent> contents = new ArrayList<>();
    /**
     * Finds items by msgId for updates, removals, read marking and top changes, and is changed
     * alongside contents by the inserts, removals and clear.
     */
    public final ArrayMap<String, ConvContent> contentMap = new ArrayMap<>();
    /**
     * Received edits (code 6) that overtook the insert of the message they edit, by msgId; the
     * insert takes the edited text. Used on the worker thread only.
     */
    public final ArrayMap<String, ConvContent> lateEdits = new ArrayMap<>();

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * adapter, so the callbacks run there; the weak reference lets the adapter be collected while
     * messages are still pending.
     */
    public final AdapterHandler handler = new AdapterHandler(this);
    /**
     * Set by shutdown; after that the handler drops every message it receives.
     */
    public boolean destroyed;
    /**
     * Stops drainQueue from being re-entered while it is already emptying a queue.
     */
    public boolean dispatching;

    /**
     * Receives what codes 1, 2, 5 and 6: arg2 is the size after the change, which is 0 after a
     * clear.
     */
    public abstract void onContentInserted(int itemCount, int position, ConvMessage requestMessage);

    /**
     * Receives codes 4 and 7: arg2 is the updated item's position, or -1 for a read mark, whose
     * changed items are in the request's replies.
     */
    public abstract void onContentUpdated(int itemCount, int progress, ConvMessage requestMessage);

    /**
     * Receives code 3: arg2 is the size after removal, and the request carries the lowest removed
     * position and the removed items.
     */
    public abstract void onContentRemoved(int itemCount, int position, ConvMessage requestMessage);

    /**
     * One thread and an unbounded queue, so tasks run in submission order and mutations of the
     * list, map and lateEdits never run in parallel with each other.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1,
            1,
            1,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque<>());

    public ConvContentAdapter() {
        // Lets the single worker thread exit after one idle second; the next execute starts a new
        // one.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Moves queued requests into the executor in FIFO order, and the loop ends when pollFirst
     * finds the deque empty and clears dispatching.
     */
    public void drainQueue(@NonNull LinkedBlockingDeque<ConvMessage> queue) {
        if (dispatching) return;
        dispatching = true;
        do {
            ConvMessage msg = queue.pollFirst();
            if (msg != null) {
                enqueue(msg);
            } else {
                dispatching = false;
            }
        } while (dispatching);
    }

    public void enqueue(@NonNull ConvMessage msg) {
        ContentTask task = new ContentTask(msg);
        executor.execute(task);
    }

    /**
     * Sets destroyed first, so callbacks that were already posted are ignored. executor.shutdown
     * still runs the queued tasks, but under the default rejection policy a later enqueue throws
     * RejectedExecutionException.
     */
    public void shutdown() {
        destroyed = true;
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Returns the item's stored position, or -1 for an unknown msgId; the value is whatever the
     * worker last wrote.
     */
    public int getPositionByMsgId(String msgId) {
        ConvContent content = contentMap.get(msgId);
        return content == null ? -1 : content.getItemPosition();
    }

    public abstract void bindContentView(@NonNull RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createContentView(@NonNull ViewGroup parent, int viewType);

    public static class AdapterHandler extends Handler {
        public final WeakReference<ConvContentAdapter> adapterRef;

        public AdapterHandler(ConvContentAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ConvContentAdapter adapter;
            super.handleMessage(msg);
            adapter = adapterRef.get();
            // Messages that arrive after the adapter has been collected or shut down are
            // discarded.
            if (adapter == null || ConvContentAdapter.isDestroyed(adapter)) return;
            // Code 8 never arrives because updateTopStatus posts nothing, and unknown codes are
            // ignored.
            switch (msg.what) {
                case 2: {
                    adapter.onContentInserted(msg.arg1, msg.arg2, (ConvMessage) msg.obj);
                    break;
                }
                case 5: {
                    adapter.onContentInserted(msg.arg1, msg.arg2, (ConvMessage) msg.obj);
                    break;
                }
                case 1: {
                    adapter.onContentInserted(msg.arg1, msg.arg2, (ConvMessage) msg.obj);
                    break;
                }
                case 6: {
                    adapter.onContentInserted(msg.arg1, msg.arg2, (ConvMessage) msg.obj);
                    break;
                }
                case 3: {
                    adapter.onContentRemoved(msg.arg1, msg.arg2, (ConvMessage) msg.obj);
                    break;
                }
                case 4: {
                    adapter.onContentUpdated(msg.arg1, msg.arg2, (ConvMessage) msg.obj);
                    break;
                }
                case 7: {
                    adapter.onContentUpdated(msg.arg1, msg.arg2, (ConvMessage) msg.obj);
                }
            }
        }
    }

    public class ContentTask implements Runnable {

        public final ConvMessage request;

        public ContentTask(@NonNull ConvMessage request) {
            this.request = request;
        }

        @Override
        public void run() {
            // Request types: 1 single insert, 2 batch append, 5 batch prepend, 3 remove, 4 field
            // update, 7 read mark, 6 clear, 8 top status; any other type does nothing.
            switch (request.getType()) {
                case 1: {
                    dispatchInsert(ConvContentAdapter.this, request);
                    break;
                }
                case 2: {
                    dispatchInsertAll(ConvContentAdapter.this, request, false);
                    break;
                }
                case 5: {
                    dispatchInsertAll(ConvContentAdapter.this, request, true);
                    break;
                }
                case 3: {
                    dispatchRemove(ConvContentAdapter.this, request);
                    break;
                }
                case 4: {
                    dispatchUpdate(ConvContentAdapter.this, request);
                    break;
                }
                case 7: {
                    dispatchMarkRead(ConvContentAdapter.this, request);
                    break;
                }
                case 6: {
                    dispatchClear(ConvContentAdapter.this, request);
                    break;
                }
                case 8: {
                    dispatchTopUpdate(ConvContentAdapter.this, request);
                    break;
                }
            }
        }
    }

    /**
     * Inserts the request's ConvContent and posts what 1. With no extra it still posts, with both
     * sizes equal. A msgId already present is not checked: the list gains a second item and the
     * map points to the new one.
     */
    public final void insertContent(ConvMessage request) {
        int initial;
        int p;
        int i;
        initial = contents.size();
        if (request.getExtra() != null) {
            ConvContent content = (ConvContent) request.getExtra();
            p = initial;
            // place the item after the last one with an earlier time
            if (request.getReadCount() == 1 && p > 0) {
                // Runs only when readCount is 1 and the list is non-empty, and if no earlier time
                // is found p stays 0. Example: with times 10, 20, 30, a new 25 stops at 20 and
                // gives p = 2; a new 20 stops at 10 and gives p = 1, so it goes before the equal
                // time.
                p = 0;
                for (i = initial - 1; i >= 0; --i) {
                    ConvContent e = contents.get(i);
                    if (content.getTime() > e.getTime()) {
                        p = i + 1;
                        break;
                    }
                }
            }
            // Progress is set only for an insert inside the list; an append leaves it as the
            // request had it.
            if (p < initial) {
                contents.add(p, content);
                request.setProgress(p);
            } else {
                contents.add(content);
            }
            contentMap.put(content.getMsgId(), content);
            // A held edit replaces only the text; the other fields of the inserted item stay as
            // they were.
            ConvContent edit = lateEdits.remove(content.getMsgId());
            if (edit != null) {
                content.setContent(edit.getContent());
            }
            final int end = contents.size();
            // Renumbers from the insert point, because every later item moved down by one.
            for (i = p; i < end; ++i) {
                ConvContent ct = contents.get(i);
                ct.setItemPosition(i);
            }
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = initial;
        msg.arg2 = contents.size();
        msg.obj = request;
        handler.sendMessage(msg);
    }

    /**
     * Adds a batch at the front (what 5) or the end (what 2) and records the first new index in
     * progress. Example: with 5 items, a top batch of 3 becomes indexes 0 to 2 and shifts the old
     * items to 3 to 7; appended, the batch takes 5 to 7. Held late edits are not applied here.
     */
    public final void insertContents(ConvMessage request, boolean insertTop) {
        int initial;
        int i, j;
        initial = contents.size();
        if (request.getExtra() != null) {
            @SuppressWarnings("unchecked")
            List<ConvContent> datas = (List<ConvContent>) request.getExtra();
            // A null or empty list changes nothing but still posts, with both sizes equal.
            int count = datas == null ? 0 : datas.size();
            if (count > 0) {
                if (insertTop) {
                    request.setProgress(0);
                    contents.addAll(0, datas);
                    for (i = 0; i < count; ++i) {
                        ConvContent cc = datas.get(i);
                        cc.setItemPosition(i);
                        contentMap.put(cc.getMsgId(), cc);
                    }
                    // shift the positions of the items that were already there
                    final int end = count + initial;
                    for (i = count; i < end; ++i) {
                        ConvContent ct = contents.get(i);
                        ct.setItemPosition(i);
                    }
                } else {
                    request.setProgress(initial);
                    contents.addAll(datas);
                    for (i = initial; i < initial + count; ++i) {
                        ConvContent cc = contents.get(i);
                        cc.setItemPosition(i);
                        contentMap.put(cc.getMsgId(), cc);
                    }
                }
            }
        }
        Message msg = Message.obtain();
        msg.what = insertTop ? 5 : 2;
        msg.arg1 = initial;
        msg.arg2 = contents.size();
        msg.obj = request;
        handler.sendMessage(msg);
    }

    /**
     * Only the fields matching the code are copied. An unknown msgId returns without posting (an
     * edit is kept for the message's insert); arg2
     * is the item's position, or -1 when there is no extra.
     */
    public final void updateContent(ConvMessage request) {
        int initial;
        int p;
        initial = contents.size();
        p = -1;
        if (request.getExtra() != null) {
            ConvContent sc = (ConvContent) request.getExtra();
            ConvContent oc = contentMap.get(sc.getMsgId());
            if (oc == null) {
                // Only edits are held for a later insert, and any other code for an unknown msgId
                // is lost. A second edit for the same id replaces the first.
                if (sc.getCode() == 6) {
                    lateEdits.put(sc.getMsgId(), sc);
                }
                return;
            }
            p = oc.getItemPosition();
            // Codes: 1 send result, with the time copied only when positive; 4 extdata; 2 read
            // status; 5 quoted item; 6 edit; 3 download status and text; 8 file url. Any other
            // code copies nothing but still posts what 4.
            switch (sc.getCode()) {
                case 1:
                    if (sc.getTime() > 0) {
                        oc.setTime(sc.getTime());
                    }
                    oc.setSendStatus(sc.getSendStatus());
                    break;
                case 4:
                    oc.setExtdata(sc.getExtdata());
                    break;
                case 2:
                    oc.setReadStatus(sc.getReadStatus());
                    break;
                case 5:
                    oc.setQuoteConvContent(sc.getQuoteConvContent());
                    break;
                case 6:
                    try {

                        // Merges only contentVersion into the existing extdata. Example: old
                        // extdata with version 1 plus other keys, and new extdata with version 2,
                        // keeps the other keys and ends with version 2.
                        JSONObject jsExt = new JSONObject(oc.getExtdata());
                        JSONObject jsNewExt = new JSONObject(sc.getExtdata());

                        int version = jsNewExt.getInt("contentVersion");
                        jsExt.put("contentVersion", version);

                        oc.setExtdata(jsExt.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The text is replaced even if the merge failed, because this line comes after
                    // the try block.
                    oc.setContent(sc.getContent());
                    break;

                case 3:
                    oc.setFileDownloadStatus(sc.getFileDownloadStatus());
                    oc.setContent(sc.getContent());
                    break;
                case 8:
                    try {

                        // Same merge, for the url key only; on a JSON error the item's extdata
                        // stays unchanged.
                        JSONObject jsExt = new JSONObject(oc.getExtdata());
                        JSONObject jsNewExt = new JSONObject(sc.getExtdata());

                        String path = jsNewExt.getString("url");
                        jsExt.put("url", path);

                        oc.setExtdata(jsExt.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = initial;
        msg.arg2 = p;
        msg.obj = request;
        handler.sendMessage(msg);
    }

    /**
     * Requested items not in the map are skipped. The lowest removed position goes into duration,
     * and the removed items into attachments, highest old position first, so removal notices sent
     * in that order never shift a row still to be notified.
     */
    public final void removeContents(ConvMessage request) {
        int initial;
        int min;
        initial = contents.size();
        min = -1;
        if (request.getExtra() != null) {
            @SuppressWarnings("unchecked")
            List<ConvContent> list = (List<ConvContent>) request.getExtra();
            final int count = list == null ? 0 : list.size();
            if (count > 0) {
                List<ConvContent> datas = new ArrayList<>();
                for (ConvContent cc : list) {
                    // Removal from the map decides whether the item exists; contents.remove then
                    // deletes the first equal item from the list.
                    ConvContent oc = contentMap.remove(cc.getMsgId());
                    if (oc != null) {
                        datas.add(oc);
                        contents.remove(oc);
                        if (min == -1) {
                            // Positions are read before renumbering, so min is the lowest old
                            // index.
                            min = oc.getItemPosition();
                        } else {
                            min = Math.min(min, oc.getItemPosition());
                        }
                    }
                }
                // When nothing matched, the method returns without posting, so no callback fires.
                // A null or empty request list, by contrast, still posts.
                if (datas.isEmpty()) return;
                // Renumbers from the lowest removed position onward, as the inserts do.
                for (int i = min; i < contents.size(); ++i) {
                    contents.get(i).setItemPosition(i);
                }
                request.setDuration(min);
                // Removed items keep their old positions, because only the remaining list is
                // renumbered. Example: removing rows 2 and 5 from 8 gives min 2, renumbers the six
                // remaining items from index 2 on, and orders the attachments 5 then 2.
                Collections.sort(datas, (x, y) -> Integer.compare(y.getItemPosition(), x.getItemPosition()));
                request.setAttachments(datas);
            }
        }
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = initial;
        msg.arg2 = contents.size();
        msg.obj = request;
        handler.sendMessage(msg);
    }

    /**
     * Marks every item of view type 1 that the other side has not yet read and whose time is at or
     * before the request's time. Example: a request time of 100 marks items at 90 and 100 but not
     * 110. Changed items go into replies in the map's iteration order, not list order. If nothing
     * changed, nothing is posted.
     */
    public final void markRead(ConvMessage request) {
        List<ConvContent> cs = new ArrayList<>();
        for (Map.Entry<String, ConvContent> entry : contentMap.entrySet()) {
            ConvContent cc = entry.getValue();
            if (cc.getViewType() == 1 &&
                    cc.getOtherReadStatus() != 1 &&
                    cc.getTime() <= request.getTime()) {
                cs.add(cc);
                cc.setOtherReadStatus(1);
            }
        }
        if (cs.isEmpty()) return;
        int initial = contents.size();
        request.setReplies(cs);
        Message msg = Message.obtain();
        msg.what = 7;
        msg.arg1 = initial;
        msg.arg2 = -1;
        msg.obj = request;
        handler.sendMessage(msg);
    }


    /**
     * Copies top status and time onto the stored item and posts no message, so no callback learns
     * of the change; a missing extra or an unknown msgId is ignored.
     */
    public final void updateTopStatus(ConvMessage request) {
        if (request.getExtra() == null) return;
        ConvContent update = (ConvContent) request.getExtra();
        ConvContent content = contentMap.get(update.getMsgId());
        if (content == null) return;
        content.setTopStatus(update.getTopStatus());
        content.setTopTime(update.getTopTime());
    }

    /**
     * Empties the list and the map and posts what 6, which the handler sends to onContentInserted.
     * Held lateEdits survive the clear.
     */
    public final void clearContents(ConvMessage request) {
        int initial = contents.size();
        contents.clear();
        contentMap.clear();
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = initial;
        msg.arg2 = 0;
        msg.obj = request;
        handler.sendMessage(msg);
    }

    /*--RecyclerView.Adapter--------------------*/

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Binding and view creation go to the subclass hooks.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindContentView(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createContentView(parent, viewType);
    }

    /**
     * Static forwarders used by ContentTask; each one calls the matching instance mutation on the
     * adapter it is given.
     */
    public static void dispatchInsert(ConvContentAdapter adapter, ConvMessage request) {
        adapter.insertContent(request);
    }

    public static void dispatchInsertAll(ConvContentAdapter adapter, ConvMessage request, boolean insertTop) {
        adapter.insertContents(request, insertTop);
    }

    public static void dispatchUpdate(ConvContentAdapter adapter, ConvMessage request) {
        adapter.updateContent(request);
    }

    public static void dispatchRemove(ConvContentAdapter adapter, ConvMessage request) {
        adapter.removeContents(request);
    }

    public static void dispatchMarkRead(ConvContentAdapter adapter, ConvMessage request) {
        adapter.markRead(request);
    }

    public static void dispatchClear(ConvContentAdapter adapter, ConvMessage request) {
        adapter.clearContents(request);
    }

    public static void dispatchTopUpdate(ConvContentAdapter adapter, ConvMessage request) {
        adapter.updateTopStatus(request);
    }

    public static boolean isDestroyed(ConvContentAdapter adapter) {
        return adapter.destroyed;
    }
}
