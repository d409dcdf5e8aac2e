/*
 * Stand-in for the Youdao translation SDK's translator (not served by any registry reachable
 * here). Translation is the vendor's service, which this program can't reach: a lookup hands the
 * query text back as its result, marked with the target language code, e.g. "[en] 你好".
 */
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.util.Collections;

public class Translator {
    private final String to;

    private Translator(String to) {
        this.to = to;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters.getTo());
    }

    public void lookup(String input, String requestId, TranslateListener listener) {
        listener.onResult(new Translate(Collections.singletonList("[" + to + "] " + input)), input, requestId);
    }
}
