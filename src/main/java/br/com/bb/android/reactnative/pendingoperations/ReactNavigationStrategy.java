/*
 * Hands navigation back to JavaScript by invoking the callback with the ACTION marker and the
 * operation's parameters as a ReadableMap, without starting or finishing any activity.
 */
package br.com.bb.android.reactnative.pendingoperations;

import br.com.bb.android.reactnative.Utils.ReactNativeUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Estratégia para fazer navegação React sem abrir uma nova Activity. Basta
 * enviar o parametro na RNPendingOperation chamado:
 * - "opr"
 */
public class ReactNavigationStrategy implements RNPendingOperationStrategy {

    /**
     * Goes out as the first callback argument, where the other shown strategies pass the
     * proceed-to-home boolean instead.
     */
    public static final String ACTION = "ADDRESSED_TO_REACT_PENDING_OPERATION";

    public static final String OPERATION_DESTINATION_ARGS = "opr";

    public static final String SCREEN_DESTINATION_PARAMS_ARGS = "params";

    @Override
    public void execute(ReactApplicationContext reactContext, Callback success, RNPendingOperation pendingOperation) {

        success.invoke(ACTION, ReactNativeUtils.convertMapToReadableMap(pendingOperation.getParameters()));

    }

    @Override
    public void validate(RNPendingOperation pendingOperation) {
        // A null map fails here, before the key check would dereference it.
        if (pendingOperation.getParameters() == null) {
            throw new IllegalArgumentException("Parameters are required");
        }
        if (!pendingOperation.getParameters().containsKey(OPERATION_DESTINATION_ARGS)) {
            throw new IllegalArgumentException("Parameter " + OPERATION_DESTINATION_ARGS.toUpperCase() + " is required");
        }
    }
}
