package br.com.bb.android.accountmanager.exception;

/**
 * Essa classe é utilizada quando ocorre alguma exception durante a operação de
 * atualização.
 */
public class CouldNotUpdateException extends Exception {

    /**
     * Fixed so that serialized instances stay readable as long as this class's fields keep their
     * shape.
     */
    private static final long serialVersionUID = -399440418190378080L;

    /**
     * Constrói uma CouldNotUpdateException com uma mensagem e uma causa.
     * @param msg Mensagem de CouldNotUpdateException.
     * @param throwable Causa da CouldNotUpdateException.
     */
    public CouldNotUpdateException(String msg, Throwable throwable) {
        // Message and cause pass straight to Exception, so getCause() keeps the original failure.
        super(msg, throwable);
    }

}
