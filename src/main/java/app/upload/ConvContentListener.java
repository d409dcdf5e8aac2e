/*
 * Callback reporting a loaded ConvContent or the exception that stopped loading.
 */
package app.upload;

import com.tellara.keepchat.room.ConvContent;

public interface ConvContentListener {
    void onError(Exception error);

    void onLoaded(ConvContent content);
}
