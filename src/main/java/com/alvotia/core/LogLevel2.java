package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogLevel2 {
    int LEVEL_NONE  = 0;
    int LEVEL_INFO  = 1;
    int LEVEL_WARN  = 2;
    int LEVEL_ERROR = 3;
}
