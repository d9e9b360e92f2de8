/*
 * Third step of the task builder chain: sets the Android context, then leads to the callback step.
 */
package br.com.bb.android.api.imageloader;

import android.content.Context;

public interface ImageLoaderContext {
	public ImageLoaderFinishListener withinContext(Context context);
}
