/*
 * Exposes one JS method that asks SessionManager, attached to the current activity, to ping if
 * idle.
 */
package br.com.bb.android.reactnative.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import session.SessionManager;

public class BBRNKeepSessionAlive extends ReactContextBaseJavaModule {

    public BBRNKeepSessionAlive(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BBRNKeepSessionAlive";
    }

    /**
     * Takes no arguments and no callback, so nothing is reported back to JS.
     */
    @ReactMethod
    public void keepSessionAlive() {
        SessionManager.attach(getCurrentActivity()).pingIfIdle();
    }

}
