/*
 * Hands a ChatService to binding clients so ChatServiceConnection can cast the IBinder and call it
 * directly.
 */
package app.chat;

import android.os.Binder;

import com.tellara.keepchat.network.service.ChatService;

public class ChatBinder extends Binder {
    public final ChatService service;

    public ChatBinder(ChatService service) {
        this.service = service;
    }

    public ChatService getService() {
        return service;
    }
}
