/*
 * A drawable with a transparent fill that strokes border lines on the sides listed in
 * BorderParameters. The stroke width is kept in pixels and also sets where each line sits, so each
 * line stays inside the bounds. Color and alpha are read again on every draw, so changes to the
 * parameters show on the next redraw.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

import br.com.bb.android.api.parser.BorderParameters;
import br.com.bb.android.api.parser.Position;
import br.com.bb.android.api.utils.AndroidUtil;

/**
 * Constroi uma borda conforme {@link BorderParameters}.
 * @see BorderParameters
 */
public class BBShapeDrawable extends ShapeDrawable {

    private final BorderParameters mBorderParameters;
    private final Paint mLinePaint;
    private Context mContext;
    private float mLineWidth;

    public BBShapeDrawable(BorderParameters pBorder, Context context){

        mBorderParameters = pBorder;
        mContext = context;

        // Routes through the overridden setColor, which sets the base paint, so super.draw paints
        // nothing visible.
        setColor(Color.TRANSPARENT);

        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);

        // The default width of 1 dp, converted to pixels, feeds both the stroke and the line
        // offsets.
        mLineWidth = AndroidUtil.convertDipToPixel(1.0f, mContext);

        mLinePaint.setStrokeWidth(mLineWidth);
    }

    @Override
    public void draw(Canvas pCanvas) {
        super.draw(pCanvas);
        if (mBorderParameters.getColor() != null) {
            // A string color takes priority over the int color, and parseColor throws
            // IllegalArgumentException for text it cannot parse.
            mLinePaint.setColor(Color.parseColor(mBorderParameters.getColor()));
        } else {
            mLinePaint.setColor(mBorderParameters.getColorInt());
        }

        // An alpha of 0 or below counts as unset and gives a fully opaque line.
        mLinePaint.setAlpha(mBorderParameters.getAlpha() > 0 ? mBorderParameters.getAlpha() : 255);

        if(mBorderParameters.getPosition() != null) {
            // A null position list draws no lines, and a repeated position draws the same line
            // twice.
            for (Position position : mBorderParameters.getPosition()) {
                if (position == Position.ACIMA) {
                    // Strokes are centered on the line, so offsets keep them inside the bounds.
                    // With a 3 px width and height 100, the bottom line sits at 98.5 and covers 97
                    // to 100, while the top line sits at 4.5 and is inset 3 px at each end.
                    pCanvas.drawLine(getBounds().left + mLineWidth, getBounds().top + (1.5f * mLineWidth), getBounds().right - mLineWidth,getBounds().top + (1.5f * mLineWidth), mLinePaint);
                }
                if (position == Position.ABAIXO) {
                    pCanvas.drawLine(getBounds().left,getBounds().bottom - (mLineWidth * 0.5f),getBounds().right,getBounds().bottom - (mLineWidth * 0.5f), mLinePaint);
                }
                if(position == Position.ESQUERDA) {
                    pCanvas.drawLine(getBounds().left + (mLineWidth*0.5f),getBounds().bottom,getBounds().left + (mLineWidth*0.5f),getBounds().top + mLineWidth, mLinePaint);
                }
                if(position == Position.DIREITA) {
                    pCanvas.drawLine(getBounds().right - (mLineWidth*0.5f),getBounds().bottom,getBounds().right - (mLineWidth*0.5f),getBounds().top + mLineWidth, mLinePaint);
                }
            }
        }
    }

    public void setColor(int pColor) {
        getPaint().setColor(pColor);
    }

    /**
     * Takes dp and stores pixels, so both the stroke and the line offsets follow the new width.
     */
    public void setLineWidth(float pLine) {
        mLineWidth = AndroidUtil.convertDipToPixel(pLine, mContext);
        mLinePaint.setStrokeWidth(mLineWidth);
    }
}
