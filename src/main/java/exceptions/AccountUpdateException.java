package exceptions;

/**
 * Falha ao atualizar os dados de uma conta.
 */
public class AccountUpdateException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountUpdateException() {
        super();
    }

    public AccountUpdateException(String message) {
        super(message);
    }

    public AccountUpdateException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountUpdateException(Throwable cause) {
        super(cause);
    }
}
