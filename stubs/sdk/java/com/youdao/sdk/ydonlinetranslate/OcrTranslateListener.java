/*
 * Stand-in for the Youdao translation SDK's OCR listener (see Translator).
 */
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public interface OcrTranslateListener {
    void onResult(OCRTranslateResult result, String input, String requestId);

    void onError(TranslateErrorCode error, String requestId);
}
