package br.com.bb.android.util.parser;

/**
 * Parser of a JSON object into an instance of the class given at construction (a
 * {@link JsonResponseParser}); subclasses built without a class map the JSON themselves.
 *
 * @param <T> POJO produced by the parser
 */
public class ObjectParser<T> extends JsonResponseParser<T> {

    public ObjectParser() {
        super(null);
    }

    public ObjectParser(Class<T> type) {
        super(type);
    }
}
