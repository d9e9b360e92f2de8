/*
 * Parses a JSON string into an instance of the given class with Jackson, after unwrapping the
 * object stored under the first key.
 */
package requests;

import br.com.bb.android.util.parser.BaseParser;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectParser<T> extends BaseParser<T> {

    private Class<T> modelClass;

    public JsonObjectParser(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public T parse(final String jsonString) {
        T entityObject = null;

        try {
            String json = jsonString;
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();

            if(keys.hasNext()) // returns first key
                json = jsonObject.getJSONObject(keys.next()).toString(); // unwrap the object stored under that key

            entityObject = BaseParser.OBJECT_MAPPER.readValue(json, modelClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entityObject;
    }
}
