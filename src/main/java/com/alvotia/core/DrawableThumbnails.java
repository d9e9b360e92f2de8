package com.alvotia.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DrawableThumbnails {

    private DrawableThumbnails() {
    }

    /**
     * Scales the specified Drawable to a square thumbnail and returns its digest.
     *
     * @param drawable the Drawable to be encoded
     * @param size     the size of the thumbnail. Used to define width and height
     * @return the digest of the thumbnail or null if the drawable is not a
     * BitmapDrawable with a bitmap
     * @see ImageDigest#digest(android.graphics.Bitmap)
     */
    @Nullable
    public static String encodeThumbnail(@NonNull Drawable drawable, int size) {
        // Obtém o bitmap equivalente ao Drawable (com a dimensão especificada)
        Bitmap bitmap = scaleDrawable(drawable, size);

        // Retorna a digest do bitmap
        return bitmap != null ? ImageDigest.digest(bitmap) : null;
    }

    @Nullable
    private static Bitmap scaleDrawable(@NonNull Drawable drawable, int size) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return Bitmap.createScaledBitmap(
                    bitmapDrawable.getBitmap(), size, size, false
                );
            }
        }

        return null;
    }
}
