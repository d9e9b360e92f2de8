/*
 * Draws a magnifying loupe over the image: a circle above a given point shows the bitmap around
 * that point at 2x, with a crosshair. setImageBitmap must run before the loupe is first shown,
 * since it builds the shader, matrix and paint that onDraw uses. setLoupePosition shows the loupe
 * and setmIsZooming(false) hides it.
 */
package br.com.bb.android.perspective.reactcomponent;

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

import common.CameraPreview;

/**
 * ZoomReactImageView cria uma lupa mobile
 *
 * @see ImageView
 */
public class ZoomReactImageView extends ImageView {

    private PointF loupeCenter = new PointF();
    private boolean showLoupe;
    private Paint circlePaint;
    private BitmapShader shader;
    private Matrix shaderMatrix;

    /**
     * Construtor
     *
     * @param context objeto Context
     * @param attrs   objeto Attributte Set
     */
    public ZoomReactImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoupe();
    }

    private void initLoupe() {
    }

    public void setmIsZooming(boolean mIsZooming) {
        this.showLoupe = mIsZooming;
    }

    /**
     * Posiciona a lupa e a exibe
     *
     * @param x posicionamento em X
     * @param y posicionamento em Y
     */
    public void setLoupePosition(float x, float y) {
        // Also sets showLoupe, so moving the loupe always makes it visible, and redraws.
        loupeCenter.x = x;
        loupeCenter.y = y;
        showLoupe = true;
        invalidate();
    }

    /**
     * Cria a view de lupa
     *
     * @param canvas objeto Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLoupe) {
            float dY = getResources().getDimension(CameraPreview.loupeTopOffset);
            float radius = getResources().getDimension(CameraPreview.loupeRadius);
            float aux = dY + radius;

            shaderMatrix.reset();
            // Scaling 2x about (x, y+aux) shows image point (x, y) at (x, y-aux): for screen point
            // C the source is P + (C-P)/2, which is (x, y+aux - aux) = (x, y). The circle drawn
            // there therefore magnifies the touched point while sitting above the finger.
            shaderMatrix.postScale(2f, 2f, loupeCenter.x, loupeCenter.y + aux);
            shader.setLocalMatrix(shaderMatrix);

            canvas.drawCircle(loupeCenter.x, loupeCenter.y - aux, radius, circlePaint);

            Paint myPaint = new Paint();
            myPaint.setColor(Color.BLACK);
            myPaint.setStrokeWidth(5);

            // The two strokes form a crosshair of length radius centred on the circle centre:
            // horizontal from x - r/2 to x + r/2, and vertical from (y-aux) - r/2 to (y-aux) +
            // r/2.
            canvas.drawLine(loupeCenter.x + 0 - radius / 2, loupeCenter.y - aux + radius * 0.5f - radius / 2,
                    loupeCenter.x + radius - radius / 2, loupeCenter.y - aux + radius * .5f - radius / 2,
                    myPaint);

            canvas.drawLine(loupeCenter.x + radius * .5f - radius / 2, loupeCenter.y - aux + 0 - radius / 2,
                    loupeCenter.x + radius * .5f - radius / 2, loupeCenter.y - aux + radius - radius / 2,
                    myPaint);
        }
    }

    /**
     * Seta a view na imagem
     *
     * @param bm objeto Bitmap de imagem
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new shader, matrix and paint are built for each bitmap. CLAMP repeats edge pixels when
        // the loupe nears the image border.
        shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix = new Matrix();
        circlePaint = new Paint();
        circlePaint.setShader(shader);
    }
}
