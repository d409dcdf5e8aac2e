/*
 * Runs one APK download for the force-update screen and republishes its callbacks as LiveData.
 * startDownload gives a callback to the shared DownloadManager, which writes to the pending-APK
 * path from ApkInstallHelper. Each callback packs its data into a Message posted to UpdateHandler,
 * which unpacks it and sets the matching LiveData on the thread that built the handler. The
 * handler holds the model only weakly, and onCleared drops queued messages and cancels the running
 * task.
 */
package com.tellara.keepchat.ui2.own.update;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.HttpFileTask;
import app.util.ApkInstallHelper;

import com.tellara.keepchat.base.BaseViewModel;

import java.lang.ref.WeakReference;

import progress.DownloadProgress;

public class ForceUpdateViewModel extends BaseViewModel {

    private final MutableLiveData<DownloadProgress> progressLiveData = new MutableLiveData<>();
    private final MutableLiveData<Exception> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> successLiveData = new MutableLiveData<>();
    private final UpdateHandler handler = new UpdateHandler(this);

    private HttpFileTask downloadTask;
    /**
     * Highest whole percent already posted; events that don't raise it are dropped, so each
     * percent step is sent once. onStart resets it to 0.
     */
    private int progress;

    public ForceUpdateViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<DownloadProgress> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<Exception> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<String> getSuccessLiveData() {
        return successLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Null removes every queued message, so no LiveData is set after the model is cleared.
        handler.removeCallbacksAndMessages(null);
        if (downloadTask != null) {
            // downloadTask is set only from onStart, so it stays null until the download has
            // begun.
            downloadTask.setCancelled(true);
        }
    }

    public void startDownload(String downloadUrl) {
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onStart(HttpFileTask task) {
                downloadTask = task;
                progress = 0;
            }

            @Override
            public void onError(Exception e) {
                Message message = Message.obtain();
                // Message kinds are matched in handleMessage: 0x01 progress, 0x02 finished, 0x03
                // error.
                message.what = 0x03;
                message.obj = e;
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(long current, int total) {
                // Float ratio times 100, truncated: 512 of 2048 bytes gives 0.25 * 100 = 25.
                int percent = (int) ((current * 1.0F / total) * 100);
                if (percent > progress) {
                    progress = percent;
                    Message message = Message.obtain();
                    message.what = 0x01;
                    message.arg1 = percent;
                    message.arg2 = total;
                    // The long current is boxed into obj because arg1 and arg2 only hold ints;
                    // handleMessage casts it back to Long.
                    message.obj = current;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFinish(String path) {
                Message message = Message.obtain();
                message.what = 0x02;
                message.obj = path;
                handler.sendMessage(message);
            }
        };

        String apkPath = ApkInstallHelper.getPendingApkPath(getAppContext());
        // Each call builds a new callback and enqueues again, and the onStart of the latest task
        // replaces downloadTask.
        DownloadManager.getInstance().enqueueDownload(downloadUrl, apkPath, null, null, callback);
    }

    private static class UpdateHandler extends Handler {

        private final WeakReference<ForceUpdateViewModel> modelRef;

        public UpdateHandler(ForceUpdateViewModel model) {
            super();
            this.modelRef = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ForceUpdateViewModel model = modelRef.get();
            // The model may be collected while a message is still queued; in that case the message
            // is ignored.
            if (model == null) {
                return;
            }
            switch (msg.what) {
                case 0x01:
                    DownloadProgress progress = new DownloadProgress();
                    progress.setPercent(msg.arg1);
                    progress.setTotal(msg.arg2);
                    progress.setCurrent((Long) msg.obj);
                    model.progressLiveData.setValue(progress);
                    break;

                case 0x02:
                    model.successLiveData.setValue((String) msg.obj);
                    break;

                case 0x03:
                    model.errorLiveData.setValue((Exception) msg.obj);
                    break;
            }
        }
    }
}
