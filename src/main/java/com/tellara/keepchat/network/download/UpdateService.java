/*
 * Downloads an APK from a URL given in the start intent and shows percentage progress in a
 * foreground notification. It installs the file only if the file's package name and signer set
 * match the running app. onCreate prepares the notification manager, channel and builder, and
 * onStartCommand enqueues the download through DownloadManager and goes foreground. The
 * DownloadCallback then drives the shared fields downloading, progress and downloadTask. Both
 * onError and onFinish end with stopSelf, and onDestroy marks an unfinished task cancelled.
 */
package com.tellara.keepchat.network.download;

import app.util.ApkInstallHelper;
import app.util.ToastUtils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.qyxt.qyxim.R;

import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.HttpFileTask;

import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {

    /**
     * One id is shared by startForeground, notify and cancel, so progress updates replace the
     * foreground notification and cancel removes it.
     */
    public final int notificationId = 100;

    /**
     * Set true only in the callback's onStart and false in onError and onFinish; onStartCommand
     * checks it to refuse a second download.
     */
    public boolean downloading = false;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public Notification notification;

    /**
     * Kept from onStart so onDestroy can mark the running transfer cancelled; it stays null if
     * onStart never ran.
     */
    public HttpFileTask downloadTask;

    /**
     * Last percentage shown; onProgress only ever raises it, so the bar never moves backwards.
     */
    public int progress;

    @TargetApi(Build.VERSION_CODES.O)
    public final void createNotificationChannel() {
        // Does nothing if initNotification has not yet fetched the manager, so notificationManager
        // must be set before this runs.
        if (notificationManager != null) {
            // The same id is given to the builder in buildNotification; on Android O and later a
            // notification posted to a channel that does not exist is not shown.
            String id = "download_apk_notification";
            NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_HIGH);
            channel.canBypassDnd();
            channel.enableVibration(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public final NotificationCompat.Builder buildNotification() {
        // setOnlyAlertOnce keeps the repeated progress updates from alerting again after the first
        // one, and setAutoCancel(false) keeps a tap from dismissing it.
        return new NotificationCompat.Builder(this, "download_apk_notification")
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getString(R.string.download_key_1))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_ALL)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false);
    }

    public final void initNotification() {
        // Order matters: the manager must exist before the channel is created, and the channel
        // before the builder's notifications are posted.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        notificationBuilder = buildNotification();
        // This first build, without progress, is what startForeground shows until onStart posts a
        // progress update.
        notification = notificationBuilder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
    }

    public final void showToast(String apkPath) {
        // Only hands the downloaded path to ApkInstallHelper.installApkPath; no toast is shown
        // here.
        ApkInstallHelper.installApkPath(UpdateService.this, apkPath);
    }

    public final void updateProgressNotification(int progress) {
        // Max is 100 and indeterminate is false, so a progress of 25 draws a quarter-filled bar
        // with text ending in 25%.
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(getString(R.string.download_key_2) + progress + "%");
        notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            downloadTask.setCancelled(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives while downloading is true only shows a toast; a null intent while
        // idle does nothing.
        if (intent != null && !downloading) {
            String url = intent.getStringExtra("download_apk_url");
            if (!TextUtils.isEmpty(url)) {
                downloadApk(url);
                // Goes foreground right after enqueueing, using the notification built in
                // onCreate.
                startForeground(notificationId, notification);
            }
        } else if (downloading) {
            ToastUtils.show(this, R.string.download_key_4);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void downloadApk(String downloadUrl) {
        DownloadManager.getInstance().enqueueDownload(downloadUrl, ApkInstallHelper.getPendingApkPath(this), null, null, new DownloadCallback() {
            @Override
            public void onStart(HttpFileTask fileTask) {
                downloadTask = fileTask;
                downloading = true;
                progress = 0;
                updateProgressNotification(progress);
                ToastUtils.show(UpdateService.this, R.string.download_key_2);
            }

            @Override
            public void onProgress(long current, int total) {
                // Float ratio times 100, truncated to int: current 512 of total 2048 gives 0.25 *
                // 100 = 25.
                int cp = (int) (current * 1.0f / total * 100);
                // Only an increase posts a notification, so a download posts at most one update
                // per percentage point.
                if (cp > progress) {
                    progress = cp;
                    updateProgressNotification(progress);
                }
            }

            @Override
            public void onError(Exception e) {
                // Clears the flag before stopping so that a later start can begin a new download.
                downloading = false;
                notificationManager.cancel(notificationId);
                ToastUtils.show(UpdateService.this, R.string.download_key_5);
                stopSelf();
            }

            @Override
            public void onFinish(String message) {
                downloading = false;
                // message is used as the downloaded file's path. Install runs only when
                // hasOwnSignature accepts the file; otherwise the notification is removed and the
                // failure toast is shown.
                if (hasOwnSignature(message)) {
                    showToast(message);
                } else {
                    notificationManager.cancel(notificationId);
                    ToastUtils.show(UpdateService.this, R.string.download_key_5);
                }
                stopSelf();
            }
        });
    }

    /**
     * Returns true only when the archive at apkPath declares this app's package name and its
     * signer set equals the installed app's signer set.
     */
    private boolean hasOwnSignature(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }
        PackageManager pm = getPackageManager();
        try {
            PackageInfo apkInfo;
            Signature[] apkSignatures;
            Signature[] ownSignatures;
            // Android P and later read signers through signingInfo; older versions use the
            // signatures array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                apkInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES);
                PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // Any missing package or signing info counts as a mismatch.
                if (apkInfo == null || apkInfo.signingInfo == null || ownInfo.signingInfo == null) {
                    return false;
                }
                apkSignatures = apkInfo.signingInfo.getApkContentsSigners();
                ownSignatures = ownInfo.signingInfo.getApkContentsSigners();
            } else {
                apkInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
                PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                if (apkInfo == null) {
                    return false;
                }
                apkSignatures = apkInfo.signatures;
                ownSignatures = ownInfo.signatures;
            }
            // An archive for another package, or one without signers, is rejected.
            if (!getPackageName().equals(apkInfo.packageName)
                    || apkSignatures == null || ownSignatures == null || apkSignatures.length == 0) {
                return false;
            }
            // Set equality ignores order and duplicates, so [A, B] matches [B, A] but [A] does not
            // match [A, B].
            return new HashSet<>(Arrays.asList(apkSignatures)).equals(new HashSet<>(Arrays.asList(ownSignatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only as a started service.
        return null;
    }

}
