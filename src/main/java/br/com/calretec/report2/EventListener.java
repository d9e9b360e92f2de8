package br.com.calretec.report2;

/**
 * Receives the error reports that OFDException sends.
 */
public interface EventListener {
    void handle(ErrorReport report);
}
