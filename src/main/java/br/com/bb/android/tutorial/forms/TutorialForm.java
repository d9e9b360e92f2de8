/*
 * Abstract highlight shape: drawShowcase draws it into a bitmap around a point, and the other
 * methods report its size and take the target's size.
 */
package br.com.bb.android.tutorial.forms;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;

public abstract class TutorialForm {

    public abstract void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier, Paint eraserPaint, Resources tutorialViewParent);

    public abstract int getShowcaseWidth();

    public abstract int getShowcaseHeight();

    public abstract float getBlockedRadius();

    public abstract void setTargetSize(int outerWidth, int outerHeight);
}
