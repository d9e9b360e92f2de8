/*
 * Source-retained annotation holding the int constants ACTIVE = 1 and INACTIVE = 0.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestMode {
    int ACTIVE = 1;
    int INACTIVE = 0;
}
