/*
 * Single-method callback that gives a boolean for an int argument and may fail with IOException.
 */
package com.alvotia.core;

import java.io.IOException;

public interface FlagReader {
    boolean readFlag(int value) throws IOException;
}
