/*
 * Starts the download service with the apk url of the given version; nothing is shown or asked
 * here.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.tellara.keepchat.network.bean.VersionBean;
import com.tellara.keepchat.network.download.UpdateService;

/**
 * Runs a confirmed, not forced update: UpdateService downloads the apk at the version's url,
 * shows the progress in a notification and hands the file to the installer.
 */
public class UpdatePrompter {

    private final Activity activity;

    public UpdatePrompter(Activity activity) {
        this.activity = activity;
    }

    public void prompt(VersionBean versionBean) {
        Intent intent = new Intent(activity, UpdateService.class);
        // Renaming this extra key breaks the hand-off unless UpdateService reads the same key.
        intent.putExtra("download_apk_url", versionBean.getUrl());
        // ContextCompat uses startService below Android 8 and startForegroundService from 8 on,
        // where the service must move itself to the foreground promptly.
        ContextCompat.startForegroundService(activity, intent);
    }
}
