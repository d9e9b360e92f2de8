/*
 * Ends the current React Native activity with RESULT_OK so whatever launched it receives a
 * positive result, then reports the operation's proceed-to-home flag to the JavaScript callback;
 * validation only demands a non-empty action.
 */
package br.com.bb.android.reactnative.pendingoperations;

import android.app.Activity;

import br.com.bb.android.api.utils.StringUtil;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

public class AppToAppOurocardStrategy implements RNPendingOperationStrategy {

    @Override
    public void execute(ReactApplicationContext reactContext, Callback success, RNPendingOperation pendingOperation) {
        Activity activity = reactContext.getCurrentActivity();
        // With no current activity nothing happens, and the success callback is never invoked.
        if (activity != null) {
            //Proximas linhas para o fluxo de retorno para o OuroCard
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

            success.invoke(pendingOperation.isProceedToHome());
        }
    }

    @Override
    public void validate(RNPendingOperation pendingOperation) {
        if(StringUtil.isEmptyString(pendingOperation.getAction())) {
            throw new IllegalArgumentException("Action is required");
        }
    }
}
