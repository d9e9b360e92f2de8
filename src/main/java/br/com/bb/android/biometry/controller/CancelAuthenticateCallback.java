/*
 * Holds one process-wide CancellationSignal: code that starts an authentication registers its
 * signal with config, and other code can later stop it through the same singleton.
 */
package br.com.bb.android.biometry.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Access CancellationSignal to biometric input.
 *
 * @see CancellationSignal
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CancelAuthenticateCallback {

    private CancellationSignal mCancellationSignal;

    private CancelAuthenticateCallback(){
    }

    public void config(CancellationSignal cancellationSignal){
        mCancellationSignal = cancellationSignal;
    }

    public boolean isConfigured(){
        // True only when a signal has been set and has not been cancelled yet.
        return mCancellationSignal != null && !mCancellationSignal.isCanceled();
    }

    public static CancelAuthenticateCallback getInstance(){
        return Holder.SINGLETON;
    }

    /**
     * Cancel the authenticate operation.
     */
    public void cancel(){
        try{
            // Any exception, including no signal having been configured, is swallowed, so calling
            // cancel before config does nothing.
            mCancellationSignal.cancel();
        }catch (Exception ignored){

        }
    }

    private static final class Holder {
        /**
         * The JVM creates SINGLETON once, when Holder is first used by getInstance.
         */
        private static final CancelAuthenticateCallback SINGLETON = new CancelAuthenticateCallback();
    }
}
