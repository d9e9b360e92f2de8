package br.com.bb.android.reactnative.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import solbelix.SolbeLixSetup;

/**
 * Módulo React Native que sincroniza o contato do cliente com o SolbeLix (ver
 * {@link SolbeLixSetup#syncIfEnabled}).
 */
public class BBRNSolbeLix extends ReactContextBaseJavaModule {

    private static final String TAG = "BBRNSolbeLix";

    public BBRNSolbeLix(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Nothing is done while the SolbeLix feature flag is off.
     */
    @ReactMethod
    public void syncIfEnabled(String contactKey) {
        SolbeLixSetup.syncIfEnabled(getReactApplicationContext(), contactKey);
    }
}
