/*
 * Source-only annotation grouping priority levels 0 through 3 as int constants.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Priority {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
}
