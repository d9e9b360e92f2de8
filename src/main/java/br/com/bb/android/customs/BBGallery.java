package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Galeria horizontal das ofertas das telas renderizadas.
 */
@SuppressWarnings("deprecation")
public class BBGallery extends Gallery {

	public BBGallery(Context context) {
		super(context);
	}

	public BBGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
