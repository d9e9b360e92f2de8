/*
 * Wraps Android's Base64 so callers can encode and decode either with one stored flag set or with
 * flags they pass on each call.
 */
package br.com.calretec.util;

import android.util.Base64;

public class Base64Helper {

    /**
     * Encoded text has no line breaks and uses the URL-safe alphabet, so text made here should be
     * decoded with the same flags.
     */
    private static final int defaultFlags = Base64.NO_WRAP | Base64.URL_SAFE;

    private int flags;

    public Base64Helper() {
        this.flags = defaultFlags;
    }

    public String encode(byte[] data) {
        return encode(data, this.flags);
    }

    public String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
    public byte[] decode(String data) {
        return decode(data, this.flags);
    }

    public byte[] decode(String data, int flags) {
        return Base64.decode(data, flags);
    }
}
