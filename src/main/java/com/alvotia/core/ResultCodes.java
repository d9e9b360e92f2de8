/*
 * Groups six int result code constants inside an annotation type that is kept only at source
 * level.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCodes {
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_5 = 5;
    int CODE_6 = 6;
}
