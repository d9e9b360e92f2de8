package br.com.bb.android.api.fontmanager;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Gives the typeface of one font family for a weight.
 */
public interface TypefaceFactory {

	Typeface getTypeFace(AssetManager assets, FontFaceType type);
}
