/*
 * Called once a content download ends, whether it succeeded or failed.
 */
package app.download;

import com.tellara.keepchat.room.ConvContent;

public interface CompleteListener {
    void onComplete(ConvContent content);
}
