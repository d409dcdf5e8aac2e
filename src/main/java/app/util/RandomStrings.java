package app.util;

import java.security.SecureRandom;

/**
 * Random strings for message ids and file names.
 */
public class RandomStrings {

    private static final String LETTERS_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String LOWER_LETTERS = "abcdefghijklmnopqrstuvwxyz";

    private static final SecureRandom random = new SecureRandom();

    /**
     * length characters from A-Z, a-z and 0-9.
     */
    public static String randomString(int length) {
        return pick(LETTERS_DIGITS, length);
    }

    /**
     * length characters from a-z.
     */
    public static String randomLowerString(int length) {
        return pick(LOWER_LETTERS, length);
    }

    private static String pick(String chars, int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }
}
