/*
 * Callback for an upload: the final URL, progress reports, or the error that ended it.
 */
package app.upload;

public interface UploadListener {
    void onSuccess(String url);

    void onProgress(int percent, long uploadLength, long fileLength);

    void onError(Exception error);
}
