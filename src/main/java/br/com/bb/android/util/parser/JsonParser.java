package br.com.bb.android.util.parser;

/**
 * Parser of a JSON text into an instance of the class given at construction (a
 * {@link JsonResponseParser}).
 *
 * @param <T> POJO produced by the parser
 */
public class JsonParser<T> extends JsonResponseParser<T> {

    public JsonParser(Class<T> type) {
        super(type);
    }
}
