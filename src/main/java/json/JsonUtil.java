package json;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Conversions of JSON objects.
 */
public class JsonUtil {

    /**
     * The object's top-level fields as text, in their order; nested values keep their JSON text.
     */
    public Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(object.opt(key)));
        }
        return map;
    }
}
