/*
 * Declares three int constants, 0, 1 and 2, under an annotation retained only in source.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecordKinds {
	int KIND_ZERO = 0;
	int KIND_ONE = 1;
	int KIND_TWO = 2;
}
