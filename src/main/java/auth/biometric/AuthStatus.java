/*
 * Enumerates the outcomes reported to AuthCallback.done, each pairing a numeric code with a
 * Portuguese message.
 */
package auth.biometric;

public enum AuthStatus {

    STATUS_AUTHENTIFICATION_SUCCESS(0, "Sucesso na autenticação por biometria"),
    STATUS_AUTHENTIFICATION_FAILED(1, "Falha na autenticação por biometria"),
    STATUS_USER_CANCELLED(2, "Autenticação por biometria cancelada"),
    STATUS_USER_TIMEOUT(3, "Tempo de autenticação por biometria expirado"),
    STATUS_QUALITY_FAILED(4, "Baixa qualidade na autenticação por biometria"),
    STATUS_HELP(5, "Ajuda:");

    private int code;
    private String message;

    AuthStatus(int pOcode, String pOmessage) {
        this.code = pOcode;
        this.message = pOmessage;
    }

    @Override
    public String toString() {
        // Returns only the code as text, so STATUS_USER_TIMEOUT prints as "3"; the message is not
        // included.
        return code + "";
    }

}
