/*
 * Second step of the builder chain: sets the hash used to look up and save the stored image.
 */
package br.com.bb.android.api.imageloader;

public interface VersionHash {
	public ImageLoaderContext withVersionHash(String versionHash);
}
