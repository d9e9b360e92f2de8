package exceptions;

/**
 * Falha ao atualizar uma conta.
 */
public class AccountWriteException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountWriteException() {
        super();
    }

    public AccountWriteException(String message) {
        super(message);
    }

    public AccountWriteException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountWriteException(Throwable cause) {
        super(cause);
    }
}
