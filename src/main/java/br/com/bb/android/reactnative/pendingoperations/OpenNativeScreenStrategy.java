/*
 * Launches the native activity that BBRNNativeScreen maps to the operation's action, then hands
 * the proceed-to-home flag to the callback; validate rejects an empty action before the operation
 * can be built.
 */
package br.com.bb.android.reactnative.pendingoperations;

import android.content.Intent;

import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Estratégia designada para abrir tela nativa.
 */

public class OpenNativeScreenStrategy implements RNPendingOperationStrategy {

    private static final String APP_TO_APP_OUROCARD = "APP_TO_APP_OUROCARD";

    @Override
    public void execute(ReactApplicationContext reactContext, Callback success, RNPendingOperation pendingOperation) {

        // The action string is the lookup key for the activity class, which is why validate
        // requires it.
        Class<?> activity = BBRNNativeScreen.getActivity(pendingOperation.getAction());

        Intent intent = new Intent(reactContext, activity);
        // NEW_TASK is set because the intent is started from the application-level React context
        // rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        reactContext.startActivity(intent);

        success.invoke(pendingOperation.isProceedToHome());
    }

    @Override
    public void validate(RNPendingOperation pendingOperation) {
        if(StringUtil.isEmptyString(pendingOperation.getAction())) {
            throw new IllegalArgumentException("Action is required");
        }
    }
}
