package com.alvotia.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * SHA-256 of a bitmap's PNG encoding, as a hexadecimal string.
 */
public final class ImageDigest {

    private ImageDigest() {
    }

    @NonNull
    public static String digest(@NonNull Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Digest digest = new Digest();
        digest.update(stream.toByteArray());
        return String.format("%064x", new BigInteger(1, digest.digest()));
    }
}
