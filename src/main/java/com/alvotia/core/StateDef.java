/*
 * Source-retained annotation whose seven int constants, 0 through 6, are the allowed values; the
 * annotation itself does not reach the compiled classes.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StateDef {
    int VALUE_6 = 6;
    int VALUE_3 = 3;
    int VALUE_5 = 5;
    int VALUE_0 = 0;
    int VALUE_2 = 2;
    int VALUE_1 = 1;
    int VALUE_4 = 4;
}
