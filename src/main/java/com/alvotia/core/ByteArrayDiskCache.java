/*
 * Byte-array flavor of DiskCache keyed by strings. It copies values unchanged to and from the
 * streams it is handed, and it turns I/O failures into an optional log warning instead of an
 * exception.
 */
package com.alvotia.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayDiskCache extends DiskCache<String, byte[]> {

    /**
     * Delegates with a fixed timeToLive of 259200000 ms, which is 3 × 24 × 3600 × 1000.
     */
    public ByteArrayDiskCache(
            File baseDirectory, String name, String sdkVersion) {
        // three days in milliseconds
        this(baseDirectory, name, sdkVersion, 259200000L);
    }

    public ByteArrayDiskCache(
            File baseDirectory, String name, String sdkVersion, long timeToLive) {
        super(baseDirectory, name, sdkVersion, timeToLive);
    }

    /**
     * Writes the array as-is, with no length prefix or header, so read must take the whole stream
     * as one value. A failed write is logged only when SdkConfig4.isReleaseBuild() is true and is
     * otherwise silent. It is never rethrown.
     */
    @Override
    public void write(
            String key, byte[] value, OutputStream stream) {
        try {
            stream.write(value);
        } catch (IOException e) {
            if (SdkConfig4.isReleaseBuild()) {
                Log.w(DiskCache.TAG, "Writing the key '" + key + "' to the cache has " +
                        "failed", e);
            }
        }
    }

    /**
     * Returns every remaining byte through IoUtils.readAllBytes. On IOException it returns null,
     * so callers must handle a null value.
     */
    @Override
    public byte[] read(String key, InputStream stream) {
        try {
            return IoUtils.readAllBytes(stream);
        } catch (IOException e) {
            if (SdkConfig4.isReleaseBuild()) {
                Log.w(DiskCache.TAG, "Reading the key '" + key + "' from the cache has " +
                        "failed", e);
            }
        }
        return null;
    }
}
