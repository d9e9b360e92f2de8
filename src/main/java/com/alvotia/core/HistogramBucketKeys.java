/*
 * Holds two public string keys, each produced once by StringCrypto.decryptDefault when the class
 * loads.
 */
package com.alvotia.core;

public final class HistogramBucketKeys {

    public static final String nameKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String valueKey = StringCrypto.decryptDefault(new byte[]{});
}
