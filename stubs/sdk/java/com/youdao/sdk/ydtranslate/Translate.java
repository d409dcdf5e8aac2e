/*
 * Stand-in for the Youdao translation SDK's result (see com.youdao.sdk.ydonlinetranslate.Translator).
 */
package com.youdao.sdk.ydtranslate;

import java.util.List;

public class Translate {
    public final List<String> translations;

    public Translate(List<String> translations) {
        this.translations = translations;
    }
}
