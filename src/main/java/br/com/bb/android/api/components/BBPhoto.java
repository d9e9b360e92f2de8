/*
 * An ImageView subclass that adds no behavior. Its three constructors forward to ImageView, so it
 * can be created in code or inflated from XML with an optional default style attribute.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BBPhoto extends ImageView {
  public BBPhoto(Context context) {
    super(context);
  }

  public BBPhoto(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BBPhoto(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
