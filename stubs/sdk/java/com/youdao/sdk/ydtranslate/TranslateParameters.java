/*
 * Stand-in for the Youdao translation SDK (not served by any registry reachable here): the
 * parameters of a lookup, languages given by their codes (see
 * com.youdao.sdk.ydonlinetranslate.Translator). Only the target language is used.
 */
package com.youdao.sdk.ydtranslate;

public class TranslateParameters {
    private final String to;

    TranslateParameters(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public static class Builder {
        private String to;

        public Builder source(String source) {
            return this;
        }

        public Builder from(String from) {
            return this;
        }

        public Builder to(String to) {
            this.to = to;
            return this;
        }

        public TranslateParameters build() {
            return new TranslateParameters(to);
        }
    }
}
