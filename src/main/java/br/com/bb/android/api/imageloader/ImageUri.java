/*
 * First step of the builder chain, returned by creatAnAsynchronousImageLoadTask: sets the image
 * URI.
 */
package br.com.bb.android.api.imageloader;

public interface ImageUri {
	public VersionHash requestingImageOn(String uri);
}
