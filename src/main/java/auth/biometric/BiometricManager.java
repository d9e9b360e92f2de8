package auth.biometric;

import android.content.Context;
import android.os.Build;

/**
 * Classe fachada reponsavel pelo acesso aos objetos de autenticacao biometrica.
 */

public class BiometricManager {

    private BiometricManager() {

    }

    /**
     * Same model check as DeviceSupport.isSupportedSamsungModel, without the manufacturer test.
     */
    private static boolean isSamsungModel() {
        return DeviceSupport.fingerprintModels.contains(Build.MODEL.replace("SM-", ""));
    }

    /**
     * Lazily created singleton through the holder class, which the JVM initializes once on first
     * access.
     */
    public static BiometricManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Metodo que retorna o construtor adequado de acordo com o device
     *
     * @param context {@link Context}
     * @return {@link Authenticator}
     */
    public Authenticator getAuthenticator(Context context) {

        // Availability is tested on a throwaway instance and a fresh one is returned.
        if (FingerprintAuthenticator.create(context.getApplicationContext()).isAvailable()) {
            return FingerprintAuthenticator.create(context.getApplicationContext());
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") &&
                FallbackAuthenticator.create(context.getApplicationContext()).isAvailable() && isSamsungModel()) {
            return FallbackAuthenticator.create(context.getApplicationContext());
        }

        // Null when no authenticator applies; callers must check before calling authenticate.
        return null;
    }

    private static class Holder {
        private static final BiometricManager INSTANCE = new BiometricManager();
    }

}
