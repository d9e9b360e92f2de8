/*
 * String constants naming install reasons, grouped in an annotation that is not kept at runtime.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InstallReason {
    String UPGRADE = "upgrade";
    String BACKUP = "backup";
    String FRESH_INSTALL = "fresh_install";
    String ERROR = "error";
    String NONE = "none";
}
