/*
 * Stand-in for the JPush push SDK's common service (see cn.jpush.android.api.JPushInterface): a
 * plain service that does nothing, since no push connection exists here.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
