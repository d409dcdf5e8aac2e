/*
 * Shared download scheduler: one lazily created instance owns a small thread pool. Tasks that wait
 * for a thread sit in a priority queue ordered by PriorityTask.compareTo. Content downloads are
 * deduplicated per message id through a concurrent map that each task clears when it completes.
 * Tasks still waiting can be pulled out of the queue by their crId tag.
 */
package app.download;

import android.content.Context;
import android.os.Build;

import androidx.collection.ArrayMap;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvEmojiRecord;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    public static volatile DownloadManager instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public final ThreadPoolExecutor executor;
    /**
     * Holds one task per message id from the moment it is queued until its CompleteListener fires.
     */
    public final ConcurrentHashMap<String, ContentFileTask> tasksByMsgId = new ConcurrentHashMap<>();
    public final PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();

    public DownloadManager() {
        // Example: 4 processors gives 8, so 3 core threads and a maximum of 5.
        int availableCount = Runtime.getRuntime().availableProcessors() * 2;
        int corePoolSize = Math.min(availableCount, 3);
        int maxPoolSize = Math.min(availableCount + 1, 5);
        RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.CallerRunsPolicy();
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, queue, rejectedExecutionHandler);
        // With the 1-second keep-alive, idle threads end after a second, core threads included, so
        // an idle pool shrinks to zero.
        executor.allowCoreThreadTimeOut(true);
    }

    public void enqueueDownload(String url, String filePath, ArrayMap<String, String> formParams, ArrayMap<String, String> headers, DownloadCallback listener) {
        executor.execute(new HttpFileTask(url, filePath, formParams, headers, listener));
    }

    /**
     * If a task for this message is already queued or running, only its result listener is
     * replaced. The earlier listener then receives nothing, and no second download starts.
     */
    public void downloadFile(Context context, ConvContent content, ContentDownloadListener fileListener) {
        ContentFileTask fileTask = tasksByMsgId.get(content.getMsgId());
        if (fileTask != null) {
            fileTask.setFileListener(fileListener);
        } else {
            fileTask = new ContentFileTask(context, content);
            fileTask.setFileListener(fileListener);
            fileTask.setCompleteListener(new CompleteListener() {
                @Override
                public void onComplete(ConvContent content) {
                    tasksByMsgId.remove(content.getMsgId());
                }
            });
            tasksByMsgId.put(content.getMsgId(), fileTask);
            executor.execute(fileTask);
        }
    }

    public void downloadEmoji(Context context, ConvEmojiRecord emojiRecord, EmojiDownloadListener fileListener) {
        EmojiFileTask emojiFileTask = new EmojiFileTask(context, emojiRecord);
        emojiFileTask.setListener(fileListener);
        executor.execute(emojiFileTask);
    }

    /**
     * Removes only tasks still waiting in the queue; a task already running is not affected. Below
     * API 24 (N) it does nothing, because removeIf and Predicate need that level.
     */
    public void cancelByTag(String crId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 执行删除
            queue.removeIf(new RemoveByTagPredicate(crId) {
                @Override
                public void onTaskMatched(ConvContent content) {
                    super.onTaskMatched(content);
                    // A removed task never runs, so its CompleteListener never fires; dropping the
                    // map entry here lets downloadFile queue that message again.
                    tasksByMsgId.remove(content.getMsgId());
                }
            });
        }
    }
}
