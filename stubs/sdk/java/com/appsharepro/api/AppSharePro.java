/*
 * Stand-in for the AppSharePro install-attribution SDK (not served by any registry reachable
 * here). Attribution comes from the vendor's service, which this program can't reach: the stand-in
 * takes init and reports no install data, so the app's callback is never given any.
 */
package com.appsharepro.api;

import android.content.Context;

import com.appsharepro.api.listener.AppInstallAdapter;

public class AppSharePro {

    public static void init(Context context) {
    }

    public static void getInstall(AppInstallAdapter listener) {
    }
}
