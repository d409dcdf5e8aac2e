/*
 * Stand-in for the Youdao translation SDK's language list (the SDK's class under another
 * package): the languages the app's code names.
 */
package translate;

public enum TranslateLanguage {
    AUTO("auto");

    private final String code;

    TranslateLanguage(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
