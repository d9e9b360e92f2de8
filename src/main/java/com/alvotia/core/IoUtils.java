/*
 * Stream helpers for closing quietly and for reading an input stream fully into a byte array.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {

    public static final int BUFFER_SIZE = 4096;

    /**
     * Null is ignored and an IOException from close is swallowed, so this can run in finally
     * blocks without masking an earlier error.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException ignored) {
        }
    }

    @NonNull
    public static byte[] readAllBytes(@NonNull final InputStream in) throws IOException {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // Reads in chunks of 4096 / 4 = 1024 bytes. An empty stream returns a zero-length
            // array.
            byte[] buf = new byte[BUFFER_SIZE / 4];
            int len;
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return out.toByteArray();
        } finally {
            // Both streams are closed even when read throws, so the caller must not reuse the
            // input stream afterward. The IOException still propagates.
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    private IoUtils() {}
}
