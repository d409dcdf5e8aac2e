/*
 * Stand-in for the Youdao translation SDK's OCR result, read from the service's JSON reply (see
 * Translator; no reply ever arrives here, since http.HttpClient can't reach the service).
 */
package com.youdao.sdk.ydonlinetranslate;

import org.json.JSONObject;

public class OCRTranslateResult {
    private final int errorCode;

    public OCRTranslateResult(String response) {
        int code;
        try {
            code = new JSONObject(response).optInt("errorCode", -1);
        } catch (Exception e) {
            code = -1;
        }
        errorCode = code;
    }

    public boolean success() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
