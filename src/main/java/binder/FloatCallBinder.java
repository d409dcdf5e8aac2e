/*
 * Gives a client bound in the same process direct access to FloatCallService. The service passes
 * itself in, and both the public field and getService return that same reference.
 */
package binder;

import android.os.Binder;

import com.tellara.keepchat.ui.info.conv.call.floating1.FloatCallService;

/**
 * Same-process binder handing out the FloatCallService it was made by.
 */
public class FloatCallBinder extends Binder {
    public final FloatCallService service;

    public FloatCallBinder(FloatCallService service) {
        this.service = service;
    }

    public FloatCallService getService() {
        return service;
    }
}
