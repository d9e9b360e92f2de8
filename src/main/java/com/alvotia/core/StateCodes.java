package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values 6 and 7 are not contiguous: no constant uses 6.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StateCodes
{
    int STATE_IDLE = 0;
    int STATE_STARTING = 1;
    int STATE_ACTIVE = 2;
    int STATE_PAUSED = 3;
    int STATE_STOPPING = 4;
    int STATE_ERROR = 5;
    int STATE_RETRYING = 7;
    int STATE_DONE = 8;
}
