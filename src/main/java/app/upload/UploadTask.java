/*
 * Uploads one file over a WebSocket and reports the result to an UploadListener. run connects to
 * the file server. Once the socket is open, sendHeader describes the file, compressing it first
 * into a cache copy if asked. handleMessage then dispatches the server's replies to send the file
 * in chunks, report progress or deliver the final URL. Success and failure both end in finish,
 * which deletes the cache copy, closes the socket and calls the subclass's onFinished hook at most
 * once.
 */
package app.upload;

import app.api.SslUtils;
import json.GsonHelper;
import org.java_websocket.handshake.ServerHandshake;
import app.prefs.PrefsStore;
import app.util2.StorageDirs;
import app.util.BitmapCompressor;
import app.util.DateUtils;
import app.util.Md5Utils;

import android.content.Context;
import android.os.Build;

import com.tellara.keepchat.network.bean.web.WebBean;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.net.URI;

import javax.net.ssl.SSLParameters;

import org.json.JSONException;
import org.json.JSONObject;
import org.java_websocket.client.WebSocketClient;

public abstract class UploadTask implements Runnable {
    /**
     * Held weakly so a queued or running task does not keep the Context alive; it is read only
     * when a cache copy is made.
     */
    public final WeakReference<Context> contextRef;
    public WebSocketClient socket;
    public String sourcePath;
    public UploadListener listener;
    public boolean cacheImage;
    public boolean persistent;
    /**
     * Set by sendHeader and read by uploadFile and reportProgress, so the header must go out
     * before the server's A002 or A004 replies are handled.
     */
    public File file;
    /**
     * Highest percent reported so far. It starts at 0, so progress is only sent once it reaches at
     * least 1.
     */
    public int lastPercent;
    /**
     * finished and errored make finish and fail run once each, however many socket callbacks
     * arrive.
     */
    public boolean finished;
    public boolean errored;

    public UploadTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void setSourcePath(String path) {
        this.sourcePath = path;
    }

    public void setCacheImage(boolean cacheImage) {
        this.cacheImage = cacheImage;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String url = buildUrl();
        URI uri = URI.create(url);
        // The anonymous client only forwards its callbacks to the static bridges below. A close
        // with any code other than 1000, the normal closure code, counts as a failure.
        socket = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                UploadTask.onConnected(UploadTask.this);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (code != 1000) {
                    Exception error = new Exception("code=" + code);
                    UploadTask.onFailure(UploadTask.this, error);
                }
            }

            @Override
            public void onMessage(String message) {
                UploadTask.onMessage(UploadTask.this, message);
            }

            @Override
            public void onError(Exception error) {
                UploadTask.onFailure(UploadTask.this, error);
            }

            @Override
            public void onSetSSLParameters(SSLParameters parameters) {
                // the SSL parameters are only applied from API 24 on
                if (Build.VERSION.SDK_INT < 24) {
                    return;
                }
                try {
                    super.onSetSSLParameters(parameters);
                } catch (Exception ignored) {
                }
            }
        };
        // Only a wss address gets the TLS socket factory; a ws address stays plain.
        if ("wss".equals(uri.getScheme())) socket.setSocketFactory(SslUtils.createSocketFactory());
        try {
            // Blocks the running thread until the handshake succeeds or fails. A false result or
            // an exception here goes through fail, so the listener hears of connection errors too.
            boolean connected = socket.connectBlocking();
            if (!connected) {
                Exception error = new Exception("Connect upload Socket fail");
                fail(error);
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    public static void onConnected(UploadTask task) {
        task.sendHeader();
    }

    public static void onMessage(UploadTask task, String text) {
        task.handleMessage(text);
    }

    public static void onFailure(UploadTask task, Exception error) {
        task.fail(error);
    }

    /**
     * Joins the file server address from loadWebConfig with a type=2 parameter and the token
     * stored in preferences.
     */
    public final String buildUrl() {
        String serverAddress = getServerAddress();
        String token = getToken();
        return serverAddress + "?type=2&token=" + token;
    }

    public final String getServerAddress() {
        return loadWebConfig().getFileServerAddress();
    }

    public final String getToken() {
        return PrefsStore.getStringValue(3, "");
    }

    /**
     * Parses the web configuration JSON kept in preferences into a WebBean; getServerAddress reads
     * the file server address from it.
     */
    public WebBean loadWebConfig() {
        String value = PrefsStore.getStringValue(17, "");
        return GsonHelper.fromJson(value, WebBean.class, false);
    }

    // A002: upload request answered, A003: upload finished, A004: progress
    public final void handleMessage(String text) {
        try {
            JSONObject response = new JSONObject(text);
            if (response.has("apicode")) {
                String type = response.getString("apicode");
                switch (type) {
                    case "A002":
                        uploadFile(response);
                        break;
                    case "A003":
                        handleUrlResponse(response);
                        break;
                    case "A004":
                        reportProgress(response);
                        break;
                }
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    public final void uploadFile(JSONObject response) throws Exception {
        // A reply without an upload field is ignored and leaves the task waiting.
        if (!response.has("upload")) {
            return;
        }
        // the server already has the file and returns its url directly
        if (!response.getBoolean("upload")) {
            // A missing url here throws, and handleMessage turns that into fail.
            if (!response.has("url")) {
                throw new Exception("is not exit upload");
            }
            String url = response.getString("url");
            succeed(url);
            return;
        }
        // send the file in 60 KiB binary chunks
        FileInputStream stream = new FileInputStream(file);
        byte[] buffer = new byte[1024 * 60];
        int length;
        while ((length = stream.read(buffer)) != -1) {
            // A full read is sent from the buffer itself. A short read is copied into an array of
            // exactly that length, so stale bytes from the previous read are not sent.
            if (length == buffer.length) {
                sendChunk(buffer);
                continue;
            }
            byte[] chunk = new byte[length];
            System.arraycopy(buffer, 0, chunk, 0, length);
            sendChunk(chunk);
        }
        stream.close();
    }

    public final void sendChunk(byte[] bytes) {
        socket.send(bytes);
    }

    /**
     * A003 carries the final URL; a reply without one is ignored.
     */
    public final void handleUrlResponse(JSONObject response) throws JSONException {
        if (!response.has("url")) {
            return;
        }
        String url = response.getString("url");
        succeed(url);
    }

    public final void reportProgress(JSONObject response) throws JSONException {
        if (!response.has("length")) {
            return;
        }
        long uploadLength = response.getLong("length");
        // The server reports bytes received. For example, 30720 of a 122880-byte file gives 0.25,
        // so 25 percent. That value is sent only if it beats lastPercent, so the listener never
        // sees progress repeat or go backwards.
        float percentFloat = uploadLength * 1F / file.length();
        int percent = (int) (percentFloat * 100);
        if (percent > this.lastPercent) {
            this.lastPercent = percent;
            listener.onProgress(percent, uploadLength, file.length());
        }
    }

    public final void sendHeader() {
        try {
            JSONObject json = new JSONObject();
            json.put("apicode", "A001");
            // The cache copy gets a millisecond timestamp name in the cache pictures directory and
            // is created empty before the compressor writes into it. A failed create ends the
            // task.
            if (cacheImage) {
                Context context = contextRef.get();
                String dir = StorageDirs.getCachePicturesDir(context, true);
                long millis = DateUtils.currentTimeMillis();
                String fileName = "IamgeCache_" + millis + ".jpg";
                file = new File(dir, fileName);
                if (!file.exists() && !file.createNewFile()) {
                    throw new Exception("file not exists");
                }
                String target = file.getPath();
                BitmapCompressor.compressFile(sourcePath, target, 1024, false);
            } else {
                file = new File(sourcePath);
            }
            // Name, length and MD5 are taken after compression, so with cacheImage they describe
            // the copy that is actually sent.
            json.put("filename", file.getName());
            json.put("length", file.length());
            json.put("md5", Md5Utils.md5OfFile(file));
            json.put("extdata", "");
            // The type field is sent only for persistent uploads and left out otherwise.
            if (persistent) {
                json.put("type", "persistent");
            }
            json.put("pathtype", "relative");
            sendText(json.toString());
        } catch (Exception e) {
            fail(e);
        }
    }

    public final void sendText(String text) {
        socket.send(text);
    }

    /**
     * Only the first failure reaches the listener, and later errors from the socket are dropped. A
     * null listener is skipped.
     */
    public final void fail(Exception error) {
        if (errored) {
            return;
        }
        errored = true;
        error.printStackTrace();
        finish();
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Calls the listener after finish has closed the socket and removed any cache copy.
     */
    public final void succeed(String text) {
        finish();
        listener.onSuccess(text);
    }

    public final void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // the compressed copy is only a temporary cache file
        if (cacheImage && file != null && file.exists()) {
            file.delete();
        }
        if (socket != null) {
            socket.close();
        }
        // onFinished is supplied by the subclass created in TaskExecutor, which removes the task
        // from the pool.
        onFinished(UploadTask.this);
    }

    /**
     * Called once per task from finish, on both the success and the failure path.
     */
    public abstract void onFinished(UploadTask task);
}
