package br.com.calretec.storage;

/**
 * One NFL list entry that applies to this app.
 */
public class NflEntry {

    private final String value;

    public NflEntry(String value) {
        this.value = value;
    }
}
