/*
 * Stand-in for the Youdao translation SDK's request signing (the SDK's class under another
 * package). The service can't be reached here (see http.HttpClient), so nothing is signed: the
 * parameters pass as they are, with no signature.
 */
package common;

public class ParamEncryptor {
    public static String[] encrypt(String param) {
        return new String[]{param, ""};
    }
}
