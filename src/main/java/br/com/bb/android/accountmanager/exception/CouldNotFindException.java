package br.com.bb.android.accountmanager.exception;

public class CouldNotFindException extends Exception {

    private static final long serialVersionUID = 2917361484103926731L;

    public CouldNotFindException(String msg) {
        super(msg);
    }

    public CouldNotFindException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
