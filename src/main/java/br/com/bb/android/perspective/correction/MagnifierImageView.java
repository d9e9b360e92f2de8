/*
 * Draws a filled magnifier circle over the image only while zooming is on and a shader paint has
 * been supplied through the setters, along with a short gray guide line.
 */
package br.com.bb.android.perspective.correction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import y2.CameraPreview;

public class MagnifierImageView extends ImageView {
    private boolean isZooming = false;
    private Paint shaderPaint;

    public MagnifierImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float magnifierWidth = getResources().getDimension(CameraPreview.magnifierRadius);
        if (isZooming && this.shaderPaint != null) {
            // The circle is centered at (r, r) with radius r, so it sits in the view's top-left
            // corner.
            canvas.drawCircle(magnifierWidth, magnifierWidth, magnifierWidth, this.shaderPaint);

            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            float center = magnifierWidth / 2;
            canvas.drawLine(center, magnifierWidth / 4, center, magnifierWidth * 0.75f, paint);
            canvas.drawLine(magnifierWidth * 0.25f, center, magnifierWidth * 0.25f, center, paint);
        }

    }

    /**
     * Neither setter invalidates the view, so a change shows on the next redraw.
     */
    public void setmIsZooing(boolean isZooming) {
        this.isZooming = isZooming;
    }

    public void setmShaderPaint(Paint shaderPaint) {
        this.shaderPaint = shaderPaint;
    }
}
