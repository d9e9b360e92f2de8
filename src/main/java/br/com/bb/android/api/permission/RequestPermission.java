/*
 * Callback pair reporting whether a requested permission was granted or denied.
 */
package br.com.bb.android.api.permission;

public interface RequestPermission {
	void permissionGranted();
	void permissionDenied();
}
