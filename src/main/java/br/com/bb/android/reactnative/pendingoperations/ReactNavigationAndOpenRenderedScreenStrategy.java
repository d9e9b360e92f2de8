/*
 * Same composition as the native variant, but the second step renders a screen: execute and
 * validate first run ReactNavigationStrategy, then a new OpenRenderedScreenStrategy on the same
 * operation and callback.
 */
package br.com.bb.android.reactnative.pendingoperations;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Estratégia para fazer navegação React juntamente com abertura
 * de tela renderizada
 */

public class ReactNavigationAndOpenRenderedScreenStrategy extends ReactNavigationStrategy {

    @Override
    public void execute(ReactApplicationContext reactContext, Callback success, RNPendingOperation pendingOperation) {
        super.execute(reactContext, success, pendingOperation);

        OpenRenderedScreenStrategy openRenderedScreenStrategy = new OpenRenderedScreenStrategy();
        openRenderedScreenStrategy.execute(reactContext, success, pendingOperation);
    }

    @Override
    public void validate(RNPendingOperation pendingOperation) {
        // An operation must carry parameters with an opr key and also a non-empty action to pass.
        super.validate(pendingOperation);

        OpenRenderedScreenStrategy openRenderedScreenStrategy = new OpenRenderedScreenStrategy();
        openRenderedScreenStrategy.validate(pendingOperation);
    }
}
