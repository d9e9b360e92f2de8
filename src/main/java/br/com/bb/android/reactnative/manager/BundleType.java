/*
 * Tells whether a resolved bundle comes from app assets or from disk.
 */
package br.com.bb.android.reactnative.manager;

public enum BundleType {

    EMBEDDED, INSTALLED;

    public boolean isInstalled() {
        return this == INSTALLED;
    }

}
