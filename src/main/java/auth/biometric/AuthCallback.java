package auth.biometric;

/**
 * Callbacks through which an authenticator reports results; the fingerprint path calls only done,
 * never cancelled.
 */
public interface AuthCallback {

    /**
     * Callback voi invocato quando a autenticacao terminar
     *
     * @param result Resultado da autenticacao.
     */
    void done(AuthStatus result);

    /**
     * Callback voi invocato quando a autentacao for cancelada pelo usuario
     *
     * @param cancelled se o usuario cancelou ou nao
     */
    void cancelled(boolean cancelled);
}
