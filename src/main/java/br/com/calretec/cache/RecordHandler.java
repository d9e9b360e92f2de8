package br.com.calretec.cache;

/**
 * Receives one recorded reading.
 */
public interface RecordHandler {
    void handle(String data);
}
