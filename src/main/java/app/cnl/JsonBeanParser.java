/*
 * Turns a JSON string into an instance of the class given at construction, using the shared
 * OBJECT_MAPPER inherited from AbstractJsonParser.
 */
package app.cnl;

import br.com.bb.android.util.parser.AbstractJsonParser;

public class JsonBeanParser<T> extends AbstractJsonParser<T> {

    private Class<T> beanClass;

    public JsonBeanParser(Class<T> cls) {
        this.beanClass = cls;
    }

    @Override // br.com.bb.android.util.parser.AbstractJsonParser
    public T parse(String str) {
        return AbstractJsonParser.OBJECT_MAPPER.readValue(str, this.beanClass);
    }
}
