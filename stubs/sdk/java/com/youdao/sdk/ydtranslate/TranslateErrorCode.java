/*
 * Stand-in for the Youdao translation SDK's error codes: the ones the app's code names.
 */
package com.youdao.sdk.ydtranslate;

public enum TranslateErrorCode {
    UN_SPECIFIC_ERROR("unspecified error"),
    HTTP_REQUEST_ERROR("http request error"),
    TRANS_UNSUPPORT_OCRTYPE("unsupported OCR type"),
    TRANS_UNSUPPORT_OCR_IMG_TYPE("unsupported OCR image type"),
    TRANS_UNSUPPORT_OCR_LANG_TYPE("unsupported OCR language"),
    TRANS_QUERY_IMAGE_TOO_LARGE("image too large"),
    TRANS_UNSUPPORT_OCR_IMG_FILE("unsupported OCR image file"),
    TRANS_EMPTY_IMG_FILE("empty image file"),
    TRANS_IMG_DECRYPT_ERROR("image decrypt error"),
    TRANS_OCR_PARA_QUERY_FAILED("OCR paragraph query failed"),
    TRANS_OCR_MAX_QUERY_COUNT_ERROR("too many OCR queries"),
    TRANS_OCR_MAX_QUERY_SIZE_ERROR("OCR query too large");

    public final String message;

    TranslateErrorCode(String message) {
        this.message = message;
    }
}
