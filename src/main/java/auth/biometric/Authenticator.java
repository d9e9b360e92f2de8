package auth.biometric;

/**
 * Common entry point for starting biometric authentication.
 */
public interface Authenticator {

    /**
     * Inicia a autenticao com o leitor biomtrico.
     *
     * @param callback com o controller da Activity.
     */
    void authenticate(AuthCallback callback);
}
