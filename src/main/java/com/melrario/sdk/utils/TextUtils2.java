/*
 * Text helpers: isEmpty counts null as empty. The random builders draw each character with
 * SecureRandom from the lower-case letters, adding upper-case when upper is set, plus digits for
 * randomString.
 */
package com.melrario.sdk.utils;

import java.security.SecureRandom;

public class TextUtils2 {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String randomLetters(int length, boolean upper) {
        return random(length, LETTERS.substring(0, upper ? 52 : 26));
    }

    /** Letters and digits. upper lets upper-case letters in. */
    public static String randomString(int length, boolean upper) {
        // The pool is 36 characters, or 62 with upper.
        return random(length, LETTERS.substring(0, upper ? 52 : 26) + "0123456789");
    }

    private static String random(int length, String chars) {
        StringBuilder builder = new StringBuilder();
        // Draws length indices, each from 0 to pool size minus one; length 0 gives an empty string
        // and a negative length throws IllegalArgumentException.
        RANDOM.ints(length, 0, chars.length()).forEach(i -> builder.append(chars.charAt(i)));
        return builder.toString();
    }
}
