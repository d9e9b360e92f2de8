/*
 * Renders a screen through a new BBRNRenderer, passing the operation's action and its string
 * parameters converted into a React ReadableMap, then returns the proceed-to-home flag through the
 * callback.
 */
package br.com.bb.android.reactnative.pendingoperations;

import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.android.reactnative.nativemodules.BBRNRenderer;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

/**
 * Abre tela renderizada indicada pela action da pending operation.
 */
public class OpenRenderedScreenStrategy implements RNPendingOperationStrategy {

    @Override
    public void execute(ReactApplicationContext reactContext, Callback success, RNPendingOperation pendingOperation) {
        // A fresh renderer is built on each execution; nothing is kept between operations.
        BBRNRenderer reactNativeModuleHolder = new BBRNRenderer(reactContext);
        ReadableMap reactNativeModulePayload = ReactNativeUtils.convertMapToReadableMap(pendingOperation.getParameters());

        reactNativeModuleHolder.execute(pendingOperation.getAction(), reactNativeModulePayload);

        success.invoke(pendingOperation.isProceedToHome());
    }

    @Override
    public void validate(RNPendingOperation pendingOperation) {
        // An empty action is refused here, so Builder.build fails before execute could hand it to
        // the renderer.
        if(StringUtil.isEmptyString(pendingOperation.getAction())) {
            throw new IllegalArgumentException("Action is required");
        }
    }
}
