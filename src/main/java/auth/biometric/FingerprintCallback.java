/*
 * Adapts FingerprintManager events to AuthCallback.done, and registers each request's
 * CancellationSignal with the CancelController singleton so the request can be stopped from
 * elsewhere.
 */
package auth.biometric;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

@TargetApi(android.os.Build.VERSION_CODES.M)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private AuthCallback callback;
    private CancellationSignal cancellationSignal;

    public FingerprintCallback(Context context, AuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    public boolean hasEnrolled(FingerprintManager manager) {
        return manager.hasEnrolledFingerprints();
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    public void startListening(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // A fresh signal for each request replaces the previous one in CancelController, so
        // cancel() affects only the latest authentication.
        cancellationSignal = new CancellationSignal();
        CancelController.getInstance().setSignal(cancellationSignal);
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Every error, including a cancellation through the signal, is reported as
        // STATUS_AUTHENTIFICATION_FAILED; the error id and text are dropped, and
        // AuthCallback.cancelled is not called.
        this.callback.done(AuthStatus.STATUS_AUTHENTIFICATION_FAILED);
    }

    @Override
    public void onAuthenticationFailed() {
        this.callback.done(AuthStatus.STATUS_AUTHENTIFICATION_FAILED);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help hints reach the caller only as STATUS_HELP; helpString is not forwarded.
        this.callback.done(AuthStatus.STATUS_HELP);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        this.callback.done(AuthStatus.STATUS_AUTHENTIFICATION_SUCCESS);
    }
}
