/*
 * Tells whether an int is one of the six status codes 3, 4, 5, 6, 7 or 9; any other value, 8
 * included, is rejected. StatusCode2 names those values with source retention, so the compiler
 * discards the annotation and nothing of it remains at runtime.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusCodes {
    public static boolean isKnownCode(int val) {
        return val == StatusCode2.CODE_SIX || val == 4 || val == 5 || val == 9 || val == 7 || val == 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode2 {
        public static final int CODE_SIX = 6;
        public static final int CODE_THREE = 3;
        public static final int CODE_NINE = 9;
        public static final int CODE_FOUR = 4;
        public static final int CODE_FIVE = 5;
        public static final int CODE_SEVEN = 7;
    }
}
