/*
 * Runs fingerprint authentication through the platform FingerprintManager. Both isAvailable and
 * authenticate pass through startListeningIfEnrolled, which needs API level M and an enrolled
 * fingerprint, and authenticate then hands a FingerprintCallback to the manager.
 */
package auth.biometric;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class FingerprintAuthenticator implements Authenticator {

    private Context context;
    private FingerprintCallback callback;
    private FingerprintManager fingerprintManager;
    private FingerprintManager.CryptoObject cryptoObject;

    private FingerprintAuthenticator(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FingerprintAuthenticator create(Context context) {
        return new FingerprintAuthenticator(context);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startAuthentication(AuthCallback callback) {
        // Keeps an existing FingerprintCallback only when the new AuthCallback is null; otherwise
        // it wraps the given one, replacing any callback that an earlier isAvailable call built
        // with a null AuthCallback.
        if (this.callback == null || callback != null) {
            this.callback = new FingerprintCallback(context, callback);
        }
        fingerprintManager = ((FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE));
        if (startListeningIfEnrolled()) {
            // cryptoObject is never assigned in this class, so authentication runs without a
            // crypto object.
            this.callback.startListening(fingerprintManager, cryptoObject);

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean startListeningIfEnrolled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            if (callback == null) {
                callback = new FingerprintCallback(context, null);
            }
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            return callback.hasEnrolled(fingerprintManager);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void authenticate(AuthCallback callback) {
        startAuthentication(callback);
    }

    public boolean isAvailable() {
        return startListeningIfEnrolled();
    }
}
