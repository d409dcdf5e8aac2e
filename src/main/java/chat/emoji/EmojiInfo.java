/*
 * An immutable pair of a drawable resource id and its token text, both fixed at construction and
 * only read back. They match the resId and text parameters of EmojiSpan's constructor.
 */
package chat.emoji;

import androidx.annotation.DrawableRes;

/**
 * One emoji of the tables: its image and the bracketed token that stands for it in message text.
 */
public class EmojiInfo {
    @DrawableRes
    private final int resId;
    private final String text;

    public EmojiInfo(@DrawableRes int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    @DrawableRes
    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }
}
