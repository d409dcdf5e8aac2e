/*
 * Downloads one emoji image from its network path into the pictures directory. Percentage progress
 * goes on the EventBus keyed by that path, and the saved absolute path or the exception goes to an
 * EmojiDownloadListener. DownloadManager creates and queues a fresh task per request, with no
 * deduplication and no completion callback. Its priority is Long.MAX_VALUE minus the record's
 * create time. Under PriorityTask's larger-first ordering, records with smaller create times
 * therefore run first.
 */
package app.download;

import android.content.Context;

import app.api.SslUtils;
import image.ImageUrlUtils;
import app.util.DateUtils;
import app.util2.StorageDirs;

import com.tellara.keepchat.bus.EventEmojiDownload;
import com.tellara.keepchat.room.ConvEmojiRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;

public class EmojiFileTask extends PriorityTask {
    public final WeakReference<Context> context;
    public final ConvEmojiRecord emojiRecord;

    /**
     * Checked before every read; once set, the copy loop stops after the current 1 KB chunk.
     */
    public boolean cancelled;
    public EmojiDownloadListener listener;
    public int progress;

    public EmojiFileTask(Context context, ConvEmojiRecord emojiRecord) {
        // Example: create times 100 and 200 give priorities MAX-100 and MAX-200, so the record
        // with 100 is taken from the queue first.
        super(Long.MAX_VALUE - emojiRecord.getCreateTime(), null);
        this.context = new WeakReference<>(context);
        this.emojiRecord = emojiRecord;
    }

    /**
     * DateUtils.currentTimeMillis() plus the text after the last dot in the net path; with no dot
     * the extension falls back to ".jpg".
     */
    public final String buildFileName() {
        int lastDotIndex = emojiRecord.getNetPath().lastIndexOf(".");
        if (lastDotIndex != -1) {
            String ext = emojiRecord.getNetPath().substring(lastDotIndex);
            return DateUtils.currentTimeMillis() + ext;
        }
        return DateUtils.currentTimeMillis() + ".jpg";
    }

    public final String getDirectory() {
        return StorageDirs.getFilesPicturesDir(context.get(), false);
    }

    /**
     * Truncated percentage of max, e.g. 300 of 1200 gives 25; an EventEmojiDownload is posted only
     * when that integer changes.
     */
    public final void publishProgress(int value, int max) {
        int p = (int) (value * 1f / max * 100);
        if (this.progress != p) {
            this.progress = p;
            EventBus.getDefault().post(new EventEmojiDownload(this.emojiRecord.getNetPath(), this.progress));
        }
    }

    public void setListener(EmojiDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        // Replaces the process-wide HTTPS defaults, which then apply to every HttpsURLConnection
        // opened afterwards.
        HttpsURLConnection.setDefaultSSLSocketFactory(SslUtils.createSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(SslUtils.hostnameVerifier);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ImageUrlUtils.formatUrl(this.emojiRecord.getNetPath())).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // Created once before connecting and again after a 200 response; at that second point
            // a failed delete or create throws into the catch.
            File file = new File(getDirectory(), buildFileName());
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            connection.setRequestMethod("GET");
            connection.connect();

            // Non-200 responses go to onFailure with the status code in the message.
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
                if (this.listener != null) {
                    this.listener.onSuccess(this.emojiRecord, file.getAbsolutePath());
                }
            } else {
                if (this.listener != null) {
                    this.listener.onFailure(this.emojiRecord, new Exception("request result code:" + connection.getResponseCode()));
                }
            }
        } catch (Exception e) {
            // Every exception from connecting, reading or writing reaches the listener as
            // onFailure.
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onFailure(this.emojiRecord, e);
            }
        } finally {
            // Disconnect runs on every path; unlike ContentFileTask, nothing else is notified when
            // the task ends.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
