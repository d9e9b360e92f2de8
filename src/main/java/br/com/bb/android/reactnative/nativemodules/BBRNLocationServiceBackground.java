/*
 * Registers a React Native module named BBRNLocationServiceBackground whose startBackgroundService
 * and stopBackgroundService JavaScript can call. Both bodies are empty, so a call has no effect
 * and returns nothing to the caller.
 */
package br.com.bb.android.reactnative.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BBRNLocationServiceBackground extends ReactContextBaseJavaModule {

    public BBRNLocationServiceBackground(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact name.
        return "BBRNLocationServiceBackground";
    }


    @ReactMethod
    public void startBackgroundService(String message, String url, String token) {
    }

    @ReactMethod
    public void stopBackgroundService() {
    }

}
