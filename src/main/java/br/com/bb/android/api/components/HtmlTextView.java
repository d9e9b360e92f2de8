/*
 * Text view that parses every string given to setText as HTML through Html.fromHtml and displays
 * the resulting styled text with the requested buffer type.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Calls toString on the argument, so a null text throws NullPointerException.
        super.setText(Html.fromHtml(text.toString()), type);
    }
}
