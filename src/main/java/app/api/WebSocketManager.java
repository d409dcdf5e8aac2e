/*
 * Runs one OkHttp WebSocket and forwards its events to a WebSocketCallback. connect starts the
 * handshake with a shared listener. On a 101 response the listener stores the socket and sets
 * connected, which send and isOpen both require. Binary frames, failures and closes are passed on,
 * but text frames are not. close marks the manager as closed by the user and shuts down its
 * client's dispatcher.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketManager {

    public final OkHttpClient client;
    public final WebSocketCallback callback;
    /**
     * Set only by onOpen on a 101 response, and cleared by the closing, closed and failure events.
     */
    public boolean connected;
    /**
     * Never reset once close runs, so isOpen stays false for this instance even if connect is
     * called again.
     */
    public boolean closedByUser;
    public WebSocket webSocket;
    public final WebSocketListener listener = new WebSocketListener() {

        @Override
        public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            super.onClosed(webSocket, code, reason);
            // 正常关闭
            connected = false;
            // 1001 is the code close sends, so a close started by this manager does not trigger
            // onClosed2; any other code does.
            if(code != 1001) {
                if (callback != null) {
                    callback.onClosed2();
                }
            }
        }

        @Override
        public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            super.onClosing(webSocket, code, reason);
            // 标记为连接已关闭
            connected = false;
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
            super.onFailure(webSocket, t, response);
            // 标记为连接已关闭
            connected = false;
            // Failures with these two messages produce no onError; every other failure, including
            // handshake and network errors, is reported.
            if (TextUtils.equals("Socket closed", t.getMessage()) || TextUtils.equals("Socket is closed", t.getMessage())) {
                // 客户端主动关闭
            } else {
                // 连接异常
                if (callback != null) {
                    callback.onError(t);
                }
            }
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
            super.onMessage(webSocket, text);
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // 接收到来自服务器的二进制消息
            if (callback != null) {
                callback.onMessage2(bytes);
            }
        }

        @Override
        public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            super.onOpen(webSocket, response);
            // 101 Switching Protocols is the only status taken as a completed upgrade; any other
            // status is reported as an error with the status in the message.
            connected = response.code() == 101;
            if (connected) {
                WebSocketManager.this.webSocket = webSocket;
                if (callback != null) {
                    callback.onOpen2(webSocket);
                }
            } else if (callback != null) {
                callback.onError(new Throwable("is connect code " + response.code()));
            }
        }
    };

    public WebSocketManager(Context context, WebSocketCallback callback) {
        this.callback = callback;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);

        clientBuilder.sslSocketFactory(SslUtils.createSocketFactory(), SslUtils.createDefaultTrustManager());
        clientBuilder.hostnameVerifier(SslUtils.hostnameVerifier);


        client = clientBuilder.build();
    }

    public void close() {
        closedByUser = true;
        if (webSocket != null) {
            webSocket.cancel();
            webSocket.close(1001, "客户端主动关闭连接");
        }

        // Once the executor is shut down it takes no new calls, so this instance cannot run a
        // later connect.
        client.dispatcher().executorService().shutdown();

        client.dispatcher().cancelAll();
    }

    public void connect(String url) {
        // Cancels any call still running on this client, including an earlier socket, before the
        // new handshake starts.
        client.dispatcher().cancelAll();
        Request request = new Request.Builder().url(url).build();
        client.newWebSocket(request, listener);
    }

    public boolean isOpen() {
        if (closedByUser) {
            return false;
        }
        return connected;
    }

    /**
     * Returns false without sending when no socket has opened or the connection has dropped.
     * Otherwise it returns the result of OkHttp's send, which is false when the socket is closing
     * or its outgoing queue is full.
     */
    public boolean send(ByteString bytes) {
        if (webSocket == null) {
            return false;
        }
        if (!connected) {
            return false;
        }

        return webSocket.send(bytes);
    }


    public interface WebSocketCallback {
        void onClosed2();

        void onMessage2(ByteString bytes);

        void onError(Throwable error);

        void onOpen2(WebSocket socket);
    }
}
