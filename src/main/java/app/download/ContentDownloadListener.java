/*
 * Receives either the saved file's absolute path or the failure's exception.
 */
package app.download;

import com.tellara.keepchat.room.ConvContent;

public interface ContentDownloadListener {
    void onSuccess(ConvContent content, String absPath);
    void onFailure(ConvContent content, Exception e);
}
