/*
 * Exposes a single JS call that hands a bundle key, together with the React application context,
 * to a BundleManager.
 */
package br.com.bb.android.reactnative.nativemodules;

import br.com.bb.android.reactnative.manager.BundleManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BBRNBundleCall extends ReactContextBaseJavaModule {

    public BBRNBundleCall(ReactApplicationContext reactContext) { super(reactContext); }
    /**
     * A new BundleManager is created on every call, so no manager state carries over between
     * calls.
     */
    @ReactMethod
    public void callBundle(String bundleKey) {
        ReactApplicationContext context = getReactApplicationContext();
        BundleManager bundleManager = new BundleManager();
        bundleManager.callBundle(context, bundleKey);
    }
    @Override
    public String getName() {
        return "BBRNBundleCall";
    }
}
