package br.com.calretec.report2;

/**
 * One reported error: its code, message and (shortened) stack trace.
 */
public class ErrorReport {

    private final String code;
    private final String message;
    private final String stackTrace;

    public ErrorReport(String code, String message, String stackTrace) {
        this.code = code;
        this.message = message;
        this.stackTrace = stackTrace;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
