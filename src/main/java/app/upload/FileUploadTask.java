/*
 * Uploads one chat message's file to a file server over a WebSocket, then writes the returned URL
 * into the message and its database row. run() connects to the server address with the stored
 * token; once the socket opens, sendFileInfo() sends an A001 request with the file's name, length
 * and MD5, first compressing a non-GIF image into a temporary cache file when asked to. Server
 * replies are dispatched by apicode: A002 either reuses a returned URL or streams the file in 60
 * KB binary chunks, A004 reports progress, and A003 delivers the final URL. Success and failure
 * both end in cleanup(), which runs once and calls onFinished.
 */
package app.upload;

import app.util.BitmapCompressor;
import app.util.DateUtils;
import app.util.Md5Utils;
import app.util.RandomStrings;

import app.util2.StorageDirs;

import android.content.Context;
import android.os.Build;

import app.api.SslUtils;
import app.prefs.PrefsStore;
import app.storage.ChatCacheManager;

import com.tellara.keepchat.bus.EventFileUpload;
import com.tellara.keepchat.network.bean.web.WebBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.KeepChatDao;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.net.URI;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLParameters;

import json.GsonHelper;

import org.java_websocket.handshake.ServerHandshake;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.java_websocket.client.WebSocketClient;

public abstract class FileUploadTask implements Runnable {
    /**
     * Held weakly so a pending upload does not keep the Context alive; get() returns null once it
     * has been collected.
     */
    public final WeakReference<Context> contextRef;
    public boolean persistent;
    public ConvContent message;
    public WebSocketClient socket;
    public ConvContentListener listener;
    /**
     * Highest percentage already posted; reportProgress posts only values above it, so the
     * reported progress never goes backwards.
     */
    public int progress;
    public boolean compressImage;
    public File file;
    /**
     * True only when sendFileInfo wrote a compressed copy, so cleanup deletes that copy and never
     * the user's original file.
     */
    public boolean tempFile;
    /**
     * finished and failed are one-shot guards: cleanup and handleError return at once on any
     * second call.
     */
    public boolean finished;
    public boolean failed;

    public FileUploadTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public abstract void onFinished(FileUploadTask uploadTask);

    public final String getFileServerUrl() {
        return getWebBean().getFileServerAddress();
    }

    public final String getToken() {
        return PrefsStore.getStringValue(3, "");
    }

    public WebBean getWebBean() {
        String web = PrefsStore.getStringValue(17,"");
        return GsonHelper.fromJson2(web, WebBean.class, false);
    }

    public final String buildUploadUrl() {
        // Appends the fixed type=2 parameter and the raw token to the server address; run() parses
        // the result with URI.create, which throws IllegalArgumentException on a malformed string.
        return getFileServerUrl() + "?type=2&token=" + getToken();
    }

    public void setMessage(ConvContent message) {
        this.message = message;
    }

    /**
     * 只执行一次: 删除临时文件, 关闭连接并通知结束
     */
    public final void cleanup() {
        // A later call, for example handleError after a success, deletes nothing and does not call
        // onFinished again.
        if (finished) return;
        finished = true;
        if (tempFile && file != null && file.exists()) {
            //临时压缩文件不再使用, 需要删掉
            file.delete();
        }
        // Closing with a normal close code ends up in onClose, which ignores code 1000, so this
        // close does not report an error.
        if (socket != null) {
            socket.close();
        }
        // Subclasses get control last, after the temporary file is gone and the socket is closed.
        onFinished(this);
    }

    @Override
    public void run() {
        URI uri = URI.create(buildUploadUrl());
        socket = new WebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                sendFileInfo();
            }

            @Override
            public void onMessage(String text) {
                handleResponse(text);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Any close code other than 1000 counts as a failure; because handleError checks
                // failed, a close that follows onError is reported only once.
                if (code != 1000) {
                    handleError(new Exception("code=" + code));
                }
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof SSLHandshakeException) {
                    //保存异常信息
                    UMCrash.generateCustomLog(ex, "SSLHandshakeUploadFile");
                }
                handleError(ex);
            }

            @Override
            public void onSetSSLParameters(SSLParameters sslParameters) {
                //仅在 API 24 及以上调用父类实现
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // Exceptions from the parent's SSL parameter setup are swallowed so they
                        // cannot abort the connection.
                        super.onSetSSLParameters(sslParameters);
                    } catch (Exception ignored) {
                    }
                }
            }
        };

        // Only a wss address gets the TLS socket factory; a ws address stays plain.
        if ("wss".equals(uri.getScheme())) socket.setSocketFactory(SslUtils.createSocketFactory());
        try {
            // connectBlocking waits for the handshake, and a false result means the socket never
            // opened. Every later step of the upload runs in the socket callbacks, not here.
            if (!socket.connectBlocking()) {
                handleError(new Exception("Connect upload Socket fail"));
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public final void sendFileInfo() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("apicode", "A001");
            // Compression applies only when it is enabled and the message type is 2; in every
            // other case the content path is uploaded as it is.
            if (compressImage && message.getType() == 2) {
                int index = message.getContent().lastIndexOf(".");
                String extension = null;
                if (index != -1) {
                    // The extension keeps its leading dot, so photo.JPG gives .JPG, which also
                    // ends the generated cache name after an underscore.
                    extension = message.getContent().substring(index);
                    if (!".gif".equalsIgnoreCase(extension)) {
                        // Set before the copy is written, so if compression throws, handleError's
                        // cleanup still deletes the partly written file.
                        tempFile = true;
                        String path = StorageDirs.getCachePicturesDir(contextRef.get(), true);
                        String name = "IamgeCache_" + RandomStrings.randomString(4) + DateUtils.currentTimeMillis() + "_" + extension;
                        file = new File(path, name);
                        // If the file is still absent and createNewFile returns false, it could
                        // not be created, and the upload fails through handleError.
                        if (!file.exists() && !file.createNewFile()) {
                            throw new Exception("file not exists");
                        }
                        String destPath = file.getPath();
                        // From here on file points at the compressed copy, so that copy, not the
                        // original, is described and uploaded.
                        BitmapCompressor.compressFile(message.getContent(), destPath, 1024, false);
                    } else {
                        file = new File(message.getContent());
                    }
                } else {
                    file = new File(message.getContent());
                }
            } else {
                file = new File(message.getContent());
            }
            // Name, length and MD5 all come from file, so for a compressed image they describe the
            // temporary copy.
            payload.put("filename", file.getName());
            payload.put("length", file.length());
            payload.put("md5", Md5Utils.md5OfFile(file));
            payload.put("extdata", "");
            // Without persistent the type key is left out of the request.
            if (persistent) {
                payload.put("type", "persistent");
            }
            payload.put("pathtype", "relative");
            sendText(payload.toString());
        } catch (Exception e) {
            handleError(e);
        }
    }

    public final void handleResponse(String response) {
        try {
            // Replies with no apicode, or with a code other than A002, A003 or A004, are ignored;
            // a reply that fails to parse as JSON ends the upload through handleError.
            JSONObject json = new JSONObject(response);
            if (json.has("apicode")) {
                String apiCode = json.getString("apicode");
                switch (apiCode) {
                    case "A002":
                        uploadChunks(json);
                        break;
                    case "A003":
                        onUrlReceived(json);
                        break;
                    case "A004":
                        reportProgress(json);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public final void uploadChunks(JSONObject response) throws Exception {
        // A reply without an upload key does nothing, and when the url is missing the thrown
        // exception reaches handleError through handleResponse.
        if (response.has("upload")) {
            boolean upload = response.getBoolean("upload");
            if (!upload) {
                //无需上传时直接使用服务端返回的url
                if (response.has("url")) {
                    saveUploadedUrl(response.getString("url"));
                } else {
                    throw new Exception("is not exit upload");
                }
                return;
            }
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[1024 * 60];//60kb
            int len;
            while ((len = in.read(data)) != -1) {
                // A full buffer is sent as is, and a shorter final read is copied into an
                // exact-size array so no stale bytes from the previous chunk are sent; a
                // 133,120-byte file goes out as 61,440, 61,440 and 10,240 bytes.
                if (len == data.length) {
                    sendChunk(data);
                } else {
                    byte[] temp = new byte[len];
                    System.arraycopy(data, 0, temp, 0, len);
                    sendChunk(temp);
                }
            }
            in.close();
        }
    }

    public final void saveUploadedUrl(String urlFromServer) {
        try {
            // The in-memory message is updated first. If its extdata is not valid JSON, the
            // database update is skipped, but cleanup and onLoaded still run.
            JSONObject extdata = new JSONObject(message.getExtdata());
            extdata.put("url", urlFromServer);
            message.setExtdata(extdata.toString());
            //同时把fileurl更新到数据库
            KeepChatDao chatDao = ChatCacheManager.getInstance().getChatDao();
            ConvContent convContent = chatDao.getConvContentForMsgId(message.getMsgId());
            if (convContent != null) {
                // Built from the message's already updated extdata, so the database row gets the
                // url too.
                JSONObject extdataObj = new JSONObject(message.getExtdata());
                extdataObj.put("url", urlFromServer);
                if (message.getType() == 2) {
                    int index = urlFromServer.lastIndexOf(".");
                    String extension = null;
                    if (index != -1) {
                        extension = urlFromServer.substring(index);
                        if (!".gif".equalsIgnoreCase(extension)) {
                            // A non-GIF image URL ending in b.jpg gets the thumbnail b_mini.jpg; a
                            // GIF, or a URL with no dot, gets no thumbnail.
                            String thumbnailUrl = urlFromServer.substring(0, index) + "_mini" + extension;
                            extdataObj.put("thumbnail", thumbnailUrl);
                        }
                    }
                }
                convContent.setExtdata(extdataObj.toString());
                chatDao.updateConvContent(convContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // cleanup runs before the listener is told, so the temporary file is deleted and the
        // socket is closed before onLoaded fires.
        cleanup();
        listener.onLoaded(message);
    }

    public final void onUrlReceived(JSONObject response) throws JSONException {
        if (response.has("url")) {
            saveUploadedUrl(response.getString("url"));
        }
    }

    public final void reportProgress(JSONObject response) throws JSONException {
        if (message.getType() == 3) {
            //类型为3的消息不上报进度
            return;
        }
        if (response.has("length")) {
            long length = response.getLong("length");
            // The percentage is the server-reported length divided by the local file length,
            // truncated; 30,720 of 122,880 bytes gives 25.
            int progress = (int) (length * 1.0f / file.length() * 100);
            if (progress > this.progress) {
                this.progress = progress;
                EventBus.getDefault().post(new EventFileUpload(message.getMsgId(),progress));
            }
        }
    }

    public final void handleError(Exception e) {
        // Only the first error is handled, so a later onError or onClose returns here and the
        // listener hears about at most one error per task.
        if (failed) return;
        failed = true;
        e.printStackTrace();
        cleanup();
        if (listener != null) {
            listener.onError(e);
        }
    }

    /**
     * Both senders use the socket created in run(); byte arrays go out as binary frames and
     * strings as text frames.
     */
    public final void sendChunk(byte[] data) {
        socket.send(data);
    }

    public final void sendText(String text) {
        socket.send(text);
    }

    public void setCompressImage(boolean compressImage) {
        this.compressImage = compressImage;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setListener(ConvContentListener listener) {
        this.listener = listener;
    }
}
