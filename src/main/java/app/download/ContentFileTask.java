/*
 * Downloads the file behind a chat content record over HTTP(S) into a storage directory chosen by
 * type. It posts percentage progress on the EventBus and reports the outcome to listeners.
 * DownloadManager builds one task per message id and sets a ContentDownloadListener for the
 * result. It also sets a CompleteListener that drops the task from its map, then runs the task on
 * its pool, using the content's time as queue priority. run() resolves the URL, names the file
 * from DateUtils.currentTimeMillis(), and streams the body in 1 KB chunks. It always ends by
 * calling the CompleteListener, on success and on failure alike.
 */
package app.download;

import android.content.Context;

import app.api.SslUtils;
import image.ImageUrlUtils;
import app.util.DateUtils;
import app.util2.StorageDirs;

import com.tellara.keepchat.bus.EventFileUpload;
import com.tellara.keepchat.room.ConvContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;

public class ContentFileTask extends PriorityTask {
    /**
     * Held weakly so a queued or running task does not keep the caller's Context alive;
     * getDirectory reads it when run() builds the target file.
     */
    public final WeakReference<Context> context;
    public final ConvContent content;

    /**
     * Checked before every read, so once set the copy loop stops after the current chunk.
     */
    public boolean cancelled;
    public ContentDownloadListener fileListener;
    public CompleteListener completeListener;
    /**
     * Last whole percentage posted; publishProgress compares against it so an event goes out only
     * when the percentage changes.
     */
    public int progress;

    public ContentFileTask(Context context, ConvContent content) {
        // The tag is the crId, which DownloadManager.cancelByTag matches to pull this task out of
        // the queue while it is still waiting.
        super(content.getTime(), content.getCrId());
        this.context = new WeakReference<>(context);
        this.content = content;
    }

    public ConvContent getContent() {
        return content;
    }

    /**
     * Joins DownloadContext-free millis from DateUtils.currentTimeMillis() with the text after the
     * last dot in the content string, so content ending "photo.png" gives "<millis>.png". Without
     * a dot, the extension comes from the content type, and unknown types get no extension.
     */
    public final String buildFileName() {
        int lastDotIndex = content.getContent().lastIndexOf(".");
        if (lastDotIndex != -1) {
            return DateUtils.currentTimeMillis() + content.getContent().substring(lastDotIndex);
        }
        return switch (content.getType()) {
            case 2 -> DateUtils.currentTimeMillis() + ".jpg";
            case 3 -> DateUtils.currentTimeMillis() + ".m4a";
            case 10 -> DateUtils.currentTimeMillis() + ".mp4";
            case 13 -> DateUtils.currentTimeMillis() + ".gif";
            default -> "" + DateUtils.currentTimeMillis();
        };
    }

    /**
     * Maps content type to folder: 2 to pictures, 3 to music, 10 to movies; every other type, 13
     * included, goes to downloads.
     */
    public final String getDirectory() {
        return switch (content.getType()) {
            case 2 -> StorageDirs.getFilesPicturesDir(context.get(), false);
            case 3 -> StorageDirs.getFilesMusicDir(context.get(), false);
            case 10 -> StorageDirs.getFilesMoviesDir(context.get(), false);
            default -> StorageDirs.getFilesDownloadsDir(context.get(), false);
        };
    }

    /**
     * Turns bytes read into a truncated percentage, e.g. 512 of 2048 gives 25. It posts an
     * EventFileUpload keyed by message id only when that integer changes, so a download posts
     * about a hundred events at most.
     */
    public final void publishProgress(int value, int max) {
        int p = (int) (value * 1f / max * 100);
        if (this.progress != p) {
            this.progress = p;
            EventBus.getDefault().post(new EventFileUpload(this.content.getMsgId(), this.progress));
        }
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setFileListener(ContentDownloadListener fileListener) {
        this.fileListener = fileListener;
    }

    @Override
    public void run() {
        super.run();
        // Sets the process-wide HttpsURLConnection defaults before opening the connection, so
        // every later HTTPS connection in the process uses them too.
        HttpsURLConnection.setDefaultSSLSocketFactory(SslUtils.createSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(SslUtils.hostnameVerifier);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ImageUrlUtils.formatUrl(this.content.getContent())).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // The file is created before connecting and again after a 200 response. At that second
            // point a failed delete or create throws, and the catch reports it through onFailure.
            File file = new File(getDirectory(), buildFileName());
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            connection.setRequestMethod("GET");
            connection.connect();

            // Any status other than 200 goes to onFailure with the code in the exception message.
            if (connection.getResponseCode() == 200) {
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
                int totalSize = 0;
                while (!cancelled && (len = inputStream.read(buff)) != -1) {
                    fileOutputStream.write(buff, 0, len);
                    totalSize += len;
                    publishProgress(totalSize, contentLen);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                // Called on the pool thread, not on the caller's thread.
                if (this.fileListener != null) {
                    this.fileListener.onSuccess(this.content, file.getAbsolutePath());
                }
            } else {
                if (this.fileListener != null) {
                    this.fileListener.onFailure(this.content, new Exception("request result code:" + connection.getResponseCode()));
                }
            }
        } catch (Exception e) {
            // Failures from building the URL, connecting, reading or writing all end here and
            // reach the listener as onFailure.
            e.printStackTrace();
            if (this.fileListener != null) {
                this.fileListener.onFailure(this.content, e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every path, so DownloadManager's map entry for this message is removed and a
            // later request starts a fresh task.
            if (this.completeListener != null) {
                this.completeListener.onComplete(this.content);
            }
        }
    }
}
