/*
 * Replaces the text it covers with a fixed label drawn by hand. getSize reserves the label's width
 * plus a trailing gap, and draw paints a rounded box centred vertically in the line with the label
 * text centred inside it. Both work on a copy of the layout's paint shrunk to 80 percent, so the
 * label scales with the surrounding text while the shared paint keeps its size.
 */
package span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import app.util.DensityUtils;

/**
 * Draws its text as a small label: smaller text in textColor on a rounded bgColor background,
 * with a gap after it (the owner/admin mark before a group member's name).
 */
public class LabelSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final String text;
    private final int padding;
    private final int margin;
    private final float radius;

    public LabelSpan(Context context, int bgColor, int textColor, String text) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.text = text;
        // Padding, margin and corner radius are converted through DensityUtils.dpToPx once, at
        // construction, from the given context.
        this.padding = DensityUtils.dpToPx(context, 4);
        this.margin = DensityUtils.dpToPx(context, 4);
        this.radius = DensityUtils.dpToPx(context, 3);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // The width depends only on the text field, not on the covered characters. fm is left
        // untouched, so the line keeps its normal height. With text 40 px wide and padding and
        // margin of 8 px, this returns 40 + 16 + 8 = 64.
        Paint small = smallPaint(paint);
        return Math.round(small.measureText(text)) + padding * 2 + margin;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint small = smallPaint(paint);
        Paint.FontMetrics fm = small.getFontMetrics();
        // Same as getSize minus the margin, so the gap after the box stays empty. This value is
        // not rounded, so the box can differ from the reserved width by under a pixel.
        float width = small.measureText(text) + padding * 2;
        float textHeight = fm.descent - fm.ascent;
        float center = (top + bottom) / 2f;
        // The box is the small text's height plus a quarter of the padding above and below,
        // centred between top and bottom. With ascent -16, descent 4 and padding 8 it is 20 + 4 =
        // 24 px tall.
        RectF rect = new RectF(x, center - textHeight / 2f - padding / 4f, x + width, center + textHeight / 2f + padding / 4f);
        // The shared paint's colour is saved and restored around the box because the same paint
        // goes on to draw the rest of the text.
        int color = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(color);
        small.setColor(textColor);
        // Setting the baseline at center minus the mean of ascent and descent centres the glyphs
        // in the box. With ascent -16 and descent 4, the baseline sits 6 px below center.
        canvas.drawText(text, x + padding, center - (fm.ascent + fm.descent) / 2f, small);
    }

    private Paint smallPaint(Paint paint) {
        // A fresh copy on each call, so changing its size and colour never touches the paint
        // passed in.
        Paint small = new Paint(paint);
        small.setTextSize(paint.getTextSize() * 0.8f);
        return small;
    }
}
