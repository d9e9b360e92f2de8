/*
 * Combines React navigation with opening a native screen: execute and validate each run the
 * ReactNavigationStrategy step first, then delegate to a new OpenNativeScreenStrategy with the
 * same operation and callback.
 */
package br.com.bb.android.reactnative.pendingoperations;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Estratégia para fazer navegação React juntamente com abertura
 * de tela nativa
 */

public class ReactNavigationAndOpenNativeScreenStrategy extends ReactNavigationStrategy {
    @Override
    public void execute(ReactApplicationContext reactContext, Callback success, RNPendingOperation pendingOperation) {
        super.execute(reactContext, success, pendingOperation);

        OpenNativeScreenStrategy openNativeScreenStrategy = new OpenNativeScreenStrategy();
        openNativeScreenStrategy.execute(reactContext, success, pendingOperation);
    }

    @Override
    public void validate(RNPendingOperation pendingOperation) {
        // Validation therefore needs both the opr parameter and a non-empty action.
        super.validate(pendingOperation);

        OpenNativeScreenStrategy openNativeScreenStrategy = new OpenNativeScreenStrategy();
        openNativeScreenStrategy.validate(pendingOperation);
    }
}
