/*
 * Draws a transparent scanner frame: four L-shaped corner brackets and a thinner horizontal line
 * across the middle. All of them use one shared paint whose stroke width and colour are set once
 * in init.
 */
package br.com.bb.android.codereader.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import barcode2.ColorRes;

import br.com.bb.android.api.utils.AndroidUtil;

public class BarCodeRectView extends View {

    /**
     * Shared by every draw step; drawMidline changes its stroke width for one line and then sets
     * it back.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These starting pixel values are replaced in init by the pixel sizes that 20 dp and 2 dp
     * convert to.
     */
    private float cornerSize = 30f;
    private float lineWidth = 5f;

    public BarCodeRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each corner is one vertical and one horizontal line, each cornerSize long. A stroke is
     * centred on its line, so the line sits half a stroke width in from the edge to keep the whole
     * stroke inside the view. For example, a 6 px stroke is drawn at x = 3 and covers 0 to 6.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        float left = getLineWidth() / 2;
        float bottom = getHeight() - getLineWidth() / 2;
        canvas.drawLine(left, getHeight(), left, getHeight() - getCornerSize(), getPaint());
        canvas.drawLine(0, bottom, getCornerSize(), bottom, getPaint());
    }

    private void drawBottomRightCorner(Canvas canvas) {
        float bottom = getHeight() - getLineWidth() / 2;
        float right = getWidth() - getLineWidth() / 2;
        canvas.drawLine(right, getHeight(), right, getHeight() - getCornerSize(), getPaint());
        canvas.drawLine(getWidth(), bottom, getWidth() - getCornerSize(), bottom, getPaint());
    }

    private void drawMidline(Canvas canvas) {
        // The midline uses half the corner stroke width. The paint is shared, so the full width is
        // set back right after; otherwise the corners of the next frame would be drawn thin.
        getPaint().setStrokeWidth(getLineWidth() / 2);
        // The line runs across half the view height and stops half a corner length in from each
        // side.
        canvas.drawLine(getCornerSize()/2,getHeight()/2, getWidth() - (getCornerSize() / 2), getHeight() / 2, getPaint());
        getPaint().setStrokeWidth(getLineWidth());
    }

    private void drawTopLeftCorner(Canvas canvas) {
        float left = getLineWidth() / 2;
        float top = getLineWidth() / 2;
        canvas.drawLine(left, 0, left, getCornerSize(), getPaint());
        canvas.drawLine(0, top, getCornerSize(), top, getPaint());
    }

    private void drawTopRightCorner(Canvas canvas) {
        float right = getWidth() - getLineWidth() / 2;
        float top = getLineWidth() / 2;
        canvas.drawLine(right, 0, right, getCornerSize(), getPaint());
        canvas.drawLine(getWidth(), top, getWidth() - getCornerSize(), top, getPaint());
    }

    private void init(Context context) {
        cornerSize = AndroidUtil.convertDipToPixel(20f, context);
        lineWidth = AndroidUtil.convertDipToPixel(2f, context);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(getResources().getColor(ColorRes.scannerFrame));
        setBackgroundColor(Color.TRANSPARENT);
    }


    public float getCornerSize() {
        return cornerSize;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        drawMidline(canvas);
    }

}
