package br.com.bb.android.util.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class VerticalTextView(context: Context?, attrs: AttributeSet?) : AppCompatTextView(context!!, attrs) {

    override fun onDraw(canvas: Canvas) {
        with(paint) {
            color = currentTextColor
            // The text paint is not updated by the view itself here, so color and state are copied
            // before drawing.
            drawableState = getDrawableState()
        }
        canvas.save()
        // Rotate the canvas a quarter turn so the text runs from top to bottom.
        canvas.translate(canvas.getWidth().toFloat(), 0f)
        canvas.rotate(90f)
        // Padding is applied after the rotation, so it is offset along the rotated axes.
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure with the specs swapped, then swap the measured size back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        // The measured width and height trade places to match the rotated text.
        setMeasuredDimension(measuredHeight, measuredWidth)
    }
}
