package br.com.bb.android.reactnative.pendingoperations;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Representa a interface que deve ser utilizada quando classes necessitam implementar uma estratégia para pending operation.
 */
public interface RNPendingOperationStrategy {

    /**
     * Runs the operation and reports through success; each implementation decides what it passes
     * to the callback.
     */
    void execute(ReactApplicationContext reactContext, Callback success, RNPendingOperation pendingOperation);

    /**
     * Throws IllegalArgumentException when the operation lacks the data execute needs.
     */
    void validate(RNPendingOperation pendingOperation);
}
