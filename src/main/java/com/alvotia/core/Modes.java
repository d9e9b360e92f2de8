/*
 * Two int constants kept on a source-retained annotation type.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Modes {
    int MODE_ONE = 1;
    int MODE_TWO = 2;
}
