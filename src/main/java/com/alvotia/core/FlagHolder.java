/*
 * Contract for reading and writing a single flag: the getter returns a boxed Boolean while the
 * setter takes a primitive.
 */
package com.alvotia.core;

public interface FlagHolder {

    Boolean getFlag();

    void setFlag(boolean newValue);
}
