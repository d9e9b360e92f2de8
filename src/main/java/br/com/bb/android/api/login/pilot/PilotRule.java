/*
 * One entry of the pilot list: Jackson fills appName from nomeAplicativo, and Pilot.isPilot maps
 * that name to a mode.
 */
package br.com.bb.android.api.login.pilot;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PilotRule {

    @JsonProperty("nomeAplicativo")
    private String appName;

    public PilotRule() {
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
