/*
 * Binder that hands the bound TalkingService object to clients in the same process through
 * getService.
 */
package app.call;

import android.os.Binder;

import com.tellara.keepchat.ui2.talking.TalkingService;

public class TalkingBinder extends Binder {
    public final TalkingService service;

    public TalkingBinder(TalkingService service) {
        this.service = service;
    }

    public TalkingService getService() {
        return service;
    }
}
