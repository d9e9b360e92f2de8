/*
 * Draws a square arrow connector between progress steps as two filled shapes: a triangle pointing
 * right from the left edge, and a back shape that covers the rest with a V notch cut around that
 * tip. The two-colour constructor, which build uses, creates the paints and paths through
 * prepareToDraw. onSizeChanged turns the view's size into the corner points, and onDraw traces the
 * paths through those points. build turns drawing on because a FrameLayout skips onDraw by
 * default, and onSizeChanged must run before the first draw so that the points exist.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

public class BBProgressIndicatorStepArrow extends FrameLayout implements BBViewComponent{

    private Component mComponent;
    private Validation mValidation;
    private boolean mSegmented = false;

    private Paint mPaintArrow;
    private Path mPathArrow;
    private Paint mPaintBack;
    private Path mPathBack;

    private int mLastColor;
    private int mBackColor;

    private Point arrowTopLeft;
    private Point arrowBottomLeft;
    private Point arrowTip;
    private Point backTopLeft;
    private Point backTopRight;
    private Point backTip;
    private Point backBottomRight;
    private Point backBottomLeft;

    /**
     * arrowColor is kept in mLastColor, which paints the triangle, and lastArrowColor in
     * mBackColor, which paints the back shape; this is the constructor that creates the paints and
     * paths.
     */
    public BBProgressIndicatorStepArrow(Context context, int arrowColor, int lastArrowColor) {
        super(context);
        mLastColor = arrowColor;
        mBackColor = lastArrowColor;

        prepareToDraw();
    }

    public BBProgressIndicatorStepArrow(Context context, AttributeSet attrs, int arrowColor, int lastArrowColor) {
        super(context, attrs);
        mLastColor = arrowColor;
        mBackColor = lastArrowColor;
    }

    public BBProgressIndicatorStepArrow(Context context, AttributeSet attrs, int defStyle, int arrowColor, int lastArrowColor) {
        super(context, attrs, defStyle);
        mLastColor = arrowColor;
        mBackColor = lastArrowColor;
    }

    /**
     * lastColor reaches the triangle paint and backColor the back paint; width and height are both
     * set to height pixels, so the view is square.
     */
    public static BBProgressIndicatorStepArrow build(Context context, int height, int lastColor,int backColor){
        BBProgressIndicatorStepArrow res = new BBProgressIndicatorStepArrow(context,lastColor,backColor);
        LayoutParams params = new LayoutParams(height,height);
        res.setLayoutParams(params);
        Logger.debugChunked("progress",height+"");
        // A FrameLayout starts with willNotDraw set, so without this line onDraw would never run
        // and nothing would appear.
        res.setWillNotDraw(false);

        return res;
    }

    private void drawObjects(Canvas canvas) {
        mPathArrow.lineTo(arrowBottomLeft.x,arrowBottomLeft.y);
        mPathArrow.lineTo(arrowTip.x,arrowTip.y);
        mPathArrow.lineTo(arrowTopLeft.x,arrowTopLeft.y);
        mPathArrow.close();

        // Back outline: top-left, top-right, bottom-right, bottom-left, then in to the notch tip
        // and closed back to the top-left.
        mPathBack.setFillType(Path.FillType.EVEN_ODD);
        mPathBack.moveTo(backTopLeft.x, backTopLeft.y);
        mPathBack.lineTo(backTopRight.x, backTopRight.y);
        mPathBack.lineTo(backBottomRight.x, backBottomRight.y);
        mPathBack.lineTo(backBottomLeft.x, backBottomLeft.y);
        mPathBack.lineTo(backTip.x, backTip.y);
        mPathBack.close();

        // The triangle is painted first and the back shape second, each with its own paint.
        canvas.drawPath(mPathArrow, mPaintArrow);
        canvas.drawPath(mPathBack, mPaintBack);
    }

    /**
     * inset is one fifth of the height, in integer division. With w = h = 50: inset 10, triangle
     * (0,0), (0,50), (35,25), back shape from x 10 to 50 with its notch tip at (45,25). Each notch
     * edge lies 10 px to the right of the matching triangle edge, which leaves an inset-wide gap
     * between the shapes.
     */
    private void prepareDimensionsToDraw(int w, int h) {

        int inset = h/5;
        Logger.debugChunked("progress","draw"+w+" / "+h);

        arrowTopLeft = new Point(0, 0);
        arrowBottomLeft = new Point(0, h);
        arrowTip = new Point(w/2+inset,h/2);

        backTopLeft = new Point(inset, 0);
        backTopRight = new Point(w, 0);
        backTip = new Point((w/2)+(2*inset), h/2);
        backBottomRight = new Point(w, h);
        backBottomLeft = new Point(inset, h);
    }

    private void prepareToDraw() {
        mPaintArrow = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL_AND_STROKE with a 2 px stroke grows each shape by about 1 px along its outline,
        // which slightly narrows the gap between them.
        mPaintArrow.setStrokeWidth(2.0f);
        mPaintArrow.setColor(mLastColor);
        mPaintArrow.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintArrow.setAntiAlias(true);

        mPaintBack = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBack.setStrokeWidth(2.0f);
        mPaintBack.setColor(mBackColor);
        mPaintBack.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintBack.setAntiAlias(true);


        mPathArrow = new Path();
        mPathBack = new Path();
    }

    public Component getComponent() {
        return mComponent;
    }

    public Validation getValidation() {
        return mValidation;
    }

    public boolean hasName() {
        return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
    }

    public boolean isSegmented() {
        return mSegmented;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawObjects(canvas);
    }

    /**
     * The framework calls this once layout gives the view a size, before it is drawn at that size,
     * so the points always match the current dimensions.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepareDimensionsToDraw(w,h);
    }

    public void setComponent(Component mComponent) {
        this.mComponent = mComponent;
    }

    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    public void setValidation(Validation mValidation) {
        this.mValidation = mValidation;
    }
}
