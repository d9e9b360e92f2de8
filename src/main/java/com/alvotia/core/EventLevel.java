/*
 * Source-only annotation naming int levels 0 through 8, from NONE up to TRACE, for marking int
 * parameters and fields.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EventLevel {

  int NONE = 0;
  int LOW = 1;
  int MEDIUM = 2;
  int HIGH = 3;
  int CRITICAL = 4;
  int SEVERE = 5;
  int WARNING = 6;
  int DEBUG = 7;
  int TRACE = 8;
}
