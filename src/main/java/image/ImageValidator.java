package image;

import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Checks an image sent as Base64 text: it must decode, be no larger than the size limit and be an
 * image the platform can read.
 */
public final class ImageValidator {

    private static final int BYTES_PER_MB = 1024 * 1024;

    private ImageValidator() {
    }

    /**
     * @throws IllegalArgumentException when the text is empty or not Base64, the decoded image is
     *         larger than maxSizeMB megabytes, or the bytes are not an image
     */
    public static void validate(String imageBase64, int maxSizeMB) {
        if (imageBase64 == null || imageBase64.isEmpty()) {
            throw new IllegalArgumentException("empty image");
        }
        byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
        if (bytes.length > (long) maxSizeMB * BYTES_PER_MB) {
            throw new IllegalArgumentException("image larger than " + maxSizeMB + " MB");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not an image");
        }
    }
}
