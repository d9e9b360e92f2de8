/*
 * Source-retained annotation grouping int codes: UNSET is -1, plus zero and one.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusCodes2 {
    int UNSET = -1;

    int VALUE_ONE = 1;

    int VALUE_ZERO = 0;
}
