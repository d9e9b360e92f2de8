/*
 * Receives a load's outcome on the main thread; image is null whenever the status is ERROR.
 */
package br.com.bb.android.api.imageloader;

public interface ImageLoaderCallback {
	public void notify(ImageDownload.ImageLoadStatusEnum aStatus,byte[] image);
}
