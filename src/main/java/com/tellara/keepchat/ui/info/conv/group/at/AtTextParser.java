/*
 * Rewrites mention markup in message text into plain "@nickname" form by scanning it with one
 * regex and copying the stretches between matches into a StringBuilder; no state is kept between
 * calls.
 */
package com.tellara.keepchat.ui.info.conv.group.at;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns message text with mention markup into the text shown in lists and notifications: each
 * "@(name:<nickname>,id:<uid>)" becomes "@<nickname>". The pattern is the one EmojiManager uses;
 * a mention with an empty name stays as written. Null text gives an empty result.
 */
public class AtTextParser {
    private static final Pattern AT_PATTERN = Pattern.compile("@\\(name:([\\s\\S]*?),id:(\\-?[A-Za-z0-9]+)\\)");

    public static StringBuilder parse(String text) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(text)) {
            return builder;
        }
        Matcher matcher = AT_PATTERN.matcher(text);
        // End of the text already copied. An empty-name match leaves it unchanged, so that markup
        // is copied as written with the next stretch. Example: "hi @(name:Ann,id:7)!" gives "hi
        // @Ann!".
        int last = 0;
        while (matcher.find()) {
            String name = matcher.group(1);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            builder.append(text, last, matcher.start()).append('@').append(name);
            last = matcher.end();
        }
        return builder.append(text, last, text.length());
    }
}
