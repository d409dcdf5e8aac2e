/*
 * Stand-in for the AppSharePro install-attribution SDK's listener (see AppSharePro).
 */
package com.appsharepro.api.listener;

import com.appsharepro.api.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData data);
}
