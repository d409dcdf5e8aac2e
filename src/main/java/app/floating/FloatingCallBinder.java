/*
 * Binder that returns the FloatingCallService instance it was built with, so clients in the same
 * process can call the service directly.
 */
package app.floating;

import android.os.Binder;

import com.tellara.keepchat.ui.info.conv.call.floating2.FloatingCallService;

public class FloatingCallBinder extends Binder {
    public final FloatingCallService service;

    public FloatingCallBinder(FloatingCallService service) {
        this.service = service;
    }

    public FloatingCallService getService() {
        return service;
    }
}
