package exceptions;

/**
 * Falha no armazenamento local das contas (logons) do aparelho. As falhas específicas de cada
 * operação são subclasses, de modo que quem trata esta classe trata todas.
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
