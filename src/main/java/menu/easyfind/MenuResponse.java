/*
 * Jackson binding target whose "map" JSON property fills the private map field, read back through
 * getMap.
 */
package menu.easyfind;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class MenuResponse {

    @JsonProperty("map")
    private Map<String, String> map;

    public Map<String, String> getMap(){
        return map;
    }

}
