package br.com.calretec.storage;

import br.com.calretec.report2.ErrorReport;

/**
 * An entry of the local error cache: one distinct error and how often it happened. Entries are
 * equal when code, message and stack trace are equal, whatever their counters.
 */
public class ExceptionCounter {

    private final String code;
    private final String message;
    private final String stackTrace;
    private int counter;

    public ExceptionCounter(ErrorReport report) {
        this.code = report.getCode();
        this.message = report.getMessage();
        this.stackTrace = report.getStackTrace();
        this.counter = 1;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExceptionCounter)) {
            return false;
        }
        ExceptionCounter other = (ExceptionCounter) o;
        return same(code, other.code) && same(message, other.message) && same(stackTrace, other.stackTrace);
    }

    @Override
    public int hashCode() {
        int hash = code == null ? 0 : code.hashCode();
        hash = 31 * hash + (message == null ? 0 : message.hashCode());
        return 31 * hash + (stackTrace == null ? 0 : stackTrace.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
