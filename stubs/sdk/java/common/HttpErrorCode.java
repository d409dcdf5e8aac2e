/*
 * Stand-in for the Youdao translation SDK's HTTP error codes (the SDK's class under another
 * package; see http.HttpClient).
 */
package common;

public enum HttpErrorCode {
    NETWORK_UNREACHABLE
}
