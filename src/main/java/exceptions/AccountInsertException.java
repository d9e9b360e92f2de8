package exceptions;

/**
 * Falha ao gravar uma nova conta.
 */
public class AccountInsertException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountInsertException() {
        super();
    }

    public AccountInsertException(String message) {
        super(message);
    }

    public AccountInsertException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountInsertException(Throwable cause) {
        super(cause);
    }
}
