/*
 * Stand-in for the Youdao translation SDK's listener (see com.youdao.sdk.ydonlinetranslate.Translator).
 */
package com.youdao.sdk.ydtranslate;

import java.util.List;

public interface TranslateListener {
    void onError(TranslateErrorCode error, String requestId);

    void onResult(Translate result, String input, String requestId);

    void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errors, String requestId);
}
