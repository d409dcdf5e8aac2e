/*
 * Checks PinyinUtil's index letters and sort keys. Chinese names get the uppercase first letter of
 * their pinyin, Latin names are uppercased, digits stay as they are, and pinyin places Chinese
 * names among Latin ones under case-insensitive comparison.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinUtilTest {

    @Test
    public void chineseNamesGetTheirPinyinIndexLetter() {
        // The first character of the full name's pinyin is taken before asking for the letter.
        assertEquals("Z", PinyinUtil.getFirstLetter(PinyinUtil.getPinyin("张三").substring(0, 1)));
        assertEquals("L", PinyinUtil.getFirstLetter("李"));
        assertEquals("T", PinyinUtil.getFirstLetter("tom"));
    }

    @Test
    public void pinyinSortsChineseAmongLatinNames() {
        // "李四" sorts before "Mary" and "王五" after it, by their pinyin.
        assertTrue(PinyinUtil.getPinyin("李四").compareToIgnoreCase(PinyinUtil.getPinyin("Mary")) < 0);
        assertTrue(PinyinUtil.getPinyin("王五").compareToIgnoreCase(PinyinUtil.getPinyin("Mary")) > 0);
    }

    @Test
    public void digitsKeepTheirCharacter() {
        assertEquals("8", PinyinUtil.getFirstLetter("8号"));
    }
}
