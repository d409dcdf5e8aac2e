/*
 * Stand-in for the Youdao translation SDK's OCR parameters (see Translator).
 */
package com.youdao.sdk.ydonlinetranslate;

import android.content.Context;

public class OcrTranslateParameters {
    private final int timeout;

    public OcrTranslateParameters(int timeout) {
        this.timeout = timeout;
    }

    public String paramString(Context context, String text) {
        return "q=" + text;
    }

    public int getTimeout() {
        return timeout;
    }
}
