/*
 * Turns two local broadcasts into JS events: the constructor registers one receiver per intent
 * action on LocalBroadcastManager, and each receiver emits its own event name to JS with no
 * payload, ignoring the intent contents. onCatalystInstanceDestroy unregisters both receivers, so
 * their lifetime matches the React instance. The two JS-callable methods do no work beyond
 * answering true or returning.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class BBRNHomeManager extends ReactContextBaseJavaModule {
    /**
     * Kept as fields so the same instances can be unregistered on destroy; unregistering another
     * instance would leave these registered.
     */
    private ListenSMSProtocolHandlerBroadcastReceiver listenSMSProtocolHandlerBroadcastReceiver;
    private UpdateHomePFBroadcastReceiver mUpdateHomePFBroadcastReceiver;

    public BBRNHomeManager(ReactApplicationContext reactContext) {
        super(reactContext);

        listenSMSProtocolHandlerBroadcastReceiver = new ListenSMSProtocolHandlerBroadcastReceiver();
        // Receivers are registered once per module instance and unregistered when the catalyst
        // instance is destroyed.
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(listenSMSProtocolHandlerBroadcastReceiver, new IntentFilter("release-sms-received-intent"));

        mUpdateHomePFBroadcastReceiver = new UpdateHomePFBroadcastReceiver();
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(mUpdateHomePFBroadcastReceiver, new IntentFilter("update-home"));
    }

    @Override
    public String getName() {
        return "BBRNHomeManager";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Uses the same LocalBroadcastManager singleton the constructor registered with, found
        // through the application context.
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(listenSMSProtocolHandlerBroadcastReceiver);
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(mUpdateHomePFBroadcastReceiver);
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void homeInitialProcedures(Callback callback) {
        callback.invoke(true);
    }

    /**
     * Callable from JS but does nothing.
     */
    @ReactMethod
    public void hideContextMenu() {
    }

    /**
     * Inner rather than static so it can reach the module's React context when a broadcast
     * arrives.
     */
    public class ListenSMSProtocolHandlerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CleanBBUserEvent", null);
        }
    }

    public class UpdateHomePFBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PerformUpdateHome", null);
        }
    }
}
