/*
 * Stand-in for the Youdao translation SDK's HTTP client (the SDK's class under another package).
 * The vendor's service is outside this machine's reach: every request ends in onError.
 */
package http;

import java.util.Map;

import common.HttpErrorCode;

public class HttpClient {
    public interface Callback {
        void onResult(String response);

        void onError(HttpErrorCode error);
    }

    public static void request(String url, Map<String, String> params, Callback callback, int timeout) {
        callback.onError(HttpErrorCode.NETWORK_UNREACHABLE);
    }
}
