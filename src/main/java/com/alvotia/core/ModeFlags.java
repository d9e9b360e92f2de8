/*
 * Source-retained annotation that names the int values one and two; it is not present at runtime.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeFlags {
    int VALUE_ONE = 1;
    int VALUE_TWO = 2;
}
