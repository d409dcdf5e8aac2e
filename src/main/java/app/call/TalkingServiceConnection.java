/*
 * On connection, casts the binder to TalkingBinder, stores its TalkingService, registers the
 * listener with it, and then calls the subclass hook. As a result, onTalkingServiceConnected
 * always sees a service with the listener already attached. getService returns null until the
 * first connection.
 */
package app.call;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tellara.keepchat.ui2.talking.TalkingService;

public abstract class TalkingServiceConnection implements ServiceConnection {
    public final CallListener listener;
    public TalkingService service;

    public TalkingServiceConnection(CallListener listener) {
        this.listener = listener;
    }

    public TalkingService getService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        TalkingBinder binder = (TalkingBinder) service;
        this.service = binder.getService();
        this.service.addListener(listener);
        onTalkingServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public abstract void onTalkingServiceConnected();
}
