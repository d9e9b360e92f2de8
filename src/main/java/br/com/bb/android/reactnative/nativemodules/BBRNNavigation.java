/*
 * Bridges bundle navigation between JavaScript and native code. JS calls open, load, close and
 * query bundles, mostly by delegating to BundleManager. In the other direction, each instance
 * registers a local broadcast receiver, and each matching intent has its "params" bundle converted
 * to a map and emitted to JS as a NavigateTo event. The static localBroadcastManager and
 * kCloseCallback are shared across instances: openBundleWithCloseCallback stores a callback, and
 * the next closeBundle(Callback) call invokes it and clears it.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import performance.PerformanceAnalytics;

import br.com.bb.android.reactnative.Utils.BundleUtils;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.android.reactnative.interfaces.ReactNativeLifecycleListener;
import br.com.bb.android.reactnative.manager.BundleManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class BBRNNavigation extends ReactContextBaseJavaModule {

    /**
     * Broadcast senders must use NAVIGATION_BROADCAST_INTENT_ACTION and put their extras bundle
     * under NAVIGATION_PARAMETERS_KEY for sendNavigationEvent to find it.
     */
    public static final String NAVIGATION_PARAMETERS_KEY = "params";
    public static final String NAVIGATION_BROADCAST_INTENT_ACTION = "navigation-intent-action";
    public static final String NAVIGATION_REACT_EVENT_NAME = "NavigateTo";
    public static final String NAVIGATION_REACT_OPR = "opr";

    private final NavigationBroadcastReceiver mNavigationBroadcastReceiver = new NavigationBroadcastReceiver();
    /**
     * Static and reassigned by every constructor; onResumeLoginActivity sends through whichever
     * manager was set last.
     */
    private static LocalBroadcastManager localBroadcastManager;

    public BBRNNavigation(ReactApplicationContext reactContext) {
        super(reactContext);
        // A receiver is registered for each module instance and is unregistered when the instance is destroyed.
        localBroadcastManager = LocalBroadcastManager.getInstance(reactContext);
        localBroadcastManager.registerReceiver(
                mNavigationBroadcastReceiver,
                new IntentFilter(NAVIGATION_BROADCAST_INTENT_ACTION)
        );
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Unregistering here stops broadcasts from reaching a module whose React context is being
        // torn down.
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(mNavigationBroadcastReceiver);
    }

    private void onResumeLoginActivity(){
        // Sends a broadcast on the BBRNEventEmitter.NAME action, with EVENT_NAME set to
        // "onResumeBundle" for whichever receiver listens on that action.
        Intent eventLoginIntent = new Intent(BBRNEventEmitter.NAME);
        eventLoginIntent.putExtra("EVENT_NAME", "onResumeBundle");
        localBroadcastManager.sendBroadcast(eventLoginIntent);
    }

    @ReactMethod
    public void onFinishLoad() {
        // Does nothing when the current activity does not implement ReactNativeLifecycleListener.
        if( getCurrentActivity() instanceof ReactNativeLifecycleListener ){
            ((ReactNativeLifecycleListener)getCurrentActivity()).onFinishLoad();
        }
    }

    /**
     * Holds at most one pending callback; a later openBundleWithCloseCallback overwrites an
     * earlier one that was never invoked.
     */
    private static Callback kCloseCallback;

    @ReactMethod
    public void closeBundle(Callback callback) {
        // A stored close callback takes precedence, and the callback passed in is then ignored.
        // Clearing it afterwards makes it fire only once.
        if (kCloseCallback != null) {
            kCloseCallback.invoke();
            kCloseCallback = null;
        } else if (callback != null) {
            callback.invoke();
        }
        // The activity is finished after whichever callback ran.
        getCurrentActivity().finish();
    }

    @ReactMethod
    public void closeBundleAndReloadWidget(Callback success) {
        // The success callback is never invoked. The resume event is broadcast before the activity
        // finishes.
        onResumeLoginActivity();
        getCurrentActivity().finish();
    }

    @ReactMethod
    public void getBundleInformation(String bundleName, Promise promise) {
        Map<String, Object> bundleInformation = new HashMap<>();
        bundleInformation.put("bundleName", bundleName);

        List<String> downloadedBundles = BundleUtils.listInstalledBundles(getReactApplicationContext());
        // In dev mode the name is not checked against any list, and the path is the current
        // context's source URL.
        if (BundleManager.globalReactInstanceManager.getDevSupportManager().getDevSupportEnabled()) {
            bundleInformation.put("bundleLocationType", "PACKAGER");
            bundleInformation.put("bundlePath", BundleManager.globalReactInstanceManager.getCurrentReactContext().getSourceURL());
            promise.resolve(ReactNativeUtils.convertMapToReadableMap(bundleInformation));
            return;
        } else if (downloadedBundles != null) {
            for (String bundle : downloadedBundles) {
                if (bundle.equals(bundleName)) {
                    bundleInformation.put("bundleLocationType", "INSTALLED");
                    bundleInformation.put("bundlePath", "file://" + BundleUtils.getInstalledBundlesPath(getReactApplicationContext()) + "/" + bundle);
                    promise.resolve(ReactNativeUtils.convertMapToReadableMap(bundleInformation));
                    return;
                }
            }
        }

        List<String> embeddedBundles = BundleUtils.listEmbeddedBundles(getReactApplicationContext());
        if (embeddedBundles != null) {
            for (String bundle : embeddedBundles) {
                if (bundle.equals(bundleName)) {
                    bundleInformation.put("bundleLocationType", "EMBEDDED");
                    bundleInformation.put("bundlePath", "assets:///bundles/" + bundleName);
                    promise.resolve(ReactNativeUtils.convertMapToReadableMap(bundleInformation));
                    return;
                }
            }
        }
        // A bundle that is not found resolves the promise with null instead of rejecting it.
        promise.resolve(null);
    }

    @Override
    public String getName() {
        return "BBRNNavigation";
    }

    @ReactMethod
    public void goBackToLoginBundle(Promise promise) {
        // Resolves with whatever value BundleManager.goBackToLoginBundle returns.
        promise.resolve(BundleManager.goBackToLoginBundle());
    }

    @ReactMethod
    public void loadBundle(String bundleName, Promise promise) {
        // Loads the bundle, then reports its location through getBundleInformation, which is what
        // settles the promise.
        BundleManager.loadBundle(bundleName);
        getBundleInformation(bundleName, promise);
    }

    /**
     * Synchronous bridge method: it runs while the JS caller blocks and only writes a debug log
     * line.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void log(String msg) {
        Log.d("TESTANDO", msg);
    }

    @ReactMethod
    public void openBundle(String bundleName, @Nullable ReadableMap parametros, Promise promise) {
        // Starts two traces: a generic one and one keyed by bundle name.
        PerformanceAnalytics.INSTANCE.startTrace("BUNDLE_OPEN");
        PerformanceAnalytics.INSTANCE.startTrace("BUNDLE_OPEN_" + bundleName);

        Bundle bundle = null;
        // The theme is added only when parameters are given; with null parameters a null Bundle
        // reaches callBundle.
        if (parametros != null) {
            bundle = Arguments.toBundle(parametros);
            bundle.putString("theme", BBRNSettings.getSelectedTheme());
        }
        new BundleManager().callBundle(getReactApplicationContext(), bundleName, bundle);
        // Resolves true as soon as callBundle returns.
        promise.resolve(true);
    }

    @ReactMethod
    public void openBundleWithCloseCallback(String bundleName, @Nullable ReadableMap parametros, Callback success) {
        Bundle bundle = null;
        if (parametros != null) {
            bundle = Arguments.toBundle(parametros);
            bundle.putString("theme", BBRNSettings.getSelectedTheme());
        }
        new BundleManager().callBundle(getReactApplicationContext(), bundleName, bundle);
        // The stored callback is invoked by the next closeBundle(Callback) call from any instance.
        kCloseCallback = success;
    }

    @ReactMethod
    public void openExternalDesenvBundle(String bundleName, @Nullable ReadableMap parametros) throws Exception {
        // Unlike openBundle, this method always passes the theme, using an empty bundle when there
        // are no parameters.
        Bundle bundle = parametros != null ? Arguments.toBundle(parametros) : new Bundle();
        bundle.putString("theme", BBRNSettings.getSelectedTheme());
        BundleManager bundleManager = new BundleManager();
        Context context = getReactApplicationContext();
        bundleManager.callDevBundle(context, bundleName, bundle);
    }

    @ReactMethod
    public void restartCurrentBundle() {
        // Activity.recreate is dispatched to the UI thread because bridge methods are not called
        // on it.
        UiThreadUtil.runOnUiThread(() -> {
            Activity activity = getCurrentActivity();
            activity.recreate();
        });
    }

    /**
     * A non-static inner class, so each receiver forwards into its own module instance's
     * sendNavigationEvent.
     */
    public class NavigationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendNavigationEvent(intent);
        }
    }

    /**
     * A native-only overload, not exposed to JS; it neither reads nor clears kCloseCallback.
     */
    public void closeBundle() {
        getCurrentActivity().finish();
    }

    public void sendNavigationEvent(Intent intent) {
        // An intent without the "params" extra passes a null Bundle to the converter.
        Bundle parametros = intent.getBundleExtra(NAVIGATION_PARAMETERS_KEY);
        WritableMap params = ReactNativeUtils.convertBundleToWritableMap(parametros);

        // Emitted through RCTDeviceEventEmitter, so JS listeners subscribe by the NavigateTo event
        // name.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(NAVIGATION_REACT_EVENT_NAME, params);
    }
}
