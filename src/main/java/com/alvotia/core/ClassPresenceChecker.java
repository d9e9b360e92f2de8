/*
 * Reports whether Class.forName can load and initialize a named class, and treats any Throwable,
 * linkage errors included, as absent.
 */
package com.alvotia.core;

public class ClassPresenceChecker {
    public boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
