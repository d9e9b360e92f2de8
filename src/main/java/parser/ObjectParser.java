/*
 * Turns a response body into an instance of the class given at construction, using the inherited
 * OBJECT_MAPPER.
 */
package parser;

import br.com.bb.android.util.parser.AbstractParser;

public class ObjectParser<T> extends AbstractParser <T> {

    private Class<T> type;

    public ObjectParser (Class<T> type) {
        this.type = type;
    }

    @Override
    public T parse(String body) {
        return OBJECT_MAPPER.readValue(body, type);
    }
}
