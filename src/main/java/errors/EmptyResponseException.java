package errors;

/**
 * O servidor respondeu sem conteúdo onde um conteúdo era esperado.
 */
public class EmptyResponseException extends Exception {

    private static final long serialVersionUID = 1L;

    public EmptyResponseException() {
        super("Resposta vazia do servidor");
    }

    public EmptyResponseException(String message) {
        super(message);
    }
}
