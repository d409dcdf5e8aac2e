/*
 * Sends an image OCR translation request and maps server error codes to TranslateErrorCode values.
 * The request method builds a parameter string from OcrTranslateParameters and encrypts it into
 * two form fields. It picks a host with ClickUtils.isInternational and posts through HttpClient
 * with the parameters' timeout. The callback parses an OCRTranslateResult, passes it to a_2.a,
 * then gives the listener either the result or a mapped error. Transport failures reach the
 * listener as HTTP_REQUEST_ERROR.
 */
package com.youdao.sdk.ydonlinetranslate.other;

import android.content.Context;

import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateParameters;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import java.util.HashMap;
import java.util.Map;

import app.client.AppLog;
import common.ClickUtils;
import common.HttpErrorCode;
import common.ParamEncryptor;
import http.HttpClient;

/**
 * 描述 ：图片 OCR 翻译接口
 */

public class b {

    public static TranslateErrorCode a(int errorCode) {
        return b(errorCode);
    }

    /**
     * Returns whatever e.a gives unless that is UN_SPECIFIC_ERROR; only then are the OCR codes
     * below checked. For example, 5004 becomes TRANS_QUERY_IMAGE_TOO_LARGE, and any unlisted code,
     * such as 5100, stays UN_SPECIFIC_ERROR.
     */
    private static TranslateErrorCode b(int errorCode) {
        TranslateErrorCode mappedError = e.a(errorCode);
        if (mappedError != TranslateErrorCode.UN_SPECIFIC_ERROR) {
            return mappedError;
        }

        if (errorCode == 5001) {
            return TranslateErrorCode.TRANS_UNSUPPORT_OCRTYPE;
        } else if (errorCode == 5002) {
            return TranslateErrorCode.TRANS_UNSUPPORT_OCR_IMG_TYPE;
        } else if (errorCode == 5003) {
            return TranslateErrorCode.TRANS_UNSUPPORT_OCR_LANG_TYPE;
        } else if (errorCode == 5004) {
            return TranslateErrorCode.TRANS_QUERY_IMAGE_TOO_LARGE;
        } else if (errorCode == 5005) {
            return TranslateErrorCode.TRANS_UNSUPPORT_OCR_IMG_FILE;
        } else if (errorCode == 5006) {
            return TranslateErrorCode.TRANS_EMPTY_IMG_FILE;
        } else if (errorCode == 5201) {
            return TranslateErrorCode.TRANS_IMG_DECRYPT_ERROR;
        } else if (errorCode == 5301) {
            return TranslateErrorCode.TRANS_OCR_PARA_QUERY_FAILED;
        } else if (errorCode == 5411) {
            return TranslateErrorCode.TRANS_OCR_MAX_QUERY_COUNT_ERROR;
        } else if (errorCode == 5412) {
            return TranslateErrorCode.TRANS_OCR_MAX_QUERY_SIZE_ERROR;
        } else {
            return TranslateErrorCode.UN_SPECIFIC_ERROR;
        }
    }

    public static void a(final String text, final OcrTranslateListener listener,
            final OcrTranslateParameters parameters, Context context, final String requestId) {

        Map<String, String> params = new HashMap<String, String>();

        String param = parameters.paramString(context, text);

        // The encryptor's first element goes into "s" and its second into "et", so the returned
        // array needs at least two entries.
        String[] result = ParamEncryptor.encrypt(param);
        params.put("s", result[0]);
        params.put("et", result[1]);

        String urlPath;
        if (ClickUtils.isInternational()) {
            urlPath = "https://inter.youdao.com";
        } else {
            urlPath = "https://openapi.youdao.com";
        }
        urlPath = urlPath + "/ocrtransopenapi";

        HttpClient.request(urlPath, params, new HttpClient.Callback() {
            @Override
            public void onResult(String response) {
                // With a null listener the response is not parsed and a_2.a is not called.
                if (listener != null) {
                    OCRTranslateResult result = new OCRTranslateResult(response);
                    a_2.a(result);
                    if (result.success()) {
                        listener.onResult(result, text, requestId);
                    } else {
                        // A failed result's code goes through the mapping above. For example, 5001
                        // reaches the listener as TRANS_UNSUPPORT_OCRTYPE when e.a does not
                        // already map it.
                        listener.onError(com.youdao.sdk.ydonlinetranslate.other.b.a(result.getErrorCode()), requestId);
                    }
                }
            }

            @Override
            public void onError(HttpErrorCode error) {
                // Only the log keeps the specific HttpErrorCode; the listener always gets the
                // generic HTTP_REQUEST_ERROR.
                AppLog.warn("recogniz voice  http error:" + error.name());
                if (listener != null) {
                    listener.onError(TranslateErrorCode.HTTP_REQUEST_ERROR, requestId);
                }
            }
        }, parameters.getTimeout());
    }
}
