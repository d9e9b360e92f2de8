/*
 * Integer result codes for unknown, success and failure, kept only in source.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {
    int UNKNOWN = 0;
    int SUCCESS = 1;
    int FAILED  = 2;
}
