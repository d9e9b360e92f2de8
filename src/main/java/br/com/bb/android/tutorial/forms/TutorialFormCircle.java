/*
 * Circular highlight whose two radii are read from dimension resources each time drawShowcase
 * runs. The size getters return the radii stored by the last such call.
 */
package br.com.bb.android.tutorial.forms;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import br.com.bb.android.tutorial.R;

public class TutorialFormCircle extends TutorialForm {

    /**
     * Integer math: 255 * 3 = 765, and 765 / 5 = 153.
     */
    private static final int ALPHA_60_PERCENT = 255 * 3 / 5;
    private float outerRadius;
    private float innerRadius;

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier, Paint eraserPaint, Resources tutorialViewParent) {

        outerRadius = tutorialViewParent.getDimension(R.dimen.showcase_radius_outer);
        innerRadius = tutorialViewParent.getDimension(R.dimen.showcase_radius_inner);

        Canvas bufferCanvas = new Canvas(buffer);

        // The outer circle is drawn with alpha 153, then the inner circle with alpha 0. The paint
        // is left at alpha 0 afterwards.
        eraserPaint.setAlpha(ALPHA_60_PERCENT);
        bufferCanvas.drawCircle(x, y, outerRadius, eraserPaint);
        eraserPaint.setAlpha(0);
        bufferCanvas.drawCircle(x, y, innerRadius, eraserPaint);

    }

    /**
     * Returns 0 until drawShowcase has set outerRadius.
     */
    @Override
    public int getShowcaseWidth() {
        return (int) (outerRadius * 2);
    }

    @Override
    public int getShowcaseHeight() {
        return (int) (outerRadius * 2);
    }

    @Override
    public float getBlockedRadius() {
        return innerRadius;
    }


    @Override
    public void setTargetSize(int outerWidth, int outerHeight) {
    }

}
