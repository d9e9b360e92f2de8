package exceptions;

/**
 * Falha ao consultar as contas.
 */
public class AccountQueryException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountQueryException() {
        super();
    }

    public AccountQueryException(String message) {
        super(message);
    }

    public AccountQueryException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountQueryException(Throwable cause) {
        super(cause);
    }
}
