package br.com.bb.android.codereader.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import br.com.bb.android.api.utils.AndroidUtil;

/**
 * Overlay of the QR reader: a square frame in the middle of the preview marking where the code
 * should be held.
 */
public class FinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Rect frame = new Rect();

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(AndroidUtil.convertDipToPixel(2f, context));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame side is 60% of the smaller dimension of the view.
        int side = Math.min(getWidth(), getHeight()) * 6 / 10;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        canvas.drawRect(frame, paint);
    }
}
