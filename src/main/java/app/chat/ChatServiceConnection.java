/*
 * Keeps the ChatService obtained from a ChatBinder and sends text through it. Text sent before the
 * connection exists is held back and delivered once onServiceConnected runs.
 */
package app.chat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.tellara.keepchat.network.service.ChatService;

public class ChatServiceConnection implements ServiceConnection {
    public ChatService service;
    public String pendingMessage;

    public void sendMessage(String text) {
        if (service != null) {
            service.sendMessage(text);
        } else {
            // Only one message is buffered; a second call before connection replaces the first,
            // and empty text is never replayed.
            pendingMessage = text;
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder i) {
        ChatBinder binder = (ChatBinder) i;
        service = binder.getService();
        if (!TextUtils.isEmpty(pendingMessage)) {
            service.sendMessage(pendingMessage);
            pendingMessage = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
