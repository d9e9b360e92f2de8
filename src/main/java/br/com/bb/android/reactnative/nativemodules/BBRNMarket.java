package br.com.bb.android.reactnative.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Módulo React Native "BBRNMarket", registrado pelo ReactNativeModulesManager.
 */
public class BBRNMarket extends ReactContextBaseJavaModule {

    private static final String TAG = "BBRNMarket";

    public BBRNMarket(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
