/*
 * Shows an image and, once setTouchPoint is called, draws a circle above the touch point filled
 * with that image magnified two times and crossed by black guide lines. setImageBitmap builds the
 * shader, matrix and paint that onDraw uses, so a bitmap must be set before zooming is drawn.
 */
package br.com.bb.android.perspective.correction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import y2.CameraPreview;

public class ZoomImageView extends ImageView {
    private BitmapShader shader;
    private Matrix matrix;
    private Paint paint;
    private PointF touchPoint = new PointF();
    private boolean isZooming;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {

    }

    public void setTouchPoint(float x, float y) {
        touchPoint.x = x;
        touchPoint.y = y;
        // Each new point turns zooming on and forces a redraw; only setmIsZooming(false) turns it
        // off.
        this.isZooming = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isZooming) {
            float sizeMagnifierDifference = getResources().getDimension(CameraPreview.magnifierOffset);
            float borderWith = getResources().getDimension(CameraPreview.magnifierRadius);
            // This is the distance from the touch point up to the circle's center: with a radius
            // of 60 px and an offset of 20 px, the circle is centered 80 px above the finger.
            float sizeMagnifier = borderWith + sizeMagnifierDifference;
            matrix.reset();

            float ss = 2;

            matrix.postScale(ss, ss, touchPoint.x, touchPoint.y + sizeMagnifier);

            shader.setLocalMatrix(matrix);

            // Drawing with the shader paint fills the circle with the bitmap transformed by the 2x
            // matrix.
            canvas.drawCircle(touchPoint.x, touchPoint.y - sizeMagnifier, borderWith, paint);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(5);

            // The half-radius terms cancel vertically, so this horizontal line runs from x - r/2
            // to x + r/2 through the circle's center; the next line is its vertical twin, and each
            // line is r long.
            canvas.drawLine(touchPoint.x + 0 - borderWith / 2,
                    touchPoint.y - sizeMagnifier + borderWith * 0.5f - borderWith / 2,
                    touchPoint.x + borderWith - borderWith / 2,
                    touchPoint.y - sizeMagnifier + borderWith * 0.5f - borderWith / 2,
                    paint);

            canvas.drawLine(touchPoint.x + borderWith * 0.5f - borderWith / 2,
                    touchPoint.y - sizeMagnifier + 0 - borderWith / 2,
                    touchPoint.x + borderWith * 0.5f - borderWith / 2,
                    touchPoint.y - sizeMagnifier + borderWith - borderWith / 2,
                    paint);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        // CLAMP repeats the edge pixels wherever the magnified area reaches past the bitmap.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix = new Matrix();
        paint = new Paint();
        paint.setShader(shader);
    }

    public void setmIsZooming(boolean isZooming) {
        this.isZooming = isZooming;
    }
}
