/*
 * Stand-in for the Youdao translation SDK's result hook (see
 * com.youdao.sdk.ydonlinetranslate.Translator): nothing to record here.
 */
package com.youdao.sdk.ydonlinetranslate.other;

import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;

public class a_2 {
    public static void a(OCRTranslateResult result) {
    }
}
