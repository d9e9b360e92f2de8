/*
 * Names the three picture modes, plus type, whose toString() is the intent extra key.
 */
package br.com.bb.android.picturemanager;

public enum TypeEnum {
	
	takePicture,
	imagePath,
	imageBitmap,
	type;
	
}
