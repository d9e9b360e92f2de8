/*
 * Draws a fixed scene of text, translucent circles, a shadowed triangle and a rectangle into an
 * off-screen 230×150 bitmap, then returns the digest ImageDigest computes over its pixels as this
 * IdProvider's id. The digest reflects how the device rasterizes anti-aliasing, fonts, alpha
 * blending and shadows, so the same drawing can yield different values on different devices. getId
 * keeps the first successful digest in cachedHash, and drawTriangle is the path helper it calls
 * for one shape.
 */
package com.alvotia.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class BitmapImageHash implements IdProvider{
    private static final String textOne = "";
    private static final String textTwo = "";
    @VisibleForTesting
    public String cachedHash;

    public BitmapImageHash() {
    }

    @Nullable
    @Override
    public String getId()  {
        if (cachedHash != null) {
            return cachedHash;
        }
        // Any Throwable from drawing or digesting returns null and leaves cachedHash unset, so the
        // next call repeats the whole drawing.
        try {
            Typeface typeface = Typeface.create("", Typeface.NORMAL);
            int width = 230;
            int height = 150;
            // ARGB_8888 keeps 8 bits per channel, so the alpha blends of the overlapping shapes
            // below reach the digest at full precision.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Canvas for drawing
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // Draw a rectangle
            paint.setColor(Color.parseColor(""));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(125, 1, 62, 20, paint);

            // Draw text
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(""));
            paint.setTextSize(11);
            paint.setTypeface(typeface);
            canvas.drawText(textOne, 2, 15, paint);

            // Draw semi-transparent text
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            // An alpha of 51 out of 255 makes this second copy of textOne about 20% opaque over
            // whatever lies beneath it.
            paint.setColor(Color.argb(51, 102, 204, 0));
            paint.setTypeface(typeface);
            paint.setTextSize(18);
            canvas.drawText(textOne, 4, 45, paint);

            // Overlapping circles with different colors
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(""));
            // setAlpha after setColor replaces the parsed color's alpha, so this circle is about
            // half transparent; the next two use 126 and 127, and all three overlap.
            paint.setAlpha(125);
            canvas.drawCircle(50, 50, 50, paint);

            // Overlapping circles with different colors
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(""));
            paint.setAlpha(126);
            canvas.drawCircle(100, 50, 50, paint);

            // Triangle with a shadow
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(""));
            paint.setShadowLayer(5, 5, 10, Color.parseColor(""));
            // With center (120, 100) and side 40, halfBase is 20, giving vertices (120, 80), (100,
            // 120) and (140, 120).
            drawTriangle(canvas, paint, 120, 100, 40);

            // The reset clears the triangle's shadow layer; without it, this circle would also
            // cast that shadow.
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(""));
            paint.setAlpha(127);
            canvas.drawCircle(75, 100, 50, paint);

            // Draw something in center
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(""));
            paint.setAlpha(127);
            paint.setShadowLayer(10, 10, 10, Color.parseColor(""));
            // Drawn last, so this shadowed circle lies over the three larger circles around the
            // center.
            canvas.drawCircle(75, 75, 25, paint);

            // Cache and return the digest of the bitmap
            return cachedHash = ImageDigest.digest(bitmap);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds a closed path from an apex above the center and two base corners below it, then fills
     * it with the caller's paint. halfBase uses integer division, so an odd side such as 41 gives
     * 20, and the base is 40 while the height stays 41.
     */
    private void drawTriangle(Canvas canvas, Paint paint, int centerX, int centerY, int sideLength) {
        int halfBase = sideLength / 2;

        // Coordinates of the vertices of the isosceles triangle
        int x1 = centerX;
        int y1 = centerY - halfBase;
        int x2 = centerX - halfBase;
        int y2 = centerY + halfBase;
        int x3 = centerX + halfBase;
        int y3 = centerY + halfBase;

        Path trianglePath = new Path();
        trianglePath.moveTo(x1, y1);
        trianglePath.lineTo(x2, y2);
        trianglePath.lineTo(x3, y3);
        trianglePath.lineTo(x1, y1);
        trianglePath.close();

        // Draw the triangle on the canvas
        canvas.drawPath(trianglePath, paint);
    }
}
