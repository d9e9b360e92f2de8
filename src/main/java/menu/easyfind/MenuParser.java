/*
 * Binds the JSON response to MenuResponse through the inherited OBJECT_MAPPER and returns its
 * "map" field, which is null when that key is absent.
 */
package menu.easyfind;

import br.com.bb.android.util.parser.ResponseParser;

import java.util.Map;

public class MenuParser extends ResponseParser<Map<String, String>> {


    @Override
    public Map<String,String> parse(String pResponse) {
        return OBJECT_MAPPER.readValue(pResponse, MenuResponse.class).getMap();
    }
}
