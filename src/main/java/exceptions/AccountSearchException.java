package exceptions;

/**
 * Falha na busca de uma conta.
 */
public class AccountSearchException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountSearchException() {
        super();
    }

    public AccountSearchException(String message) {
        super(message);
    }

    public AccountSearchException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountSearchException(Throwable cause) {
        super(cause);
    }
}
