/*
 * Gathers default string constants in an annotation type kept only in source, so the annotation is
 * dropped after compilation while its compile-time constants stay usable.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(
    RetentionPolicy.SOURCE
)
public @interface DefaultValues {
    String DEFAULT_UNKNOWN = "unknown";
    String DEFAULT_EMPTY = "";
    String DEFAULT_BLANK = "";
    String DEFAULT_NONE = "";
    String DEFAULT_UNSET = "";
    String DEFAULT_MISSING = "";
    String DEFAULT_ABSENT = "";
    String DEFAULT_UNDEFINED = "";
    String DEFAULT_NOT_SET = "";
}
