/*
 * Supplies ZXing with greyscale rows from a compressed image. The constructor decodes the bytes
 * into an RGB_565 Bitmap, and getRow converts each pixel of a row to 8-bit luminance on demand. It
 * reports the given width and height even when decoding is skipped, and it offers neither a full
 * matrix nor cropping.
 */
package br.com.bb.android.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

/**
 * Fonte de luminância obtida a partir de uma imagem JPEG. Não suporta o corte.
 */
public final class RGBLuminanceSource extends LuminanceSource {

    private Bitmap bitmap;
    private int left;
    private int top;

    public RGBLuminanceSource(byte[] imgData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);

        // Null data, or a window extending past the data size, makes the constructor return early
        // with bitmap left null.
        if (imgData == null) {
            return;
        }

        this.top = top;
        this.left = left;

        if (left + width > dataWidth || top + height > dataHeight) {
            return;
        }

        bitmap = android.graphics.BitmapFactory.decodeByteArray(imgData, 0, imgData.length, configuraOptions());

    }

    private static BitmapFactory.Options configuraOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // No subsampling and no density scaling, so the decoded bitmap keeps the pixel size of the
        // rendered page.
        options.inSampleSize = 1;
        options.inScaled = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // RGB_565 takes half the memory of ARGB_8888, and getPixel still returns an ARGB int, so
        // getRow's shifts work unchanged.
        options.inPreferredConfig= Bitmap.Config.RGB_565;
        return options;
    }

    public RGBLuminanceSource(byte[] imgData, int dataWidth, int dataHeight) {
        this(imgData, dataWidth, dataHeight, 0, 0, dataWidth, dataHeight);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            return null;
        }

        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }

        for (int x = 0; x < width; x++) {
            int color = bitmap.getPixel(left + x,top + y);
            // Fixed-point weights of 306, 601 and 117 sum to 1024, and adding 0x200 rounds before
            // the shift. For white, (1024 * 255 + 512) >> 10 gives 255.
            int luminance = ((306 * ((color >> 16) & 0xFF) +
                            601 * ((color >> 8) & 0xFF) +
                            117 * (color & 0xFF) + 0x200) >> 10);
            
            // Values above 127 become negative bytes; ZXing reads row bytes as unsigned with &
            // 0xFF.
            row[x] = (byte) (luminance);
        }
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return null;
    }

    @Override
    public boolean isCropSupported() {
        return false;
    }

    public Bitmap getCroppedBitmap() {
        // Copies the region at left and top with the reported size from the decoded bitmap.
        return Bitmap.createBitmap(bitmap,
                left,
                top,
                getWidth(),
                getHeight());
    }
}
