package br.com.bb.android.accountmanager.exception;

/**
 * Essa classe é utilizada quando ocorre alguma exception durante a operação de
 * deleção.
 */
public class CouldNotDeleteException extends Exception {

    /**
     * Fixed so that serialized instances stay readable as long as this class's fields keep their
     * shape.
     */
    private static final long serialVersionUID = 6838945840724172512L;

    /**
     * Constrói uma CouldNotDeleteException com uma mensagem e uma causa.
     * @param msg Mensagem de CouldNotDeleteException.
     * @param throwable Causa da CouldNotDeleteException.
     */
    public CouldNotDeleteException(String msg, Throwable throwable) {
        // Message and cause pass straight to Exception, so getCause() keeps the original failure.
        super(msg, throwable);
    }

}
