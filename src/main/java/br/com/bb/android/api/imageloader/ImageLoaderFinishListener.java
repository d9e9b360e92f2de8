/*
 * Last step of the builder chain: setting the callback returns the complete ImageLoadTask.
 */
package br.com.bb.android.api.imageloader;

public interface ImageLoaderFinishListener {
	public ImageLoadTask notifyingOnFinish(ImageLoaderCallback imageLoaderCallback);
}
