package exceptions;

/**
 * Conta não encontrada no armazenamento local.
 */
public class AccountLookupException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountLookupException() {
        super();
    }

    public AccountLookupException(String message) {
        super(message);
    }

    public AccountLookupException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountLookupException(Throwable cause) {
        super(cause);
    }
}
