/*
 * Source-retained annotation whose two constants name the string and bool value types.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ValueType {
    String TYPE_STRING = "string";
    String TYPE_BOOL = "bool";
}
