package com.alvotia.core;

/**
 * Parameter type that only tells one constructor apart from another; no instance is made.
 */
public final class ConstructorTag {
    private ConstructorTag() {
    }
}
