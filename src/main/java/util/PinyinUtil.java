/*
 * Builds a sortable text form of a name. Each Chinese character becomes its first toneless pinyin
 * reading, other characters are copied as they are, and accents are stripped at the end.
 * getFirstLetter reuses getPinyin, so the index letter always agrees with the sort key.
 */
package util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Pinyin for names in the friend list: the sort key and the index letter. Chinese characters are
 * spelled in toneless pinyin (pinyin4j), one syllable per character separated by spaces; other text
 * stays as it is, with accents removed.
 */
public class PinyinUtil {
    /**
     * One shared format, set up once in the static block before any call. It yields lowercase,
     * toneless syllables with ü written as v.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String getPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] spellings;
            try {
                // pinyin4j returns null for a character that is not Chinese. For a character with
                // several readings, only the first entry is used below.
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A format error is treated like a non-Chinese character, so the character is
                // copied unchanged.
                spellings = null;
            }
            if (spellings == null || spellings.length == 0) {
                pinyin.append(c);
                continue;
            }
            // A space is added only when the output does not already end in one, so syllables are
            // separated by single spaces. "A中文" gives "A", then " zhong ", then "wen ", and is
            // trimmed to "A zhong wen". A letter after a syllable follows its trailing space, so
            // "中A" gives "zhong A".
            if (pinyin.length() > 0 && pinyin.charAt(pinyin.length() - 1) != ' ') {
                pinyin.append(' ');
            }
            pinyin.append(spellings[0]).append(' ');
        }
        // NFD splits accented letters into a base letter and combining marks, which \p{M} then
        // removes, so "é" becomes "e". trim drops the space left after the last syllable.
        return Normalizer.normalize(pinyin.toString().trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * The upper-case first letter of the text's pinyin, or the first character as it is when it is
     * not a letter; "" for empty text.
     */
    public static String getFirstLetter(String text) {
        String pinyin = getPinyin(text);
        // "中文" gives "Z". "3a" gives "3", since the digit is kept. substring takes a single UTF-16
        // unit.
        return pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
