/*
 * Pushes the logged-in client's profile to React Native as an "UpdateProfile" device event
 * whenever a local broadcast with action "update-profile-intent" arrives. The receiver is
 * registered in the constructor and unregistered when the catalyst instance is destroyed, so
 * events are emitted only while this module is alive.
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
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import session2.ApplicationSession;
import session2.ClientAccount;

public class BBRNUpdateProfile extends ReactContextBaseJavaModule {
    /**
     * Kept in a field so the same instance can be unregistered later.
     */
    private UpdateProfileProtocolHandlerBroadcastReceiver updateProfileProtocolHandlerBroadcastReceiver;

    public BBRNUpdateProfile(ReactApplicationContext reactContext) {
        super(reactContext);
        this.updateProfileProtocolHandlerBroadcastReceiver = new UpdateProfileProtocolHandlerBroadcastReceiver();
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(this.updateProfileProtocolHandlerBroadcastReceiver, new IntentFilter("update-profile-intent"));
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    @Override
    public String getName() {
        return "BBRNUpdateProfile";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(updateProfileProtocolHandlerBroadcastReceiver);
    }

    /**
     * Returns null when no session is logged in.
     */
    private ClientAccount getLoggedClient() {
        if (!ApplicationSession.isLoggedIn()) {
            return null;
        }

        return ApplicationSession.getInstance().getAccount();
    }

    private void sendEvent(){
        // Assumes a logged-in session: with none, getLoggedClient returns null and the first
        // getter call throws. Each field re-reads the account from the session.
        WritableMap resultado = Arguments.createMap();
        resultado.putString("nomeCliente",getLoggedClient().getClientName());
        resultado.putString("imagemCliente",getLoggedClient().getClientImage());
        resultado.putString("mci",getLoggedClient().getClientMCI());
        resultado.putString("agencia",getLoggedClient().getClientBranch());
        resultado.putString("conta",getLoggedClient().getAccountNumber());
        resultado.putString("titularidade",getLoggedClient().getStringHolder());

        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("UpdateProfile",resultado);
    }

    /**
     * A non-static inner class, so onReceive can call the enclosing module's sendEvent.
     */
    public class UpdateProfileProtocolHandlerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            sendEvent();
        }
    }

}
