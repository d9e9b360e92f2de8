package br.com.bb.android.accountmanager.exception;

/**
 * Essa classe é utilizada quando ocorre alguma exception durante a operação de
 * inserção.
 */
public class CouldNotInsertException extends Exception {

    /**
     * Fixed so that serialized instances stay readable as long as this class's fields keep their
     * shape.
     */
    private static final long serialVersionUID = 6626958198478312408L;

    /**
     * Constrói uma CouldNotInsertException com uma mensagem e uma causa.
     * @param msg Mensagem de CouldNotInsertException.
     * @param throwable Causa da CouldNotInsertException.
     */
    public CouldNotInsertException(String msg, Throwable throwable) {
        // Message and cause pass straight to Exception, so getCause() keeps the original failure.
        super(msg, throwable);
    }
}
