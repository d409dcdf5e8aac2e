/*
 * An ImageSpan-style span that loads the emoji drawable once and sizes it to a square of the text
 * size. DynamicDrawableSpan takes the span's width and height from those bounds, so the emoji
 * takes the room of one character. A textSize of 42.5f is truncated to a 42 by 42 pixel square.
 * getDrawable always returns the same cached drawable.
 */
package chat.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Draws an emoji image in place of its token, as a square the size of the text. getText gives the
 * token the span covers.
 */
public class EmojiSpan extends DynamicDrawableSpan {
    private final Drawable drawable;
    private final String text;

    public EmojiSpan(Context context, @DrawableRes int resId, float textSize, String text) {
        this.text = text;
        drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, (int) textSize, (int) textSize);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public String getText() {
        return text;
    }
}
