/*
 * Package-private callback that receives a replacement bitmap for a menu image.
 */
package br.com.bb.android.menu.gui;

import android.graphics.Bitmap;

interface OnChangeMenuImage {
	void onChangeImage(Bitmap bitmap);
}
