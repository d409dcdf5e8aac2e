package util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Pinyin for names in the friend list: the sort key and the index letter. Chinese characters are
 * spelled in toneless pinyin, one syllable per character separated by spaces; other text stays as
 * it is, with accents removed. Uses the platform ICU (API 29 and up).
 */
public class PinyinUtil {
    private static Transliterator transliterator;

    public static synchronized String getPinyin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    /**
     * The upper-case first letter of the text's pinyin, or the first character as it is when it is
     * not a letter; "" for empty text.
     */
    public static String getFirstLetter(String text) {
        String pinyin = getPinyin(text);
        return pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
