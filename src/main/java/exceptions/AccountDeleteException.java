package exceptions;

/**
 * Falha ao remover uma conta.
 */
public class AccountDeleteException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountDeleteException() {
        super();
    }

    public AccountDeleteException(String message) {
        super(message);
    }

    public AccountDeleteException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountDeleteException(Throwable cause) {
        super(cause);
    }
}
