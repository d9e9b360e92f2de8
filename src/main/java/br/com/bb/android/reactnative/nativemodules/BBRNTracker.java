/*
 * Forwards React Native screen tracking to the Tracker library: it sets a global tracker context
 * and sends route events built from a route name and a string map.
 */
package br.com.bb.android.reactnative.nativemodules;

import androidx.annotation.NonNull;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

import tracking.Tracker;
import tracking.TrackingEvent;

public class BBRNTracker extends ReactContextBaseJavaModule {

    public BBRNTracker(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "BBRNTracker";
    }

    @ReactMethod
    public void setTrackerContext(String trackerContext){
        Tracker.setContext(trackerContext);
    }

    @ReactMethod
    public void trackRoute(String routeName, ReadableMap data, Promise promise) {
        if(routeName == null) {
            // A null route name rejects the promise, and nothing is tracked.
            promise.reject("BBRNTracker could not track route", new Throwable("routeName must be specified"));
        } else {
            final Map<String, String> dataMap = ReactNativeUtils.convertReadableMapToMap(data);

            if (!BaseActivity.isAllowedToRegisterTimerNavigation()) {
                // The "pv_scrn_drt" entry is dropped unless BaseActivity allows registering timer
                // navigation.
                dataMap.remove("pv_scrn_drt");
            }

            Tracker.track(new TrackingEvent(routeName, dataMap));

            // Tracking is marked done on BaseActivity only after the event is sent; then the
            // promise resolves with true.
            BaseActivity.setTrackingNavigationDone();

            promise.resolve(Boolean.TRUE);
        }
    }
}
