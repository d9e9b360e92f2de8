/*
 * Rectangular highlight drawn as an outer rectangle plus an inner one inset by mSquareSize on
 * every side, both centred on the point passed to drawShowcase. setTargetSize must run first,
 * because the edges come from the stored target width and height, which stay 0 otherwise. Each
 * edge is clamped to the screen: left and top to 0, right and bottom to the screen size in pixels.
 */
package br.com.bb.android.tutorial.forms;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import br.com.bb.android.api.utils.AndroidUtil;

public class TutorialFormSquare extends TutorialForm{

    private float mOuterWidth;

    private float mOuterHeight;
    /**
     * Margin in pixels, converted from 10 dip, so it scales with screen density.
     */
    private final int mSquareSize;

    private static final int ALPHA_60_PERCENT = 255 * 3 / 5;
    private Context mContext;

    public TutorialFormSquare(Context context) {
        this.mContext = context;
        this.mSquareSize = (int) AndroidUtil.convertDipToPixel(10, context);
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier, Paint eraserPaint, Resources tutorialViewParent) {

        Canvas bufferCanvas = new Canvas(buffer);

        eraserPaint.setAlpha(ALPHA_60_PERCENT);
        bufferCanvas.drawRect(getXOuterBegin(x), getYOuterBegin(y), getXOuterEnd(x),  getYOutterEnd(y), eraserPaint);
        eraserPaint.setAlpha(0);
        bufferCanvas.drawRect(getXInnerBegin(x), getYInnerBegin(y), getXInnerEnd(x), getYInnerEnd(y), eraserPaint);
    }

    /**
     * Left edge sits half the target width plus two margins from x. Example: width 100, margin 20
     * and x 300 give 300 - 90 = 210. With x 50 the result would be negative, so it is clamped to
     * 0.
     */
    private float getXOuterBegin(float x) {
        float halfOuterWidth = this.mOuterWidth / 2 + mSquareSize * 2;
        return (x - halfOuterWidth > 0) ? x - halfOuterWidth : 0;
    }

    private float getXInnerBegin(float x) {
        return this.getXOuterBegin(x) + mSquareSize;
    }

    private float getXOuterEnd(float x) {
        float halfOuterWidth = this.mOuterWidth / 2 + mSquareSize * 2;
        final float endScreen = AndroidUtil.getScreenWidthInPixels(mContext);
        final float endView = x + halfOuterWidth;
        return (endScreen > endView) ? endView : endScreen;
    }

    private float getXInnerEnd(float x) {
        return this.getXOuterEnd(x) - mSquareSize;
    }

    public float getYInnerEnd(float y) {
        return this.getYOutterEnd(y) - mSquareSize;
    }

    public float getYInnerBegin(float y) {
        return this.getYOuterBegin(y) + mSquareSize;
    }

    /**
     * The top edge adds one margin above half the height, while getYOutterEnd adds no margin
     * below. Example: height 60, margin 20 and y 200 give a top of 150 and a bottom of 230.
     */
    public float getYOuterBegin(float y) {
        float halfOuterHeight = this.mOuterHeight / 2 + mSquareSize;
        return (y - halfOuterHeight > 0) ? y - halfOuterHeight : 0;
    }

    public float getYOutterEnd(float y) {
        float halfOuterHeight = this.mOuterHeight / 2;
        final float endScreen = AndroidUtil.getScreenHeightInPixels(mContext);
        final float endView = y + halfOuterHeight;
        return (endScreen > endView) ? endView : endScreen;
    }

    @Override
    public int getShowcaseWidth() {
        return (int) this.mOuterWidth;
    }

    @Override
    public int getShowcaseHeight() {
        return (int) this.mOuterHeight;
    }

    /**
     * Returns the stored target width, not a radius.
     */
    @Override
    public float getBlockedRadius() {
        return this.mOuterWidth;
    }

    @Override
    public void setTargetSize(int outerWidth, int outerHeight) {
        this.mOuterWidth = outerWidth;
        this.mOuterHeight = outerHeight;
    }

}
