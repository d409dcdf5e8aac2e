/*
 * Binds to FloatingCallService, keeps the service from its FloatingCallBinder and installs the
 * CallListener on connect.
 */
package com.tellara.keepchat.ui.info.conv.call.floating2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.floating.FloatingCallBinder;

public class FloatingCallServiceConnection implements ServiceConnection {

        public FloatingCallService service;
        public FloatingCallService.CallListener listener;

        public FloatingCallService getService() {
            return service;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((FloatingCallBinder) (binder)).getService();
            // listener must be set before the connection is made; setting it later does not reach
            // the service.
            if (listener != null)
                service.setCallListener(listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
