/*
 * Authenticator that DeviceSupport and BiometricManager consider only on Samsung devices after the
 * fingerprint check fails; as written, isAvailable returns false and authenticate only stores the
 * callback, because startAuthentication has an empty body.
 */
package auth.biometric;

import android.content.Context;

public class FallbackAuthenticator implements Authenticator {

    private Context context;
    private AuthCallback callback;

    private FallbackAuthenticator(Context context) {
        this.context = context;
    }

    public static FallbackAuthenticator create(Context context) {
        return new FallbackAuthenticator(context);
    }

    private boolean isHardwareAvailable(Context context) {
        return false;
    }

    private void startAuthentication(AuthCallback callback) {
    }

    @Override
    public void authenticate(AuthCallback callback) {
        this.callback = callback;
        startAuthentication(callback);
    }

    public boolean isAvailable() {
        return isHardwareAvailable(context);
    }
}
