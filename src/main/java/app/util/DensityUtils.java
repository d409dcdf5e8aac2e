/*
 * Scales dp by the display density and rounds: 10 dp at density 2.625 gives 26 px.
 */
package app.util;

import android.content.Context;

/**
 * dp to pixels, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
