/*
 * Callbacks that let a host start a login bundle and learn when loading has finished.
 */
package br.com.bb.android.reactnative.interfaces;

import br.com.bb.android.reactnative.ReactNativeBundle;

public interface ReactNativeLifecycleListener {

    void startLoginBundle(ReactNativeBundle bundle);

    void onFinishLoad();
}
