/*
 * Declares three int constants, 0, 1 and 2, under an annotation retained only in source.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeFlags2 {
	int LEVEL_TWO = 2;
	int LEVEL_ZERO = 0;
	int LEVEL_ONE = 1;
}
