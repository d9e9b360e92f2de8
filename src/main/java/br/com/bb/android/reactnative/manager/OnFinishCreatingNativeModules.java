/*
 * Declares a single no-argument callback, addMoreModules, that returns nothing.
 */
package br.com.bb.android.reactnative.manager;

public interface OnFinishCreatingNativeModules {

    void addMoreModules();
}
