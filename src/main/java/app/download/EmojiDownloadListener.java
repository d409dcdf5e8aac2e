/*
 * Receives either the saved emoji file's absolute path or the failure's exception.
 */
package app.download;

import com.tellara.keepchat.room.ConvEmojiRecord;

public interface EmojiDownloadListener {
    void onSuccess(ConvEmojiRecord emojiRecord, String absPath);
    void onFailure(ConvEmojiRecord emojiRecord, Exception e);
}
