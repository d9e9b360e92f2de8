package br.com.bb.android.util.parser;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Converts an object of the class given at construction to and from its JSON text, as kept in the
 * device's store.
 *
 * @param <T> type of the stored object
 */
public class LegacyKeyStoreFactory<T> extends JsonResponseParser<T> {

    public LegacyKeyStoreFactory(Class<T> type) {
        super(type);
    }

    /**
     * The object's JSON text.
     */
    public String serialize(T object) throws IOException {
        try {
            return toJson(object);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }
}
