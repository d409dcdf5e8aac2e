package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts: refuses an edit that would leave more than decimalPlaces digits after
 * the decimal point, e.g. with 2 "3.14" is kept and "3.141" refused.
 */
public class MaxValueInputFilter implements InputFilter {

    private int decimalPlaces = 2;

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot != -1 && result.length() - dot - 1 > decimalPlaces) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
