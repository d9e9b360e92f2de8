package picture;

/**
 * Falha ao abrir a tela de foto.
 */
public class PictureException extends Exception {

    private static final long serialVersionUID = 1L;

    public PictureException(String message, Throwable cause) {
        super(message, cause);
    }
}
