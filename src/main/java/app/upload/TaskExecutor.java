/*
 * Runs upload jobs on one shared thread pool. getInstance lazily creates the single TaskExecutor,
 * and its constructor builds the pool. submitUpload and submitConvTask each configure a fresh task
 * and queue it on that pool. Each task is an anonymous subclass whose onFinished hook runs when
 * the task ends and asks the shared executor to remove it.
 */
package app.upload;

import android.content.Context;

import com.tellara.keepchat.room.ConvContent;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static TaskExecutor instance;
    public final ThreadPoolExecutor executor;

    public TaskExecutor() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // With 4 processors the core size is min(8, 1) = 1 and the maximum below is min(9, 3) = 3.
        // Idle threads, core ones included, end after 15 seconds.
        int corePoolSize = Math.min(cpuCount * 2, 1);
        int maximumPoolSize = Math.min(cpuCount * 2 + 1, 3);
        LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();
        ThreadPoolExecutor.CallerRunsPolicy handler = new ThreadPoolExecutor.CallerRunsPolicy();
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 15, TimeUnit.SECONDS, workQueue, handler);
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getExecutor(TaskExecutor taskExecutor) {
        return taskExecutor.executor;
    }

    /**
     * Checks for null before and again inside the class lock, so two racing first callers do not
     * both construct an executor.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void submitUpload(Context context, String path, boolean compress,
            boolean persistent, UploadListener listener) {
        UploadTask task = new UploadTask(context) {
            @Override
            public void onFinished(UploadTask task) {
                if (task != null) {
                    executor.remove(task);
                }
            }
        };
        // Compression, persistence and listener come from the caller here, whereas submitConvTask
        // below always turns compression on and persistence off.
        task.setSourcePath(path);
        task.setCacheImage(compress);
        task.setPersistent(persistent);
        task.setListener(listener);
        executor.execute(task);
    }

    public void submitConvTask(Context context, ConvContent content, ConvContentListener listener) {
        FileUploadTask task = new FileUploadTask(context) {
            @Override
            public void onFinished(FileUploadTask task) {
                if (task != null) {
                    executor.remove(task);
                }
            }
        };
        task.setMessage(content);
        task.setCompressImage(true);
        task.setPersistent(false);
        task.setListener(listener);
        executor.execute(task);
    }
}
