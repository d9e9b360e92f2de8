/*
 * Lets JavaScript run a protocol by its id. The id selects the protocol's action callback from
 * ProtocolsConfig, and a ProtocolAccessor for the current activity supplies the handler. That
 * handler receives the callback together with the bridge parameters converted to a plain Map.
 */
package br.com.bb.android.reactnative.nativemodules;

import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class BBRNProtocol extends ReactContextBaseJavaModule {

    public BBRNProtocol(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void execute(String protocolId, ReadableMap params, Callback callback) {
        try {
            // The callback is invoked only when one of the four caught exceptions occurs, with the
            // string "Deu erro"; a run without those exceptions never calls it.
            ActionCallback actionCallback = ProtocolsConfig.getInstance().getProtocol(protocolId)
                    .getActionCallback(this.getCurrentActivity(), protocolId);
            new ProtocolAccessor<>(protocolId, this.getCurrentActivity()).getProtocolHandler()
                    .handle(this.getCurrentActivity(), actionCallback, protocolId, ReactNativeUtils.convertReadableMapToMap(params), null);

        } catch (ProtocolExecutorConfigException | IllegalAccessException | InstantiationException | ProtocolNotFoundException e) {
            callback.invoke("Deu erro", null);
        }

    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @Override
    public String getName() {
        return "BBRNProtocol";
    }
}
