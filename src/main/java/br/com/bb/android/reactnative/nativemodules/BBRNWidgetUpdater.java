/*
 * Turns a local broadcast into a JavaScript event. The constructor registers an inner
 * BroadcastReceiver with LocalBroadcastManager. Each broadcast it receives makes sendEvent emit
 * PerformWidgetUpdate through RCTDeviceEventEmitter with a fixed list of four widget identifiers.
 * The receiver is removed in onCatalystInstanceDestroy, so the registration lasts as long as the
 * React instance.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import session2.ApplicationSession;
import session2.ClientAccount;

public class BBRNWidgetUpdater extends ReactContextBaseJavaModule {

    private static final String TAG = "BBRNWidgetUpdater";

    /**
     * Kept in a field so that the same receiver instance can be unregistered on destroy.
     */
    private UpdateProfileProtocolHandlerBroadcastReceiver updateProfileProtocolHandlerBroadcastReceiver;

    public BBRNWidgetUpdater(ReactApplicationContext reactContext) {
        super(reactContext);
        updateProfileProtocolHandlerBroadcastReceiver = new UpdateProfileProtocolHandlerBroadcastReceiver();
        // The receiver is registered under the module name, so a local broadcast with action
        // "BBRNWidgetUpdater" triggers a widget update. It is unregistered when the instance is destroyed.
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(updateProfileProtocolHandlerBroadcastReceiver, new IntentFilter(getName()));
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(updateProfileProtocolHandlerBroadcastReceiver);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    /**
     * Returns null when no session is logged in; otherwise returns the account held by the
     * ApplicationSession singleton.
     */
    private ClientAccount getLoggedClient() {
        if(!ApplicationSession.isLoggedIn()) {
            return null;
        }
        return ApplicationSession.getInstance().getAccount();
    }

    public class UpdateProfileProtocolHandlerBroadcastReceiver extends BroadcastReceiver {
        /**
         * The intent and context are ignored, so every matching broadcast triggers the same event.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            sendEvent();
        }
    }

    private void sendEvent() {
        // The payload is the same on every call: an identifiers array with these four entries in
        // this order, whoever is logged in.
        WritableArray identifiers = Arguments.createArray();
        identifiers.pushString("ORCAMENTO");
        identifiers.pushString("PERFIL_CONSUMO");
        identifiers.pushString("MOVIMENTACAO_FINANCEIRA");
        identifiers.pushString("EVENTOS");

        WritableMap params = Arguments.createMap();
        params.putArray("identifiers", identifiers);

        Logger.info(TAG, params.toString());

        // JavaScript receives the event only if it has a listener subscribed to
        // PerformWidgetUpdate.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("PerformWidgetUpdate", params);
    }

}
