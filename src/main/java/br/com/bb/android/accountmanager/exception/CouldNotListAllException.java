package br.com.bb.android.accountmanager.exception;

/**
 * Essa classe é utilizada quando ocorre alguma exception durante a operação de
 * listar todas as informações.
 */
public class CouldNotListAllException extends Exception {

    /**
     * Fixed so that serialized instances stay readable as long as this class's fields keep their
     * shape.
     */
    private static final long serialVersionUID = 3634777271684841826L;

    /**
     * Constrói uma CouldNotListAllException com uma mensagem e uma causa.
     * @param msg Mensagem de CouldNotListAllException.
     * @param throwable Causa da CouldNotListAllException.
     */
    public CouldNotListAllException(String msg, Throwable throwable) {
        // Message and cause pass straight to Exception, so getCause() returns the underlying
        // failure unchanged.
        super(msg, throwable);
    }

}
