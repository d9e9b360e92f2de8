package exceptions;

/**
 * Falha ao consultar os dados de uma conta guardada no aparelho.
 */
public class AccountException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AccountException() {
        super();
    }

    public AccountException(String message) {
        super(message);
    }

    public AccountException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountException(Throwable cause) {
        super(cause);
    }
}
