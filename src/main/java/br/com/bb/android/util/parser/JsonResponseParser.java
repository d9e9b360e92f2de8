package br.com.bb.android.util.parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Classe generica para fazer o parser de JSON para POJO
 *
 * @param <T> POJO usado como parametro do parser
 */
public class JsonResponseParser<T> extends BaseParser<T> {

    private Class<T> type;

    @Override
    public T parse(final InputStream in) throws IOException {
        return OBJECT_MAPPER.readValue(in, type);
    }

    @Override
    public T parse(final String data) throws IOException {
        // For String the raw data is returned unparsed, so it need not be a JSON string literal.
        // The cast holds because type is String.class.
        return type == String.class ? (T) data : OBJECT_MAPPER.readValue(data, type);
    }

    /**
     * Construtor do JsonResponseParser
     *
     * @param type Classe necessária para o mapeamento json
     */
    public JsonResponseParser(final Class<T> type) {
        this.type = type;
    }

    public String toJson(final T t) {
        return OBJECT_MAPPER.writeValueAsString(t);
    }
}
