/*
 * An ImageView that, after each setImageBitmap, hands the new bitmap (which may be null) to the
 * OnChangeMenuImage listener given at construction.
 */
package br.com.bb.android.menu.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

@SuppressLint("ViewConstructor")
public class MenuImageView extends ImageView {
	private OnChangeMenuImage callbackMenuImage = null;
	
	public MenuImageView(Context context, OnChangeMenuImage listener) {
		super(context);
		this.callbackMenuImage = listener;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (this.callbackMenuImage != null) {
			this.callbackMenuImage.onChangeImage(bm);
		}
	}
}
