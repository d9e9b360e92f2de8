/*
 * Source-retention annotation holding the foreground and background state strings that
 * PermissionChecker3 compares against.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppState {
  String FOREGROUND_STATE = "FOREGROUND";
  String BACKGROUND_STATE = "BACKGROUND";
}
