package br.com.bb.android.api.ui.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line instead of on its baseline, so an icon beside a
 * button's text lines up with the middle of the letters.
 */
public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		android.graphics.Rect bounds = drawable.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
			int fontHeight = paintMetrics.descent - paintMetrics.ascent;
			int centerY = paintMetrics.ascent + fontHeight / 2;
			fm.ascent = centerY - bounds.height() / 2;
			fm.top = fm.ascent;
			fm.bottom = centerY + bounds.height() / 2;
			fm.descent = fm.bottom;
		}
		return bounds.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
