/*
 * Holds one pilot entry's application name, bound from the JSON property nomeAplicativo.
 */
package pilot;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PilotApp {

    @JsonProperty("nomeAplicativo")
    private String appName;

    public String getAppName() {
        return appName;
    }
}
