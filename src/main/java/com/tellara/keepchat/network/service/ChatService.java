/*
 * Owns one WebSocketClient for its lifetime and forwards outgoing chat work to it. onCreate
 * creates the client before registering with EventBus, so every EventSendConvContent handler finds
 * it set. Each event runs on an EventBus background thread and is routed by its code to a client
 * method. Binding returns a ChatBinder wrapping the service. sendMessage(url) updates the client's
 * url and either schedules a reconnect or marks the network state active. onDestroy unregisters
 * from EventBus before closing the client.
 */
package com.tellara.keepchat.network.service;

import app.chat.ChatBinder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.tellara.keepchat.bus.EventSendConvContent;
import com.tellara.keepchat.room.ConvContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.WebSocketClient;
import app.api.NetworkState;

public class ChatService extends Service {

    /**
     * Null until onCreate; only sendMessage and onDestroy check for null.
     */
    public WebSocketClient chatManager;

    public void sendMessage(String url) {
        // The call is ignored when the client does not exist yet.
        if (chatManager != null) {
            chatManager.setUrl(url);
            if (!chatManager.isConnected()) {
                // When not connected, a reconnect is scheduled with argument 0 after the new url
                // is set; when connected, the url is stored and NetworkState is only marked
                // active.
                chatManager.scheduleReconnect(0);
            } else {
                NetworkState.getInstance().setActive(true);
            }
        }
    }

    public final void initChatManager() {
        chatManager = new WebSocketClient(this);
    }

    public final void dispatchConvContent(EventSendConvContent content) {
        // Codes 1, 2, 3 and 8 take either one item or a list, preferring the single item when it
        // is non-null. Codes 4 to 7 use only the single item, and any other code is ignored. For
        // example, code 2 with no single item and a list of three sends three messages. When the
        // single item is null, the list must be non-null.
        switch (content.getCode()) {
            case 1:
                if (content.getConvContent() != null) {
                    chatManager.dispatchMessage(content.getConvContent());
                } else {
                    for (ConvContent convContent : content.getSendConvContentList()) {
                        chatManager.dispatchMessage(convContent);
                    }
                }
                break;
            case 2:
                if (content.getConvContent() != null) {
                    chatManager.sendMessage(content.getConvContent());
                } else {
                    for (ConvContent convContent : content.getSendConvContentList()) {
                        chatManager.sendMessage(convContent);
                    }
                }
                break;
            case 3:
                if (content.getConvContent() != null) {
                    chatManager.sendReadReceipt(content.getConvContent());
                } else {
                    for (ConvContent convContent : content.getSendConvContentList()) {
                        chatManager.sendReadReceipt(convContent);
                    }
                }
                break;
            case 4:
                chatManager.sendReceipt(content.getConvContent());
                break;
            case 5:
                chatManager.sendMessageAck(content.getConvContent());
                break;
            case 6:
                // Codes 6 and 7 differ only in the status value passed, 1 or 2.
                chatManager.sendStatus(content.getConvContent(), 1);
                break;
            case 7:
                chatManager.sendStatus(content.getConvContent(), 2);
                break;
            case 8:
                if (content.getConvContent() != null) {
                    chatManager.sendAuthRequest(content.getConvContent());
                } else {
                    for (ConvContent convContent : content.getSendConvContentList()) {
                        chatManager.sendAuthRequest(convContent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ChatBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initChatManager();
        // Registered after initChatManager so that no event reaches dispatchConvContent while
        // chatManager is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new events before the client is closed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (chatManager != null) {
            chatManager.close();
        }
    }

    /**
     * ASYNC runs each event on a background thread apart from the poster, so several dispatches
     * can run at the same time.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventConvContent(EventSendConvContent sendConvContent) {
        dispatchConvContent(sendConvContent);
    }

}
