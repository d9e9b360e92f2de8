package cheque;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Encodes the photo of a cheque as the server expects it: the cheque area at 2066x944 pixels
 * (944x2066 when kept upright), contrast raised slightly, JPEG at quality 70, in Base64.
 */
public class ChequeEncoder {

    /** Common cheque proportion. */
    private static final float CHEQUE_RATIO = 7f / 3f;
    private static final int LONG_SIDE = 2066;
    private static final int SHORT_SIDE = 944;

    private final boolean horizontal;

    /**
     * @param horizontal whether the picture is kept lying (landscape); otherwise it is upright
     */
    public ChequeEncoder(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * Encodes a picture already cropped to the cheque.
     */
    public String encodeCropped(Bitmap bitmap) {
        return encode(bitmap);
    }

    /**
     * Encodes the cheque area of a whole camera frame: its centre, in the cheque's proportion.
     */
    public String encodeFull(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean landscape = width >= height;
        int cropWidth;
        int cropHeight;
        if (landscape) {
            cropWidth = width;
            cropHeight = Math.min(height, Math.round(width / CHEQUE_RATIO));
        } else {
            cropHeight = height;
            cropWidth = Math.min(width, Math.round(height / CHEQUE_RATIO));
        }
        Bitmap cheque = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth,
                cropHeight);
        return encode(cheque);
    }

    private String encode(Bitmap bitmap) {
        int targetWidth = horizontal ? LONG_SIDE : SHORT_SIDE;
        int targetHeight = horizontal ? SHORT_SIDE : LONG_SIDE;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

        // Each channel becomes value * 1.1 + 1.2, as the other cheque captures do.
        Bitmap adjusted = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        ColorMatrix contrast = new ColorMatrix(new float[] {
                1.1f, 0, 0, 0, 1.2f,
                0, 1.1f, 0, 0, 1.2f,
                0, 0, 1.1f, 0, 1.2f,
                0, 0, 0, 1, 0 });
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(contrast));
        new Canvas(adjusted).drawBitmap(scaled, 0, 0, paint);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        adjusted.compress(Bitmap.CompressFormat.JPEG, 70, out);
        adjusted.recycle();
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
