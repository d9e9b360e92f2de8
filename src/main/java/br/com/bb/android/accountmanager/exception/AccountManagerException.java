package br.com.bb.android.accountmanager.exception;

/**
 * Essa classe é utilizada quando ocorre alguma exception qualquer no
 * componente de gerenciamento de contas.
 */
public class AccountManagerException extends Exception {

    /**
     * Fixed so that serialized instances stay readable as long as this class's fields keep their
     * shape.
     */
    private static final long serialVersionUID = 4555378445728210789L;

    /**
     * Constrói uma AccountManagerException com uma mensagem e uma causa.
     * @param msg Mensagem de AccountManagerException.
     * @param throwable Causa da AccountManagerException.
     */
    public AccountManagerException(String msg, Throwable throwable) {
        // Message and cause pass straight to Exception, so getCause() returns the underlying
        // failure unchanged.
        super(msg, throwable);
    }
}
