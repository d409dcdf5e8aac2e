/*
 * Reports an HttpFileTask's start, byte progress, error, and saved path.
 */
package app.download;

public interface DownloadCallback {
    void onStart(HttpFileTask task);
    void onProgress(long progress, int max);
    void onError(Exception e);
    void onFinish(String filePath);
}
