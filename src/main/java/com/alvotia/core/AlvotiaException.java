/*
 * Checked exception used across the SDK, with a helper that turns any throwable into one line of
 * text and a rule for which throwables count as reportable.
 */
package com.alvotia.core;

public class AlvotiaException extends Exception {

    private static final long serialVersionUID = 7852792954976249038L;

    public AlvotiaException() {
    }

    public AlvotiaException(String message) {
        super(message);
    }

    public AlvotiaException(Throwable throwable) {
        super(throwable);
    }

    public AlvotiaException(String message, Throwable cause) {
        super(message, cause);
    }

    public String describe() {
        return describeThrowable(this);
    }

    /**
     * Uses the class's simple name plus its message. Without a message it recurses into the cause,
     * so an exception with no message whose cause is IOException("timeout") gives "X: Cause:
     * IOException: timeout". With neither a message nor a cause, or for null, String.valueOf
     * applies.
     */
    public static String describeThrowable(Throwable throwable) {
        if (throwable != null) {
            if (throwable.getMessage() != null) {
                return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();

            } else if (throwable.getCause() != null) {
                return throwable.getClass().getSimpleName() + ": Cause: " + AlvotiaException.describeThrowable(throwable.getCause());
            }
        }

        return String.valueOf(throwable);
    }

    /**
     * AlvotiaException2 is tested first, so it is reportable even if it extends the base type.
     * Every other instance of this class is not reportable, while any other throwable, and null,
     * is.
     */
    public static boolean isReportable(Throwable throwable) {
        if (throwable instanceof AlvotiaException2) {
            return true;
        }

        return !(throwable instanceof AlvotiaException);
    }
}
