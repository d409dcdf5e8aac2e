/*
 * Downloads a URL to a file path the caller supplies, with custom headers and optional timeout
 * overrides. It sends a GET, or a form-encoded POST when form parameters are given.
 * DownloadManager.enqueueDownload wraps the caller's arguments and DownloadCallback in one task
 * and runs it on its pool at top priority. onStart fires from the constructor on the caller's
 * thread, while progress, error and finish arrive on the pool thread. Cancelling stops the copy
 * loop between reads and suppresses onFinish.
 */
package app.download;

import androidx.collection.ArrayMap;

import app.api.SslUtils;
import image.ImageUrlUtils;
import app.util2.Logger2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpFileTask extends PriorityTask {

    /**
     * Read by the copy loop on the pool thread and written through setCancelled from whichever
     * thread holds the task.
     */
    public boolean cancelled;

    public final String url;
    public final String filePath;
    public final ArrayMap<String, String> formParams;
    public final ArrayMap<String, String> headers;
    public final DownloadCallback listener;

    public HttpFileTask(String url, String filePath, ArrayMap<String, String> formParams, ArrayMap<String, String> headers, DownloadCallback listener) {
        // Long.MAX_VALUE puts it ahead of every waiting ContentFileTask and EmojiFileTask in the
        // queue.
        super(Long.MAX_VALUE, null);
        this.url = url;
        this.filePath = filePath;
        this.formParams = formParams;
        this.headers = headers;
        this.listener = listener;
        // Runs before the task is queued, so the callback receives the task itself and can keep it
        // to call setCancelled later.
        if (this.listener != null) {
            this.listener.onStart(this);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        super.run();
        HttpsURLConnection.setDefaultSSLSocketFactory(SslUtils.createSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(SslUtils.hostnameVerifier);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ImageUrlUtils.formatUrl(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // The target file is created before connecting and again after a 200 response; at that
            // second point a failed delete or create throws into the catch.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // The keys connectTimeout and readTimeout are not sent as headers; their values, in
            // milliseconds, override the 10-second defaults, e.g. "30000" gives 30 seconds. A
            // non-numeric value throws NumberFormatException, which ends in onError. Any other key
            // sets a request header, and can replace the default Content-Type.
            if (headers != null && !headers.isEmpty()) {
                Set<Map.Entry<String, String>> entries = headers.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String header = entry.getKey();
                    if (header.equals("connectTimeout")) {
                        connection.setConnectTimeout(Integer.parseInt(entry.getValue()));
                    } else if (header.equals("readTimeout")) {
                        connection.setReadTimeout(Integer.parseInt(entry.getValue()));
                    } else {
                        connection.setRequestProperty(header, entry.getValue());
                    }

                }
            }
            // Example: {a="1", b="x y"} is sent as "a=1&b=x+y", in ArrayMap iteration order.
            // Writing the body through getOutputStream opens the connection, so this branch needs
            // no connect() call.
            if (formParams != null && !formParams.isEmpty()) {// post request
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);

                StringBuilder formParam = new StringBuilder();
                Set<Map.Entry<String, String>> params = formParams.entrySet();
                for (Map.Entry<String, String> entry : params) {
                    formParam.append(URLEncoder.encode(entry.getKey(), "utf-8"));// 关键字转义
                    formParam.append("=");
                    formParam.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    formParam.append("&");// 添加分隔符
                }
                formParam.deleteCharAt(formParam.length() - 1);// 删除多余的分隔符

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
                writer.write(formParam.toString());
                writer.flush();
                writer.close();
            } else { // get request
                connection.setRequestMethod("GET");
                connection.connect();
            }
            // Non-200 statuses throw, so the callback gets onError with the code in the message.
            if (connection.getResponseCode() != 200) {
                throw new Exception("request result code:" + connection.getResponseCode());
            }
            int contentLen = connection.getContentLength();
            InputStream inputStream = connection.getInputStream();
            if (file.exists()) {
                if (!file.delete()) {
                    throw new Exception("file delete fail");
                }
            }
            if (!file.createNewFile()) {
                throw new Exception("create file fail");
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int len;
            long totalSize = 0;
            // onProgress receives the running byte total and the Content-Length, which is -1 when
            // the server sends none.
            while (!cancelled && (len = inputStream.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, len);
                totalSize += len;
                if (this.listener != null) {
                    this.listener.onProgress(totalSize, contentLen);
                }
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
            // A cancelled download gets neither onFinish nor onError.
            if (this.listener != null && !cancelled) {
                this.listener.onFinish(filePath);
            }
        } catch (Exception e) {
            // Logs the failure with the URL, then passes the same exception to onError.
            Logger2.getInstance().errorWithException("download file", this.url, e);
            if (this.listener != null) {
                this.listener.onError(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
