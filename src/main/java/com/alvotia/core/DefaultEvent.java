/*
 * An AlvotiaException subtype with no message or extra state of its own.
 */
package com.alvotia.core;

public class DefaultEvent extends AlvotiaException {
    public DefaultEvent() {
    }
}
