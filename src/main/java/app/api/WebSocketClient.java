/*
 * Keeps one chat WebSocket connection alive through OkHttp. It connects, sends a heartbeat every
 * 30 seconds while connected, and retries after failures or bad handshakes. It also turns
 * ConvContent records into JSON frames. Every outgoing frame is wrapped in a SendTask and written
 * by a single-thread priority executor, and a write only goes through once onOpen has stored the
 * socket and set connected. Incoming frames are handed to MessageNotifier by apicode, and its
 * callbacks feed back into the send methods, with media messages passing through a download step
 * first, while pendingMessages tracks in-flight message ids across these paths. close() shuts
 * everything down and sets the closed flag that the main send methods check.
 */
package app.api;

import app.util.RandomStrings;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.room.ConvContent;
import com.umeng.umcrash.UMCrash;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import app.chat.MessageNotifier;
import app.util.DateUtils;
import app.util2.Logger2;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketClient {

    public OkHttpClient httpClient;
    /**
     * Set only in onOpen after a 101 handshake, so it stays null until the first successful open;
     * SendTask writes through it and close() cancels it.
     */
    public WebSocket socket;
    public ThreadPoolExecutor executor;
    /**
     * Set by close(); sendMessage, sendAuthRequest, sendMessageContent and dispatchMessage return
     * at once when it is true.
     */
    public boolean closed;
    public MessageNotifier listener;
    /**
     * Written from the WebSocket callbacks: true only when onOpen sees status 101, false on
     * closing, on closed and on most failures; SendTask and sendHeartbeatMessage send nothing
     * while it is false.
     */
    public boolean connected;
    /**
     * Maps the message id, as a string, to the message between hand-off and the end of its send; a
     * present key makes sendMessage, sendAuthRequest and dispatchMessage ignore the call, so one
     * msgId is not queued twice.
     */
    public final ConcurrentHashMap<String, ConvContent> pendingMessages = new ConcurrentHashMap<>();
    /**
     * Read only by scheduleReconnect; connectSocket takes its URL as a parameter and does not
     * store it, so reconnects use whatever setUrl last set.
     */
    public String url;
    /**
     * Disposable of the heartbeat interval; startHeartbeat will not start a second stream while
     * this one is undisposed.
     */
    public Disposable heartbeat;


    public WebSocketClient(Context context) {
        // The executor is built before the listener because the listener's callbacks submit
        // SendTasks to it.
        initExecutor();
        initListener(context);
        initHttpClient();
    }

    //init
    public final void initExecutor() {
        // One core and one maximum thread over an unbounded PriorityBlockingQueue, so the pool
        // never grows past one worker and frames are written one at a time in the queue's priority
        // order rather than strictly in submission order.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<>());
    }

    public final void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every HTTP and WebSocket connection made by this client uses 15-second timeouts plus the
        // socket factory, trust manager and hostname verifier from SslUtils.
        builder.readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(SslUtils.createSocketFactory(), SslUtils.createDefaultTrustManager())
                .hostnameVerifier(SslUtils.hostnameVerifier);
        httpClient = builder.build();
    }

    public boolean isConnected() {
        return connected;
    }

    //发回执
    public void sendReceipt(ConvContent imconv) {
        // Content is parsed as an integer status and both ids as longs; priority 1 with no task
        // key, so SendTask leaves pendingMessages untouched.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 2018);
            jsonObject.put("msgId", imconv.getMsgId());
            jsonObject.put("chatType", imconv.getChatType());
            jsonObject.put("status", Integer.parseInt(imconv.getContent()));
            jsonObject.put("from", Long.parseLong(imconv.getFromId()));
            jsonObject.put("to", Long.parseLong(imconv.getToId()));
            jsonObject.put("time", imconv.getTime());

            executor.execute(new SendTask(1, jsonObject.toString(), null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发已读回执
    public void sendReadReceipt(ConvContent imconv) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The read receipt travels back toward the sender, so "from" is the message's to-id
            // and, for chat type 1, "to" is its from-id.
            jsonObject.put("apicode", imconv.getChatType() == 2 ? 2107 : 2012);
            jsonObject.put("msgId", imconv.getMsgId());
            jsonObject.put("chatType", imconv.getChatType());
            jsonObject.put("from", Long.parseLong(imconv.getToId()));
            if (imconv.getChatType() == 1) {
                jsonObject.put("to", Long.parseLong(imconv.getFromId()));
            } else if (imconv.getChatType() == 2) {
                // The group id is the second "#"-separated part of the conversation id, parsed as
                // a long: crId "g#42" gives 42.
                jsonObject.put("groupId", Long.parseLong(imconv.getCrId().split("#")[1]));
            }
            jsonObject.put("time", imconv.getTime());
            executor.execute(new SendTask(2, jsonObject.toString(), null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收数据
     */
    public final void handleMessage(String text) {
        // Text and binary frames both end here; each frame is logged and then parsed as one JSON
        // object.
        Logger2.getInstance().printJson("ReceiveData", text, true);
        try {
            JSONObject jsonObject = new JSONObject(text);
            if (jsonObject.has("apicode")) {
                // getString also accepts a numeric apicode, since org.json turns numbers into
                // text, so 2001 and "2001" both give 2001; frames without apicode, and frames that
                // fail JSON parsing, are dropped.
                int apiCode = Integer.parseInt(jsonObject.getString("apicode"));
                if (listener != null) {
                    listener.dispatchEvent(apiCode, jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装消息数据
     */
    public final String buildMessageJson(ConvContent imconv) {
        // Returns null on any JSONException, for example when extdata is not a JSON object or
        // lacks a key read with getInt or getString, such as "width" for type 2;
        // sendMessageContent treats that null as a failed message.
        try {
            JSONObject json = new JSONObject();
            // The envelope is addressed by chat type: 1 adds "to", 2 adds "groupId". The ids stay
            // strings here, unlike the receipt frames, which parse them to longs.
            json.put("apicode", imconv.getChatType() == 1 ? 2001 : 2101);
            json.put("msgId", imconv.getMsgId());
            json.put("chatType", imconv.getChatType());
            json.put("from", imconv.getFromId());
            if (imconv.getChatType() == 1) {
                json.put("to", imconv.getToId());
            } else if (imconv.getChatType() == 2) {
                json.put("groupId", imconv.getToId());
            }
            json.put("time", imconv.getTime());

            JSONObject msg = new JSONObject();
            msg.put("type", imconv.getType());
            msg.put("terminalType", 2);
            // extdata holds the per-type fields; the sender name and icon are copied for every
            // type when present.
            JSONObject extdata = new JSONObject(imconv.getExtdata());
            if (extdata.has("fromUserIcon")) {
                msg.put("fromUserIcon", extdata.getString("fromUserIcon"));
            }
            if (extdata.has("fromUserName")) {
                msg.put("fromUserName", extdata.getString("fromUserName"));
            }
            // Types with no case here, such as 4 or 11, get only type, terminalType and the sender
            // fields in msg.
            switch (imconv.getType()) {
                case 1:
                    if (extdata.has("toUserIds")) {
                        // toUserIds goes on the outer envelope, not inside msg.
                        json.put("toUserIds", extdata.getString("toUserIds"));
                    }
                    if (extdata.has("referenceMsgId")) {
                        msg.put("referenceMsgId", extdata.getString("referenceMsgId"));
                    }
                    if (extdata.has("contentVersion")) {
                        msg.put("contentVersion", extdata.getString("contentVersion"));
                    }
                    msg.put("content", imconv.getContent());
                    break;
                case 2:
                case 13:
                    // Media types prefer a url stored in extdata and fall back to the content
                    // field.
                    if (extdata.has("url")) {
                        msg.put("url", extdata.getString("url"));
                    } else {
                        msg.put("url", imconv.getContent());
                    }
                    if (extdata.has("isCustomEmoji")) {
                        msg.put("isCustomEmoji", extdata.getBoolean("isCustomEmoji"));
                    }
                    msg.put("width", extdata.getInt("width"));
                    msg.put("height", extdata.getString("height"));
                    break;
                case 3:
                    if (extdata.has("url")) {
                        msg.put("url", extdata.getString("url"));
                    } else {
                        msg.put("url", imconv.getContent());
                    }
                    msg.put("voiceDuration", extdata.getInt("voiceDuration"));
                    break;
                case 5:
                    msg.put("url", imconv.getContent());
                    if (extdata.has("fileName")) {
                        msg.put("fileName", extdata.getString("fileName"));
                    }
                    break;
                case 6:
                case 7:
                    msg.put("tempId", imconv.getContent());
                    msg.put("content", extdata.getString("content"));
                    msg.put("currencyTokenType", extdata.getInt("currencyTokenType"));
                    if (extdata.has("remarks")) {
                        msg.put("remarks", extdata.getString("remarks"));
                    }
                    if (extdata.has("guaranteeStatus")) {
                        msg.put("guaranteeStatus", extdata.getString("guaranteeStatus"));
                    }
                    break;
                case 8:
                    msg.put("tempId", imconv.getContent());
                    msg.put("content", extdata.getString("content"));
                    if (extdata.has("remarks")) {
                        msg.put("remarks", extdata.getString("remarks"));
                    }
                    msg.put("moneyType", extdata.getInt("moneyType"));
                    // redPaperStatus defaults to 1 when extdata has no such key.
                    msg.put("redPaperStatus", extdata.has("redPaperStatus") ? extdata.getInt("redPaperStatus") : 1);
                    break;
                case 9:
                    msg.put("talkCode", extdata.getInt("talkCode"));
                    if (extdata.has("address")) {
                        msg.put("address", extdata.getString("address"));
                    }
                    if (extdata.has("rid")) {
                        msg.put("rid", extdata.getString("rid"));
                    }
                    break;
                case 10:
                    if (extdata.has("url")) {
                        msg.put("url", extdata.getString("url"));
                    } else {
                        msg.put("url", imconv.getContent());
                    }
                    msg.put("videoDuration", extdata.getInt("videoDuration"));
                    msg.put("width", extdata.getInt("width"));
                    msg.put("height", extdata.getString("height"));
                    break;
                case 12:
                    msg.put("userId", extdata.getString("userId"));
                    msg.put("userName", extdata.getString("userName"));
                    if (extdata.has("userIcon")) {
                        msg.put("userIcon", extdata.getString("userIcon"));
                    }
                    break;
            }
            json.put("msg", msg);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 发送消息状态
    public void sendStatus(ConvContent conv, int status) {
        // The own user id comes from the listener, so with no listener no status frame is built.
        if (listener == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", conv.getChatType() == 1 ? 2023 : 2118);
            jsonObject.put("msgId", conv.getMsgId());
            jsonObject.put("chatType", conv.getChatType());
            String userId = listener.getOwnUid();
            jsonObject.put("from", Long.parseLong(userId));
            if (conv.getChatType() == 1) {
                // For one-to-one chats "to" is always the other party: with own id "5", from "5"
                // and to "9" it is 9, and with from "9" and to "5" it is also 9.
                jsonObject.put("to", Long.parseLong(TextUtils.equals(userId, conv.getFromId()) ? conv.getToId() : conv.getFromId()));
            } else {
                jsonObject.put("groupId", Long.parseLong(conv.getCrId().split("#")[1]));
            }
            jsonObject.put("status", status);
            // Uses the conversation's top time, not the message time.
            jsonObject.put("time", conv.getTopTime());

            executor.execute(new SendTask(2, jsonObject.toString(), null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void sendHeartbeatMessage() {
        // Runs on every heartbeat tick; a tick while disconnected or without a listener sends
        // nothing, and the frame has priority 0 and no task key.
        if (!connected) {
            return;
        }
        if (listener == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apicode", 2007);
            jsonObject.put("token", listener.getToken());
            jsonObject.put("time", System.currentTimeMillis());
            executor.execute(new SendTask(0, jsonObject.toString(), null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发消息应答
    public void sendMessageAck(ConvContent conv) {
        try {
            // The ack gets a fresh id of the form random8_currentMillis_random8 instead of the
            // acked message's id, and it swaps from and to so it goes back to the sender.
            String prefix = RandomStrings.randomString(8);
            long time = DateUtils.currentTimeMillis();
            String suffix = RandomStrings.randomString(8);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apicode", 2020);
            jsonObject.put("msgId", prefix + "_" +
                    time + "_" + suffix);
            jsonObject.put("chatType", 1);
            jsonObject.put("from", conv.getToId());
            jsonObject.put("to", conv.getFromId());
            jsonObject.put("time", conv.getTime());
            executor.execute(new SendTask(1, jsonObject.toString(), null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public final void startHeartbeat() {
        //若timer非空，该Timer对象没有执行cancel()
        if (heartbeat != null && !heartbeat.isDisposed()) {
            return;
        }
        // An initial delay of 0 sends the first heartbeat right after the open and then one every
        // 30 seconds, on a new thread.
        Observable.interval(0, 30, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that the guard above, close, onClosed and onFailure can stop the
                // stream.
                heartbeat = d;
            }

            @Override
            public void onNext(Long aLong) {
                sendHeartbeatMessage();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //发信息
    public void sendMessage(ConvContent imconv) {
        if (closed) {
            return;
        }
        // The id is turned into a string key; if that key is already pending, the call does
        // nothing.
        String task = imconv.getMsgId() + "";
        ConvContent prev = pendingMessages.get(task);
        if (prev != null) {
            return;
        }
        // The entry is put before the frame is built, so a concurrent call with the same id is
        // ignored; the JSON failure path removes it again, and SendTask removes it after the send
        // and reports failure if the send did not go through.
        pendingMessages.put(task, imconv);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apicode", imconv.getChatType() == 1 ? 2010 : 2105);
            jsonObject.put("msgId", imconv.getMsgId());
            jsonObject.put("chatType", imconv.getChatType());
            // viewType 1 keeps the stored direction; any other viewType swaps from and to.
            jsonObject.put("from", imconv.getViewType() == 1 ? imconv.getFromId() : imconv.getToId());
            if (imconv.getChatType() == 1) {
                jsonObject.put("to", imconv.getViewType() == 1 ? imconv.getToId() : imconv.getFromId());
            } else if (imconv.getChatType() == 2) {
                jsonObject.put("groupId", imconv.getCrId().split("#")[1]);
            }
            // Stamped with the current time, not the message's stored time.
            jsonObject.put("time", DateUtils.currentTimeMillis());
            executor.execute(new SendTask(2, jsonObject.toString(), task));
        } catch (JSONException e) {
            e.printStackTrace();
            pendingMessages.remove(task);
        }

    }

    public void sendAuthRequest(ConvContent imconv) {
        if (closed) {
            return;
        }
        String task = imconv.getMsgId() + "";
        ConvContent cached = pendingMessages.get(task);
        if (cached != null) {
            return;
        }
        // Same pending-entry rule as sendMessage; the token and uid are read from the listener.
        pendingMessages.put(task, imconv);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3113);
            jsonObject.put("token", listener.getToken());
            jsonObject.put("uid", listener.getOwnUid());
            jsonObject.put("msg_id", imconv.getMsgId());
            executor.execute(new SendTask(2, jsonObject.toString(), task));
        } catch (JSONException e) {
            e.printStackTrace();
            pendingMessages.remove(task);
        }
    }

    public final void sendMessageContent(boolean containsMedia, ConvContent imconv) {
        if (closed) {
            return;
        }
        String task = imconv.getMsgId() + "";
        // Reached both directly from dispatchMessage and after a media download or conversation
        // update, so the pending entry is normally already in place.
        String content = buildMessageJson(imconv);
        // A build failure removes the pending entry and reports failure at once, because no
        // SendTask will run to do it.
        if (TextUtils.isEmpty(content)) {
            pendingMessages.remove(task);
            if (listener != null) {
                listener.markMessageFailed(imconv);
            }
            return;
        }
        // Content after a download goes at priority 2, other content at 3; SendTask removes the
        // entry for both but reports failure only for priority 2.
        executor.execute(new SendTask(containsMedia ? 2 : 3, content, task));
    }

    public void dispatchMessage(ConvContent imconv) {
        if (closed) {
            return;
        }
        String task = imconv.getMsgId() + "";
        ConvContent cached = pendingMessages.get(task);
        if (cached != null) {
            return;
        }
        // Media types 2, 3, 10 and 13 go first to the listener's downloadFile, and
        // onDownloadResult later sends their content or drops the entry; the other listed types
        // send at once; a type with no case keeps its pending entry and sends nothing.
        pendingMessages.put(task, imconv);
        switch (imconv.getType()) {
            case 2:
            case 3:
            case 10:
            case 13:
                if (listener != null) {
                    listener.downloadFile(imconv);
                }
                break;
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
                sendMessageContent(false, imconv);
                break;
        }
    }

    public void close() {
        // closed is set first so that the guarded send methods stop queueing; after shutdown the
        // executor still runs queued tasks but rejects new execute calls with
        // RejectedExecutionException under its default policy.
        closed = true;
        executor.shutdown();
        if (socket != null) {
            socket.cancel();
            // 1001 is the standard WebSocket close code for going away.
            socket.close(1001, "客户端主动关闭连接");
        }

        if (heartbeat != null) {
            heartbeat.dispose();
        }

        if (reconnectTask != null) {
            reconnectTask.dispose();
        }

        // Cancels pending OkHttp calls and shuts down the dispatcher's thread pool.
        httpClient.dispatcher().cancelAll();
        httpClient.dispatcher().executorService().shutdown();

        if (listener != null) {
            listener.destroy();
        }
    }

    //ack
    public final void sendAckMessage(String msgId, Integer offline, int type) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Types 1 and 2 each pick their own code and any other type a third; offline 1 frames
            // go at priority 10 and all others at 2, and none has a task key.
            jsonObject.put("apicode", type == 1 ? 2004 : type == 2 ? 2104 : 2014);
            jsonObject.put("msgId", msgId);
            jsonObject.put("message", "SUCCESS");
            if (offline != null) {
                jsonObject.put("offline", offline);
            }
            executor.execute(new SendTask(offline != null && offline == 1 ? 10 : 2, jsonObject.toString(), null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void initListener(Context context) {
        // MessageNotifier's callbacks feed back into this client: acks become frames, download
        // results release or send content, and conversation updates end or restart tracking.
        listener = new MessageNotifier(context, new MessageNotifier.MessageListener() {
            @Override
            public void onMessageAck(String msgId, Integer offline, int type) {
                sendAckMessage(msgId, offline, type);
            }

            @Override
            public void onDownloadResult(boolean success, ConvContent imconv) {
                // A successful download sends the content at priority 2; a failed one only drops
                // the pending entry, and nothing here reports it.
                if (success) {
                    sendMessageContent(true, imconv);
                } else {
                    String task = imconv.getMsgId() + "";
                    pendingMessages.remove(task);
                }
            }

            @Override
            public void onConvUpdate(int type, ConvContent imconv) {
                if (imconv != null) {
                    String task = imconv.getMsgId() + "";
                    // Type 1 ends tracking and posts a UI event unless the message type is 9; any
                    // other update type re-registers the message and resends its content at
                    // priority 2.
                    if (type == 1) {
                        pendingMessages.remove(task);
                        if (imconv.getType() != 9) {
                            EventBus.getDefault().post(new EventUIConv(0, imconv));
                        }
                    } else {
                        pendingMessages.put(task, imconv);
                        sendMessageContent(true, imconv);
                    }
                }
            }
        });
    }

    //连接websocket
    public final void connectSocket(String url) {
        // Opens the connection asynchronously; the returned WebSocket is discarded, and the socket
        // field is filled only in onOpen.
        Request request = new Request.Builder().url(url).build();
        WebSocketListener webSocketListener = new WebSocketListener() {
            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                super.onClosed(webSocket, code, reason);
                // Closing and closed both mark the client disconnected, but neither schedules a
                // reconnect; only onFailure and a failed handshake do.
                connected = false;
                if (heartbeat != null)
                    heartbeat.dispose();
            }

            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                super.onClosing(webSocket, code, reason);
                connected = false;
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable throwable, @Nullable Response response) {
                super.onFailure(webSocket, throwable, response);
                Logger2.getInstance().errorWithException("webSocket", "onFailure", throwable);
                // A failure whose message exactly matches one of these three strings stops here,
                // with no crash log, no state change and no reconnect.
                if (TextUtils.equals("executor rejected", throwable.getMessage()) ||
                        TextUtils.equals("Socket closed", throwable.getMessage()) || TextUtils.equals("Socket is closed", throwable.getMessage())) {
                    return;
                }
                UMCrash.generateCustomLog(throwable, "webSocket-onFailure");
                // Any other failure marks the client disconnected, stops the heartbeat, reports
                // the network as inactive and retries after 3 seconds.
                connected = false;
                if (heartbeat != null)
                    heartbeat.dispose();
                NetworkState.getInstance().setActive(false);
                scheduleReconnect(3);
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                super.onMessage(webSocket, text);
                WebSocketClient.this.handleMessage(text);
            }

            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                super.onOpen(webSocket, response);
                // 101 is the HTTP Switching Protocols status of a completed WebSocket handshake;
                // any other code counts as a failure and is retried after 3 seconds.
                connected = response.code() == 101;
                // 握手失败则重连
                if (!connected) {
                    NetworkState.getInstance().setActive(false);
                    scheduleReconnect(3);
                    if (heartbeat != null)
                        heartbeat.dispose();
                } else {
                    NetworkState.getInstance().setActive(true);
                    socket = webSocket;
                    startHeartbeat();
                }
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary frames are decoded as UTF-8 and handled exactly like text frames.
                WebSocketClient.this.handleMessage(bytes.utf8());
            }
        };
        httpClient.newWebSocket(request, webSocketListener);
    }

    public Disposable reconnectTask;

    public void scheduleReconnect(int delay) {
        //若timer非空，该Timer对象没有执行cancel()
        if (reconnectTask != null && !reconnectTask.isDisposed()) {
            return;
        }
        // After the delay in seconds, cancels all in-flight OkHttp calls and signals NetworkState,
        // then opens a new socket on an io thread using the url field.
        Observable.timer(delay, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).map(new Function<Long, String>() {
            @Override
            public String apply(Long aLong) throws Exception {
                httpClient.dispatcher().cancelAll();
                NetworkState.getInstance().notifyReconnect(true);
                return url;
            }
        }).observeOn(Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String url) throws Exception {
                connectSocket(url);
                return url;
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onError(Throwable e) {
                UMCrash.generateCustomLog(e, "webSocket-reconnect");
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that close() and the guard above can see the pending reconnect.
                reconnectTask = d;
            }

            @Override
            public void onNext(String s) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Writes one frame on the executor thread; its priority both feeds the PriorityTask ordering
     * and decides the bookkeeping after the write.
     */
    public class SendTask extends PriorityTask {
        public final String content;
        public final String task;

        public SendTask(int priority, String content, String task) {
            super(priority);
            this.content = content;
            this.task = task;
        }

        @Override
        public void run() {
            super.run();
            // Counts as success only when connected, a socket exists and OkHttp accepts the frame
            // into its outgoing queue; OkHttp's send returns false when it cannot enqueue, for
            // example after the socket is closed.
            boolean success = connected && (socket != null && socket.send(content));
            Logger2.getInstance().printJson("webSend result " + success, content, true);
            // With no task key, or at priority 0 or 10, nothing more happens. Otherwise the
            // pending entry is removed whatever the outcome, and failure is reported only for
            // priorities 1 and 2, so a failed priority-3 send just drops its entry.
            if (!TextUtils.isEmpty(task) && priority != 0 && priority != 10) {
                try {
                    ConvContent local = pendingMessages.remove(task);
                    if (!success && (priority == 1 || priority == 2)) {
                        if (listener != null) {
                            listener.markMessageFailed(local);
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

}
