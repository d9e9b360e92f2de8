/*
 * Draws text or bitmap overlays onto a copy of a bitmap and encodes the result as JPEG. Overlays
 * are added through addOverlay and configured with chained setters, then painted in insertion
 * order at positions computed from a numeric slot. When EXIF tags are set or a context is present,
 * encoding goes through a temporary JPEG in the cache directory so ExifInterface can write the
 * tags; otherwise, or after any error there, it encodes directly. xorHex is a standalone hex
 * helper.
 */
package br.com.calretec.heartbeat.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;

import br.com.calretec.util.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageOverlayRenderer {
    /**
     * An overlay is drawn as text whenever text is non-null, and its image is then ignored.
     * Otherwise the image is drawn. Setters return the same instance for chaining.
     */
    public class Overlay {
        private Bitmap image;
        private String text, color;
        private int position, alpha, textSize;
        private boolean underline;

        public int getAlpha() {
            return alpha;
        }

        public Overlay setPosition(int position) {
            this.position = position;
            return this;
        }

        public Bitmap getImage() {
            return image;
        }

        public Overlay setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public Overlay setText(String text) {
            this.text = text;
            return this;
        }

        public Overlay setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Overlay setColor(String color) {
            this.color = color;
            return this;
        }

        public String getColor() {
            return color;
        }

        public Overlay setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public int getPosition() {
            return position;
        }

        public int getTextSize() {
            return textSize;
        }

        public String getText() {
            return text;
        }

        public boolean isUnderline() {
            return underline;
        }
    }

    private int jpegQuality, scale;

    private Context context;

    private List<Overlay> overlays = new ArrayList<>();
    /**
     * Keys are ExifInterface attribute names. Adding an existing key replaces its value, and every
     * entry is written into each encoded image.
     */
    private Map<String, String> exifTags = new HashMap<>();

    /**
     * The position slot picks the row and column. Below 4 is the vertical middle, above 6 is the
     * bottom, and anything else uses y=120. Slots 3, 6 and 9 are centred, 2, 5 and 8 are
     * right-aligned, and all others sit at x=50. For text, y is the drawing baseline.
     */
    private Point computePosition(Canvas canvas, Overlay overlay) {
        Point position = new Point();
        position.y = 120;

        // On a 480-high canvas, the middle row is y=240. Images are moved up by half their height
        // so that their centre lies on that line.
        if (overlay.getPosition() < 4) {
            position.y = canvas.getHeight() / 2;

            if (overlay.getText() == null) {
                position.y -= overlay.getImage().getHeight() / 2;
            }
        } else if (overlay.getPosition() > 6) {
            // Bottom row: on a 480-high canvas, y=380. Images are moved up by their full height so
            // that their bottom edge sits there.
            position.y = canvas.getHeight() - 100;

            if (overlay.getText() == null)
                position.y -= overlay.getImage().getHeight();
        }

        position.x = 50;

        switch (overlay.getPosition()) {
            // horizontally centered
            case 3:
            case 6:
            case 9:
                if (overlay.getText() != null) {
                    // Text width is estimated as 24 px per character, ignoring textSize. For
                    // "Hello" on a 640-wide canvas, x = 320 - 60 = 260.
                    position.x = (canvas.getWidth() / 2) - ((overlay.getText().length() * 12));
                } else {
                    position.x = (canvas.getWidth() / 2) - (overlay.getImage().getWidth() / 2);
                }
                break;
            // aligned to the right edge
            case 2:
            case 5:
            case 8:
                if (overlay.getText() != null) {
                    // Estimated right margin for text: "Hello" at textSize 20 gives 5*1.9 = 9.5,
                    // then 20*0.28*9.5 = 53.2, truncated to 53. That makes valor 133, so x = 640 -
                    // 133 = 507 on a 640-wide canvas.
                    double textSize = overlay.getText().length() * 1.9;
                    int valor =  80 + (int) (overlay.getTextSize() * 0.28 * textSize);

                    position.x = (canvas.getWidth() - valor);
                } else {
                    // Images keep an 80 px right margin.
                    position.x = canvas.getWidth() - 80 - overlay.getImage().getWidth();
                }
                break;
            default:
                break;
        }

        return position;
    }

    /**
     * @return Desired quality of the JPEG output image
     */
    public int getJpegQuality() {
        return jpegQuality;
    }

    /**
     * The new overlay is appended to the list, so it is painted after, and therefore on top of,
     * those added earlier. The caller configures it through the returned reference.
     */
    public Overlay addOverlay() {
        Overlay overlay = new Overlay();
        overlays.add(overlay);

        return overlay;
    }

    /**
     * @param quality Desired quality of the JPEG output image
     * @return Same instance for chaining other operatons
     */
    public ImageOverlayRenderer setJpegQuality(int quality) {
        this.jpegQuality = quality;
        return this;
    }

    /**
     * Sets the context to hold temporary files inside cache directory
     */
    public ImageOverlayRenderer setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImageOverlayRenderer addExifTag(String key, String value) {
        exifTags.put(key, value);
        return this;
    }

    // XORs two hex strings and left-pads the result to 16 digits
    public static String xorHex(String a, String b) {
        // Both strings are parsed as base-16, so non-hex input throws NumberFormatException. For
        // example, "0F" XOR "F0" gives "FF", which is padded to "00000000000000FF". Results longer
        // than 16 digits are not trimmed.
        BigInteger x = new BigInteger(b, 16);
        BigInteger y = new BigInteger(a, 16);
        String r = (x.xor(y)).toString(16).toUpperCase();

        while (r.length() < 16) {
            r = "0" + r;
        }

        return r;
    }

    private void drawOverlay(Canvas canvas, Overlay overlay) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(overlay.getColor()));
        // setAlpha runs after setColor, so it replaces any alpha carried in the parsed color
        // string.
        paint.setAlpha(overlay.getAlpha());
        paint.setTextSize(overlay.getTextSize());
        paint.setAntiAlias(true);
        paint.setUnderlineText(overlay.isUnderline());

        Point location = computePosition(canvas, overlay);

        if (overlay.getText() != null) {
            canvas.drawText(overlay.getText(), location.x, location.y, paint);
        } else {
            canvas.drawBitmap(overlay.getImage(), location.x, location.y, paint);
        }
    }

    // encodes as JPEG, writing the EXIF tags through a temporary file in the cache directory
    private byte[] encodeWithExif(Bitmap bitmap) {
        // ExifInterface edits a file path, so the JPEG is written to the cache directory, tagged,
        // and read back. The finally block deletes the file whether or not this succeeds.
        // Exceptions are swallowed, and control falls through to plain encoding below.
        if (exifTags.size() > 0 || this.context != null) {
            // The temporary name comes from the current milliseconds, so two encodes within the
            // same millisecond share a name.
            String tmpName = "tmp-" + System.currentTimeMillis() + ".jpg";
            File tmpFile = null;
            try {
                try {
                    tmpFile = new File(context.getCacheDir(), tmpName);
                    tmpFile.createNewFile();
                    byte[] jpegBytes = BitmapUtils.toJpegBytes(bitmap, getJpegQuality());
                    bitmap.recycle();
                    FileOutputStream stream = new FileOutputStream(tmpFile);

                    stream.write(jpegBytes);
                    stream.flush();
                    stream.close();

                    ExifInterface exifInterface = new ExifInterface(tmpFile.getAbsolutePath());

                    for (String tag : exifTags.keySet()) {
                        String value = exifTags.get(tag);
                        exifInterface.setAttribute(tag, value);
                    }

                    exifInterface.saveAttributes();

                    FileInputStream inputStream = new FileInputStream(tmpFile);
                    // The tagged file's length sets the buffer size, so the returned bytes include
                    // the EXIF data that was added.
                    int fileSize = (int) tmpFile.length();

                    byte[] fileBytes = new byte[fileSize];
                    inputStream.read(fileBytes, 0, fileSize);
                    inputStream.close();

                    return fileBytes;
                } finally {
                    if (tmpFile != null && tmpFile.exists())
                        tmpFile.delete();
                }
            } catch (Exception e) {
            }
        }

        return BitmapUtils.toJpegBytes(bitmap, getJpegQuality());
    }

    /**
     * Sets the image rendering scale.
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    public byte[] render(Bitmap bitmap) {
        // recreate current bitmap
        Bitmap editable = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(editable);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // iterate each overlay and draw it on image
        for (Overlay overlay : overlays) {
            drawOverlay(canvas, overlay);
        }

        byte[] rc = encodeWithExif(editable);
        editable.recycle();
        return rc;
    }
}
