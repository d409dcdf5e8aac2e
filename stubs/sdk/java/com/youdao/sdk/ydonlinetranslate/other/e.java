/*
 * Stand-in for the Youdao translation SDK's general error mapping (see
 * com.youdao.sdk.ydonlinetranslate.Translator): no general code is known here, so every code is
 * left to the caller's own mapping.
 */
package com.youdao.sdk.ydonlinetranslate.other;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public class e {
    public static TranslateErrorCode a(int errorCode) {
        return TranslateErrorCode.UN_SPECIFIC_ERROR;
    }
}
